// Stand-in for the NetEase push SDK's logger (com.netease.pushservice.a.LogUtils): tags and
// level-filtered android.util.Log output.
package com.netease.pushservice.a;

import android.util.Log;

public class LogUtils {
    private static int level = Log.DEBUG;

    public static String getTag(Class<?> cls) {
        return "PushService_" + cls.getSimpleName();
    }

    public static void setLevel(int l) {
        level = l;
    }

    public static void debug(String tag, String msg) {
        if (level <= Log.DEBUG) Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (level <= Log.INFO) Log.i(tag, msg);
    }

    public static void info(String tag, String msg, Throwable t) {
        if (level <= Log.INFO) Log.i(tag, msg, t);
    }

    public static void warn(String tag, String msg) {
        if (level <= Log.WARN) Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (level <= Log.ERROR) Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        if (level <= Log.ERROR) Log.e(tag, msg, t);
    }
}
