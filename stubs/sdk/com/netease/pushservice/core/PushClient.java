// Stand-in for the NetEase push SDK's client under its named form com.netease.pushservice.core.PushClient
// (getInstance, init, acknowledge), handed on to PushServiceManager.
package com.netease.pushservice.core;

import android.content.Context;

public class PushClient {
    private static PushClient instance;
    private final PushServiceManager manager = PushServiceManager.getInstance();

    public static synchronized PushClient getInstance() {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void init(Context context) {
        manager.init(context);
    }

    public void acknowledge(Context context, String domain, String message) {
        manager.sendAck(context, domain, message);
    }
}
