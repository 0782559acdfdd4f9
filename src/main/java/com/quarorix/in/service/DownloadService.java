/*
 * Runs on the IntentService worker thread, one intent at a time: it streams the url into a file
 * under the app's external files folder, then posts one notification whose text says whether the
 * download worked.
 */
package com.quarorix.in.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the host app's new apk ("url") into the app's download folder as "apkName", and tells
 * how it went in a notification with the given "icon".
 */
public class DownloadService extends IntentService {

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        String apkName = intent.getStringExtra("apkName");
        String appName = intent.getStringExtra("appName");
        int icon = intent.getIntExtra("icon", android.R.drawable.stat_sys_download_done);
        String result;
        try {
            File file = new File(getExternalFilesDir(null), apkName);
            InputStream in = new URL(url).openStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports no more bytes.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            result = "下载完成";
        } catch (Exception e) {
            // Any failure, from a bad url to a full disk, sets the failure text instead of
            // stopping the service, and the notification is still posted.
            result = "下载失败";
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(icon)
                .setContentTitle(appName)
                .setContentText(result)
                .build();
        // The notification id comes from the apk name, so a later download with the same name
        // replaces the earlier notification.
        manager.notify(apkName.hashCode(), notification);
    }
}
