/*
 * Supplies SingleApi to Dagger. Each get() fetches the "base" Retrofit from its provider and
 * passes it through provideSingleApi to ApiModule. Nothing is cached, so every call returns a new
 * API object.
 */
package com.melrevik.smarttv.di;

import com.melrevik.smarttv.networks.api.SingleApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideSingleApiFactory implements Factory<SingleApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideSingleApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SingleApi get() {
    return provideSingleApi(retrofitProvider.get());
  }

  public static ApiModule_ProvideSingleApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideSingleApiFactory(retrofitProvider);
  }

  public static SingleApi provideSingleApi(Retrofit retrofit) {
    // A null from the module method throws NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(ApiModule.provideSingleApi(retrofit));
  }
}
