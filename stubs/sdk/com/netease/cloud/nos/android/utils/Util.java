// Stand-in for the NOS Android uploader's com.netease.cloud.nos.android.utils.Util: keeps upload
// contexts (to resume an upload) in the app's preferences.
package com.netease.cloud.nos.android.utils;

import android.content.Context;

public class Util {
    public static void setData(Context context, String key, String value) {
        context.getSharedPreferences("nos_upload_context", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
