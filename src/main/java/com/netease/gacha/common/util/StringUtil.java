/*
 * Almost every method forwards to an inherited StringUtils call, or to ResourceUtil, under another
 * name, so several names share one behaviour. For example, getLength, getTextLength and
 * getFullWidthLength all return getHalfDisplayWidth. The only logic of its own is in getCharCount,
 * getWordCount, getIndexForLength and getCurrentTime.
 */
package com.netease.gacha.common.util;

import android.text.TextUtils;
import android.widget.EditText;

import com.netease.gacha.common.util.text.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * text.StringUtils under the names most callers use. Lengths are counted the way StringUtils
 * measures display width: a CJK character is 2 half-width units, any other character 1.
 */
public class StringUtil extends StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    public static String formatCount(long count) {
        // The count is narrowed to int first, so one above 2147483647 wraps: 2147483648 is
        // formatted as -2147483648.
        return formatCount((int) count);
    }

    public static String formatNumber(long count) {
        return formatCount((int) count);
    }

    public static String safeString(String str) {
        return nullToEmpty(str);
    }

    /**
     * This one goes to ResourceUtil directly, while getFormattedString, format and formatResource
     * use the inherited formatString.
     */
    public static String getString(int resId, Object... args) {
        return ResourceUtil.getString(resId, args);
    }

    public static String getFormattedString(int resId, Object... args) {
        return formatString(resId, args);
    }

    public static String format(int resId, Object... args) {
        return formatString(resId, args);
    }

    public static String formatResource(int resId, Object... args) {
        return formatString(resId, args);
    }

    /** Length in full-width characters: two half-width characters count as one, rounded up. */
    public static int getTextLength(String str) {
        return getHalfDisplayWidth(str);
    }

    public static int getLength(String str) {
        return getHalfDisplayWidth(str);
    }

    public static int getFullWidthLength(String str) {
        return getHalfDisplayWidth(str);
    }

    /** Length in half-width units (CJK = 2). */
    public static int getHalfWidthLength(String str) {
        return getDisplayWidth(str);
    }

    public static int getDisplayLength(String str) {
        return getDisplayWidth(str);
    }

    public static int getCharLength(String str) {
        return getDisplayWidth(str);
    }

    public static int getByteLength(String str) {
        return getDisplayWidth(str);
    }

    public static int getCharCount(String str) {
        // Counts UTF-16 chars, not display width: a character outside the BMP counts 2, and a CJK
        // character counts 1.
        return str == null ? 0 : str.length();
    }

    public static int getWordCount(String str) {
        return str == null ? 0 : str.length();
    }

    /**
     * The end index of the longest prefix of str whose half-width length is at most length.
     */
    public static int getIndexForLength(String str, int length) {
        // Example with the width rule above: for "ab中" and length 3, a brings the sum to 1 and b
        // to 2, then 中 brings it to 4, which exceeds 3, so 2 is returned and str.substring(0, 2)
        // fits.
        int sum = 0;
        int index = 0;
        for (; index < str.length(); index++) {
            // Measures one char at a time, so a surrogate pair is measured as two separate halves.
            sum += getDisplayWidth(str.substring(index, index + 1));
            if (sum > length) {
                break;
            }
        }
        // When the whole string fits, the loop ends at str.length(), and an empty string gives 0.
        return index;
    }

    public static void limitLength(EditText et, int maxLength) {
        // limitLength and limitInputLength are the same call to the inherited limitByteLength.
        limitByteLength(et, maxLength);
    }

    public static void limitInputLength(EditText et, int maxLength) {
        limitByteLength(et, maxLength);
    }

    public static String truncate(String str, int width) {
        return truncateWithEllipsis(str, width);
    }

    public static boolean matchRegex(String regex, String str) {
        return matches(regex, str);
    }

    public static boolean matchesRegex(String regex, String str) {
        return matches(regex, str);
    }

    public static boolean isMobileNumber(String str) {
        return isValidPhone(str);
    }

    public static boolean isPhoneNumber(String str) {
        return isValidPhone(str);
    }

    public static boolean isEmailAddress(String str) {
        return isEmail(str);
    }

    /** A mail account's name part: letters, digits, '_' and '-'. */
    public static boolean isEmailUserName(String str) {
        return isAlphanumeric(str);
    }

    public static boolean isEmptyContent(String str) {
        return isBlank(str);
    }

    public static String generateId() {
        // All three id methods return a fresh randomUuid() on each call.
        return randomUuid();
    }

    public static String createId() {
        return randomUuid();
    }

    public static String generateUniqueId() {
        return randomUuid();
    }

    /** The time of day now, "HH:mm". */
    public static String getCurrentTime() {
        // Uses the server-adjusted clock and the device's default time zone.
        return new SimpleDateFormat("HH:mm").format(new Date(DeviceUtil.getServerTimeMillis()));
    }

    /** The weekly list's next update, "MM月dd日 08:00". */
    public static String getUpdateDate() {
        return formatWeekDeadline();
    }
}
