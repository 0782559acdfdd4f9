/*
 * Stores typed values in Android SharedPreferences files chosen by name: "Gacha" holds app-wide
 * values, and accountName + "Gacha" holds the values of one account. The put, get, remove and
 * clear methods go through private helpers that first resolve the file via getOrCreatePrefs, or
 * via a Context-taking variant for getStringFromContext. That lookup opens the file on first use
 * and keeps it in the static spCache. When the file name is null or empty no instance is returned,
 * so reads fall back to the caller's default and writes are dropped.
 */
package com.netease.gacha.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.netease.gacha.application.AppContext;
import com.netease.gacha.common.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 在现有SP的基础上增加了多账号切换的设计
 */
public class SharedPreferencesHelper {

    /**
     * Maps a file name to its opened SharedPreferences. getOrCreatePrefs and
     * getOrCreatePrefsFromContext share this map, so later lookups of the same name reuse the
     * cached instance whichever of them opened it.
     */
    private static Map<String, SharedPreferences> spCache =
            new HashMap<String, SharedPreferences>();

    public static void putAccountString(String accountName, String key, String value) {
        // An accountName that is null or empty gives a null file name, so this put is skipped
        // without any error.
        String accountSpName = getAccountSpName(accountName);
        writeString(accountSpName, key, value);
    }

    public static String getAccountString(String accountName, String key, String defaultValue) {
        String accountSpName = getAccountSpName(accountName);
        // Under the same null-name rule, an accountName that is null or empty returns
        // defaultValue.
        return readString(accountSpName, key, defaultValue);
    }


    /**
     * Takes a boxed Long; passing null throws NullPointerException when it is unboxed for
     * writeLong.
     */
    public static void putAccountLong(String accountName, String key, Long value) {
        String accountSpName = getAccountSpName(accountName);
        writeLong(accountSpName, key, value);
    }

    public static long getAccountLong(String accountName, String key, long defaultValue) {
        String accountSpName = getAccountSpName(accountName);
        return readLong(accountSpName, key, defaultValue);
    }


    public static void putAccountInt(String accountName, String key, int value) {
        String accountSpName = getAccountSpName(accountName);
        writeInt(accountSpName, key, value);
    }

    public static int getAccountInt(String accountName, String key, int defaultValue) {
        String accountSpName = getAccountSpName(accountName);
        return readInt(accountSpName, key, defaultValue);
    }


    public static void putAccountBoolean(String accountName, String key, boolean value) {
        String accountSpName = getAccountSpName(accountName);
        writeBoolean(accountSpName, key, value);
    }

    public static boolean getAccountBoolean(String accountName, String key, boolean defaultValue) {
        String accountSpName = getAccountSpName(accountName);
        return readBoolean(accountSpName, key, defaultValue);
    }


    /**
     * App-wide values live in the file named "Gacha", which all accounts share; an account's file
     * puts the account name in front of that name, e.g. "user1Gacha".
     */
    public static String getString(String key, String defaultValue) {
        return readString("Gacha", key, defaultValue);
    }

    /**
     * The given context is used to open the file only on a cache miss; once any lookup has cached
     * "Gacha", this context plays no part.
     */
    public static String getStringFromContext(Context context, String key, String defaultValue) {
        return readStringFromContext(context, "Gacha", key, defaultValue);
    }

    public static void putString(String key, String value) {
        writeString("Gacha", key, value);
    }

    public static long getLong(String key, long defaultValue) {
        return readLong("Gacha", key, defaultValue);
    }

    public static void putLong(String key, long value) {
        writeLong("Gacha", key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return readInt("Gacha", key, defaultValue);
    }

    public static void putInt(String key, int value) {
        writeInt("Gacha", key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return readBoolean("Gacha", key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        writeBoolean("Gacha", key, value);
    }

    public static void removeDefaultKey(String key) {
        removeKey("Gacha", key);
    }

    private static void removeKey(String spName, String key) {
        SharedPreferences sp = getOrCreatePrefs(spName, true);
        if (sp != null) {
            Editor editor = sp.edit();
            editor.remove(key);
            // commit() writes to disk synchronously on the calling thread before returning; the
            // other write helpers here do the same.
            editor.commit();
        }
    }

    /**
     * Clears every key in the shared "Gacha" file; the per-account files are left as they are.
     */
    public static void clearDefault() {
        clearPrefs("Gacha");
    }

    private static void clearPrefs(String spName) {
        SharedPreferences sp = getOrCreatePrefs(spName, true);
        if (sp != null) {
            Editor editor = sp.edit();
            editor.clear();
            editor.commit();
        }
    }

    /**
     * Each read helper has this shape: resolve the file, then return the stored value, or
     * defaultValue when the key is absent or the file could not be resolved.
     */
    private static boolean readBoolean(String spName, String key, boolean defaultValue) {
        SharedPreferences sp = getOrCreatePrefs(spName, true);
        if (sp != null) {
            return sp.getBoolean(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    private static void writeBoolean(String spName, String key, boolean value) {
        SharedPreferences sp = getOrCreatePrefs(spName, true);
        if (sp != null) {
            Editor editor = sp.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    /**
     * As with any SharedPreferences getter, reading a key that was written with a different type
     * throws ClassCastException, so each key must keep one type.
     */
    private static int readInt(String spName, String key, int defaultValue) {
        SharedPreferences sp = getOrCreatePrefs(spName, true);
        if (sp != null) {
            return sp.getInt(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    private static void writeInt(String spName, String key, int value) {
        SharedPreferences sp = getOrCreatePrefs(spName, true);
        if (sp != null) {
            Editor editor = sp.edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }

    private static long readLong(String spName, String key, long defaultValue) {
        SharedPreferences sp = getOrCreatePrefs(spName, true);
        if (sp != null) {
            return sp.getLong(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    private static void writeLong(String spName, String key, long value) {
        SharedPreferences sp = getOrCreatePrefs(spName, true);
        if (sp != null) {
            Editor editor = sp.edit();
            editor.putLong(key, value);
            editor.commit();
        }
    }

    private static String readString(String spName, String key, String defaultValue) {
        SharedPreferences sp = getOrCreatePrefs(spName, true);
        if (sp != null) {
            return sp.getString(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    private static String readStringFromContext(Context context, String spName, String key, String defaultValue) {
        SharedPreferences sp = getOrCreatePrefsFromContext(context, spName, true);
        if (sp != null) {
            return sp.getString(key, defaultValue);
        } else {
            return defaultValue;
        }
    }
    private static void writeString(String spName, String key, String value) {
        SharedPreferences sp = getOrCreatePrefs(spName, true);
        if (sp != null) {
            Editor editor = sp.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * "user1" gives "user1Gacha"; null or "" logs a verbose message and returns null, which the
     * read and write helpers here treat as having no file.
     */
    public static String getAccountSpName(String accountName) {
        String sharePreferenceName = null;
        if (TextUtils.isEmpty(accountName)) {
            Logger.logVerbose("SharePreferenceHelper getSharePreferenceName: accountName == null");
        } else {
            sharePreferenceName = accountName + "Gacha";
        }
        return sharePreferenceName;
    }


    /**
     * With createIfNull false, only an already cached instance is returned, so the result can be
     * null even if the file exists on disk; every call in this class passes true.
     */
    public static SharedPreferences getOrCreatePrefs(String spName,
                                                     boolean createIfNull) {
        SharedPreferences sp = null;
        if (TextUtils.isEmpty(spName)) {
            Logger.logVerbose("SharePreferenceHelper getOrCreateSharePreferences: spName == null");
        } else {
            sp = spCache.get(spName);
            if (sp == null && createIfNull) {
                sp = AppContext.getContext().getSharedPreferences(spName,
                        Context.MODE_PRIVATE);
                // Caching after the first open lets later calls skip getSharedPreferences; the
                // entry stays in the static map for as long as the class is loaded.
                spCache.put(spName, sp);
            }
        }
        return sp;
    }

    private static SharedPreferences getOrCreatePrefsFromContext(Context context, String spName,
                                                      boolean createIfNull) {
        SharedPreferences sp = null;
        if (TextUtils.isEmpty(spName)) {
            Logger.logVerbose("SharePreferenceHelper getOrCreateSharePreferences: spName == null");
        } else {
            sp = spCache.get(spName);
            if (sp == null && createIfNull) {
                sp = context.getSharedPreferences(spName,
                        Context.MODE_PRIVATE);
                spCache.put(spName, sp);
            }
        }
        return sp;
    }
}
