/*
 * Fills the injected fields of a SearchFragment. injectMembers first sets the android injector
 * through the base class's injector, then reads RequestManager, SearchApi and MoviePresenter from
 * their providers and assigns them. Each static inject method writes a SearchFragment field
 * directly, so those fields must stay visible within the package; making them private would stop
 * this class from compiling.
 */
package com.melrevik.smarttv.ui.search;

import com.bumptech.glide.RequestManager;
import com.melrevik.smarttv.networks.api.SearchApi;
import com.melrevik.smarttv.ui.main.MoviePresenter;
import com.melrevik.smarttv.utils.DaggerSearchSupportFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<SearchApi> searchApiProvider;

  private final Provider<MoviePresenter> moviePresenterProvider;

  /**
   * Providers are only stored here, and nothing is fetched from them until injectMembers runs.
   */
  public SearchFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RequestManager> requestManagerProvider,
      Provider<SearchApi> searchApiProvider,
      Provider<MoviePresenter> moviePresenterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.requestManagerProvider = requestManagerProvider;
    this.searchApiProvider = searchApiProvider;
    this.moviePresenterProvider = moviePresenterProvider;
  }

  public static MembersInjector<SearchFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RequestManager> requestManagerProvider,
      Provider<SearchApi> searchApiProvider,
      Provider<MoviePresenter> moviePresenterProvider) {
    return new SearchFragment_MembersInjector(androidInjectorProvider, requestManagerProvider, searchApiProvider, moviePresenterProvider);
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    // Each injectMembers call invokes get() once on every provider, so whether fragments share
    // instances depends on how the providers are scoped.
    DaggerSearchSupportFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectRequestManager(instance, requestManagerProvider.get());
    injectSearchApi(instance, searchApiProvider.get());
    injectMoviePresenter(instance, moviePresenterProvider.get());
  }

  public static void injectRequestManager(SearchFragment instance, RequestManager requestManager) {
    instance.requestManager = requestManager;
  }

  public static void injectSearchApi(SearchFragment instance, SearchApi searchApi) {
    instance.searchApi = searchApi;
  }

  public static void injectMoviePresenter(SearchFragment instance, MoviePresenter moviePresenter) {
    instance.moviePresenter = moviePresenter;
  }
}
