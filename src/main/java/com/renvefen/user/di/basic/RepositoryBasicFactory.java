/*
 * Produces RepositoryBasic objects for Dagger from a RepositoryBasicModule plus providers for the
 * api client, executors and preferences helper. get() passes the stored providers to
 * provideWithProviders, which resolves each one and hands the values to provideInstance; that
 * calls the module and throws if it returns null. No instance is kept, so every get() resolves the
 * three providers and calls the module afresh.
 */
package com.renvefen.user.di.basic;

import com.renvefen.user.app.AppExecutors;
import com.renvefen.user.repository.RepositoryBasic;
import com.renvefen.user.repository.SharedPrefsHelper;
import com.renvefen.user.repository.remote.ApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * get() builds from the module and providers given to the constructor.
 */
@SuppressWarnings("unchecked")
public final class RepositoryBasicFactory implements Factory<RepositoryBasic> {
  /**
   * Set only in the constructor; get() reads these four fields on every call.
   */
  private RepositoryBasicModule repositoryBasicModule;

  private Provider<ApiClient> apiClientProvider;

  private Provider<AppExecutors> appExecutorsProvider;

  private Provider<SharedPrefsHelper> prefsProvider;

  public RepositoryBasicFactory(
      RepositoryBasicModule repositoryBasicModule,
      Provider<ApiClient> apiClientProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SharedPrefsHelper> prefsProvider) {

    this.repositoryBasicModule = repositoryBasicModule;
    this.apiClientProvider = apiClientProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public RepositoryBasic get() {
    return provideWithProviders(
        repositoryBasicModule, apiClientProvider, appExecutorsProvider, prefsProvider);
  }

  public static RepositoryBasic provideWithProviders(
      RepositoryBasicModule repositoryBasicModule,
      Provider<ApiClient> apiClientProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SharedPrefsHelper> prefsProvider) {

    // Providers are resolved in argument order: api client, then executors, then preferences.
    return provideInstance(
        repositoryBasicModule,
        apiClientProvider.get(),
        appExecutorsProvider.get(),
        prefsProvider.get());
  }

  public static RepositoryBasic provideInstance(
      RepositoryBasicModule repositoryBasicModule,
      ApiClient apiClient,
      AppExecutors appExecutors,
      SharedPrefsHelper prefs) {

    // A null from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(repositoryBasicModule.createRepositoryBasic(apiClient, appExecutors, prefs), "Cannot return null from a non-@Nullable @Provides method");
  }

}
