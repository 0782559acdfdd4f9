// Stand-in for the bugrpt crash reporter's com.netease.nis.bugrpt.CrashLogStore: reports that could
// not be sent are saved as files in the crash-log folder, and flushLogs sends them (through
// CrashHandler.send) and deletes each one sent.
package com.netease.nis.bugrpt;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CrashLogStore {
    private static CrashLogStore instance;

    public static synchronized CrashLogStore getInstance() {
        if (instance == null) {
            instance = new CrashLogStore();
        }
        return instance;
    }

    /** Whether there is a place to keep logs (the app's files folder). */
    public static boolean isReady(Context context) {
        return context != null && context.getFilesDir() != null;
    }

    public synchronized void saveLog(String report, String dir) {
        if (report == null || dir == null) {
            return;
        }
        File folder = new File(dir);
        folder.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, System.currentTimeMillis() + ".log"));
            out.write(report.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    public synchronized void flushLogs(String dir) {
        File[] logs = dir == null ? null : new File(dir).listFiles();
        if (logs == null) {
            return;
        }
        for (File log : logs) {
            String report = read(log);
            if (report != null && CrashHandler.getInstance().send(report)) {
                log.delete();
            }
        }
    }

    private static String read(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
        }
    }
}
