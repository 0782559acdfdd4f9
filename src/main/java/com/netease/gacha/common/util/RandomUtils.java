/*
 * One shared Random hands out ints across the full int range.
 */
package com.netease.gacha.common.util;

import java.util.Random;

public class RandomUtils {
    private static Random random = new Random();

    public static int nextInt() {
        return random.nextInt();
    }
}
