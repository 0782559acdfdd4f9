/*
 * Reads facts about the running app from the Android PackageManager and from the installed APK. It
 * provides the APK path, a checksum from the manifest entry inside the APK zip, the app label, the
 * version name and two manifest meta-data values. The checksum, version, app id and channel
 * lookups catch their failures and return an empty string or null instead of throwing. getApkCrc
 * finds the file it opens through getApkPath.
 */
package com.netease.nis.bugrpt;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class AppInfoHelper {
    /**
     * Scans the APK's zip entries for META-INF/MANIFEST.MF and formats the CRC-32 recorded for
     * that entry as 8 uppercase hex digits, e.g. a CRC of 0x1A2B3C becomes "001A2B3C". Returns ""
     * if the APK cannot be opened or has no such entry.
     */
    public static String getApkCrc(Context context) {
        String apkCrcStr = "";
        try {
            ZipFile apkFile = new ZipFile(getApkPath(context));
            for (Enumeration<? extends ZipEntry> entries = apkFile.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                if (entry.getName().compareTo("META-INF/MANIFEST.MF") == 0) {
                    apkCrcStr = String.format("%08X", entry.getCrc());
                    break;
                }
            }
        } catch (Exception e1) {
        }
        return apkCrcStr;
    }

    /**
     * Looks up this package's ApplicationInfo and asks the PackageManager for its display label,
     * cast to String.
     */
    public static String getAppLabel(Context context) {
        PackageManager pm = null;
        ApplicationInfo appInfo = null;

        try {
            pm = context.getPackageManager();
            appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e2) {
            return (String) pm.getApplicationLabel(appInfo);
        } catch (Throwable e3) {
            return (String) pm.getApplicationLabel(appInfo);
        }
        return (String) pm.getApplicationLabel(appInfo);
    }

    /**
     * Returns the versionName of this package, or null if the package lookup throws.
     */
    public static String getVersionName(Context context) {
        String version = null;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e2) {
        } catch (Throwable th) {
        }
        return version;
    }

    public static String getBugrptAppId(Context context) {
        String bugrptAppId = null;
        try {
            // Without GET_META_DATA, metaData stays unfilled. The value is cut to 100 characters
            // and is null when absent or when the lookup fails.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                Object appId = appInfo.metaData.get("BUGRPT_APPID");
                if (appId != null) {
                    bugrptAppId = appId.toString();
                    if (bugrptAppId.length() > 100) {
                        bugrptAppId = bugrptAppId.substring(0, 100);
                    }
                }
            }
        } catch (Exception e1) {
        } catch (Throwable th) {
        }
        return bugrptAppId;
    }

    /**
     * Does the same meta-data lookup as getBugrptAppId but for the CHANNEL key, and also returns
     * null at once for a null context.
     */
    public static String getChannelName(Context context) {
        String channel = null;
        if (context != null) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    Object channelObject = appInfo.metaData.get("CHANNEL");
                    if (channelObject != null) {
                        channel = channelObject.toString();
                        // Values longer than 100 characters keep only their first 100.
                        if (channel.length() > 100) {
                            channel = channel.substring(0, 100);
                        }
                    }
                }
            } catch (Exception e1) {
            } catch (Throwable th) {
            }
        }
        return channel;
    }

    /**
     * Returns the path of the installed base APK from ApplicationInfo.sourceDir, or null if the
     * lookup fails. getApkCrc opens that path as a zip file and catches any failure there.
     */
    private static String getApkPath(Context context) {
        String sourceDir = null;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(), 0);
            sourceDir = packInfo.applicationInfo.sourceDir;
        } catch (Exception e2) {
        } catch (Throwable th) {
        }
        return sourceDir;
    }
}
