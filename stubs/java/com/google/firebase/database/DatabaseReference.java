/*
 * Stand-in for com.google.firebase:firebase-database (DatabaseReference), which Maven Central does
 * not serve. A single-value read is a GET of <firebase.database.url>/<path>.json (the root is
 * <url>/.json) on a background thread; the listener is called back on the main thread, once,
 * unless it was removed before.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DatabaseReference {
    static final String URL_PROPERTY = "firebase.database.url";

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    private final String path;
    private boolean keepSynced;
    private final Set<ValueEventListener> listeners = ConcurrentHashMap.newKeySet();

    DatabaseReference(String path) {
        this.path = path;
    }

    /** Only keeps the flag: every read goes to the server. */
    public void keepSynced(boolean keepSynced) {
        this.keepSynced = keepSynced;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listeners.add(listener);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                JsonElement value = read();
                mainHandler.post(() -> {
                    if (listeners.remove(listener)) {
                        listener.onDataChange(new DataSnapshot(value));
                    }
                });
            } catch (IOException | JsonParseException e) {
                mainHandler.post(() -> {
                    if (listeners.remove(listener)) {
                        listener.onCancelled(new DatabaseError(e.getMessage(), e));
                    }
                });
            }
        }).start();
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }

    private JsonElement read() throws IOException {
        String base = System.getProperty(URL_PROPERTY);
        if (base == null || base.isEmpty()) {
            throw new IOException("System property " + URL_PROPERTY + " is not set");
        }
        String trimmedBase = base.replaceAll("/+$", "");
        String trimmedPath = path == null ? "" : path.replaceAll("^/+|/+$", "");
        String url = trimmedBase + "/" + trimmedPath + ".json";

        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            throw new IOException("Bad database URL: " + url, e);
        }
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("GET " + url + " answered HTTP " + response.code());
            }
            // A JSON "null" (no data at the path) gives a null value, as in Firebase.
            return GSON.fromJson(response.body().string(), JsonElement.class);
        }
    }
}
