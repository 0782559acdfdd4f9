// Stand-in for NELivePlayer's com.netease.neliveplayer.util.string.StringUtil.
package com.netease.neliveplayer.util.string;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
