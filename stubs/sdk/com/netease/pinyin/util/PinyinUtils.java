// Stand-in for NetEase's pinyin helper (com.netease.pinyin.util.PinyinUtils), on the pinyin4j library:
// the pinyin of Chinese text (other characters kept as they are) and keyword matching on it.
package com.netease.pinyin.util;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class PinyinUtils {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /** The syllable of one character, or null when it is not a Chinese character. */
    private static String syllable(char c) {
        try {
            String[] all = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            return all != null && all.length > 0 ? all[0] : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Full pinyin, syllables run together: "中文a" gives "zhongwena". */
    public static String getFullPinyin(Context context, String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String s = syllable(text.charAt(i));
            sb.append(s != null ? s : String.valueOf(text.charAt(i)).toLowerCase());
        }
        return sb.toString();
    }

    /** Initials of each character: "中文a" gives "zwa". */
    public static String getPinyin(Context context, String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String s = syllable(text.charAt(i));
            sb.append(s != null ? s.charAt(0) : Character.toLowerCase(text.charAt(i)));
        }
        return sb.toString();
    }

    /** First letter of the text's pinyin ("" for empty text). */
    public static String getFirstLetter(Context context, String text) {
        String initials = getPinyin(context, text);
        return initials.length() > 0 ? initials.substring(0, 1) : "";
    }

    /** Whether the keyword is part of the full pinyin, or of the initials of the name. */
    public static boolean matchesKeyword(String keyword, String name, String fullPinyin) {
        if (keyword == null || keyword.length() == 0) {
            return false;
        }
        return (fullPinyin != null && fullPinyin.contains(keyword)) || getPinyin(null, name).contains(keyword);
    }

    /** Whether the filter is part of the name's initials or of its full pinyin. */
    public static boolean matchesPinyin(String filter, String name, String initials) {
        if (filter == null || filter.length() == 0) {
            return false;
        }
        return (initials != null && initials.contains(filter)) || getFullPinyin(null, name).contains(filter);
    }
}
