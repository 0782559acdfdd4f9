/*
 * Reads sizes and density from the host application's display metrics, through QuarorixInApp.
 * Every conversion goes through dpToPx and round.
 */
package com.quarorix.in.util;

import android.os.Build;
import android.util.DisplayMetrics;

import com.quarorix.in.activity.QuarorixInApp;

/**
 * Screen sizes and dp conversions, from the host application's display metrics.
 */
public class DisplayUtils {

    private static DisplayMetrics metrics() {
        // Read anew on every call, so after rotation the width and height describe the current
        // orientation.
        return QuarorixInApp.getInstance().getApplication().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int dpToPx(float dp) {
        // Example: 10 dp at density 1.5 gives 15 px; 1.5 dp at 1.5 gives 2.25 + 0.5, truncated to
        // 2.
        return round(dp * metrics().density);
    }

    public static int dp2px(int dp) {
        return dpToPx(dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int round(float value) {
        // Adding 0.5 and truncating rounds non-negative values half up: 2.5 becomes 3.
        return (int) (value + 0.5f);
    }

    /**
     * The image size to ask the image server for: the view size, capped at the screen width.
     */
    public static int toImageSize(int px) {
        return Math.min(px, getScreenWidth());
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
