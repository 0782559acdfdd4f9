/*
 * Adds dp2px over the rounding dpToPx(float), and windowHeight as a copy of
 * ScreenUtil.screenHeight.
 */
package com.netease.gacha.common.util;

/**
 * ScreenUtil under the name some callers import; dp2px is dpToPx and windowHeight the screen
 * height.
 */
public class DisplayUtil extends ScreenUtil {

    /**
     * The value is copied from screenHeight once, when this class is first initialised; later
     * initMetrics calls do not update it.
     */
    public static int windowHeight = screenHeight;

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }
}
