/*
 * Static helpers that map doubles linearly between ranges and clamp them.
 */
package com.netease.gacha.common.view.likeanimation;

/**
 * Number helpers for the like animation.
 */
public class ValueUtils {

    /**
     * Maps value from [fromLow, fromHigh] onto [toLow, toHigh] linearly (not clamped), e.g. 0.15
     * from [0, 0.3] onto [0, 100] gives 50.
     */
    public static double mapRange(double value, double fromLow, double fromHigh, double toLow, double toHigh) {
        // If the two from-bounds are equal, this divides by zero and gives infinity or NaN rather
        // than throwing.
        return toLow + ((value - fromLow) / (fromHigh - fromLow) * (toHigh - toLow));
    }

    /** value kept within [low, high]. */
    public static double clamp(double value, double low, double high) {
        // If low is greater than high, high is returned; for example, clamp(5, 4, 3) gives 3.
        return Math.min(Math.max(value, low), high);
    }
}
