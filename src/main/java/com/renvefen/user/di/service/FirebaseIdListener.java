/*
 * Declares one callback through which an implementer receives a ServiceFirebaseID.
 */
package com.renvefen.user.di.service;

import com.renvefen.user.services.ServiceFirebaseID;

public interface FirebaseIdListener {

    void onFirebaseIdReceived(ServiceFirebaseID serviceFirebaseID);

}
