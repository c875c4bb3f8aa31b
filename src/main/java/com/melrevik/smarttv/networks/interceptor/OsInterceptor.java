/*
 * Adds an OS header of "Android" followed by the platform release string, such as "Android 11", to
 * each request.
 */
package com.melrevik.smarttv.networks.interceptor;

import android.os.Build;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class OsInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header("OS", "Android " + Build.VERSION.RELEASE).build());
    }
}
