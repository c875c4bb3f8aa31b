/*
 * Fills a MainFragment's seven dependencies from javax.inject Providers, as a Dagger
 * MembersInjector. The constructor or create only stores the providers; injectMembers then asks
 * each for a value and assigns it. The android injector is set through the superclass's injector,
 * and the other six by this class's static setters, which write the fragment's package-visible
 * fields directly. MainFragment reads these fields from onViewCreated on, so injection has to
 * happen before its view is created.
 */
package com.melrevik.smarttv.ui.main;

import android.app.Application;

import com.bumptech.glide.RequestManager;
import com.melrevik.smarttv.networks.api.HomeApi;
import com.melrevik.smarttv.networks.api.TvListApi;
import com.melrevik.smarttv.utils.DaggerBrowseSupportFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
  /**
   * Feeds the superclass's android injector field rather than a field declared by MainFragment.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<HomeApi> homeApiProvider;

  private final Provider<MoviePresenter> moviePresenterProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<TvListApi> tvListApiProvider;

  private final Provider<ChannelPresenter> channelPresenterProvider;

  /**
   * Only keeps the providers; nothing is created until injectMembers runs.
   */
  public MainFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RequestManager> requestManagerProvider, Provider<HomeApi> homeApiProvider,
      Provider<MoviePresenter> moviePresenterProvider, Provider<Application> applicationProvider,
      Provider<TvListApi> tvListApiProvider, Provider<ChannelPresenter> channelPresenterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.requestManagerProvider = requestManagerProvider;
    this.homeApiProvider = homeApiProvider;
    this.moviePresenterProvider = moviePresenterProvider;
    this.applicationProvider = applicationProvider;
    this.tvListApiProvider = tvListApiProvider;
    this.channelPresenterProvider = channelPresenterProvider;
  }

  /**
   * Builds the same object as the constructor but returns it typed as a MembersInjector.
   */
  public static MembersInjector<MainFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RequestManager> requestManagerProvider, Provider<HomeApi> homeApiProvider,
      Provider<MoviePresenter> moviePresenterProvider, Provider<Application> applicationProvider,
      Provider<TvListApi> tvListApiProvider, Provider<ChannelPresenter> channelPresenterProvider) {
    return new MainFragment_MembersInjector(androidInjectorProvider, requestManagerProvider, homeApiProvider, moviePresenterProvider, applicationProvider, tvListApiProvider, channelPresenterProvider);
  }

  @Override
  public void injectMembers(MainFragment instance) {
    // Each provider is asked once per call, in this order, so scoping decides whether fragments
    // share instances; a provider that throws leaves the fields after it unset.
    DaggerBrowseSupportFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectRequestManager(instance, requestManagerProvider.get());
    injectHomeApi(instance, homeApiProvider.get());
    injectMoviePresenter(instance, moviePresenterProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectTvListApi(instance, tvListApiProvider.get());
    injectChannelPresenter(instance, channelPresenterProvider.get());
  }

  /**
   * Each setter replaces one field with no checks and does nothing else.
   */
  public static void injectRequestManager(MainFragment instance, RequestManager requestManager) {
    instance.requestManager = requestManager;
  }

  public static void injectHomeApi(MainFragment instance, HomeApi homeApi) {
    instance.homeApi = homeApi;
  }

  public static void injectMoviePresenter(MainFragment instance, MoviePresenter moviePresenter) {
    instance.moviePresenter = moviePresenter;
  }

  /**
   * MainFragment casts this Application to BaseApplication in setTvLogo, so the provided value has
   * to be of that type.
   */
  public static void injectApplication(MainFragment instance, Application application) {
    instance.application = application;
  }

  public static void injectTvListApi(MainFragment instance, TvListApi tvListApi) {
    instance.tvListApi = tvListApi;
  }

  public static void injectChannelPresenter(MainFragment instance,
      ChannelPresenter channelPresenter) {
    // ChannelPresenter's inner card views use the RequestManager it was built with, not the one
    // injected into the fragment's own field.
    instance.channelPresenter = channelPresenter;
  }
}
