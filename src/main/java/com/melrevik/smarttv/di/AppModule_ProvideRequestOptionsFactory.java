/*
 * Supplies the shared default RequestOptions. It has no dependencies and needs no providers, so
 * create() hands every caller the same factory instance.
 */
package com.melrevik.smarttv.di;

import com.bumptech.glide.request.RequestOptions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideRequestOptionsFactory implements Factory<RequestOptions> {
  @Override
  public RequestOptions get() {
    return provideRequestOptions();
  }

  public static AppModule_ProvideRequestOptionsFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RequestOptions provideRequestOptions() {
    return Preconditions.checkNotNullFromProvides(AppModule.provideRequestOptions());
  }

  /**
   * The holder class is loaded only on first access to INSTANCE, so the factory is created lazily
   * and just once without explicit locking.
   */
  private static final class InstanceHolder {
    private static final AppModule_ProvideRequestOptionsFactory INSTANCE = new AppModule_ProvideRequestOptionsFactory();
  }
}
