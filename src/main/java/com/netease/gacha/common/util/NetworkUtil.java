/*
 * Every method asks ConnectivityManager for the active network afresh, so each result reflects the
 * moment of the call. isWifiConnected and isWifiAvailable are the same check as isWifi.
 */
package com.netease.gacha.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's connection state.
 */
public class NetworkUtil {

    private static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both give null, which every caller treats
        // as offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // A connected mobile network gives false here, as does any other non-wifi type.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected(Context context) {
        return isWifi(context);
    }

    public static boolean isWifiAvailable(Context context) {
        return isWifi(context);
    }

    /** "wifi", "mobile" (or the mobile subtype's name, e.g. "LTE"), "none" when offline. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        String sub = info.getSubtypeName();
        // Any connected non-wifi type, not only cellular, lands here and reports its subtype name,
        // or "mobile" when that name is null or empty.
        return sub == null || sub.length() == 0 ? "mobile" : sub;
    }
}
