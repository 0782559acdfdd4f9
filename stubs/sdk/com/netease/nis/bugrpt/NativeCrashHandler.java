// Stand-in for the bugrpt crash reporter's com.netease.nis.bugrpt.NativeCrashHandler, the Java face of
// its native library (libbugrpt.so). The library is not part of this build, so no native crash
// handler is installed (initNative gives no version) and the native device info is an empty set.
package com.netease.nis.bugrpt;

import android.content.Context;

public class NativeCrashHandler {
    public static String initNative(Context context) {
        return null;
    }

    public static String collectJniDeviceInfo(Context context, String fields) {
        return "{}";
    }
}
