// Stand-in for the NetEase push SDK's manager under its obfuscated name com.netease.pushservice.core.d
// (the first commit's PushServiceManager does the job; each call is handed on to it):
// a(int) = setLogLevel, a() = instance, a(host, port, ctx) = initWithServer, a(ctx) = init,
// a(key) = getProperty, b(ctx) = startService, a(ctx, domain, productKey, productVersion, props,
// listener) = register, a(ctx, type, listener) = addEventHandler, a(ctx, domain, message) = sendAck.
package com.netease.pushservice.core;

import android.content.Context;

import com.netease.pushservice.event.EventListener;
import com.netease.pushservice.event.EventType;

import java.util.Map;

public class d {
    private static d instance;
    protected final PushServiceManager manager = PushServiceManager.getInstance();

    protected d() {
    }

    public static void a(int level) {
        PushServiceManager.setLogLevel(level);
    }

    public static synchronized d a() {
        if (instance == null) {
            instance = new d();
        }
        return instance;
    }

    public void a(String host, int port, Context context) {
        manager.initWithServer(host, port, context);
    }

    public void a(Context context) {
        manager.init(context);
    }

    public String a(String key) {
        return manager.getProperty(key);
    }

    public void b(Context context) {
        manager.startService(context);
    }

    public void a(Context context, String domain, String productKey, String productVersion,
            Map<String, String> properties, EventListener listener) {
        manager.register(context, domain, productKey, productVersion, properties, listener);
    }

    public void a(Context context, EventType type, EventListener listener) {
        manager.addEventHandler(context, type, listener);
    }

    public void a(Context context, String domain, String message) {
        manager.sendAck(context, domain, message);
    }
}
