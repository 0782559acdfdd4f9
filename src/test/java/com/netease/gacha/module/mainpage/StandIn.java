/*
 * Shared helpers for the Robolectric tests: start resets server data and app statics, launch
 * builds activities and records them, login makes a user and stores its session, and waitFor pumps
 * the main looper until a condition holds. Each test calls start first, then login if it needs a
 * user, then launch; asynchronous checks go through waitFor.
 */
package com.netease.gacha.module.mainpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.module.base.activity.ActivityStack;

import org.junit.Assert;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import standin.server.StandInServer;
import standin.server.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the main page and entry tests: the stand-in server, a logged-in user made on
 * it, and waiting for answers that Volley delivers to the main looper.
 */
public final class StandIn {

    private StandIn() {
    }

    /**
     * Every activity launched since the last start; start unregisters those still on the default
     * EventBus, so an activity from an earlier test does not get events posted in a later one.
     */
    private static final List<Object> subscribers = new ArrayList<>();

    /**
     * Starts the stand-in server (once) with its seed data and points the app at it. The app's
     * statics outlive a test, so what an earlier test left (activities on the bus and the stack,
     * a login, counts) is cleared first.
     */
    public static void start() {
        StandInServer.start(0);
        StandInServer.reset();
        System.setProperty("gacha.server", StandInServer.url());
        for (Object subscriber : subscribers) {
            if (EventBus.getDefault().isRegistered(subscriber)) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
        subscribers.clear();
        // The activity stack is static, so activities from earlier tests would stay in it without
        // this.
        ActivityStack.getInstance().activities.clear();
        AppSettings.clearToken();
        AppSettings.clearUserId();
        AppSettings.setMode(0);
        SessionCache.reset();
        SessionCache.setUnreadCounts(null);
    }

    /** Builds and starts an activity, remembered so that the next test can drop it. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() runs the whole lifecycle up to a visible, resumed activity, so views can be
        // found and clicked as soon as this returns.
        T activity = (intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent)).setup().get();
        subscribers.add(activity);
        return activity;
    }

    /** Makes a user on the server and stores its login the way a login answer does. */
    public static String login(String nickname) {
        Store s = Store.get();
        JSONObject user = s.createUser(nickname);
        String uid = user.getString("uid");
        // Only index 1 (the token) and index 2 (the expiry as a decimal string) of the session
        // array are used; a non-numeric expiry makes parseLong throw.
        String[] session = s.login(uid);
        AppSettings.setUserId(uid);
        AppSettings.setToken(session[1]);
        AppSettings.setTokenExpires(Long.parseLong(session[2]));
        // start sets mode 0 and a login sets 1; the register test checks that the app has also
        // left the default mode after its own login.
        AppSettings.setMode(1);
        return uid;
    }

    /** Runs the main looper until the condition holds (Volley answers arrive there). */
    public static void waitFor(Callable<Boolean> condition) {
        // Polls for at most 60 seconds: each pass idles the main looper so queued answers are
        // delivered, checks the condition, then sleeps 20 ms.
        long end = System.currentTimeMillis() + 60000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition or an interrupted sleep fails the test as an
            // AssertionError rather than being hidden.
            throw new AssertionError(e);
        }
        // Reached only when the deadline passes without the condition holding.
        Assert.fail("timed out waiting");
    }
}
