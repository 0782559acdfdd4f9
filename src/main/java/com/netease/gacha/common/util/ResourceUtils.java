package com.netease.gacha.common.util;

/**
 * ResourceUtil under the name some callers import.
 */
public class ResourceUtils extends ResourceUtil {
}
