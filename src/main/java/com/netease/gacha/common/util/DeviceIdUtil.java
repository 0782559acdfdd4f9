/*
 * Derives a device identifier by concatenating the IMEI, ANDROID_ID, Wi-Fi MAC address and device
 * model, then hashing that text with SHA-1 into a hex string. A missing permission makes the IMEI
 * or MAC part empty, and an absent or excluded ANDROID_ID is empty too, so the hash is still
 * formed from whatever remains.
 */
package com.netease.gacha.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.netease.pushservice.a.d;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 获取device id。结果是IMEI拼接ANDROID_ID拼接MAC拼接机型，然后计算SHA1
 */
public class DeviceIdUtil {

    /**
     * 从多种信息中综合成一个用户id
     */
    public static String getDeviceUniqueId(Context context) {
        String deviceId = getDeviceId(context);

        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An ANDROID_ID equal to this fixed value, compared case-insensitively, is treated like a
        // missing one and left out of the hashed text.
        if (androidId == null || androidId.toLowerCase().equals("9774d56d682e549c")) {
            androidId = "";
        }
        String macAddress = getMacAddress(context) == null ? "" : getMacAddress(context);
        String device = getDeviceModel();
        // With neither permission granted and the ANDROID_ID excluded, only Build.MODEL is hashed.
        return sha1Hex(deviceId + androidId + macAddress + device);
    }

    public static String getDeviceId(Context context) {
        String imei = "";
        // Without READ_PHONE_STATE the telephony lookup is skipped and an empty string is
        // returned.
        if (context.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        }

        return imei;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getMacAddress(Context context) {
        String mac = null;

        // Returns null without ACCESS_WIFI_STATE or when no connection info is available, so
        // callers must handle null.
        if (context.getPackageManager().checkPermission(Manifest.permission.ACCESS_WIFI_STATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                mac = info.getMacAddress();
            }
        } else {
            String tag = d.class.getSimpleName();
            Log.d(tag, "Failed to get mac address due to Application does not have permission ACCESS_WIFI_STATE.");
        }
        return mac;
    }

    static String sha1Hex(String string) {
        try {
            // "SHA" names SHA-1 in the standard providers; BigInteger with sign 1 reads the digest
            // as a non-negative number, which toString(16) prints in lowercase hex. Both checked
            // exceptions are rethrown unchecked.
            MessageDigest md = MessageDigest.getInstance("SHA");
            byte[] hash = md.digest(string.getBytes("UTF-8"));
            return new BigInteger(1, hash).toString(16);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

}
