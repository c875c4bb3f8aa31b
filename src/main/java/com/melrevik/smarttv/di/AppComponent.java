package com.melrevik.smarttv.di;

import android.app.Application;

import com.melrevik.smarttv.BaseApplication;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjectionModule;
import dagger.android.AndroidInjector;

import javax.inject.Singleton;

/**
 * This is the component Dagger will use to build the application-level dependencies
 */
@Component(
        modules = {
                AndroidInjectionModule.class,
                AppModule.class,
                ActivityBuilderModule.class,
                FragmentBuilderModule.class,
                ApiModule.class
                }
)
@Singleton
public interface AppComponent extends AndroidInjector<BaseApplication> {
    // The Application passed to create() becomes a binding. It must be a BaseApplication, because
    // AppModule casts it to read the URL, username and password.
    @Component.Factory
    interface Factory {
        //this function allows us to set the application in the injector so the modules can depend on it
        AppComponent create(@BindsInstance Application application);
    }
}
