package com.netease.gacha.common.util;

/**
 * ScreenUtil under the name some callers import.
 */
public class DensityHelper extends ScreenUtil {
}
