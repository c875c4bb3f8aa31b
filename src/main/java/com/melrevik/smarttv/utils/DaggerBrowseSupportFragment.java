package com.melrevik.smarttv.utils;

import android.content.Context;

import androidx.leanback.app.BrowseSupportFragment;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;
import dagger.android.support.AndroidSupportInjection;

import javax.inject.Inject;

/**
 * A leanback BrowseSupportFragment injected the way dagger-android's DaggerFragment is: the browse screen
 * receives its members in onAttach, and hands on the injector to its own children.
 */
public abstract class DaggerBrowseSupportFragment extends BrowseSupportFragment implements HasAndroidInjector {

    @Inject
    DispatchingAndroidInjector<Object> androidInjector;

    @Override
    public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }
}
