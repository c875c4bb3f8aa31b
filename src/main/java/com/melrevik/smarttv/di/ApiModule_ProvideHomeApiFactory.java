/*
 * Supplies HomeApi to Dagger: the factory holds a Retrofit provider and passes each Retrofit it
 * yields to ApiModule.provideHomeApi, returning the service that method builds.
 */
package com.melrevik.smarttv.di;

import com.melrevik.smarttv.networks.api.HomeApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Factory for HomeApi. Each get() fetches Retrofit from its provider and creates a fresh
 * service.
 */
public final class ApiModule_ProvideHomeApiFactory implements Factory<HomeApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideHomeApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public HomeApi get() {
    return provideHomeApi(retrofitProvider.get());
  }

  /**
   * Static entry point, so the component can wrap its own Retrofit provider in this factory.
   */
  public static ApiModule_ProvideHomeApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideHomeApiFactory(retrofitProvider);
  }

  public static HomeApi provideHomeApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null, so
    // get() never yields null.
    return Preconditions.checkNotNullFromProvides(ApiModule.provideHomeApi(retrofit));
  }
}
