/*
 * Supplies TvListApi to Dagger. Each get() fetches the "base" Retrofit from its provider and
 * passes it through provideTvListApi to ApiModule. Nothing is cached, so every call returns a new
 * API object.
 */
package com.melrevik.smarttv.di;

import com.melrevik.smarttv.networks.api.TvListApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideTvListApiFactory implements Factory<TvListApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideTvListApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TvListApi get() {
    return provideTvListApi(retrofitProvider.get());
  }

  public static ApiModule_ProvideTvListApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideTvListApiFactory(retrofitProvider);
  }

  public static TvListApi provideTvListApi(Retrofit retrofit) {
    // A null from the module method throws NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(ApiModule.provideTvListApi(retrofit));
  }
}
