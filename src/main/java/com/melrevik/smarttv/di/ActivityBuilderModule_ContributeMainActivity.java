package com.melrevik.smarttv.di;

import com.melrevik.smarttv.ui.main.MainActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This module tells Dagger that this app has an MainActivitySubcomponent which implements AndroidInjector
 * Dagger should generate it at compile time
 */
@Module(subcomponents = ActivityBuilderModule_ContributeMainActivity.MainActivitySubcomponent.class)
public abstract class ActivityBuilderModule_ContributeMainActivity {

    /**
     * The private constructor keeps anyone from creating the module; Dagger only reads its
     * annotations.
     */
    private ActivityBuilderModule_ContributeMainActivity() {}

    /**
     * Puts the subcomponent factory into the injector map under MainActivity.class.
     * AndroidInjection looks the activity up by that key, so without this entry injecting
     * MainActivity fails.
     */
    @Binds
    @IntoMap
    @ClassKey(MainActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MainActivitySubcomponent.Factory builder);

    //Make Dagger aware of the MainActivitySubcomponent. Dagger will generate it's implementation
    @Subcomponent
    public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
        /**
         * Dagger supplies the implementation of this factory; its create builds an injector for
         * one MainActivity instance.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<MainActivity> {
        }
    }

}
