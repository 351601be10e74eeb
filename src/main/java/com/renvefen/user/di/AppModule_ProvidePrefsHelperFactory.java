package com.renvefen.user.di;

import com.renvefen.user.repository.SharedPrefsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for SharedPrefsHelper. get runs AppModule.providePrefsHelper through the checked method,
 * which turns a null result into a NullPointerException. Each unwrapped get would build a new
 * helper; the component caches the first one, so MyApp and every repository share the same helper.
 */
public final class AppModule_ProvidePrefsHelperFactory implements Factory<SharedPrefsHelper> {
    private final AppModule module;

    public AppModule_ProvidePrefsHelperFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public SharedPrefsHelper get() {
        return providePrefsHelper(module);
    }

    public static SharedPrefsHelper providePrefsHelper(AppModule instance) {
        return providePrefsHelperChecked(instance);
    }

    public static AppModule_ProvidePrefsHelperFactory create(AppModule module) {
        return new AppModule_ProvidePrefsHelperFactory(module);
    }

    public static SharedPrefsHelper providePrefsHelperChecked(AppModule instance) {
        return Preconditions.checkNotNull(instance.providePrefsHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
