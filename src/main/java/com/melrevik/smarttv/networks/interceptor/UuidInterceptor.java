/*
 * Adds a UUID header to each request, reading the id from a private preferences file and creating
 * a random one on first use so that later requests reuse it.
 */
package com.melrevik.smarttv.networks.interceptor;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends an id made once per installation and kept in the app's preferences.
 */
public class UuidInterceptor implements Interceptor {
    private static final String PREFS = "device";
    private static final String KEY_UUID = "uuid";
    private final Context context;

    public UuidInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("UUID", uuid()).build());
    }

    /**
     * synchronized so two requests on different threads cannot both find no id and store different
     * ones.
     */
    private synchronized String uuid() {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = preferences.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the next call already reads this id.
            preferences.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
