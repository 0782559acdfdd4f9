package com.netease.gacha.module.launch;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.config.ServerConfig;
import com.netease.gacha.module.launch.activity.LaunchFromBrowserActivity;
import com.netease.gacha.module.mainpage.StandIn;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;
import com.netease.gacha.module.mycircles.activity.MyCircleActivity;
import com.netease.gacha.module.splash.activity.SplashActivity;
import com.netease.gacha.module.web.activity.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Deep links: a gachauri:// link opened from the browser leads to its page, through the splash
 * when the app was not running.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class LaunchFromBrowserActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
        // Set before every launch so that each test starts from the same guide step.
        AppSettings.setNewGuideStep(1);
    }

    /**
     * Wraps the link in an ACTION_VIEW intent, as a browser would send it.
     */
    private LaunchFromBrowserActivity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        return StandIn.launch(LaunchFromBrowserActivity.class, intent);
    }

    @Test
    public void webLinkOpensThePageWhenTheMainPageRuns() {
        // Launching the main page first is what makes the app count as running for the first
        // branch.
        StandIn.launch(MainPageActivity.class, null);
        LaunchFromBrowserActivity link = open("gachauri://type=7&entryname=mobile/activity/home");
        assertTrue(link.isFinishing());
        // The link activity finishes at once and posts the start, so the looper is idled before
        // reading it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(link).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        // entryname is appended to the web base URL, for example base + "mobile/activity/home".
        assertEquals(ServerConfig.getWebBaseUrl() + "mobile/activity/home", next.getStringExtra("url"));
    }

    @Test
    public void circleLinkStartsTheAppFirstWhenNothingRuns() {
        // Uses whichever circle the Store lists first, so the Store must hold at least one circle.
        String circleId = standin.server.Store.get().circles.keySet().iterator().next();
        LaunchFromBrowserActivity link = open("gachauri://type=0&entryid=" + circleId);
        Intent splash = shadowOf(link).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // the link waits 5 s for the app to come up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        // At 4000 ms nothing has been started yet; the extra 1000 ms reaches the 5000 ms delay,
        // and the circle page follows.
        assertNull(shadowOf(link).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent circle = shadowOf(link).getNextStartedActivity();
        assertEquals(MyCircleActivity.class.getName(), circle.getComponent().getClassName());
        // entryid from the link arrives as the "circleID" extra.
        assertEquals(circleId, circle.getStringExtra("circleID"));
    }
}
