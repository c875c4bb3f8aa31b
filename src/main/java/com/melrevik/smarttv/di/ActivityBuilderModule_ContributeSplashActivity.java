package com.melrevik.smarttv.di;

import com.melrevik.smarttv.ui.splash.SplashActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This module tells Dagger that this app has an SplashActivitySubcomponent which implements AndroidInjector,
 * Dagger should generate it at compile time
 */
@Module(subcomponents = ActivityBuilderModule_ContributeSplashActivity.SplashActivitySubcomponent.class)
public abstract class ActivityBuilderModule_ContributeSplashActivity {

    /**
     * The private constructor keeps anyone from creating the module; Dagger only reads its
     * annotations.
     */
    private ActivityBuilderModule_ContributeSplashActivity() {}

    /**
     * Puts the subcomponent factory into the injector map under SplashActivity.class.
     * AndroidInjection looks the activity up by that key, so without this entry injecting
     * SplashActivity fails.
     */
    @Binds
    @IntoMap
    @ClassKey(SplashActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SplashActivitySubcomponent.Factory builder);

    /**
     * Make Dagger aware of the SplashActivitySubcomponent. Dagger will generate it's implementation
     */
    @Subcomponent
    public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {
        /**
         * Dagger supplies the implementation of this factory; its create builds an injector for
         * one SplashActivity instance.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SplashActivity> {
        }
    }

}
