package com.melrevik.smarttv.di;

import com.melrevik.smarttv.ui.search.SearchFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds the SearchFragment subcomponent factory into the class-keyed injector map that
 * DaggerAppComponent builds.
 */
@dagger.Module(subcomponents = FragmentBuilderModule_ContributeSearchFragment.SearchFragmentSubcomponent.class)
public abstract class FragmentBuilderModule_ContributeSearchFragment {
  /**
   * Private so the module is never instantiated; it only carries bindings.
   */
  private FragmentBuilderModule_ContributeSearchFragment() {}

  @Binds
  @IntoMap
  @ClassKey(SearchFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SearchFragmentSubcomponent.Factory builder);

  /**
   * Subcomponent whose inject(SearchFragment) performs member injection for one fragment instance.
   */
  @Subcomponent
  public interface SearchFragmentSubcomponent extends AndroidInjector<SearchFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SearchFragment> {}
  }
}
