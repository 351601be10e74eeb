package com.renvefen.user.di;

import android.app.Application;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.renvefen.user.SessionState;
import com.renvefen.user.repository.SharedPrefsHelper;
import com.renvefen.user.repository.remote.ApiClient;
import com.renvefen.user.repository.remote.ApiService;
import com.renvefen.user.utils.AppUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkModule {

    //Network

    HttpLoggingInterceptor provideLoggingInterceptor() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Headers are not logged, so the bearer token stays out of the log
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return logging;
    }

    Interceptor provideHeaderInterceptor() {
        return chain -> {
            Response response = chain.proceed(chain.a().e()
                    .a("User-Agent")
                    .a("Culture")
                    .a("Authorization")
                    .b("User-Agent", "WebViewAndroid")
                    .b("Device", AppUtils.getDeviceName())
                    .b("TimeStamp", String.valueOf(System.currentTimeMillis()))
                    .b("Culture", SessionState.authToken)
                    .b("SessionId", SessionState.sessionId)
                    .b("Authorization", SessionState.session == "" ? "" : "Bearer " + SessionState.session)
                    .a());
            return response;
        };
    }

    OkHttpClient provideOkHttpClient(HttpLoggingInterceptor loggingInterceptor, Interceptor headerInterceptor) {
        return new OkHttpClient.Builder()
                .a(10, TimeUnit.SECONDS)
                .b(30, TimeUnit.SECONDS)
                .a(headerInterceptor)
                .a(loggingInterceptor)
                .a();
    }

    Gson provideGson() {

        return new GsonBuilder()
                .a()
                .a(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return f.getAnnotation(Expose.class) != null &&
                                !f.getAnnotation(Expose.class).a();
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> aClass) {
                        return false;
                    }
                })
                .b( new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return f.getAnnotation(Expose.class) != null &&
                                !f.getAnnotation(Expose.class).b();
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> aClass) {
                        return false;
                    }
                })
                .b();

    }

    Retrofit provideRetrofit(OkHttpClient okHttpClient, Gson gson) {
        return new Retrofit.Builder()
                .baseUrl("http://api.example/#/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .a();
    }

    ApiService provideApiService(Retrofit retrofit) {
        return retrofit.create(ApiService.class);
    }

    ApiClient provideApiClient(Application application, ApiService apiService, SharedPrefsHelper prefsHelper) {
        return new ApiClient(application, apiService, prefsHelper);
    }

}
