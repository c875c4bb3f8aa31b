/*
 * Supplies dagger-android with the root component and keeps four strings in plain fields with
 * getters and setters. The fields live only in memory, so each reads as null until its setter has
 * run in the current process.
 */
package com.melrevik.smarttv;

import com.melrevik.smarttv.di.DaggerAppComponent;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;

/**
 * Builds the Dagger graph and holds what the splash screen found: the API url, the TV logo and
 * the API credentials.
 */
public class BaseApplication extends DaggerApplication {
    private String url;
    private String username;
    private String password;
    private String tvLogo;

    @Override
    protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
        // The generated component's factory receives this application as its bound instance.
        return DaggerAppComponent.factory().create(this);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTvLogo() {
        return tvLogo;
    }

    public void setTvLogo(String tvLogo) {
        this.tvLogo = tvLogo;
    }
}
