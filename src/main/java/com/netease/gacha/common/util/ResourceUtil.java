/*
 * Every call starts from AppContext.getContext().getResources(), so the application context must
 * be set first. getFormattedString, getDimen and the varargs getString add nothing but names.
 */
package com.netease.gacha.common.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.netease.gacha.application.AppContext;

/**
 * Reads the app's resources through the application context (AppContext), so callers need no
 * Context of their own.
 */
public class ResourceUtil {

    public static Resources getResources() {
        return AppContext.getContext().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    /**
     * Resources.getString formats the resource's pattern with formatArgs; a call with no args
     * resolves to the one-argument overload above instead.
     */
    public static String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public static String getFormattedString(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    /**
     * The theme-less Resources.getColor(int) is deprecated on newer API levels, hence the
     * suppression.
     */
    @SuppressWarnings("deprecation")
    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(int resId) {
        return getResources().getDrawable(resId);
    }

    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    public static float getDimension(int resId) {
        return getResources().getDimension(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    /**
     * Returns a whole pixel size as getDimensionPixelSize computes it, not getDimension's raw
     * float.
     */
    public static int getDimen(int resId) {
        return getDimensionPixelSize(resId);
    }
}
