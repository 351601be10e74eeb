/*
 * Produces RepositoryService objects for Dagger from a RepositoryServiceModule plus providers for
 * the api client, executors and preferences helper. get() passes the stored providers to
 * provideWithProviders, which resolves each and passes the values to provideInstance; that calls
 * the module and throws if the result is null. Nothing is cached, so each get() resolves all three
 * providers and calls the module again.
 */
package com.renvefen.user.di.service;

import com.renvefen.user.app.AppExecutors;
import com.renvefen.user.repository.RepositoryService;
import com.renvefen.user.repository.SharedPrefsHelper;
import com.renvefen.user.repository.remote.ApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * get() builds from the module and providers given to the constructor.
 */
@SuppressWarnings("unchecked")
public final class RepositoryServiceFactory implements Factory<RepositoryService> {
  /**
   * Assigned only in the constructor and read by get() on every call.
   */
  private RepositoryServiceModule repositoryServiceModule;

  private Provider<ApiClient> apiClientProvider;

  private Provider<AppExecutors> appExecutorsProvider;

  private Provider<SharedPrefsHelper> prefsProvider;

  public RepositoryServiceFactory(
      RepositoryServiceModule repositoryServiceModule,
      Provider<ApiClient> apiClientProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SharedPrefsHelper> prefsProvider) {

    this.repositoryServiceModule = repositoryServiceModule;
    this.apiClientProvider = apiClientProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public RepositoryService get() {
    return provideWithProviders(
        repositoryServiceModule, apiClientProvider, appExecutorsProvider, prefsProvider);
  }

  public static RepositoryService provideWithProviders(
      RepositoryServiceModule repositoryServiceModule,
      Provider<ApiClient> apiClientProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<SharedPrefsHelper> prefsProvider) {

    // Arguments are evaluated left to right, so the api client provider is resolved first and the
    // preferences provider last.
    return provideInstance(
        repositoryServiceModule, apiClientProvider.get(), appExecutorsProvider.get(), prefsProvider.get());
  }

  public static RepositoryService provideInstance(
      RepositoryServiceModule repositoryServiceModule,
      ApiClient apiClient,
      AppExecutors appExecutors,
      SharedPrefsHelper prefs) {

    // A null from createRepositoryService surfaces here as a NullPointerException with this text.
    return Preconditions.checkNotNull(repositoryServiceModule.createRepositoryService(apiClient, appExecutors, prefs), "Cannot return null from a non-@Nullable @Provides method");
  }

}
