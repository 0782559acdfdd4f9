/*
 * Builds a file Uri for the downloaded APK by joining the fixed external-storage apk folder with
 * the file name held in AppSettings.
 */
package com.netease.gacha.common.util.download;

import android.net.Uri;
import android.os.Environment;

import com.netease.gacha.application.AppSettings;

import java.io.File;

public class ApkUris {

    public static final String apkDirectory = Environment.getExternalStorageDirectory() + "/gacha/apk/";

    public static Uri getApkUri() {
        String filePath = apkDirectory + AppSettings.getDownloadApkName();
        return Uri.fromFile(new File(filePath));
    }
}
