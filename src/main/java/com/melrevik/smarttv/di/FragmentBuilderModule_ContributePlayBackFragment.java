/*
 * Registers the VideoFragment child under the playback module name: a subcomponent that injects a
 * VideoFragment, whose factory is bound into the class-keyed injector map. The private constructor
 * prevents the module from being instantiated.
 */
package com.melrevik.smarttv.di;

import com.melrevik.smarttv.ui.video.VideoFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBuilderModule_ContributePlayBackFragment.VideoFragmentSubcomponent.class)
public abstract class FragmentBuilderModule_ContributePlayBackFragment {
  private FragmentBuilderModule_ContributePlayBackFragment() {}

  @Binds
  @IntoMap
  @ClassKey(VideoFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(VideoFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface VideoFragmentSubcomponent extends AndroidInjector<VideoFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<VideoFragment> {}
  }
}
