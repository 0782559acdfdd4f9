package com.netease.gacha.common.util;

/**
 * MainThreadUtils under the name some callers import.
 */
public class HandlerUtils extends MainThreadUtils {
}
