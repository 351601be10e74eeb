/*
 * Builds the HTTP stack used to reach the API: a header interceptor that stamps every request with
 * session data, a basic logging interceptor, an OkHttp client that holds both, a lenient Gson that
 * honours @Expose flags, a Retrofit instance, the ApiService proxy and the ApiClient. Each method
 * takes the pieces it needs as arguments and returns a new object. The generated factories call
 * these methods, and the component keeps one result of each.
 */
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
        // The lambda runs on every call, so SessionState is read per request; a new token or
        // culture applies to the next request without rebuilding the client.
        return chain -> {
            // User-Agent, Culture and Authorization are removed first so each ends up with exactly
            // one value, even if the caller set its own. TimeStamp is the client clock in
            // milliseconds, taken at send time. Authorization is always sent: with no token it has
            // no value, and otherwise a token abc gives Bearer abc.
            Response response = chain.proceed(chain.request().newBuilder()
                    .removeHeader("User-Agent")
                    .removeHeader("Culture")
                    .removeHeader("Authorization")
                    .addHeader("User-Agent", "WebViewAndroid")
                    .addHeader("Device", AppUtils.getDeviceName())
                    .addHeader("TimeStamp", String.valueOf(System.currentTimeMillis()))
                    .addHeader("Culture", SessionState.culture)
                    .addHeader("SessionId", SessionState.sessionId)
                    .addHeader("Authorization", AppUtils.isEmpty(SessionState.authToken) ? "" : "Bearer " + SessionState.authToken)
                    .build());
            return response;
        };
    }

    OkHttpClient provideOkHttpClient(HttpLoggingInterceptor loggingInterceptor, Interceptor headerInterceptor) {
        // Interceptors run in the order they are added, so the logging interceptor sees the
        // request after the headers have been set. Connecting times out after 10 seconds and
        // reading after 30.
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(headerInterceptor)
                .addInterceptor(loggingInterceptor)
                .build();
    }

    Gson provideGson() {

        // Lenient mode lets Gson accept slightly malformed JSON instead of failing.
        return new GsonBuilder()
                .setLenient()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        // A field is skipped only when it carries @Expose with serialize set to
                        // false; fields without @Expose are always written. For example, an
                        // @Expose(serialize = false) field is read from JSON but never written to
                        // it.
                        return f.getAnnotation(Expose.class) != null &&
                                !f.getAnnotation(Expose.class).serialize();
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> aClass) {
                        return false;
                    }
                })
                .addDeserializationExclusionStrategy( new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        // The mirror rule for reading: fields marked @Expose(deserialize = false)
                        // keep their existing value when JSON is parsed.
                        return f.getAnnotation(Expose.class) != null &&
                                !f.getAnnotation(Expose.class).deserialize();
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> aClass) {
                        return false;
                    }
                })
                .create();

    }

    Retrofit provideRetrofit(OkHttpClient okHttpClient, Gson gson) {
        // Bodies are converted with the Gson built above, and calls go through the given OkHttp
        // client with its interceptors.
        return new Retrofit.Builder()
                .baseUrl("http://api.example/#/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build();
    }

    ApiService provideApiService(Retrofit retrofit) {
        // Retrofit builds an implementation of the ApiService interface whose methods become HTTP
        // calls.
        return retrofit.create(ApiService.class);
    }

    ApiClient provideApiClient(Application application, ApiService apiService, SharedPrefsHelper prefsHelper) {
        return new ApiClient(application, apiService, prefsHelper);
    }

}
