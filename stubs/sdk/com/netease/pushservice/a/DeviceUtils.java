// Stand-in for the NetEase push SDK's com.netease.pushservice.a.DeviceUtils: a stable id for this
// device, kept in the app's preferences once made.
package com.netease.pushservice.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class DeviceUtils {
    public static String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("pushservice_config", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id == null || id.length() == 0) {
                id = UUID.randomUUID().toString().replace("-", "");
            }
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
