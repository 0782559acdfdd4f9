/*
 * Stores two ints; only value has a getter, and key is reachable only from within this package.
 */
package com.netease.gacha.module.base.bean;

public class IntPair {

    int key;
    int value;

    public IntPair(int key, int value) {
        this.key = key;
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
