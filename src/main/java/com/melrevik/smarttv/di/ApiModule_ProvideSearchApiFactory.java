/*
 * Supplies SearchApi to Dagger: the factory holds a Retrofit provider and hands each Retrofit it
 * yields to ApiModule.provideSearchApi, returning the service that method builds.
 */
package com.melrevik.smarttv.di;

import com.melrevik.smarttv.networks.api.SearchApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Factory for SearchApi. Each get() fetches Retrofit from its provider and creates a fresh
 * service.
 */
public final class ApiModule_ProvideSearchApiFactory implements Factory<SearchApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideSearchApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SearchApi get() {
    return provideSearchApi(retrofitProvider.get());
  }

  /**
   * Static entry point, so the component can wrap its own Retrofit provider in this factory.
   */
  public static ApiModule_ProvideSearchApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideSearchApiFactory(retrofitProvider);
  }

  public static SearchApi provideSearchApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null, so
    // callers never receive a null SearchApi.
    return Preconditions.checkNotNullFromProvides(ApiModule.provideSearchApi(retrofit));
  }
}
