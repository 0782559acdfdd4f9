// Stand-in for NetEase's com.netease.common.push.PushComponentManager (shared push helper): tells
// MIUI / Xiaomi devices apart and enables or disables a manifest component.
package com.netease.common.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;

public class PushComponentManager {
    public static boolean isMiui() {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            Method get = props.getMethod("get", String.class, String.class);
            String version = (String) get.invoke(null, "ro.miui.ui.version.name", "");
            return version != null && version.length() > 0;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isXiaomiDevice() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void setComponentEnabled(Context context, boolean enabled, Class<?> component) {
        try {
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, component),
                    enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                            : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            // a component missing from the manifest stays as it is
        }
    }
}
