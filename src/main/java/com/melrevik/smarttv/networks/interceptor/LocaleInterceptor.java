package com.melrevik.smarttv.networks.interceptor;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Tells the server the device language, read on every request.
 */
public class LocaleInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header("Accept-Language", Locale.getDefault().toLanguageTag()).build());
    }
}
