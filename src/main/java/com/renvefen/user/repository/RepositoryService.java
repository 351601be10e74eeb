/*
 * Extends RepositoryBasic with a download call that returns the raw response body for a given URL
 * from ApiClient, inheriting every request and preference method.
 */
package com.renvefen.user.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;

import com.renvefen.user.app.AppExecutors;
import com.renvefen.user.repository.remote.ApiClient;
import com.renvefen.user.repository.remote.NetworkResponse;
import com.renvefen.user.repository.remote.response.ResponseNull;

import java.io.IOException;

import okhttp3.ResponseBody;

public class RepositoryService extends RepositoryBasic {

    private LiveData<NetworkResponse<ResponseNull>> updateLocationLive;
    private final MediatorLiveData<NetworkResponse<ResponseNull>> updateLocationMediator = new MediatorLiveData<>();

    public RepositoryService(ApiClient apiClient, AppExecutors appExecutors,
                             SharedPrefsHelper prefs) {
        super(apiClient, appExecutors, prefs);
    }

    public ResponseBody downloadAPK(String url) throws IOException {
        // An IOException from ApiClient reaches the caller unchanged; the caller owns the returned
        // ResponseBody and, per OkHttp, must close it.
        return apiClient.downloadAPK(url);
    }

}
