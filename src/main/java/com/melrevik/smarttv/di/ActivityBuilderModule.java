/*
 * Declares the activities that can receive injection: for SplashActivity and MainActivity, Dagger
 * builds a subcomponent whose injector fills that activity's fields.
 */
package com.melrevik.smarttv.di;

import com.melrevik.smarttv.ui.main.MainActivity;
import com.melrevik.smarttv.ui.splash.SplashActivity;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class ActivityBuilderModule {
    @ContributesAndroidInjector
    abstract SplashActivity contributeSplashActivity();

    @ContributesAndroidInjector
    abstract MainActivity contributeMainActivity();
}
