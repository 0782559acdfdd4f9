// Stand-in for NetEase's process check known by its obfuscated name com.netease.a.a.d: a(Context)
// answers whether the running process is the app's main process (its name equals the package name).
package com.netease.a.a;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class d {
    public static boolean a(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        // No record of this process: only the main process of an app runs without one.
        return true;
    }
}
