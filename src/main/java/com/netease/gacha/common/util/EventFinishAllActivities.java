package com.netease.gacha.common.util;

/**
 * Posted when the locale changes; every open activity finishes on it.
 */
public class EventFinishAllActivities {
}
