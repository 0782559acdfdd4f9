// Stand-in for the bugrpt crash reporter's com.netease.nis.bugrpt.DeviceInfo: the device facts a
// crash report carries (ids, memory, CPU use, root).
package com.netease.nis.bugrpt;

import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Array;

public class DeviceInfo {

    public String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            // no permission to read it
            return "";
        }
    }

    public String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(info);
        }
        Runtime rt = Runtime.getRuntime();
        return "availMem=" + info.availMem + ",totalMem=" + info.totalMem + ",lowMemory=" + info.lowMemory
                + ",appMaxMemory=" + rt.maxMemory() + ",appTotalMemory=" + rt.totalMemory()
                + ",appFreeMemory=" + rt.freeMemory();
    }

    /** CPU use since boot, in percent, from /proc/stat ("" when it cannot be read). */
    public String getCpuUsage() {
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile("/proc/stat", "r");
            String[] parts = reader.readLine().trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < parts.length; i++) {
                total += Long.parseLong(parts[i]);
            }
            long idle = Long.parseLong(parts[4]);
            return total == 0 ? "0" : String.valueOf((total - idle) * 100 / total);
        } catch (Exception e) {
            return "";
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (Exception ignored) {
            }
        }
    }

    public boolean isRooted() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};
        for (String p : paths) {
            if (new File(p).exists()) {
                return true;
            }
        }
        return false;
    }

    /** Joins an array's elements with ","; anything else prints as itself. */
    public static String arrayToString(Object array) {
        if (array == null) {
            return "null";
        }
        if (!array.getClass().isArray()) {
            return array.toString();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Array.getLength(array); i++) {
            if (i > 0) sb.append(',');
            sb.append(Array.get(array, i));
        }
        return sb.toString();
    }
}
