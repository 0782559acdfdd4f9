package com.netease.gacha.common.util;

import android.widget.TextView;

import com.netease.gacha.common.util.text.ByteArrayPool;
import com.netease.gacha.common.util.text.TextViewUtils;

/**
 * Holder of the helpers that callers import as nested classes of HexUtils.
 */
public class HexUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** common.util.StringUtil under its nested name. */
    public static class StringUtil extends com.netease.gacha.common.util.StringUtil {
    }

    public static class TextStyleUtil {

        public static void setColoredText(TextView view, String text, int colorResId, int start, int end) {
            TextViewUtils.setColoredText(view, text, colorResId, start, end);
        }

        public static void setTextColorSpan(TextView view, String text, int colorResId, int start, int end) {
            TextViewUtils.setColoredText(view, text, colorResId, start, end);
        }

        /** Sets the text, hiding the view when the text is blank. */
        public static void setStyledText(TextView view, String text) {
            TextViewUtils.setTextOrHide(view, text);
        }
    }

    public static class DigestHelper {

        /** Lower-case hex, two digits a byte. */
        public static String toHexString(byte[] bytes) {
            char[] out = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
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
