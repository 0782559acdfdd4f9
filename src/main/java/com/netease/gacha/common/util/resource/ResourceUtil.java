package com.netease.gacha.common.util.resource;

/**
 * common.util.ResourceUtil under the package some callers import.
 */
public class ResourceUtil extends com.netease.gacha.common.util.ResourceUtil {
}
