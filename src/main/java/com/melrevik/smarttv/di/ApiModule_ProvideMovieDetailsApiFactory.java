/*
 * Supplies MovieDetailsApi to Dagger. Each get() asks the provider for the "base" Retrofit and
 * passes it through provideMovieDetailsApi, which delegates to ApiModule. Nothing is cached, so
 * every get() yields a fresh API object.
 */
package com.melrevik.smarttv.di;

import com.melrevik.smarttv.networks.api.MovieDetailsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideMovieDetailsApiFactory implements Factory<MovieDetailsApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideMovieDetailsApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MovieDetailsApi get() {
    return provideMovieDetailsApi(retrofitProvider.get());
  }

  public static ApiModule_ProvideMovieDetailsApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideMovieDetailsApiFactory(retrofitProvider);
  }

  public static MovieDetailsApi provideMovieDetailsApi(Retrofit retrofit) {
    // A null from the module method throws NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(ApiModule.provideMovieDetailsApi(retrofit));
  }
}
