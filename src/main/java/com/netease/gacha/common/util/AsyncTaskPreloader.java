/*
 * Loads and initialises the platform AsyncTask class by name ahead of use, silently ignoring any
 * failure.
 */
package com.netease.gacha.common.util;

public class AsyncTaskPreloader {
    public static void preload() {
        loadAsyncTaskClass();
    }

    public static void loadAsyncTaskClass() {
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {

        }
    }
}
