// Stand-in for NELivePlayer's com.netease.neliveplayer.NELogUtils: the player's log, written to
// android.util.Log and, once a log folder is set, appended to a file in it.
package com.netease.neliveplayer;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NELogUtils {
    private static final String TAG = "NELivePlayer";
    private int level = Log.DEBUG;
    private String javaPath;
    private String jniPath;
    private File logFile;

    public void setLogUtilPara(int level, String javaPath, String jniPath) {
        this.level = level;
        this.javaPath = javaPath;
        this.jniPath = jniPath;
    }

    public void initLogUtil() {
        if (javaPath == null) {
            return;
        }
        File dir = new File(javaPath);
        if (dir.isDirectory() || dir.mkdirs()) {
            logFile = new File(dir, "log-java-" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(new Date())
                    + ".log");
        }
    }

    public synchronized void logUtil(int priority, String msg, String kind) {
        if (priority < level) {
            return;
        }
        Log.println(priority, TAG, msg);
        if (logFile != null) {
            FileWriter w = null;
            try {
                w = new FileWriter(logFile, true);
                w.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " [" + kind
                        + "] " + msg + "\n");
            } catch (Exception e) {
                logFile = null;
            } finally {
                try {
                    if (w != null) w.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
