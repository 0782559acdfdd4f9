/*
 * Launches the splash screen and steps the main looper's clock by hand to check its timing: a
 * first 1.5 s delay during which the launch config is fetched and stored, then the image's shown
 * seconds before MainPageActivity starts. The second test seeds a launch entry with no picture, so
 * the screen moves on right after the first delay. Both tests read the JSON the fetch stored
 * through AppSettings.getSplashResult.
 */
package com.netease.gacha.module.splash;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.mainpage.StandIn;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;
import com.netease.gacha.module.splash.activity.SplashActivity;
import com.netease.gacha.module.splash.model.GetSpalshResultModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start: the launcher fetches the launch image, shows it for its seconds and goes on to the main
 * page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        // Each test starts from StandIn.start with no login stored.
        StandIn.start();
    }

    @Test
    public void splashShowsLaunchImageForItsSecondsThenOpensMainPage() {
        SplashActivity splash = StandIn.launch(SplashActivity.class, null);
        // the launch image config is fetched and stored while the 1.5 s delay runs
        StandIn.waitFor(() -> !AppSettings.getSplashResult().isEmpty());
        // The stored JSON is parsed back into the model to read showSecs; with nothing seeded, the
        // fetched config carries 3 seconds.
        GetSpalshResultModel model = JSONObject.parseObject(AppSettings.getSplashResult(), GetSpalshResultModel.class);
        assertEquals(3, model.getShowSecs());

        // Advances the paused clock by exactly the first delay, not by any of the image's time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // no stored login: a guest start
        assertTrue(AppSettings.isDefaultMode());
        // No started activity after 1.5 s proves the screen is still showing the image.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // 3000 ms is the 3 showSecs read above; after 1500 + 3000 ms the main page must have been
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchConfigWithoutPictureMovesOnAtOnce() {
        // The true argument makes fastjson keep insertion order, so the stored config lists its
        // keys in the order put here.
        JSONObject launch = new JSONObject(true);
        launch.put("imageID", "");
        launch.put("showSecs", 5);
        launch.put("category", -1);
        launch.put("t", -1);
        // The seeded entry, with no picture and 5 showSecs, is added before launch so the fetch
        // returns it.
        Store.get().launchImages.add(launch);
        SplashActivity splash = StandIn.launch(SplashActivity.class, null);
        // Matching "showSecs":5 in the stored text confirms the seeded entry was stored rather
        // than a 3-second config.
        StandIn.waitFor(() -> AppSettings.getSplashResult().contains("\"showSecs\":5"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // idle runs what the first delay posted, so the start is checked without advancing the
        // clock by any of the 5 seconds.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());
    }
}
