/*
 * Builds a ColorStateList from plain color values for a view's pressed, enabled, selected and
 * fallback states.
 */
package com.netease.gacha.common.util;

import android.content.res.ColorStateList;

public class ColorStateListFactory {


    /**
     *
     * @param normalColor 默认
     * @param selectedColor 选中
     * @param disableColor 禁用
     * @param pressedColor 按下
     * @param attachedColor 贴边第一
     */
    public static ColorStateList createColorStateList(int normalColor, int selectedColor, int disableColor,int pressedColor,int attachedColor) {
        // ColorStateList uses the first state set a view matches, so an enabled view gets
        // normalColor even when selected, attachedColor applies only to a selected view that is
        // not enabled, and the empty set gives disableColor to everything else.
        int[] colors = new int[] {pressedColor,  normalColor, attachedColor, disableColor };
        int[][] states = new int[4][];
        states[0] = new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled };
        states[1] = new int[] {  android.R.attr.state_enabled };
        states[2] = new int[] { android.R.attr.state_selected };
        states[3] = new int[] {  };
        return new ColorStateList(states, colors);
    }
}
