/*
 * Fallback Badger whose setBadgeCount does nothing and which lists no supported launchers.
 */
package com.netease.gacha.module.badgeutil.impl;

import android.content.Context;

import com.netease.gacha.module.badgeutil.Badger;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认不做处理
 */
public class DefaultBadger extends Badger {

    @Override
    public void setBadgeCount(Context context, int notificationId, int count) {
    }

    @Override
    public List<String> getSupportedLaunchers() {
        // Returns a fresh empty list on each call.
        return new ArrayList<>(0);
    }

}
