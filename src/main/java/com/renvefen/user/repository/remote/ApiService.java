/*
 * Retrofit interface for the backend: three JSON POSTs that return an ApiResponse envelope, and
 * two streaming GETs to caller-supplied URLs.
 */
package com.renvefen.user.repository.remote;

import com.renvefen.user.repository.remote.parameter.ParamBasicInfo;
import com.renvefen.user.repository.remote.parameter.ParamFcmToken;
import com.renvefen.user.repository.remote.response.ResponseBasicInfo;
import com.renvefen.user.repository.remote.response.ResponseNull;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    //--------------------------------------------------------------------------------
    //  Post Methods
    //--------------------------------------------------------------------------------

    @POST("https://api.backend.example//BasicInfo")
    Call<ApiResponse<ResponseBasicInfo>> getBasicInfo(@Body ParamBasicInfo request);

    /**
     * Absolute URLs in these annotations make Retrofit ignore its base URL for these calls.
     */
    @POST("https://api.backend.example//Accessibility/SetFcmToken")
    Call<ApiResponse<ResponseNull>> updateFcmToken(@Body ParamFcmToken request);

    /**
     * Sends an empty POST with no request body.
     */
    @POST("https://api.backend.example//Account/Logout")
    Call<ApiResponse<ResponseNull>> logout();


    @GET
    @Streaming
    Call<ResponseBody> downloadLastVersion(@Url String fileUrl);

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}
