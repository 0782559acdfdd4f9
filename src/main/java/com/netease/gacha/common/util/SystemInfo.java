/*
 * Static accessors for device and network facts, each reading Build fields or a system service of
 * the application context at call time, with nothing cached.
 */
package com.netease.gacha.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.netease.gacha.application.AppContext;

public class SystemInfo {

    public static String getWifiMacAddress(){
        WifiManager wifiManager =(WifiManager)AppContext.getContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String mac = wifiInfo.getMacAddress();
        return mac;
    }

    public static String getDeviceModel(){
        return Build.MODEL;
    }

    public static String getOsName(){
        return "android";
    }

    public static String getSdkVersion(){
        // Build.VERSION.SDK holds the API level as a string.
        return Build.VERSION.SDK;
    }

    /**
     * Returns width times height of the default display: a 1080 by 1920 screen gives 2,073,600.
     */
    public static int getScreenPixels() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels * metrics.heightPixels;
    }

    public static boolean isWifiConnected() {
        ConnectivityManager con = (ConnectivityManager)
                AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports only the Wi-Fi network's state, so a device on mobile data alone returns false.
        return con.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
    }
}
