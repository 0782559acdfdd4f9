/*
 * String helpers that validate input with regular expressions, measure and cut text by display
 * width, and format counts, file sizes and a weekly date. Display width counts each char in the
 * CJK ideograph ranges as 2 and any other char as 1. getDisplayWidth, getPrefixIndexByWidth,
 * getTruncateIndex, ellipsize and truncateWithEllipsis all build on that rule, while
 * limitByteLength uses its own rule based on an ASCII range.
 */
package com.netease.gacha.common.util.text;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.widget.EditText;

import com.netease.gacha.common.util.ResourceUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static boolean matches(String regex, String str) {
        // The pattern is compiled on every call and must match the whole string, not just a part
        // of it.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 判断是否为英文字母或数字或下划线或"-"
     *
     * @param value
     * @return
     */
    public static boolean isAlphanumeric(String value) {
        return matches("^([a-zA-Z0-9_\\-]+)$", value);
    }

    /**
     * 判断输入是否email
     */
    public static boolean isEmail(String text) {
        return matches("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$", text);
    }

    /**
     * 获取字符串在屏幕中显示的宽度
     *
     * @param value
     * @return
     */
    public static int getDisplayWidth(String value) {
        // A null value throws, and a surrogate pair counts as two width-1 chars; for example,
        // "ab中" gives 1 + 1 + 2 = 4.
        int width = 0;
        for (int i = 0; i < value.length(); i++) {
            String tmp = value.substring(i, i + 1);
            if (tmp.matches("^([\u4e00-\u9fa5\uf900-\ufa2d]+)$")) {

                width += 2;
            } else {
                width += 1;
            }
        }
        return width;
    }

    /**
     * 半角化处理，为了匹配相同长度
     *
     * @param dw
     * @return
     */

    public static int getHalfDisplayWidth(String dw) {
        int width = getDisplayWidth(dw);
        float value = width / 2f;
        // Rounds half up, so a width of 5 becomes 3 and a width of 4 stays 2.
        return (int) (0.5f + value);
    }

    /**
     * 获取字符串显示宽度的截取所在索引 <br/>
     * 因为中英文字符在屏幕的显示长度不一样，所以不能简单地采用逐字符截取，而应该获取其在屏幕大约 占用宽度的截取位置
     *
     * @param content
     * @param width
     * @return
     */
    public static int getPrefixIndexByWidth(String content, int width) {
        int count = 0;
        int index = 0;
        for (; index < content.length(); index++) {
            String tmp = content.substring(index, index + 1);
            if (tmp.matches("^([\u4e00-\u9fa5\uf900-\ufa2d]+)$")) {

                count += 2;
            } else {
                count += 1;
            }

            // The char that reaches or crosses the width is kept, so the prefix can exceed the
            // width by one: for "中文ab" with width 3, 文 brings the count to 4 and the result is 2.
            if (count >= width) {
                index += 1;
                break;
            }
        }

        if (index >= content.length())
            index = content.length();
        return index;
    }

    /**
     * 根据字符串的显示宽度获取截取其前缀位置 使符合界面的显示要求
     *
     * @param content
     * @param display_width 屏显宽度
     * @return
     */
    public static int getTruncateIndex(String content, int display_width) {
        int index = getDisplayWidth(content);
        if (index > display_width) {
            int sum = 0;
            for (index = 0; index < content.length(); index++) {
                String tmp = content.substring(index, index + 1);
                if (tmp.matches("^([\u4e00-\u9fa5\uf900-\ufa2d]+)$")) {

                    sum += 2;
                } else {
                    sum += 1;
                }

                if (sum >= display_width) {
                    break;
                }
            }

            // An exact fit keeps the char at index, while a wide char that overshoots is left out:
            // for "a中b", a width of 3 gives 2 and a width of 2 gives 1.
            if (sum == display_width) {
                index = index + 1;
            } else if (sum > display_width) {
                index = index;
            } else {
                index = getDisplayWidth(content);
            }
        }
        return index;
    }

    /**
     * 需要截取则截取后面添加省略号，不需要截取则返回原值
     *
     * @param title
     * @param display_width
     * @return
     */
    public static String ellipsize(String title, int display_width) {

        // Because the prefix comes from getPrefixIndexByWidth, the text before "..." can be one
        // unit wider than display_width.
        if (getDisplayWidth(title) > display_width) {
            return title.substring(0, getPrefixIndexByWidth(title, display_width))
                    + "...";
        } else {
            return title;
        }
    }

    /**
     * Here width is counted in full-width units, with an ASCII char worth half a unit; only the
     * first 2 * width chars are scanned, which is enough even when every char is half width.
     */
    public static String truncateWithEllipsis(String title, int width) {

        try {

            // 最多取宽度的2倍个字符参与计算
            int byteIndex = width * 2;
            String targetStr = (title.length() > byteIndex) ? title.substring(0,
                    byteIndex) : title;

            int sum = 0;
            int index = 0;
            for (; index < targetStr.length(); index++) {
                String tmp = title.substring(index, index + 1);
                if (tmp.matches("^([\u4e00-\u9fa5\uf900-\ufa2d]+)$")) {

                    sum += 2;
                } else {
                    sum += 1;
                }
                // 半角化后四舍五入
                int value = (int) (sum / 2f + 0.5f);
                // For example, with width 2 and "abcde" the sums 1, 2 and 3 round to 1, 1 and 2,
                // so the cut happens at index 2 and "abc..." is returned.
                if (value >= width) {
                    // 未到末尾时截断并添加省略号
                    if (index + 1 != targetStr.length()) {
                        return targetStr.substring(0, index + 1) + "...";
                    }
                    break;
                }
            }
            return title;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return title;

    }

    public static String formatCount(int count) {
        DecimalFormat df = new DecimalFormat("#.#");
        String result;
        if (count < 10000) {
            result = count + "";
        } else {
            // Counts from 10000 up are shown in units of 万 with one decimal: 12600 becomes 13100,
            // then 1.31, formatted as "1.3万"; counts below 10000 are returned as plain numbers.
            if (count % 1000 >= 500) {
                // 余数达到500时手动进位
                count += 500;
            }
            double nums = count / 10000.0;
            result = df.format(nums) + "万";
        }
        return result;
    }

    /**
     * 格式化字符串
     *
     * @param formatId
     * @param args
     * @return
     */
    public static String formatString(int formatId, Object... args) {
        return String.format(ResourceUtil.getString(formatId), args);
    }

    public static String formatWeekDeadline() {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 08:00");

        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Calendar.FRIDAY is 6; the Friday chosen lies in the current week as the default locale
        // defines it, and it keeps the current time of day.
        c.set(Calendar.DAY_OF_WEEK, 6);// 6表示周五

        // If today is Friday at 08:00 or later, or if that Friday has already passed, the deadline
        // moves a week ahead; the output always shows 08:00 whatever the calendar's time.
        if ((c.getTimeInMillis() == d.getTime()
                && c.get(Calendar.HOUR_OF_DAY) >= 8) || c.getTimeInMillis() < d.getTime()) {
            c.add(Calendar.DATE, 7);
        }

        return sdf.format(c.getTime());
    }

    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }

    public static boolean isBlank(String text) {
        // Whitespace-only strings count as blank, since trim drops chars up to U+0020.
        return text == null || "".equals(text) || text.trim() == null
                || text.trim().length() == 0;
    }

    public static String nullToEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public static String formatFileSize(long size) {
        if (size <= 0) {
            return "0B";
        } else if (size < 1024) {
            return size + "B";
        } else if (size >= 1024 && size < 1024 * 1024) {
            // Kilobytes are rounded half up to whole numbers, so 1536 bytes give "2K"; megabytes
            // keep one decimal and gigabytes keep two.
            return new BigDecimal(size * 1.0 / 1024).setScale(0,
                    BigDecimal.ROUND_HALF_UP).intValue()
                    + "K";
        } else if (size >= 1024 * 1024 && size < 1024 * 1024 * 1024) {
            return new BigDecimal(size * 1.0 / (1024 * 1024)).setScale(1,
                    BigDecimal.ROUND_HALF_UP).doubleValue()
                    + "M";
        } else {
            return new BigDecimal(size * 1.0 / (1024 * 1024 * 1024)).setScale(
                    2, BigDecimal.ROUND_HALF_UP).doubleValue()
                    + "GB";
        }
    }

    /**
     * 对于输入限制为单/双字节汉字混合形式时，计算输入的总长度，当总长度数超过设置长度时，将字符截短
     *
     * @param et
     * @param max_length 最大长度
     */
    public static void limitByteLength(EditText et, int max_length) {

        Editable editable = et.getText();

        // The count runs over the trimmed text, so when a cut happens, leading and trailing
        // whitespace is dropped as well.
        String contents = editable.toString().trim();
        int cursorPos = Selection.getSelectionEnd(editable);
        // 限制最大输入字符长度
        int sum = 0;
        for (int index = 0; index < contents.length(); index++) {
            char current_char = contents.charAt(index);
            // Chars from space to 'z' count 1 and all others count 2: with max_length 3, "ab中"
            // reaches 4 at 中 and is cut to "ab".
            if (current_char >= ' ' && current_char <= 'z') {
                // 半角字符
                sum = sum + 1;
            } else {
                // 全角字符
                sum = sum + 2;
            }
            // 超出最大长度则截断
            if (sum > max_length) {
                String new_contents = contents.substring(0, index);
                et.setText(new_contents);
                // 新的editable对象
                Editable new_editable = et.getText();
                // 新的字符串长度
                int new_len = new_editable.length();
                // 重设光标位置
                if (cursorPos > new_len) {
                    // The cursor keeps its place unless the shorter text no longer reaches it, in
                    // which case it moves to the end.
                    cursorPos = new_len;
                }

                Selection.setSelection(new_editable, cursorPos);
                break;
            }
        }

    }

    //简单的手机号校验
    public static boolean isValidPhone(String phoneNumber) {
        // Accepts 11-digit numbers that start with 13, 15 (but not 154), 17 followed by 3, 6, 7 or
        // 8, or 18.
        String regex = "^((13[0-9])|(15[^4,\\D])|(17[3,6,7,8])|(18[0-9]))\\d{8}$";//简单号码段
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(phoneNumber);
        return matcher.matches();
    }
}
