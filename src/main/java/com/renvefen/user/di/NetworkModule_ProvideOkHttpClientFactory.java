package com.renvefen.user.di;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Factory for the OkHttp client: get reads the logging and header interceptor providers, passes
 * both to NetworkModule.provideOkHttpClient and checks that the result is not null. The
 * interceptors are resolved only at get time, so the component only needs the provider references
 * to be set before this factory is created, not the interceptors themselves.
 */
public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
    private final NetworkModule module;

    private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

    private final Provider<Interceptor> headerInterceptorProvider;

    public NetworkModule_ProvideOkHttpClientFactory(NetworkModule module, Provider<HttpLoggingInterceptor> loggingInterceptorProvider, Provider<Interceptor> headerInterceptorProvider) {
        this.module = module;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
        this.headerInterceptorProvider = headerInterceptorProvider;
    }

    @Override
    public OkHttpClient get() {
        return provideOkHttpClient(module, loggingInterceptorProvider, headerInterceptorProvider);
    }

    public static OkHttpClient provideOkHttpClient(NetworkModule instance, Provider<HttpLoggingInterceptor> loggingInterceptorProvider, Provider<Interceptor> headerInterceptorProvider) {
        // Arguments go to the module with logging first and header second, even though the client
        // adds the header interceptor first.
        return provideOkHttpClientChecked(instance, loggingInterceptorProvider.get(), headerInterceptorProvider.get());
    }

    public static NetworkModule_ProvideOkHttpClientFactory create(NetworkModule module, Provider<HttpLoggingInterceptor> loggingInterceptorProvider, Provider<Interceptor> headerInterceptorProvider) {
        return new NetworkModule_ProvideOkHttpClientFactory(module, loggingInterceptorProvider, headerInterceptorProvider);
    }

    public static OkHttpClient provideOkHttpClientChecked(NetworkModule instance, HttpLoggingInterceptor loggingInterceptor, Interceptor headerInterceptor) {
        return Preconditions.checkNotNull(instance.provideOkHttpClient(loggingInterceptor, headerInterceptor), "Cannot return null from a non-@Nullable @Provides method");
    }
}
