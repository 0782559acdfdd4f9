/*
 * Delegates count formatting to StringUtils.formatCount and adds nothing of its own.
 */
package com.netease.gacha.common.util.text;

/**
 * Counts for display (StringUtils.formatCount): 9999 stays, 12500 becomes "1.3万".
 */
public class NumberFormatter {

    public static String format(int count) {
        return StringUtils.formatCount(count);
    }
}
