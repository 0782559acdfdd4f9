package com.netease.gacha.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.netease.gacha.application.AppContext;

/**
 * Screen metrics. initMetrics (GachaApp.onCreate) fills the static sizes once; the rest reads the
 * display on each call. dpToPx(int), pxToDp, getScreenWidth and getScreenHeight come from
 * ScreenUtil2.
 */
public class ScreenUtil extends ScreenUtil2 {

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

    public static void initMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        statusBarHeight = getStatusBarHeight(context);
        contentHeight = screenHeight - statusBarHeight;
        longSide = Math.max(screenWidth, screenHeight);
        imageMaxWidth = Math.min(screenWidth, screenHeight);
        imageMaxHeight = longSide;
    }

    public static int dpToPx(float dp) {
        return (int) (dp * AppContext.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getLongSide() {
        return Math.max(getScreenWidth(), getScreenHeight());
    }

    public static int getShortSide() {
        return Math.min(getScreenWidth(), getScreenHeight());
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
