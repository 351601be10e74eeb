/*
 * Supplies a Retrofit instance to Dagger by handing an OkHttpClient and a Gson, both drawn from
 * providers, to NetworkModule.provideRetrofit. Control runs from get() to
 * provideRetrofitWithProviders, which resolves the providers, and then to provideRetrofitInstance,
 * which calls the module and rejects a null result. Nothing is cached, so each get() resolves both
 * providers and calls the module again.
 */
package com.renvefen.user.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings("unchecked")
public final class ProvideRetrofitFactory implements Factory<retrofit2.Retrofit> {
  private final NetworkModule apiModule;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<com.google.gson.Gson> gsonProvider;

  public ProvideRetrofitFactory(
      NetworkModule apiModule,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<com.google.gson.Gson> gsonProvider) {

    this.apiModule = apiModule;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public retrofit2.Retrofit get() {
    return provideRetrofitWithProviders(
        apiModule, okHttpClientProvider, gsonProvider);
  }

  public static retrofit2.Retrofit provideRetrofitWithProviders(
      NetworkModule apiModule,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<com.google.gson.Gson> gsonProvider) {

    // Java evaluates arguments left to right, so the OkHttpClient provider is resolved before the
    // Gson provider.
    return provideRetrofitInstance(
        apiModule, okHttpClientProvider.get(), gsonProvider.get());
  }

  public static ProvideRetrofitFactory create(
      NetworkModule apiModule,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<com.google.gson.Gson> gsonProvider) {

    return new ProvideRetrofitFactory(apiModule, okHttpClientProvider, gsonProvider);
  }

  /**
   * Usable without providers when the client and the Gson are already in hand.
   */
  public static retrofit2.Retrofit provideRetrofitInstance(
      NetworkModule apiModule,
      OkHttpClient okHttpClient,
      com.google.gson.Gson gson) {

    // If provideRetrofit returns null, this throws NullPointerException with the given message.
    return Preconditions.checkNotNull(apiModule.provideRetrofit(okHttpClient, gson), "Cannot return null from a non-@Nullable @Provides method");
  }

}
