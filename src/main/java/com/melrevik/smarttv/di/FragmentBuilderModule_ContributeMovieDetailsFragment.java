/*
 * Does the same for MovieDetailsFragment: it declares a child subcomponent that injects the
 * details fragment and registers its factory in the injector map. The private constructor prevents
 * the module from being instantiated.
 */
package com.melrevik.smarttv.di;

import com.melrevik.smarttv.ui.details.MovieDetailsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuilderModule_ContributeMovieDetailsFragment.MovieDetailsFragmentSubcomponent.class)
public abstract class FragmentBuilderModule_ContributeMovieDetailsFragment {
  private FragmentBuilderModule_ContributeMovieDetailsFragment() {}

  /**
   * Binds keeps this a plain alias, so looking up MovieDetailsFragment.class in the map yields
   * this subcomponent's factory without any extra provider method.
   */
  @Binds
  @IntoMap
  @ClassKey(MovieDetailsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MovieDetailsFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface MovieDetailsFragmentSubcomponent extends AndroidInjector<MovieDetailsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MovieDetailsFragment> {}
  }
}
