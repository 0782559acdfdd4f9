/*
 * Logging entry points for the app; log and debug forward to logVerbose and logDebug.
 * saveLogToFile writes a message to its own timestamped file under /sdcard/gacha/log/, outside
 * production and only when external storage is mounted.
 */
package com.netease.gacha.common.util;

import android.os.Environment;
import android.util.Log;

import com.netease.gacha.application.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {

    /**
     * Skipped entirely in production. Each call creates a new file named
     * save-yyyy-MM-dd-HH-mm-ss-<millis>.log. The date part comes from local time and the millis
     * from DeviceUtil.getServerTimeMillis.
     */
    public static void saveLogToFile(String msg) {
        if(AppContext.isProductionEnv()){
            return;
        }

        DateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        try {
            long now= DeviceUtil.getServerTimeMillis();
            String fileName = "save-" + format.format(new Date())+ "-"+now + ".log";
            // Writes only when external storage is mounted; otherwise the message is dropped
            // without an error.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                java.io.File file = new File(
                        "/sdcard/gacha/log/");
                if(!file.exists()) {
                    file.mkdirs();
                }
                FileOutputStream outSteam = new FileOutputStream("/sdcard/gacha/log/"
                        + fileName);
                // Bytes are in the platform default charset.
                outSteam.write(msg.getBytes());
                outSteam.close();
            }
        } catch (Exception e) {
            // Failures go to the system log under the tag "gacha" and are not rethrown.
            Log.e("gacha", "an error occured while writing file...", e);
        }
    }

    public static void logVerbose(String msg) {
    }

    public static void logNotice(String tag) {
    }

    public static void logError(String msg) {
    }

    public static void logDebug(String tag, String msg) {
    }

    public static void logInfo(String tag, String msg) {
    }

    public static void logThrowable(String tag, String extra, Throwable throwable) {
    }

    public static void logWarning(String tag, String msg) {
    }

    public static void log(String msg) {
        logVerbose(msg);
    }

    public static void debug(String tag, String msg) {
        logDebug(tag, msg);
    }
}
