/*
 * Static helpers over Build, PackageManager, Configuration and the default Locale, plus a server
 * clock offset. The offset is kept in a volatile field and mirrored in the "Gacha" preferences.
 * recordServerTime overwrites and saves the offset, and syncTimeOffset reloads the saved value, so
 * it belongs at start, before this run's first server answer. Every server-time reader,
 * FeedbackLogger and StringUtil included, goes through getServerTimeMillis.
 */
package com.netease.gacha.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import com.netease.gacha.application.AppContext;

import java.util.Locale;

/**
 * Device and app facts, and the server clock. The network layer calls recordServerTime with the
 * time a server answer carried; getServerTimeMillis is the local clock moved by that offset, and
 * syncTimeOffset (at start) takes back the offset stored by an earlier run.
 */
public class DeviceUtil {

    private static final String PREFS = "Gacha";
    private static final String KEY_TIME_OFFSET = "server_time_offset";

    /** Server time minus local time, in milliseconds. */
    private static volatile long timeOffset = 0;

    public static long getServerTimeMillis() {
        // Example: with an offset of +30000 and a local clock of 1000000, the result is 1030000;
        // with no offset recorded or loaded, the local clock is returned unchanged.
        return System.currentTimeMillis() + timeOffset;
    }

    /**
     * Records the server's clock (ms since the epoch, e.g. from a response's Date header) and
     * stores the offset for the next start.
     */
    public static void recordServerTime(long serverTimeMillis) {
        // Example: if the server says 5000 and the local clock reads 2000, the offset is +3000; a
        // device clock that runs fast gives a negative offset.
        timeOffset = serverTimeMillis - System.currentTimeMillis();
        Context context = AppContext.getContext();
        if (context != null) {
            // apply writes asynchronously; when AppContext has no context yet, the offset is kept
            // in memory only.
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putLong(KEY_TIME_OFFSET, timeOffset).apply();
        }
    }

    public static void syncTimeOffset() {
        Context context = AppContext.getContext();
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            // The value is 0 when nothing was ever saved, which makes server time equal to the
            // local clock.
            timeOffset = sp.getLong(KEY_TIME_OFFSET, 0);
        }
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the app's own package, and on failure null flows to
            // getAppVersionName, which falls back to "".
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The version as it is shown and reported to the server: the version name.
     */
    public static String getAppVersionTag(Context context) {
        return getAppVersionName(context);
    }

    public static boolean isTablet(Context context) {
        // SCREENLAYOUT_SIZE_MASK keeps only the size bits, so large and xlarge screens count as
        // tablets and normal and small ones do not.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static String getBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The device's unique id (DeviceIdUtil). */
    public static String getDeviceId() {
        return DeviceIdUtil.getDeviceUniqueId(AppContext.getContext());
    }

    /**
     * "gacha/<version> (Android <release>; <model>)".
     */
    public static String getUserAgent() {
        // When the package info cannot be read, the version part is "", giving "gacha/ (Android
        // ...)".
        return "gacha/" + getAppVersionName(AppContext.getContext()) + " (Android " + Build.VERSION.RELEASE
                + "; " + Build.MODEL + ")";
    }

    /**
     * The device facts sent for anti-abuse checks: brand, model, system version and SDK level.
     */
    public static String getSecInfo() {
        // The fields are joined with semicolons and the SDK level comes last as a number, e.g.
        // "brand;model;6.0;23".
        return getBrand() + ";" + Build.MODEL + ";" + Build.VERSION.RELEASE + ";" + getSdkVersion();
    }
}
