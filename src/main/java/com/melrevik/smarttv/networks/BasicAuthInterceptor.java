/*
 * Adds one fixed Authorization header to each request that passes through the OkHttp chain.
 */
package com.melrevik.smarttv.networks;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs every request with HTTP Basic credentials.
 */
public class BasicAuthInterceptor implements Interceptor {
    private final String credentials;

    public BasicAuthInterceptor(String username, String password) {
        // The value is built once, as "Basic " followed by base64 of username:password, so
        // different credentials need a new interceptor.
        this.credentials = Credentials.basic(username, password);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any existing Authorization value instead of adding a second one.
        Request request = chain.request().newBuilder()
                .header("Authorization", credentials)
                .build();
        return chain.proceed(request);
    }
}
