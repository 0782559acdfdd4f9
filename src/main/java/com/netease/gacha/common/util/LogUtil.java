/*
 * error forwards to logError, and debug to logDebug under the fixed tag "gacha".
 */
package com.netease.gacha.common.util;

/**
 * Logger under the name some callers import.
 */
public class LogUtil extends Logger {

    public static void error(String msg) {
        logError(msg);
    }

    public static void debug(String msg) {
        logDebug("gacha", msg);
    }
}
