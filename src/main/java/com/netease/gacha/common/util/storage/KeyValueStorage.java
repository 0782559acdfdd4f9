/*
 * Process-wide string store backed by one private SharedPreferences file. getInstance creates the
 * single instance on its first call; later calls reuse it and ignore the context they pass.
 */
package com.netease.gacha.common.util.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A small persistent string store (SharedPreferences file "KeyValueStorage"), used to keep the
 * last loaded lists so a screen can show them before its first refresh.
 */
public class KeyValueStorage {

    private static KeyValueStorage instance;

    private final SharedPreferences prefs;

    private KeyValueStorage(Context context) {
        // The application context keeps the long-lived singleton from holding on to an Activity.
        prefs = context.getApplicationContext().getSharedPreferences("KeyValueStorage", Context.MODE_PRIVATE);
    }

    public static synchronized KeyValueStorage getInstance(Context context) {
        if (instance == null) {
            instance = new KeyValueStorage(context);
        }
        return instance;
    }

    /** The stored value, or null when the key was never stored. */
    public String getString(String key) {
        // A missing key yields null rather than an empty string, so callers can tell "never
        // stored" apart from a stored value.
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply writes to disk asynchronously, but the new value is visible to getString at once.
        prefs.edit().putString(key, value).apply();
    }
}
