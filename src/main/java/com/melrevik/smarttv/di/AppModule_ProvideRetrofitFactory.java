/*
 * Supplies the "base" Retrofit. Each get() takes the OkHttpClient and the @Named("url") string
 * from their providers and passes them to AppModule.provideRetrofit. A new Retrofit is built on
 * every call, so sharing one instance depends on how the component wraps this factory.
 */
package com.melrevik.smarttv.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class AppModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<String> urlProvider;

  public AppModule_ProvideRetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<String> urlProvider) {
    this.clientProvider = clientProvider;
    this.urlProvider = urlProvider;
  }

  @Override
  public Retrofit get() {
    // The client is fetched before the URL; both are fetched again on each call, so a new URL
    // reaches only Retrofits built after it changes.
    return provideRetrofit(clientProvider.get(), urlProvider.get());
  }

  public static AppModule_ProvideRetrofitFactory create(Provider<OkHttpClient> clientProvider,
      Provider<String> urlProvider) {
    return new AppModule_ProvideRetrofitFactory(clientProvider, urlProvider);
  }

  public static Retrofit provideRetrofit(OkHttpClient client, String url) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideRetrofit(client, url));
  }
}
