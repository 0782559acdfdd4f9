/*
 * Updates the badge by broadcasting two intents that carry the count: one addresses the app by its
 * launcher component, the other by its package name.
 */
package com.netease.gacha.module.badgeutil.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.netease.gacha.module.badgeutil.Badger;

import java.util.Arrays;
import java.util.List;

public class HtcBadger extends Badger {

    @Override
    public void setBadgeCount(Context context, int notificationId, int count) {
        // Nothing is sent when getLauncherClassName returns null; otherwise the lookup runs a
        // second time to build the component.
        if (this.getLauncherClassName(context) != null) {
            ComponentName componentName = new ComponentName(context.getPackageName(), this.getLauncherClassName(context));
            Intent intent1 = new Intent("com.htc.launcher.action.SET_NOTIFICATION");
            // The component is flattened to its short form, which abbreviates the class name when
            // the class lies inside the package.
            intent1.putExtra("com.htc.launcher.extra.COMPONENT", componentName.flattenToShortString());
            intent1.putExtra("com.htc.launcher.extra.COUNT", count);
            context.sendBroadcast(intent1);
            Intent intent2 = new Intent("com.htc.launcher.action.UPDATE_SHORTCUT");
            intent2.putExtra("packagename", context.getPackageName());
            intent2.putExtra("count", count);
            context.sendBroadcast(intent2);
        }
    }

    @Override
    public List<String> getSupportedLaunchers() {
        return Arrays.asList("com.htc.launcher");
    }

}
