package com.netease.gacha.common.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.netease.gacha.application.AppContext;

/**
 * Reads the app's resources through the application context (AppContext), so callers need no
 * Context of their own. The "2" names are the same reads under the names most callers use.
 */
public class ResourceUtil {

    public static Resources getResources2() {
        return AppContext.getContext().getResources();
    }

    public static String getString(int resId) {
        return getResources2().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return getResources2().getString(resId, formatArgs);
    }

    public static String getString2(int resId) {
        return getString(resId);
    }

    public static String getString2(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    public static String getFormattedString(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    @SuppressWarnings("deprecation")
    public static int getColor(int resId) {
        return getResources2().getColor(resId);
    }

    public static int getColor2(int resId) {
        return getColor(resId);
    }

    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(int resId) {
        return getResources2().getDrawable(resId);
    }

    public static Drawable getDrawable2(int resId) {
        return getDrawable(resId);
    }

    public static String[] getStringArray(int resId) {
        return getResources2().getStringArray(resId);
    }

    public static String[] getStringArray2(int resId) {
        return getStringArray(resId);
    }

    public static float getDimension(int resId) {
        return getResources2().getDimension(resId);
    }

    public static float getDimension2(int resId) {
        return getDimension(resId);
    }

    public static int getDimensionPixelSize2(int resId) {
        return getResources2().getDimensionPixelSize(resId);
    }

    public static int getDimen(int resId) {
        return getDimensionPixelSize2(resId);
    }
}
