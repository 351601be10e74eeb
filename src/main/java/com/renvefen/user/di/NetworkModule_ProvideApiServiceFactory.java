/*
 * Factory for ApiService: each get reads the Retrofit provider, asks NetworkModule to create the
 * service from it, and rejects a null result with a NullPointerException. Reading the provider
 * only inside get keeps Retrofit, and the OkHttp client beneath it, unbuilt until a service is
 * first needed.
 */
package com.renvefen.user.di;

import com.renvefen.user.repository.remote.ApiService;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class NetworkModule_ProvideApiServiceFactory implements Factory<ApiService> {
    private final NetworkModule networkModule;

    private final Provider<Retrofit> retrofitProvider;

    public NetworkModule_ProvideApiServiceFactory(NetworkModule networkModule, Provider<Retrofit> retrofitProvider) {
        this.networkModule = networkModule;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public ApiService get() {
        return provideApiService(networkModule, retrofitProvider);
    }

    public static ApiService provideApiService(NetworkModule instance, Provider<Retrofit> retrofitProvider) {
        return provideApiServiceChecked(instance, retrofitProvider.get());
    }

    public static NetworkModule_ProvideApiServiceFactory create(NetworkModule networkModule, Provider<Retrofit> retrofitProvider) {
        return new NetworkModule_ProvideApiServiceFactory(networkModule, retrofitProvider);
    }

    public static ApiService provideApiServiceChecked(NetworkModule instance, Retrofit retrofit) {
        return Preconditions.checkNotNull(instance.provideApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
