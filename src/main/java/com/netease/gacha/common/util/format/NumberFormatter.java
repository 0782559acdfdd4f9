package com.netease.gacha.common.util.format;

/**
 * text.NumberFormatter under the package some callers import.
 */
public class NumberFormatter extends com.netease.gacha.common.util.text.NumberFormatter {
}
