package com.netease.gacha.common.util.text;

/**
 * common.util.StringUtil under the name some callers import.
 */
public class StringUtil extends com.netease.gacha.common.util.StringUtil {
}
