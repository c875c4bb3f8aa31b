/*
 * Supplies the @Named("password") string. Each get() reads the application from its provider and
 * asks AppModule.providePassword, which takes the value from BaseApplication. No value is cached,
 * so each call reads it again.
 */
package com.melrevik.smarttv.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePasswordFactory implements Factory<String> {
  private final Provider<Application> applicationProvider;

  public AppModule_ProvidePasswordFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public String get() {
    return providePassword(applicationProvider.get());
  }

  public static AppModule_ProvidePasswordFactory create(
      Provider<Application> applicationProvider) {
    return new AppModule_ProvidePasswordFactory(applicationProvider);
  }

  public static String providePassword(Application application) {
    // A null password throws NullPointerException here instead of reaching the client's
    // BasicAuthInterceptor.
    return Preconditions.checkNotNullFromProvides(AppModule.providePassword(application));
  }
}
