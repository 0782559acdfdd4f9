/*
 * dipToPx takes a float, so it rounds through dpToPx(float) rather than truncating.
 */
package com.netease.gacha.common.util;

/**
 * ScreenUtil under the name some callers import; dipToPx is dpToPx.
 */
public class DisplayUtils extends ScreenUtil {

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }
}
