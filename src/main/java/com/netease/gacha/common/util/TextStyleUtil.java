package com.netease.gacha.common.util;

/**
 * HexUtils.TextStyleUtil under the name some callers import.
 */
public class TextStyleUtil extends HexUtils.TextStyleUtil {
}
