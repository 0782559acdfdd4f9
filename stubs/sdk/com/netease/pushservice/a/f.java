// Stand-in for the NetEase push SDK's logger under its obfuscated name com.netease.pushservice.a.f
// (a = getTag/debug, c = error); it is LogUtils.
package com.netease.pushservice.a;

public class f extends LogUtils {
    public static String a(Class<?> cls) {
        return getTag(cls);
    }

    public static void a(String tag, String msg) {
        debug(tag, msg);
    }

    public static void c(String tag, String msg) {
        error(tag, msg);
    }
}
