/*
 * Wraps the Retrofit ApiService so that each remote call returns a MutableLiveData. That LiveData
 * first holds a LOADING NetworkResponse and later SUCCESS or FAILURE. The public methods build the
 * call and pass it, with the LiveData, to callApi, which enqueues it and posts the outcome. An
 * HTTP 401 takes a different path: resetUser wipes the stored prefs, deletes the Firebase instance
 * ID and relaunches the app, and nothing more is posted. downloadAPK is the one blocking call and
 * returns the raw streamed body.
 */
package com.renvefen.user.repository.remote;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.renvefen.user.repository.SharedPrefsHelper;
import com.renvefen.user.repository.remote.parameter.ParamBasicInfo;
import com.renvefen.user.repository.remote.parameter.ParamFcmToken;
import com.renvefen.user.repository.remote.response.ResponseBasicInfo;
import com.renvefen.user.repository.remote.response.ResponseNull;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiClient {

    private final ApiService apiService;
    private final Context context;
    private final SharedPrefsHelper prefsHelper;

    //--------------------------------------------------------------------------------
    //  Inject
    //--------------------------------------------------------------------------------

    public ApiClient(Context context, ApiService apiService, SharedPrefsHelper prefsHelper) {
        this.apiService = apiService;
        this.context = context;
        this.prefsHelper = prefsHelper;
    }

    //--------------------------------------------------------------------------------
    //  Methods
    //--------------------------------------------------------------------------------

    public MutableLiveData<NetworkResponse<ResponseBasicInfo>> fetchBasicInfo(ParamBasicInfo request) {

        MutableLiveData<NetworkResponse<ResponseBasicInfo>> resourceMutableLiveData =
                new MutableLiveData<>();

        // postValue hands LOADING to the main thread later, so this method can be called from any
        // thread; if the result is posted before that handoff runs, observers may see only the
        // result.
        resourceMutableLiveData.postValue(new NetworkResponse<>(Status.LOADING, null));
        callApi(resourceMutableLiveData, apiService.getBasicInfo(request));
        return resourceMutableLiveData;
    }

    public MutableLiveData<NetworkResponse<ResponseNull>> updateFcmToken(ParamFcmToken request) {

        MutableLiveData<NetworkResponse<ResponseNull>> resourceMutableLiveData =
                new MutableLiveData<>();

        // setValue delivers LOADING at once, but it must be called on the main thread.
        resourceMutableLiveData.setValue(new NetworkResponse<>(Status.LOADING, null));
        callApi(resourceMutableLiveData, apiService.updateFcmToken(request));
        return resourceMutableLiveData;
    }

    public MutableLiveData<NetworkResponse<ResponseNull>> logout() {

        MutableLiveData<NetworkResponse<ResponseNull>> resourceMutableLiveData =
                new MutableLiveData<>();

        resourceMutableLiveData.setValue(new NetworkResponse<>(Status.LOADING, null));
        callApi(resourceMutableLiveData, apiService.logout());
        return resourceMutableLiveData;
    }

    //--------------------------------------------------------------------------------
    //  Send Request
    //--------------------------------------------------------------------------------

    private <T> void callApi(MutableLiveData<NetworkResponse<T>> resourceMutableLiveData, Call<ApiResponse<T>> call) {

        call.enqueue(new Callback<ApiResponse<T>>() {
            @Override
            public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {

                // SUCCESS only means an HTTP 2xx reply; the body still carries its own status
                // code, which callers compare with ApiResponse.COMMON_SUCCESSFUL.
                if (response.isSuccessful()) {
                    resourceMutableLiveData.postValue(new NetworkResponse<>(Status.SUCCESS, response.body()));
                } else if (response.code() == ApiResponse.UNAUTHORIZED) {
                    // No value is posted on a 401, so observers keep the LOADING value while the
                    // app restarts.
                    resetUser();
                } else
                    resourceMutableLiveData.postValue(new NetworkResponse<>(Status.FAILURE, null));
            }

            @Override
            public void onFailure(Call<ApiResponse<T>> call, Throwable t) {
                t.printStackTrace();
                resourceMutableLiveData.postValue(new NetworkResponse<>(Status.FAILURE, null));
            }
        });
    }

    /**
     * Runs synchronously, so it must be called off the main thread; body() is null for a non-2xx
     * reply, and the caller must close the returned body.
     */
    public ResponseBody downloadAPK(String fileUrl) throws IOException {
        return apiService.downloadLastVersion(fileUrl).execute().body();
    }

    //--------------------------------------------------------------------------------
    //  Tasks
    //--------------------------------------------------------------------------------

    private void resetUser() {

        prefsHelper.clearPrefs();

        // deleteInstanceId blocks on network I/O, so it runs on its own thread, and a failure
        // there is only logged.
        new Thread(() -> {
            try {
                FirebaseInstanceId.getInstance().deleteInstanceId();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();

        Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK is needed because the context need not be an Activity; CLEAR_TOP closes any
        // activities above an existing instance of the launcher activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(i);
    }
}
