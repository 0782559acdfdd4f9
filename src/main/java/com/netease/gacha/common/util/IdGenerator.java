/*
 * nextId returns RandomUtils.nextInt unchanged, so uniqueness rests on that generator alone.
 */
package com.netease.gacha.common.util;

/**
 * Ids for objects made on the device (e.g. a photo just taken), from RandomUtils.
 */
public class IdGenerator {

    public static int nextId() {
        return RandomUtils.nextInt();
    }
}
