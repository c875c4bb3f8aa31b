/*
 * Dagger members injector for DaggerVideoSupportFragment: injectMembers asks the provider for one
 * DispatchingAndroidInjector and passes it to the static injectAndroidInjector. That method writes
 * the player fragment's package-private androidInjector field, the value its androidInjector()
 * returns to child fragments.
 */
package com.melrevik.smarttv.utils;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Sets the injector field of DaggerVideoSupportFragment; the subclasses' injectors call
 * injectAndroidInjector first.
 */
public final class DaggerVideoSupportFragment_MembersInjector implements MembersInjector<DaggerVideoSupportFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public DaggerVideoSupportFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
  }

  public static MembersInjector<DaggerVideoSupportFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new DaggerVideoSupportFragment_MembersInjector(androidInjectorProvider);
  }

  @Override
  public void injectMembers(DaggerVideoSupportFragment instance) {
    // get() runs on each call, so every injection reads the provider afresh instead of a cached
    // value.
    injectAndroidInjector(instance, androidInjectorProvider.get());
  }

  public static void injectAndroidInjector(DaggerVideoSupportFragment instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    // Stored as given, null included.
    instance.androidInjector = androidInjector;
  }
}
