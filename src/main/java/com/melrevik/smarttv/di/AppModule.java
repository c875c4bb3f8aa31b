/*
 * Configures the application-wide networking and image-loading objects. Credentials and the base
 * URL are read from the bound Application, which must be a BaseApplication or the casts throw
 * ClassCastException. The credentials feed the OkHttp client, and the client plus the URL build
 * the "base" Retrofit that ApiModule uses. Glide's RequestManager combines the application with
 * the shared RequestOptions. The client, Retrofit, RequestManager and RequestOptions are
 * singletons, while the string providers are unscoped, so each singleton keeps the values it read
 * when first built.
 */
package com.melrevik.smarttv.di;

import android.app.Application;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.melrevik.smarttv.BaseApplication;
import com.melrevik.smarttv.R;
import com.melrevik.smarttv.networks.BasicAuthInterceptor;
import com.melrevik.smarttv.networks.interceptor.AppVersionInterceptor;
import com.melrevik.smarttv.networks.interceptor.DeviceNameInterceptor;
import com.melrevik.smarttv.networks.interceptor.LocaleInterceptor;
import com.melrevik.smarttv.networks.interceptor.OsInterceptor;
import com.melrevik.smarttv.networks.interceptor.UserAgentInterceptor;
import com.melrevik.smarttv.networks.interceptor.UuidInterceptor;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class AppModule {
    @Provides
    @Singleton
    static OkHttpClient provideOkHttpClient(
            @Named("username") String username,
            @Named("password") String password,
            Application application
    ) {
        // OkHttp runs application interceptors in the order they are added. BasicAuthInterceptor
        // therefore runs first and DeviceNameInterceptor last, and each one sees the request as
        // changed by the interceptors before it.
        return new OkHttpClient
                .Builder()
                .addInterceptor(new BasicAuthInterceptor(username, password))
                .addInterceptor(new UserAgentInterceptor("VODU-SMART-TV-USER-AGENT"))
                .addInterceptor(new LocaleInterceptor())
                .addInterceptor(new UuidInterceptor(application))
                .addInterceptor(new AppVersionInterceptor(application))
                .addInterceptor(new OsInterceptor())
                .addInterceptor(new DeviceNameInterceptor())
                .build();
    }

    @Provides
    @Singleton
    @Named("base") // qualifier
    static Retrofit provideRetrofit(
            OkHttpClient client,
            @Named("url") String url
    ) {
        // Retrofit's builder throws IllegalArgumentException if the URL cannot be parsed, so a bad
        // stored URL fails when this singleton is first built.
        return new Retrofit
                .Builder()
                .baseUrl(url)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
    }

    @Provides
    @Named("url")
    static String provideUrl(Application application) {
        // Retrofit requires a base URL that ends in a slash, and the appended path supplies it: a
        // stored URL of host/tv becomes host/tv/new_system/api/v1/.
        return ((BaseApplication) application).getUrl() + "/new_system/api/v1/";
    }

    @Provides
    @Singleton
    static RequestManager provideRequestManager(Application application, RequestOptions requestOptions) {
        // Glide.with on the application ties loads to the application's lifecycle rather than to
        // any activity's.
        return Glide.with(application).setDefaultRequestOptions(requestOptions);
    }

    @Provides
    @Singleton
    static RequestOptions provideRequestOptions() {
        // The default background color shows while an image loads and when loading fails; images
        // are center-cropped to fill their view.
        return RequestOptions
                .placeholderOf(R.color.default_background)
                .error(R.color.default_background)
                .centerCrop();
    }

    @Provides
    @Named("username")
    static String provideUsername(Application application) {
        // The cast ties this module to BaseApplication; the username is read once for each request
        // of this binding.
        return ((BaseApplication) application).getUsername();
    }

    @Provides
    @Named("password")
    static String providePassword(Application application) {
        return ((BaseApplication) application).getPassword();
    }

}
