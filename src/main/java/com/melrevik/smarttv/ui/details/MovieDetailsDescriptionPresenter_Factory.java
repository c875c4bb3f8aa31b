/*
 * Dagger factory for MovieDetailsDescriptionPresenter. create returns one shared factory instance
 * held lazily in a nested holder class, and each get call builds a new presenter with the
 * no-argument constructor.
 */
package com.melrevik.smarttv.ui.details;

import dagger.internal.Factory;

public final class MovieDetailsDescriptionPresenter_Factory
    implements Factory<MovieDetailsDescriptionPresenter> {
  @Override
  public MovieDetailsDescriptionPresenter get() {
    return newInstance();
  }

  public static MovieDetailsDescriptionPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MovieDetailsDescriptionPresenter newInstance() {
    return new MovieDetailsDescriptionPresenter();
  }

  private static final class InstanceHolder {
    private static final MovieDetailsDescriptionPresenter_Factory INSTANCE =
        new MovieDetailsDescriptionPresenter_Factory();
  }
}
