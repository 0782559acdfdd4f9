/*
 * Abstract base for badgers. Subclasses write a count for a given notification id and list the
 * launcher packages they serve. They can call getLauncherClassName to name the app's entry
 * activity.
 */
package com.netease.gacha.module.badgeutil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Sets the app icon's badge count on one kind of launcher.
 */
public abstract class Badger {

    public abstract void setBadgeCount(Context context, int notificationId, int count);

    /**
     * Package names of the launchers this badger serves.
     */
    public abstract List<String> getSupportedLaunchers();

    /**
     * The class name of this app's launcher activity, or null when none resolves.
     */
    protected String getLauncherClassName(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(context.getPackageName());
        // MATCH_DEFAULT_ONLY keeps only activities that also carry CATEGORY_DEFAULT, so an entry
        // activity without that category is not found and the method returns null.
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (infos != null && infos.size() > 0) {
            // When several activities match, the first one the package manager returns is used.
            return infos.get(0).activityInfo.name;
        }
        return null;
    }
}
