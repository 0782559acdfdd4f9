/*
 * Adds the host app's version name to the network ApiConfig. init reads it from the package
 * manager, and it stays empty before init runs or when the package is not found.
 */
package com.quarorix.in.common;

import android.app.Application;
import android.content.pm.PackageManager;

/**
 * The print server's root (network.ApiConfig.HOST) and the host app's version, which the
 * screens report with their tracking.
 */
public class ApiConfig extends com.quarorix.in.network.ApiConfig {
    public static String appVersion = "";

    public static void init(Application application) {
        try {
            appVersion = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "";
        }
    }
}
