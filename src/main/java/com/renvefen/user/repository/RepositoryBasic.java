/*
 * Turns ApiClient requests into LiveData results and forwards preference operations to
 * SharedPrefsHelper. Each request kind owns one MediatorLiveData that lives as long as the
 * repository; every call detaches the previous request's LiveData, attaches the new one and
 * returns the same mediator. An observer attached once therefore keeps receiving later results and
 * stops hearing from superseded requests. The request methods call addSource, which the lifecycle
 * library requires on the main thread.
 */
package com.renvefen.user.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;

import com.renvefen.user.app.AppExecutors;
import com.renvefen.user.app.MyApp;
import com.renvefen.user.repository.remote.ApiClient;
import com.renvefen.user.repository.remote.NetworkResponse;
import com.renvefen.user.repository.remote.Status;
import com.renvefen.user.repository.remote.parameter.ParamBasicInfo;
import com.renvefen.user.repository.remote.parameter.ParamFcmToken;
import com.renvefen.user.repository.remote.response.ResponseBasicInfo;
import com.renvefen.user.repository.remote.response.ResponseNull;

public class RepositoryBasic {

    protected final String TAG = getClass().getSimpleName();

    /**
     * Package-private so RepositoryService, in the same package, calls it directly.
     */
    final ApiClient apiClient;
    private final AppExecutors appExecutors;

    private final SharedPrefsHelper prefs;

    /**
     * Latest request source for the mediator below; kept so the next call can detach it.
     */
    private LiveData<NetworkResponse<ResponseBasicInfo>> basicInfoLive;
    private final MediatorLiveData<NetworkResponse<ResponseBasicInfo>> basicInfoMediator = new MediatorLiveData<>();

    private LiveData<NetworkResponse<ResponseNull>> fcmTokenLive;
    private final MediatorLiveData<NetworkResponse<ResponseNull>> fcmTokenMediator = new MediatorLiveData<>();

    private LiveData<NetworkResponse<ResponseNull>> logoutLive;
    private final MediatorLiveData<NetworkResponse<ResponseNull>> logoutMediator = new MediatorLiveData<>();

    public RepositoryBasic(ApiClient apiClient, AppExecutors appExecutors,
                           SharedPrefsHelper prefs) {
        this.apiClient = apiClient;
        this.appExecutors = appExecutors;
        this.prefs = prefs;
    }

    public MediatorLiveData<NetworkResponse<ResponseBasicInfo>> getBasicInfo() {

        ParamBasicInfo paramBasicInfo = new ParamBasicInfo();
        // The request carries the running app's version code, read from the MyApp singleton.
        paramBasicInfo.appVersion = MyApp.getInstance().getVersionCode();


        // The field is null only before the first call; afterwards the previous source is passed
        // to removeSource before it is replaced.
        if (basicInfoLive != null) basicInfoMediator.removeSource(basicInfoLive);
        basicInfoLive = apiClient.fetchBasicInfo(paramBasicInfo);

        // Forwarding happens only while the returned mediator has an active observer, because
        // mediator sources are observed only then.
        basicInfoMediator.addSource(basicInfoLive, response -> {

            System.out.println(response);

            if (response.getStatus() == Status.SUCCESS) {
                int responseStatusCode = response.getApiResponse().status.code;
            }

            // postValue hands the value to the main thread; if several arrive before it runs,
            // observers see only the last one.
            basicInfoMediator.postValue(response);
        });

        return basicInfoMediator;
    }

    public MediatorLiveData<NetworkResponse<ResponseNull>> updateFcmToken(ParamFcmToken paramFcmToken) {

        // Same swap as in getBasicInfo: the old source goes to removeSource before a new request replaces it.
        if (fcmTokenLive != null) fcmTokenMediator.removeSource(fcmTokenLive);
        fcmTokenLive = apiClient.updateFcmToken(paramFcmToken);

        // Source callbacks run on the main thread, so setValue forwards each response immediately.
        fcmTokenMediator.addSource(fcmTokenLive, networkResponse ->
                fcmTokenMediator.setValue(networkResponse));

        return fcmTokenMediator;
    }

    // ============================================================================================
    //                                      User Management
    // ============================================================================================


    public MediatorLiveData<NetworkResponse<ResponseNull>> logout() {

        // Same swap as in getBasicInfo: the old source goes to removeSource before a new request replaces it.
        if (logoutLive != null) logoutMediator.removeSource(logoutLive);
        logoutLive = apiClient.logout();

        logoutMediator.addSource(logoutLive, response -> logoutMediator.setValue(response));

        return logoutMediator;
    }

    // ============================================================================================
    //                                      Shared Preferences
    // ============================================================================================


    public void getPrefs() {
        // Reloads every stored session value into SessionState.
        prefs.getPrefs();
    }


    public void saveCredentials(String authToken, String sessionId) {
        // Updates SessionState and storage together through SharedPrefsHelper.
        prefs.saveCredentials(authToken, sessionId);
    }


    public void saveCulture(String culture) {
        prefs.saveCulture(culture);
    }


    public boolean isUpdateFcmTokenNeeded() {
        // Reads the stored flag directly, not the SessionState copy that getPrefs loads.
        return prefs.isUpdateFcmTokenNeeded();
    }


    public boolean isDeleteFcmTokenNeeded() {
        return prefs.isDeleteFcmTokenNeeded();
    }


    public void setFcmTokenUpdateStatus(boolean isSetFcmTokenUpdateNeeded) {
        prefs.setFcmTokenUpdateStatus(isSetFcmTokenUpdateNeeded);
    }


    public void setFcmTokenDeleteStatus(boolean isSetFcmTokenDeleteNeeded) {
        prefs.setFcmTokenDeleteStatus(isSetFcmTokenDeleteNeeded);
    }


    public void clearPrefs() {
        // Empties SessionState and removes each stored key that SharedPrefsHelper manages.
        prefs.clearPrefs();
    }

}
