/*
 * Reads the version name once at construction and sends it in the App-Version header of every
 * request.
 */
package com.melrevik.smarttv.networks.interceptor;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends the installed version name of the app.
 */
public class AppVersionInterceptor implements Interceptor {
    private final String version;

    public AppVersionInterceptor(Context context) {
        String name;
        try {
            name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package leaves an empty version, so the constructor does not fail.
            name = "";
        }
        // versionName can itself be null, so both paths end in a non-null header value, which
        // OkHttp's header() requires.
        this.version = name == null ? "" : name;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("App-Version", version).build());
    }
}
