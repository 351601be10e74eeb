package com.renvefen.user.di;

import com.renvefen.user.app.AppExecutors;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for AppExecutors. Every call to get runs provideAppExecutors again and so yields a new
 * AppExecutors with new thread pools; the checked method rejects a null result with a
 * NullPointerException. The component wraps this factory in DoubleCheck, so only one set of pools
 * exists per component.
 */
public final class AppModule_ProvideExecutorsFactory implements Factory<AppExecutors> {
    private final AppModule module;

    public AppModule_ProvideExecutorsFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public AppExecutors get() {
        return provideAppExecutors(module);
    }

    public static AppExecutors provideAppExecutors(AppModule instance) {
        return provideAppExecutorsChecked(instance);
    }

    public static AppModule_ProvideExecutorsFactory create(AppModule module) {
        return new AppModule_ProvideExecutorsFactory(module);
    }

    public static AppExecutors provideAppExecutorsChecked(AppModule instance) {
        return Preconditions.checkNotNull(instance.provideAppExecutors(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
