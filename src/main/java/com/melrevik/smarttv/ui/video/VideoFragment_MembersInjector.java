/*
 * Fills VideoFragment's injected fields. The base-class android injector is set first, then
 * SingleApi and WatchHistoryRepo, each taken from its Provider when injectMembers runs. The static
 * inject methods assign the package-visible fields directly, which is why those fields in
 * VideoFragment are not private.
 */
package com.melrevik.smarttv.ui.video;

import com.melrevik.smarttv.networks.api.SingleApi;
import com.melrevik.smarttv.room.WatchHistoryRepo;
import com.melrevik.smarttv.utils.DaggerVideoSupportFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class VideoFragment_MembersInjector implements MembersInjector<VideoFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<SingleApi> singleApiProvider;

  private final Provider<WatchHistoryRepo> watchHistoryRepoProvider;

  public VideoFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SingleApi> singleApiProvider,
      Provider<WatchHistoryRepo> watchHistoryRepoProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.singleApiProvider = singleApiProvider;
    this.watchHistoryRepoProvider = watchHistoryRepoProvider;
  }

  /**
   * Static factory; each Provider is held and only queried when injectMembers runs.
   */
  public static MembersInjector<VideoFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SingleApi> singleApiProvider,
      Provider<WatchHistoryRepo> watchHistoryRepoProvider) {
    return new VideoFragment_MembersInjector(androidInjectorProvider, singleApiProvider, watchHistoryRepoProvider);
  }

  @Override
  public void injectMembers(VideoFragment instance) {
    DaggerVideoSupportFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectSingleApi(instance, singleApiProvider.get());
    injectWatchHistoryRepo(instance, watchHistoryRepoProvider.get());
  }

  public static void injectSingleApi(VideoFragment instance, SingleApi singleApi) {
    instance.singleApi = singleApi;
  }

  public static void injectWatchHistoryRepo(VideoFragment instance, WatchHistoryRepo watchHistoryRepo) {
    instance.watchHistoryRepo = watchHistoryRepo;
  }
}
