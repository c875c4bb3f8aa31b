/*
 * Stand-in for com.google.firebase:firebase-database (DataSnapshot), which Maven Central does not
 * serve. Holds the JSON read from the database; getValue maps it with Gson (field names = keys).
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DataSnapshot {
    private static final Gson GSON = new Gson();

    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> valueType) {
        return GSON.fromJson(value, valueType);
    }
}
