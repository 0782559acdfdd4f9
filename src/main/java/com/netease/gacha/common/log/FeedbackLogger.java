/*
 * Writes timestamped lines to one log file under the app's files/feedback folder, and later zips
 * that file for upload. init must run first: until it sets logFile, record drops every message and
 * zipLog returns null. The synchronized static methods share logFile, so zipping never reads the
 * file while a line is being written. log(tag, message) only records locally; log(comment) is the
 * one that uploads.
 */
package com.netease.gacha.common.log;

import android.content.Context;
import android.text.TextUtils;

import com.netease.gacha.common.util.DeviceUtil;
import com.netease.gacha.module.base.request.LogUploadRequest;
import com.netease.gacha.network.ResultCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Keeps a log of what went wrong (failed publishes, push commands...) in the app's files, so that
 * a user's feedback can carry it: log(comment) zips the log and uploads it with the comment
 * (LogUploadRequest, api/v1/log/upload).
 */
public class FeedbackLogger {

    /**
     * This threshold is checked before each write: at 524288 bytes or more, the next line
     * truncates the file instead of appending to it.
     */
    private static final long MAX_LOG_SIZE = 512 * 1024;

    private static File logFile;

    /** name: the log file's name ("" for "feedback"). */
    public static synchronized void init(Context context, String name) {
        File dir = new File(context.getFilesDir(), "feedback");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        logFile = new File(dir, (TextUtils.isEmpty(name) ? "feedback" : name) + ".log");
    }

    /** Appends a timestamped line to the log; the log restarts once it passes 512 KB. */
    public static synchronized void record(String message) {
        if (logFile == null) {
            return;
        }
        // The stamp uses the offset DeviceUtil took from server answers rather than the raw device
        // clock, and the device's default time zone.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(DeviceUtil.getServerTimeMillis()));
        OutputStream out = null;
        try {
            // Example: for a 600000-byte file, append is false, so FileOutputStream empties the
            // file and this line becomes the first of a new log.
            boolean append = logFile.length() < MAX_LOG_SIZE;
            out = new FileOutputStream(logFile, append);
            out.write((time + " " + message + "\n").getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }

    public static void log(String tag, String message) {
        record(tag + ": " + message);
    }

    /**
     * Sends the log so far, zipped, with the user's comment. Nothing is sent when there is no log.
     */
    public static void log(String comment) {
        File zip = zipLog();
        if (zip == null) {
            return;
        }
        // Both callbacks are empty, so the upload's outcome is not acted on, and the zip stays on
        // disk until the next zipLog overwrites it.
        LogUploadRequest.create("file", zip, comment).send(new ResultCallback() {
            @Override
            public void onError(int statusCode, String msg) {
            }

            @Override
            public void onSuccess(Object data) {
            }
        });
    }

    static synchronized File zipLog() {
        if (logFile == null || !logFile.exists()) {
            return null;
        }
        // The zip goes in the same folder under the same name plus ".zip", e.g. feedback.log.zip,
        // and FileOutputStream replaces any earlier zip.
        File zip = new File(logFile.getParentFile(), logFile.getName() + ".zip");
        ZipOutputStream out = null;
        InputStream in = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(zip));
            out.putNextEntry(new ZipEntry(logFile.getName()));
            in = new FileInputStream(logFile);
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.closeEntry();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed read or write yields null, so log(comment) sends nothing.
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return zip;
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
