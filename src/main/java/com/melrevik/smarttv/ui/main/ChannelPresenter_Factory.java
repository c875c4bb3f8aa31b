/*
 * Builds ChannelPresenter instances for Dagger. create wraps a RequestManager provider, and each
 * get call asks that provider for a RequestManager and constructs a new presenter through
 * newInstance.
 */
package com.melrevik.smarttv.ui.main;

import com.bumptech.glide.RequestManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChannelPresenter_Factory implements Factory<ChannelPresenter> {
  private final Provider<RequestManager> requestManagerProvider;

  public ChannelPresenter_Factory(Provider<RequestManager> requestManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
  }

  @Override
  public ChannelPresenter get() {
    return newInstance(requestManagerProvider.get());
  }

  public static ChannelPresenter_Factory create(Provider<RequestManager> requestManagerProvider) {
    return new ChannelPresenter_Factory(requestManagerProvider);
  }

  /**
   * Lets callers build a presenter from a RequestManager they already hold.
   */
  public static ChannelPresenter newInstance(RequestManager requestManager) {
    return new ChannelPresenter(requestManager);
  }
}
