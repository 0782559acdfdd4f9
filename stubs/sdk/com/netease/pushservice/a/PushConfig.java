// Stand-in for the NetEase push SDK's configuration (com.netease.pushservice.a.PushConfig): the
// values in the manifest's <meta-data> (NETEASE_DOMAIN, NETEASE_PRODUCT_KEY,
// NETEASE_PRODUCT_VERSION ...) plus the values set at run time, kept in preferences. A key with no
// value reads as "value not exist.", which callers compare against.
package com.netease.pushservice.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PushConfig {
    private static final String NOT_EXIST = "value not exist.";
    private final SharedPreferences prefs;
    private Bundle metaData;

    public PushConfig(Context context) {
        prefs = context.getSharedPreferences("pushservice_config", Context.MODE_PRIVATE);
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (Exception e) {
            metaData = null;
        }
    }

    public PushConfig(String host, int port, Context context) {
        this(context);
        setValue("NETEASE_HOST", host);
        setValue("NETEASE_PORT", String.valueOf(port));
    }

    public String getValue(String key) {
        String value = prefs.getString(key, null);
        if (value == null && metaData != null && metaData.get(key) != null) {
            value = String.valueOf(metaData.get(key));
        }
        return value == null ? NOT_EXIST : value;
    }

    public void setValue(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
