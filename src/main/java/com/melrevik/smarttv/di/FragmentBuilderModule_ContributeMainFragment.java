/*
 * Binds MainFragment's child factory into the class-keyed injector map and declares that child: a
 * subcomponent that injects a MainFragment, created by a factory that takes the fragment. The
 * private constructor prevents the module from being instantiated.
 */
package com.melrevik.smarttv.di;

import com.melrevik.smarttv.ui.main.MainFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuilderModule_ContributeMainFragment.MainFragmentSubcomponent.class)
public abstract class FragmentBuilderModule_ContributeMainFragment {
  private FragmentBuilderModule_ContributeMainFragment() {}

  @Binds
  @IntoMap
  @ClassKey(MainFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MainFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface MainFragmentSubcomponent extends AndroidInjector<MainFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MainFragment> {}
  }
}
