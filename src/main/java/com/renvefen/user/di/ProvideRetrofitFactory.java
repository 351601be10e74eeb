package com.renvefen.user.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.x;

/**
 * Each get() asks both providers again and builds a new Retrofit unless a caller caches the
 * result.
 */
@SuppressWarnings("unchecked")
public final class ProvideRetrofitFactory implements Factory<retrofit2.m> {
  private final NetworkModule apiModule;

  private final Provider<x> okHttpClientProvider;

  private final Provider<com.google.gson.f> gsonProvider;

  public ProvideRetrofitFactory(
      NetworkModule apiModule,
      Provider<x> okHttpClientProvider,
      Provider<com.google.gson.f> gsonProvider) {

    this.apiModule = apiModule;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public retrofit2.m get() {
    return provideRetrofitWithProviders(
        apiModule, okHttpClientProvider, gsonProvider);
  }

  public static retrofit2.m provideRetrofitWithProviders(
      NetworkModule apiModule,
      Provider<x> okHttpClientProvider,
      Provider<com.google.gson.f> gsonProvider) {

    // The dependencies are resolved here, at call time, not when the factory is constructed.
    return provideRetrofitInstance(
        apiModule, okHttpClientProvider.get(), gsonProvider.get());
  }

  public static ProvideRetrofitFactory create(
      NetworkModule apiModule,
      Provider<x> okHttpClientProvider,
      Provider<com.google.gson.f> gsonProvider) {

    return new ProvideRetrofitFactory(apiModule, okHttpClientProvider, gsonProvider);
  }

  public static retrofit2.m provideRetrofitInstance(
      NetworkModule apiModule,
      x okHttpClient,
      com.google.gson.f gson) {

    // If createRetrofit returns null, this throws NullPointerException with the given message.
    return Preconditions.checkNotNull(apiModule.createRetrofit(okHttpClient, gson), "Cannot return null from a non-@Nullable @Provides method");
  }

}
