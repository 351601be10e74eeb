/*
 * Stand-in for the Firebase SDK: the served versions lack this class and need Google Play services
 * and Google's push service. The push service calls onTokenRefresh() when the token changes.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
