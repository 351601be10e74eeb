/*
 * Receives Firebase token refreshes and sends the new token to the backend while a login session
 * exists, keeping a pending-update flag in RepositoryService. The service is its own
 * LifecycleOwner so that the LiveData from updateFcmToken can be observed inside it. The registry
 * is STARTED in onCreate and DESTROYED in onDestroy, which removes the observer. onCreate gets a
 * service component and calls onFirebaseIdReceived, and repositoryService must be set before
 * onTokenRefresh runs.
 */
package com.renvefen.user.services;

import static com.renvefen.user.repository.remote.ApiResponse.COMMON_SUCCESSFUL;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.renvefen.user.SessionState;
import com.renvefen.user.app.MyApp;
import com.renvefen.user.di.service.FirebaseIdListener;
import com.renvefen.user.di.service.RepositoryServiceModule;
import com.renvefen.user.repository.RepositoryService;
import com.renvefen.user.repository.remote.NetworkResponse;
import com.renvefen.user.repository.remote.Status;
import com.renvefen.user.repository.remote.parameter.ParamFcmToken;
import com.renvefen.user.repository.remote.response.ResponseNull;
import com.renvefen.user.utils.AppUtils;

public class ServiceFirebaseID extends FirebaseInstanceIdService implements LifecycleOwner {

    private LifecycleRegistry lifecycleRegistry;
    private FirebaseIdListener serviceComponent;

    RepositoryService repositoryService;

    @Override
    public void onCreate() {
        super.onCreate();

        lifecycleRegistry = new LifecycleRegistry(this);
        // LiveData only delivers to observers whose owner is at least STARTED, so without this the
        // update result would never arrive.
        lifecycleRegistry.markState(Lifecycle.State.STARTED);

        if (serviceComponent == null) {
            serviceComponent = MyApp.getInstance()
                    .getAppComponent()
                    .createServiceComponent(new RepositoryServiceModule());
        }

        serviceComponent.onFirebaseIdReceived(this);

    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public void onTokenRefresh() {

        // The flag is raised before any check, so it stays true when the token is null, no auth
        // token exists or the call fails; in this class only handleUpdateResponse lowers it.
        repositoryService.setFcmTokenUpdateStatus(true);

        ParamFcmToken request = new ParamFcmToken();
        request.fcmToken = FirebaseInstanceId.getInstance().getToken();
        if (request.fcmToken != null) {

            Log.d("ServiceFirebaseID", "Refreshed fcmToken: " + request.fcmToken);

            sendFcmToken(request);
        }
    }

    //--------------------------------------------------------------------------------
    //  Request and Response
    //--------------------------------------------------------------------------------

    /**
     * send request
     */
    private void sendFcmToken(ParamFcmToken request) {

        if (AppUtils.isEmpty(SessionState.authToken))
            return;

        repositoryService.updateFcmToken(request)
                .observe(this, apiResponse -> handleUpdateResponse(apiResponse));
    }

    private void handleUpdateResponse(NetworkResponse<ResponseNull> response) {

        // The first value seen is LOADING with no body, and the status check skips it before
        // getApiResponse is read; only a SUCCESS reply with body code 2000 clears the flag.
        if (response.getStatus() == Status.SUCCESS && response.getApiResponse().status.code == COMMON_SUCCESSFUL) {
            repositoryService.setFcmTokenUpdateStatus(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        lifecycleRegistry.markState(Lifecycle.State.DESTROYED);
    }
}
