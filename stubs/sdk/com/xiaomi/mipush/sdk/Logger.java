// Stand-in for Xiaomi push's com.xiaomi.mipush.sdk.Logger (setLogger). The stand-in client's
// messages go to that logger.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    private static LoggerInterface logger;

    /**
     * This stub only keeps the logger and writes one line to it, while the Xiaomi SDK's Logger
     * sends the SDK's own log output to the logger it is given.
     */
    public static void setLogger(Context context, LoggerInterface newLogger) {
        logger = newLogger;
        if (logger != null) {
            logger.log("logger set for " + context.getPackageName());
        }
    }
}
