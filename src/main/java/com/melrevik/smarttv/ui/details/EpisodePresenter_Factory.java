/*
 * Dagger factory for EpisodePresenter. create returns one shared factory held lazily in a nested
 * holder class, and each get builds a new presenter through the no-argument constructor.
 */
package com.melrevik.smarttv.ui.details;

import dagger.internal.Factory;

public final class EpisodePresenter_Factory implements Factory<EpisodePresenter> {
  @Override
  public EpisodePresenter get() {
    return newInstance();
  }

  public static EpisodePresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EpisodePresenter newInstance() {
    return new EpisodePresenter();
  }

  private static final class InstanceHolder {
    private static final EpisodePresenter_Factory INSTANCE = new EpisodePresenter_Factory();
  }
}
