package com.netease.gacha.common.util;

/**
 * TimeUtil under the name some callers import.
 */
public class DateUtils extends TimeUtil {
}
