/*
 * Dagger members injector for DaggerSearchSupportFragment: injectMembers asks the provider for one
 * DispatchingAndroidInjector and passes it to the static injectAndroidInjector. That method writes
 * the fragment's package-private androidInjector field, which is the value the fragment's
 * androidInjector() then returns to its children.
 */
package com.melrevik.smarttv.utils;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Sets the injector field of DaggerSearchSupportFragment; the subclasses' injectors call
 * injectAndroidInjector first.
 */
public final class DaggerSearchSupportFragment_MembersInjector implements MembersInjector<DaggerSearchSupportFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public DaggerSearchSupportFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
  }

  public static MembersInjector<DaggerSearchSupportFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new DaggerSearchSupportFragment_MembersInjector(androidInjectorProvider);
  }

  @Override
  public void injectMembers(DaggerSearchSupportFragment instance) {
    // get() runs on each call, so every injection reads the provider afresh instead of a cached
    // value.
    injectAndroidInjector(instance, androidInjectorProvider.get());
  }

  public static void injectAndroidInjector(DaggerSearchSupportFragment instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    // Stored as given, null included.
    instance.androidInjector = androidInjector;
  }
}
