/*
 * Body for the FCM token update, filled in by ServiceFirebaseID from FirebaseInstanceId.
 */
package com.renvefen.user.repository.remote.parameter;

public class ParamFcmToken {
    public String fcmToken;
}
