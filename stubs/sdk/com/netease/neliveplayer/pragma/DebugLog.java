// Stand-in for NELivePlayer's com.netease.neliveplayer.pragma.DebugLog: debug logging.
package com.netease.neliveplayer.pragma;

import android.util.Log;

import java.util.Locale;

public class DebugLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void ifmt(String tag, String format, Object... args) {
        Log.i(tag, String.format(Locale.US, format, args));
    }
}
