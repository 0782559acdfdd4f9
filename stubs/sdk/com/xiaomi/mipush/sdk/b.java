// Stand-in for Xiaomi push's com.xiaomi.mipush.sdk.Logger, under its obfuscated name b:
// a(Context, logger) = setLogger. The stand-in client's messages go to that logger.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.b.a_2;

public class b {
    private static a_2 logger;

    public static void a(Context context, a_2 newLogger) {
        logger = newLogger;
        if (logger != null) {
            logger.a("logger set for " + context.getPackageName());
        }
    }
}
