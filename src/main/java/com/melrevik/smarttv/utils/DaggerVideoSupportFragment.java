package com.melrevik.smarttv.utils;

import android.content.Context;

import androidx.leanback.app.VideoSupportFragment;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;
import dagger.android.support.AndroidSupportInjection;

import javax.inject.Inject;

/**
 * A leanback VideoSupportFragment injected the way dagger-android's DaggerFragment is: the player
 * receives its members in onAttach, and hands on the injector to its own children.
 */
public abstract class DaggerVideoSupportFragment extends VideoSupportFragment implements HasAndroidInjector {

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
