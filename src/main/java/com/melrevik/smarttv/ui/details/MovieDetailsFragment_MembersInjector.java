/*
 * Fills a MovieDetailsFragment's dependencies from five javax.inject Providers, as a Dagger
 * MembersInjector. The constructor or create only stores the providers. injectMembers asks each
 * one for a value and hands it to the fragment. The android injector goes through the superclass's
 * injector. The other four are written by this class's static setters straight into the fragment's
 * fields, so those fields must be reachable from this package.
 */
package com.melrevik.smarttv.ui.details;

import com.bumptech.glide.RequestManager;
import com.melrevik.smarttv.networks.api.MovieDetailsApi;
import com.melrevik.smarttv.utils.DaggerDetailsSupportFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MovieDetailsFragment_MembersInjector implements MembersInjector<MovieDetailsFragment> {
  /**
   * Feeds the superclass's android injector field, not a field declared by MovieDetailsFragment.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<MovieDetailsApi> movieDetailsApiProvider;

  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<MovieDetailsDescriptionPresenter> movieDetailsDescriptionPresenterProvider;

  private final Provider<EpisodePresenter> episodePresenterProvider;

  /**
   * Only keeps the providers; no dependency is created until injectMembers runs.
   */
  public MovieDetailsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<MovieDetailsApi> movieDetailsApiProvider,
      Provider<RequestManager> requestManagerProvider,
      Provider<MovieDetailsDescriptionPresenter> movieDetailsDescriptionPresenterProvider,
      Provider<EpisodePresenter> episodePresenterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.movieDetailsApiProvider = movieDetailsApiProvider;
    this.requestManagerProvider = requestManagerProvider;
    this.movieDetailsDescriptionPresenterProvider = movieDetailsDescriptionPresenterProvider;
    this.episodePresenterProvider = episodePresenterProvider;
  }

  /**
   * Builds the same object as the constructor but returns it typed as a MembersInjector.
   */
  public static MembersInjector<MovieDetailsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<MovieDetailsApi> movieDetailsApiProvider,
      Provider<RequestManager> requestManagerProvider,
      Provider<MovieDetailsDescriptionPresenter> movieDetailsDescriptionPresenterProvider,
      Provider<EpisodePresenter> episodePresenterProvider) {
    return new MovieDetailsFragment_MembersInjector(androidInjectorProvider, movieDetailsApiProvider, requestManagerProvider, movieDetailsDescriptionPresenterProvider, episodePresenterProvider);
  }

  @Override
  public void injectMembers(MovieDetailsFragment instance) {
    // Every provider is asked again on each call, so whether two fragments share an instance
    // depends on the provider's scope, not on this class. A provider that throws leaves the fields
    // after it unset.
    DaggerDetailsSupportFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectMovieDetailsApi(instance, movieDetailsApiProvider.get());
    injectRequestManager(instance, requestManagerProvider.get());
    injectMovieDetailsDescriptionPresenter(instance, movieDetailsDescriptionPresenterProvider.get());
    injectEpisodePresenter(instance, episodePresenterProvider.get());
  }

  /**
   * The static setters assign one field with no checks and nothing else, so a fragment can also be
   * filled by hand without providers.
   */
  public static void injectMovieDetailsApi(MovieDetailsFragment instance,
      MovieDetailsApi movieDetailsApi) {
    instance.movieDetailsApi = movieDetailsApi;
  }

  public static void injectRequestManager(MovieDetailsFragment instance,
      RequestManager requestManager) {
    instance.requestManager = requestManager;
  }

  public static void injectMovieDetailsDescriptionPresenter(MovieDetailsFragment instance,
      MovieDetailsDescriptionPresenter movieDetailsDescriptionPresenter) {
    instance.movieDetailsDescriptionPresenter = movieDetailsDescriptionPresenter;
  }

  public static void injectEpisodePresenter(MovieDetailsFragment instance,
      EpisodePresenter episodePresenter) {
    instance.episodePresenter = episodePresenter;
  }
}
