/*
 * Declares the five fragment types that get their own injector. Each abstract method, marked
 * ContributesAndroidInjector, stands for a child component and a map binding keyed by that
 * fragment class, and the root component serves these bindings from its factory map.
 */
package com.melrevik.smarttv.di;

import com.melrevik.smarttv.ui.details.MovieDetailsFragment;
import com.melrevik.smarttv.ui.main.MainFragment;
import com.melrevik.smarttv.ui.search.SearchFragment;
import com.melrevik.smarttv.ui.splash.SplashFragment;
import com.melrevik.smarttv.ui.video.VideoFragment;

import dagger.android.ContributesAndroidInjector;

@dagger.Module
public abstract class FragmentBuilderModule {

    @ContributesAndroidInjector
    abstract SearchFragment contributeSearchFragment();

    @ContributesAndroidInjector
    abstract MainFragment contributeMainFragment();

    @ContributesAndroidInjector
    abstract  MovieDetailsFragment contributeMovieDetailsFragment();

    @ContributesAndroidInjector
    abstract SplashFragment contributeSplashFragment();

    /**
     * The method name says playback, but the injected type is VideoFragment.
     */
    @ContributesAndroidInjector
    abstract VideoFragment contributePlayBackFragment();
}
