/*
 * Each constant creates its Badger once, when the enum is initialised, and every lookup returns
 * that same shared instance.
 */
package com.netease.gacha.module.badgeutil;

import com.netease.gacha.module.badgeutil.impl.DefaultBadger;
import com.netease.gacha.module.badgeutil.impl.HtcBadger;

/**
 * The known badgers. The one whose supported launchers include the current home package is used;
 * any other launcher gets the default badger, which does nothing.
 */
public enum BadgerType {
    HTC(new HtcBadger()),
    DEFAULT(new DefaultBadger());

    private final Badger badger;

    BadgerType(Badger badger) {
        this.badger = badger;
    }

    public Badger getBadger() {
        return badger;
    }

    public static Badger getBadgerByLauncherName(String launcherName) {
        // values() is scanned in declaration order, so HTC is checked before DEFAULT. A launcher
        // named in two lists gets the earlier badger.
        for (BadgerType type : values()) {
            if (type.badger.getSupportedLaunchers().contains(launcherName)) {
                return type.badger;
            }
        }
        // Reached only when no badger's list, DEFAULT's own included, contains the name.
        return DEFAULT.badger;
    }
}
