/*
 * Factory for ApiClient that reads the Application, ApiService and SharedPrefsHelper from their
 * providers on each get and passes them to NetworkModule.provideApiClient. The providers are read
 * only inside get, so building this factory creates nothing. The first get resolves the whole
 * chain behind ApiService, down to Retrofit and OkHttp. A null result from the module is turned
 * into a NullPointerException by the checked method.
 */
package com.renvefen.user.di;

import android.app.Application;

import com.renvefen.user.repository.SharedPrefsHelper;
import com.renvefen.user.repository.remote.ApiClient;
import com.renvefen.user.repository.remote.ApiService;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideApiClientFactory implements Factory<ApiClient> {
    private final NetworkModule networkModule;

    private final Provider<Application> applicationProvider;

    private final Provider<ApiService> apiServiceProvider;

    private final Provider<SharedPrefsHelper> prefsHelperProvider;

    public NetworkModule_ProvideApiClientFactory(NetworkModule networkModule, Provider<Application> applicationProvider, Provider<ApiService> apiServiceProvider, Provider<SharedPrefsHelper> prefsHelperProvider) {
        this.networkModule = networkModule;
        this.applicationProvider = applicationProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.prefsHelperProvider = prefsHelperProvider;
    }

    @Override
    public ApiClient get() {
        return provideApiClient(networkModule, applicationProvider, apiServiceProvider, prefsHelperProvider);
    }

    public static ApiClient provideApiClient(NetworkModule instance, Provider<Application> applicationProvider, Provider<ApiService> apiServiceProvider, Provider<SharedPrefsHelper> prefsHelperProvider) {
        // Provider values are taken in argument order: application, API service, then preferences
        // helper; with DoubleCheck providers these are the component's single instances.
        return provideApiClientChecked(instance, applicationProvider.get(), apiServiceProvider.get(), prefsHelperProvider.get());
    }

    public static NetworkModule_ProvideApiClientFactory create(NetworkModule networkModule, Provider<Application> applicationProvider, Provider<ApiService> apiServiceProvider, Provider<SharedPrefsHelper> prefsHelperProvider) {
        return new NetworkModule_ProvideApiClientFactory(networkModule, applicationProvider, apiServiceProvider, prefsHelperProvider);
    }

    public static ApiClient provideApiClientChecked(NetworkModule instance, Application application, ApiService apiService, SharedPrefsHelper prefsHelper) {
        return Preconditions.checkNotNull(instance.provideApiClient(application, apiService, prefsHelper), "Cannot return null from a non-@Nullable @Provides method");
    }
}
