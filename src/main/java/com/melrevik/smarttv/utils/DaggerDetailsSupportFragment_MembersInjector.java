/*
 * Dagger members injector for DaggerDetailsSupportFragment: injectMembers takes one
 * DispatchingAndroidInjector from the stored provider and passes it to the static
 * injectAndroidInjector, which writes it into the fragment's androidInjector field. That static
 * method can also be called on its own with an injector already in hand.
 */
package com.melrevik.smarttv.utils;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Sets the injector field of DaggerDetailsSupportFragment; the subclasses' injectors call
 * injectAndroidInjector first.
 */
public final class DaggerDetailsSupportFragment_MembersInjector implements MembersInjector<DaggerDetailsSupportFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public DaggerDetailsSupportFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
  }

  public static MembersInjector<DaggerDetailsSupportFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new DaggerDetailsSupportFragment_MembersInjector(androidInjectorProvider);
  }

  @Override
  public void injectMembers(DaggerDetailsSupportFragment instance) {
    // The provider is asked on every call, not at construction, so each injection stores whatever
    // the provider returns at that moment.
    injectAndroidInjector(instance, androidInjectorProvider.get());
  }

  public static void injectAndroidInjector(DaggerDetailsSupportFragment instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    // The value is stored as given, null included; nothing here checks it.
    instance.androidInjector = androidInjector;
  }
}
