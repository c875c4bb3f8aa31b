/*
 * Supplies Glide's RequestManager. Each get() fetches the application and the default
 * RequestOptions from their providers and hands them to AppModule.provideRequestManager. That
 * method applies the options as defaults for every load made through the manager. This factory
 * caches nothing and asks the module again on each call.
 */
package com.melrevik.smarttv.di;

import android.app.Application;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideRequestManagerFactory implements Factory<RequestManager> {
  private final Provider<Application> applicationProvider;

  private final Provider<RequestOptions> requestOptionsProvider;

  public AppModule_ProvideRequestManagerFactory(Provider<Application> applicationProvider,
      Provider<RequestOptions> requestOptionsProvider) {
    this.applicationProvider = applicationProvider;
    this.requestOptionsProvider = requestOptionsProvider;
  }

  @Override
  public RequestManager get() {
    // The providers are read in the module method's parameter order: application first, then the
    // options that become defaults.
    return provideRequestManager(applicationProvider.get(), requestOptionsProvider.get());
  }

  public static AppModule_ProvideRequestManagerFactory create(
      Provider<Application> applicationProvider, Provider<RequestOptions> requestOptionsProvider) {
    return new AppModule_ProvideRequestManagerFactory(applicationProvider, requestOptionsProvider);
  }

  public static RequestManager provideRequestManager(Application application,
      RequestOptions requestOptions) {
    // A null manager throws NullPointerException here, so views depending on image loading never
    // receive null.
    return Preconditions.checkNotNullFromProvides(AppModule.provideRequestManager(application, requestOptions));
  }
}
