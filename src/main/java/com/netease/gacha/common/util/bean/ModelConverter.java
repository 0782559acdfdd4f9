package com.netease.gacha.common.util.bean;

/**
 * util.reflect.ModelConverter under the package some callers import.
 */
public class ModelConverter extends com.netease.gacha.common.util.reflect.ModelConverter {
}
