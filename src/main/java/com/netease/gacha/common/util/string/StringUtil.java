package com.netease.gacha.common.util.string;

/**
 * common.util.StringUtil under the name some callers import.
 */
public class StringUtil extends com.netease.gacha.common.util.StringUtil {
}
