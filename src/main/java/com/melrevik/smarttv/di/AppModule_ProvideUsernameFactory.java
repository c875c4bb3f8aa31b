/*
 * Supplies the @Named("username") string. Each get() reads the application from its provider and
 * asks AppModule.provideUsername, which takes the value from BaseApplication. No value is cached,
 * so each call reads it again.
 */
package com.melrevik.smarttv.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideUsernameFactory implements Factory<String> {
  private final Provider<Application> applicationProvider;

  public AppModule_ProvideUsernameFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public String get() {
    return provideUsername(applicationProvider.get());
  }

  public static AppModule_ProvideUsernameFactory create(Provider<Application> applicationProvider) {
    return new AppModule_ProvideUsernameFactory(applicationProvider);
  }

  public static String provideUsername(Application application) {
    // A null username throws NullPointerException here instead of reaching the client's
    // BasicAuthInterceptor.
    return Preconditions.checkNotNullFromProvides(AppModule.provideUsername(application));
  }
}
