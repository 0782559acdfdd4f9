// Stand-in for the NetEase push SDK's com.netease.pushservice.util.Logger: the SDK's logger under
// another name (log = debug); it is LogUtils.
package com.netease.pushservice.util;

import com.netease.pushservice.a.LogUtils;

public class Logger extends LogUtils {
    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg, Throwable t) {
        info(tag, msg, t);
    }
}
