package com.melrevik.smarttv.di;

import com.melrevik.smarttv.ui.splash.SplashFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds the SplashFragment subcomponent factory into the class-keyed injector map that
 * DaggerAppComponent builds.
 */
@dagger.Module(subcomponents = FragmentBuilderModule_ContributeSplashFragment.SplashFragmentSubcomponent.class)
public abstract class FragmentBuilderModule_ContributeSplashFragment {
  /**
   * Private so the module is never instantiated; it only carries bindings.
   */
  private FragmentBuilderModule_ContributeSplashFragment() {}

  @Binds
  @IntoMap
  @ClassKey(SplashFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SplashFragmentSubcomponent.Factory builder);

  /**
   * Subcomponent whose inject(SplashFragment) performs member injection for one fragment instance.
   */
  @Subcomponent
  public interface SplashFragmentSubcomponent extends AndroidInjector<SplashFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SplashFragment> {}
  }
}
