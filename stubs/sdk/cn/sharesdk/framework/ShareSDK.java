// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (Mob): hands out the platforms, whose
// sign-in and sharing are plain (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
    private static Context context;
    private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();
    private static final HashMap<String, HashMap<String, Object>> devInfos = new HashMap<String, HashMap<String, Object>>();

    public static void initSDK(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    static Context getContext() {
        return context;
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = Platform.create(name);
            if (platform == null) {
                return null;
            }
            platforms.put(name, platform);
        }
        return platform;
    }

    /**
     * This stub keeps the copy but reads it nowhere, whereas ShareSDK uses these app keys when it
     * talks to the platform.
     */
    public static synchronized void setPlatformDevInfo(String name, HashMap<String, Object> devInfo) {
        devInfos.put(name, new HashMap<String, Object>(devInfo));
    }
}
