/*
 * dp2px takes a float, so it reaches the rounding dpToPx(float): 10dp at density 1.5 gives 15.
 */
package com.netease.gacha.common.util;

/**
 * ScreenUtil under the name some callers import; dp2px is dpToPx.
 */
public class DensityUtil extends ScreenUtil {

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }
}
