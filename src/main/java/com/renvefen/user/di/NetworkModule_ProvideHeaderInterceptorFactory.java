/*
 * Factory for the header interceptor: get asks NetworkModule for a new lambda, and the checked
 * method turns a null result into a NullPointerException. Because the lambda reads SessionState on
 * every request, one cached instance serves for the whole life of the component.
 */
package com.renvefen.user.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.Interceptor;

public final class NetworkModule_ProvideHeaderInterceptorFactory implements Factory<Interceptor> {
    private final NetworkModule module;

    public NetworkModule_ProvideHeaderInterceptorFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public Interceptor get() {
        return provideHeaderInterceptor(module);
    }

    public static Interceptor provideHeaderInterceptor(NetworkModule instance) {
        return provideHeaderInterceptorChecked(instance);
    }

    public static NetworkModule_ProvideHeaderInterceptorFactory create(NetworkModule module) {
        return new NetworkModule_ProvideHeaderInterceptorFactory(module);
    }

    public static Interceptor provideHeaderInterceptorChecked(NetworkModule instance) {
        return Preconditions.checkNotNull(instance.provideHeaderInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
