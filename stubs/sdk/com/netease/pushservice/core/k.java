// Stand-in for the NetEase push SDK's manager under a second obfuscated name
// com.netease.pushservice.core.k (used by the older application class): the same manager as d,
// set up with an app key and secret instead of a server address.
package com.netease.pushservice.core;

import android.content.Context;

import com.netease.pushservice.a.PushConfig;

public class k extends d {
    private static k instance;

    public static synchronized k a() {
        if (instance == null) {
            instance = new k();
        }
        return instance;
    }

    public void a(String appKey, String appSecret, Context context) {
        manager.init(context);
        PushConfig config = new PushConfig(context);
        config.setValue("NETEASE_APP_KEY", appKey);
        config.setValue("NETEASE_APP_SECRET", appSecret);
    }
}
