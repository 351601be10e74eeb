package com.renvefen.user.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.l;

import com.renvefen.user.app.AppExecutors;
import com.renvefen.user.app.MyApp;
import com.renvefen.user.repository.remote.ApiClient;
import com.renvefen.user.repository.remote.NetworkResponse;
import com.renvefen.user.repository.remote.Status;
import com.renvefen.user.repository.remote.parameter.ParamBasicInfo;
import com.renvefen.user.repository.remote.parameter.ParamFcmToken;
import com.renvefen.user.repository.remote.response.ResponseBasicInfo;
import com.renvefen.user.repository.remote.response.ResponseNull;

/**
 * Each request method keeps one final mediator and swaps in a new source per call. Observers can
 * therefore hold the returned object across repeated calls.
 */
public class RepositoryBasic {

    /**
     * getClass() gives the runtime class, so a RepositoryService instance reports
     * "RepositoryService".
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Package-private so RepositoryService can make its own calls through the same client.
     */
    final ApiClient apiClient;
    private final AppExecutors appExecutors;

    private final SharedPrefsHelper prefs;

    private LiveData<NetworkResponse<ResponseBasicInfo>> basicInfoLive;
    private final l<NetworkResponse<ResponseBasicInfo>> basicInfoMediator = new l<>();

    private LiveData<NetworkResponse<ResponseNull>> fcmTokenLive;
    private final l<NetworkResponse<ResponseNull>> fcmTokenMediator = new l<>();

    private LiveData<NetworkResponse<ResponseNull>> logoutLive;
    private final l<NetworkResponse<ResponseNull>> logoutMediator = new l<>();

    public RepositoryBasic(ApiClient apiClient, AppExecutors appExecutors,
                           SharedPrefsHelper prefs) {
        this.apiClient = apiClient;
        this.appExecutors = appExecutors;
        this.prefs = prefs;
    }

    public l<NetworkResponse<ResponseBasicInfo>> getBasicInfo() {

        ParamBasicInfo paramBasicInfo = new ParamBasicInfo();
        // Read on every call, so each request carries the version code current at that moment.
        paramBasicInfo.appVersion = MyApp.getInstance().getVersionCode();


        // The field is null only before the first call; afterwards the previous source is passed
        // to d before it is replaced.
        if (basicInfoLive != null) basicInfoMediator.d(basicInfoLive);
        // Every call issues a new request; earlier results are not reused.
        basicInfoLive = apiClient.fetchBasicInfo(paramBasicInfo);

        basicInfoMediator.a(basicInfoLive, response -> {

            System.out.println(response);

            if (response.getStatus() == Status.SUCCESS) {
                int responseStatusCode = response.getApiResponse().status.code;
            }

            basicInfoMediator.b(response);
        });

        // The same instance is returned on every call, not a new one per request.
        return basicInfoMediator;
    }

    public l<NetworkResponse<ResponseNull>> updateFcmToken(ParamFcmToken paramFcmToken) {

        // Same swap as in getBasicInfo: the old source goes to d before a new request replaces it.
        if (fcmTokenLive != null) fcmTokenMediator.d(fcmTokenLive);
        fcmTokenLive = apiClient.updateFcmToken(paramFcmToken);

        fcmTokenMediator.a(fcmTokenLive, networkResponse ->
                fcmTokenMediator.a(networkResponse));

        return fcmTokenMediator;
    }

    // ============================================================================================
    //                                      User Management
    // ============================================================================================


    public l<NetworkResponse<ResponseNull>> logout() {

        // Same swap as in getBasicInfo: the old source goes to d before a new request replaces it.
        if (logoutLive != null) logoutMediator.d(logoutLive);
        logoutLive = apiClient.logout();

        logoutMediator.a(logoutLive, response -> logoutMediator.a(response));

        return logoutMediator;
    }

    // ============================================================================================
    //                                      Shared Preferences
    // ============================================================================================


    public void getPrefs() {
        // Reloads the stored values into the static SessionState fields.
        prefs.getPrefs();
    }


    public void saveCredentials(String session, String culture) {
        prefs.saveCredentials(session, culture);
    }


    public void saveCulture(String culture) {
        prefs.saveCulture(culture);
    }


    public boolean isUpdateFcmTokenNeeded() {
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
        prefs.clearPrefs();
    }

}
