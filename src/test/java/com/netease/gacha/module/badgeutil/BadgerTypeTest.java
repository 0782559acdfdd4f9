/*
 * Checks that BadgerType.getBadgerByLauncherName returns an HtcBadger for one launcher package
 * name and a DefaultBadger for any other name, an empty name included.
 */
package com.netease.gacha.module.badgeutil;

import com.netease.gacha.module.badgeutil.impl.DefaultBadger;
import com.netease.gacha.module.badgeutil.impl.HtcBadger;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * The badger follows the home launcher: HTC's launcher gets the HTC badger, any other launcher
 * the default one, which sets nothing.
 */
public class BadgerTypeTest {

    @Test
    public void htcLauncherGetsTheHtcBadger() {
        assertTrue(BadgerType.getBadgerByLauncherName("com.htc.launcher") instanceof HtcBadger);
    }

    @Test
    public void otherOrNoLauncherGetsTheDefaultBadger() {
        assertTrue(BadgerType.getBadgerByLauncherName("com.android.launcher3") instanceof DefaultBadger);
        // An empty name falls through to DefaultBadger rather than failing or returning null.
        assertTrue(BadgerType.getBadgerByLauncherName("") instanceof DefaultBadger);
    }
}
