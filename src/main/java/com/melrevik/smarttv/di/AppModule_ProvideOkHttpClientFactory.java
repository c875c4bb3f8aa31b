/*
 * Supplies the OkHttpClient to Dagger. Each get() reads the username, password and application
 * from their providers and passes them to AppModule.provideOkHttpClient. The factory itself caches
 * nothing, so every get() builds a new client; sharing one instance depends on how the component
 * wraps this factory.
 */
package com.melrevik.smarttv.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<String> usernameProvider;

  private final Provider<String> passwordProvider;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideOkHttpClientFactory(
      Provider<String> usernameProvider, Provider<String> passwordProvider,
      Provider<Application> applicationProvider) {
    this.usernameProvider = usernameProvider;
    this.passwordProvider = passwordProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public OkHttpClient get() {
    // The string providers must be the ones bound with the matching @Named qualifiers; the
    // constructor takes them by position, username first, so swapping them would swap the
    // credentials.
    return provideOkHttpClient(usernameProvider.get(), passwordProvider.get(), applicationProvider.get());
  }

  public static AppModule_ProvideOkHttpClientFactory create(Provider<String> usernameProvider,
      Provider<String> passwordProvider, Provider<Application> applicationProvider) {
    return new AppModule_ProvideOkHttpClientFactory(usernameProvider, passwordProvider, applicationProvider);
  }

  public static OkHttpClient provideOkHttpClient(String username, String password,
      Application application) {
    // Throws NullPointerException if the module method returns null, so a null client is not
    // injected.
    return Preconditions.checkNotNullFromProvides(AppModule.provideOkHttpClient(username, password, application));
  }
}
