/*
 * Builds MoviePresenter instances for Dagger. get() pulls a RequestManager from the stored
 * provider on each call and passes it to newInstance, so every get() returns a new presenter. The
 * static create and newInstance methods let callers make the factory or the presenter directly.
 */
package com.melrevik.smarttv.ui.main;

import com.bumptech.glide.RequestManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MoviePresenter_Factory implements Factory<MoviePresenter> {
  private final Provider<RequestManager> requestManagerProvider;

  public MoviePresenter_Factory(Provider<RequestManager> requestManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
  }

  @Override
  public MoviePresenter get() {
    return newInstance(requestManagerProvider.get());
  }

  public static MoviePresenter_Factory create(Provider<RequestManager> requestManagerProvider) {
    return new MoviePresenter_Factory(requestManagerProvider);
  }

  public static MoviePresenter newInstance(RequestManager requestManager) {
    return new MoviePresenter(requestManager);
  }
}
