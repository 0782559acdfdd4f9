/*
 * Offers two kinds of values: static fields filled once by initMetrics, and methods that read
 * AppContext's resources or the default display on every call. The fields stay 0 until initMetrics
 * runs, and DisplayUtil, DisplayUtils and DensityUtil build on these members. The two dpToPx
 * overloads differ: the int one truncates and the float one rounds.
 */
package com.netease.gacha.common.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.netease.gacha.application.AppContext;

/**
 * Screen metrics. initMetrics (GachaApp.onCreate) fills the static sizes once; the rest reads the
 * display on each call.
 */
public class ScreenUtil {
    /** The default value */
    private static int defaultValue = 0;

    /**
     * 将dp值转换为像素值
     *
     * @return 像素值
     */
    public static int dpToPx(int dp) {
        // The cast truncates, e.g. 3dp at density 1.5 is 4.5 and becomes 4.
        return  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  dp,AppContext.getContext().getResources().getDisplayMetrics());
    }

    public static int pxToDp(float px) {
        // Example: 100px at density 1.5 is 66.7; adding 0.5 gives 67.
        final float scale = AppContext.getContext().getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);//四舍五入取整
    }

    /**
     * 获取屏幕宽度
     */
    @SuppressWarnings("deprecation")
    public static int getScreenWidth() {
        Object service = AppContext.getContext().getSystemService(AppContext.getContext().WINDOW_SERVICE);
        // Width of the default display, in pixels.
        return ((WindowManager) service).getDefaultDisplay().getWidth();
    }

    /**
     * 获取屏幕高度
     */
    @SuppressWarnings("deprecation")
    public static int getScreenHeight() {
        // Returns the raw height of the default display, read through the same deprecated Display
        // API as the width.
        Object service = AppContext.getContext().getSystemService(AppContext.getContext().WINDOW_SERVICE);
        return ((WindowManager) service).getDefaultDisplay().getHeight();
    }

    public static int screenWidth;
    public static int screenHeight;
    public static int statusBarHeight;
    /** Screen height below the status bar. */
    public static int contentHeight;
    public static int longSide;
    /** Widest image to request for full-screen viewing: the screen's width. */
    public static int imageMaxWidth;
    /** Tallest image to request for full-screen viewing: the screen's height. */
    public static int imageMaxHeight;

    /**
     * Must run before any of these fields is read; calling it again refreshes them all.
     */
    public static void initMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        statusBarHeight = getStatusBarHeight(context);
        // Example: a 1920-pixel screen with a 72px status bar leaves 1848.
        contentHeight = screenHeight - statusBarHeight;
        longSide = Math.max(screenWidth, screenHeight);
        // This is the shorter side, whatever the orientation: both 1080x1920 and 1920x1080 give
        // 1080.
        imageMaxWidth = Math.min(screenWidth, screenHeight);
        // The same value as longSide, the longer of the two sides.
        imageMaxHeight = longSide;
    }

    /**
     * Adding 0.5 before the cast rounds, so 3dp at density 1.5 (4.5) gives 5 where the int
     * overload gives 4; an int argument picks that truncating overload, so pass a float to get
     * this rounding.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * AppContext.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Reads the display on each call, so it needs no initMetrics.
     */
    public static int getLongSide() {
        return Math.max(getScreenWidth(), getScreenHeight());
    }

    public static int getShortSide() {
        return Math.min(getScreenWidth(), getScreenHeight());
    }

    public static int getStatusBarHeight(Context context) {
        // Looks the platform's own dimen up by name; an id of 0 means it is absent, and the height
        // is then reported as 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
