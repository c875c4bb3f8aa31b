/*
 * Supplies the @Named("url") string. Each get() passes the application to AppModule.provideUrl,
 * which appends the API path to the application's stored URL. The value is recomputed on every
 * call.
 */
package com.melrevik.smarttv.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideUrlFactory implements Factory<String> {
  private final Provider<Application> applicationProvider;

  public AppModule_ProvideUrlFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public String get() {
    return provideUrl(applicationProvider.get());
  }

  public static AppModule_ProvideUrlFactory create(Provider<Application> applicationProvider) {
    return new AppModule_ProvideUrlFactory(applicationProvider);
  }

  public static String provideUrl(Application application) {
    // A null URL throws NullPointerException here before Retrofit can receive it.
    return Preconditions.checkNotNullFromProvides(AppModule.provideUrl(application));
  }
}
