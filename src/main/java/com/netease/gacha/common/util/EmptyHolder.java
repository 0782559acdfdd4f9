package com.netease.gacha.common.util;

/**
 * Has no fields or methods.
 */
public class EmptyHolder {
}
