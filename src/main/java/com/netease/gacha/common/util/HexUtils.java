/*
 * Holds two independent nested helpers. DigestHelper turns bytes into lower-case hex through the
 * HEX table, and BufferPool forwards acquire and release to ByteArrayPool's obtain and recycle.
 */
package com.netease.gacha.common.util;

import com.netease.gacha.common.util.text.ByteArrayPool;

/**
 * Hex digests and the byte buffers they are read into, as nested helpers of HexUtils.
 */
public class HexUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static class DigestHelper {

        /** Lower-case hex, two digits a byte. */
        public static String toHexString(byte[] bytes) {
            // The output has exactly two chars per byte, and an empty array gives "".
            char[] out = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // The mask drops sign extension: byte 0xAB (-85) shifts to a negative int, & 0xf
                // leaves 10, so the pair written is "ab".
                out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
                out[i * 2 + 1] = HEX[bytes[i] & 0xf];
            }
            return new String(out);
        }
    }

    /** The shared byte[] pool (text.ByteArrayPool). */
    public static class BufferPool {

        public static byte[] acquire(int length) {
            return ByteArrayPool.obtain(length);
        }

        public static void release(byte[] buffer) {
            ByteArrayPool.recycle(buffer);
        }
    }
}
