/*
 * Keeps string settings in one private SharedPreferences file named quarorix_in, opened once per
 * instance.
 */
package com.quarorix.in.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public class PrefsStore {
    private SharedPreferences prefs;

    public PrefsStore(Context context) {
        prefs = context.getSharedPreferences("quarorix_in", Context.MODE_PRIVATE);
    }

    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // failed write is not reported here.
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
