/*
 * Dagger members injector that writes a DispatchingAndroidInjector into the fragment's
 * package-private field; injectMembers fetches from the provider on each call, and the static
 * method lets other injectors set the field directly.
 */
package com.melrevik.smarttv.utils;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Sets the injector field of DaggerBrowseSupportFragment; the subclasses' injectors call
 * injectAndroidInjector first.
 */
public final class DaggerBrowseSupportFragment_MembersInjector implements MembersInjector<DaggerBrowseSupportFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public DaggerBrowseSupportFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
  }

  public static MembersInjector<DaggerBrowseSupportFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new DaggerBrowseSupportFragment_MembersInjector(androidInjectorProvider);
  }

  @Override
  public void injectMembers(DaggerBrowseSupportFragment instance) {
    // Whether fragments share one injector depends on how the provider is scoped.
    injectAndroidInjector(instance, androidInjectorProvider.get());
  }

  public static void injectAndroidInjector(DaggerBrowseSupportFragment instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    // The direct write works because this class shares the fragment's package and the field is
    // package-private.
    instance.androidInjector = androidInjector;
  }
}
