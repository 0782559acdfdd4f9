/*
 * Shared helpers for the discovery tests. They reset StandInServer's Store, create users, posts,
 * likes and collected lists directly in it, and put the app in a signed-in state through
 * AppSettings. They also set the network type the app sees. The waiting and view helpers let a
 * test idle the Robolectric main looper until a condition over views or the Store holds, laying
 * lists out so that their rows bind. Each test's setUp calls start first, because the other
 * helpers write into the Store that start resets.
 */
package com.netease.gacha.module.discovery;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.application.AppSettings;

import org.junit.Assert;

import java.util.Arrays;
import java.util.concurrent.Callable;

import standin.server.Images;
import standin.server.StandInServer;
import standin.server.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the discovery, tag and topic tests: the stand-in server, users and posts made on
 * it, and waiting for the answers that Volley delivers to the main looper.
 */
public final class DiscoveryStandIn {

    /** Post types as the app numbers them. */
    public static final int ARTICLE = 1, ILLUSTRATION = 2, COS = 3, TOPIC = 7;

    /**
     * Never instantiated; everything here is static.
     */
    private DiscoveryStandIn() {
    }

    /** Starts the stand-in server (once) with its seed data and points the app at it. */
    public static void start() {
        StandInServer.start(0);
        // reset() runs on every call, so each test begins from the seed data even though the
        // server is started only once.
        StandInServer.reset();
        System.setProperty("gacha.server", StandInServer.url());
    }

    /** Makes a user on the server and signs the app in as that user. */
    public static String login(String nickname) {
        String uid = user(nickname);
        // The Store's login answer is an array; index 1 is stored as the token and index 2 is
        // parsed as a decimal expiry, while index 0 is not used here.
        String[] session = Store.get().login(uid);
        AppSettings.setUserId(uid);
        AppSettings.setToken(session[1]);
        AppSettings.setTokenExpires(Long.parseLong(session[2]));
        AppSettings.setMode(1);
        AppSettings.setLoggedIn(true);
        return uid;
    }

    /** Makes a user on the server only. */
    public static String user(String nickname) {
        Store s = Store.get();
        JSONObject u = s.createUser(nickname);
        // Every user gets an uploaded 16x16 avatar whose id is written onto the user record, so
        // screens that show avatars find a real image.
        JSONObject avatar = s.addUpload(Images.solidPng(16, 16, 0x336699), "image/png", "headPic", u.getString("uid"));
        u.put("avatarID", avatar.getString("id"));
        return u.getString("uid");
    }

    /** A post with one picture in the first circle, tagged with the given tags. */
    public static String post(String uid, int type, String title, String... tags) {
        Store s = Store.get();
        JSONObject img = s.addUpload(Images.solidPng(40, 30, 0xCC8844), "image/png", "postPic", uid);
        // Always the Store's first circle key, so every post made here lands in the same circle.
        String circle = s.circles.keySet().iterator().next();
        // The body wraps the title in a paragraph, so "Sunset" gives "<p>Sunset text</p>"; the
        // single picture id and the tags are passed as lists.
        return s.addPost(uid, circle, type, title, "<p>" + title + " text</p>", Arrays.asList(img.getString("id")),
                Arrays.asList(tags)).getString("id");
    }

    /** Likes by other users, to make a post hot. */
    public static void like(String postId, int times) {
        for (int i = 0; i < times; i++) {
            // Each like comes from a freshly made user named from the post id and index, "Fan
            // <id>-0", "Fan <id>-1" and so on, so one user never likes twice; each call also adds
            // that many users to the Store.
            Store.get().likesOf(postId).add(user("Fan " + postId + "-" + i));
        }
    }

    /** A public collected list (G-list) of the given posts. */
    public static String collect(String uid, String name, String... postIds) {
        Store s = Store.get();
        // fastjson's ordered JSONObject keeps keys in insertion order.
        JSONObject g = new JSONObject(true);
        // The id is stored as a number but is keyed and returned as its string form.
        g.put("id", Long.parseLong(s.nextId()));
        g.put("uid", uid);
        g.put("name", name);
        g.put("desc", name + " picks");
        g.put("isPrivate", false);
        g.put("createTime", s.now());
        // updateTime copies createTime, so a new list looks unchanged since it was created.
        g.put("updateTime", g.getLongValue("createTime"));
        com.alibaba.fastjson.JSONArray items = new com.alibaba.fastjson.JSONArray();
        for (String id : postIds) {
            JSONObject i = new JSONObject(true);
            i.put("postId", id);
            i.put("time", s.now());
            items.add(i);
        }
        g.put("items", items);
        s.collects.put(g.getString("id"), g);
        return g.getString("id");
    }

    /** Puts the device on Wi-Fi, or on the mobile network only. */
    public static void wifi(boolean on) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Replaces the active network with a connected one of the chosen type, which is how the
        // tests switch between the Wi-Fi and mobile behaviour.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED,
                on ? android.net.ConnectivityManager.TYPE_WIFI : android.net.ConnectivityManager.TYPE_MOBILE, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper until the condition holds (Volley answers and layout passes arrive there). */
    public static void waitFor(Callable<Boolean> condition) {
        // Every wait shares this 60-second deadline.
        long end = System.currentTimeMillis() + 60000;
        try {
            while (System.currentTimeMillis() < end) {
                // the clock moves on a frame, so that layout passes and short delays run as well
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                // The condition is checked after the idle, so it sees whatever the looper just
                // ran.
                if (condition.call()) {
                    return;
                }
                // The short real sleep gives the requests running off the main thread time to
                // answer before the next idle.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Any exception from the condition, an interrupted sleep included, fails the test as
            // an assertion error.
            throw new AssertionError(e);
        }
        // Reached only when the deadline passes without the condition ever holding.
        Assert.fail("timed out waiting");
    }

    /** Lays the list out at a phone's size so that its rows are bound. */
    public static void layout(RecyclerView list) {
        // Exact 1080 by 1920 specs give the list a full screen, since a list that is never
        // measured has no room and binds no rows.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Ends the spinner's appearing animation of a refresh that the screen started by itself, which
     * calls its refresh listener (Robolectric does not play view animations).
     */
    public static void finishRefreshAnimation(android.support.v4.widget.SwipeRefreshLayout swipe) {
        try {
            // Reads the private mListener field by reflection; if the field is missing, the lookup
            // throws and the test fails with an AssertionError.
            java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Every view of the given class under root. */
    public static <T> java.util.List<T> all(android.view.View root, Class<T> type) {
        java.util.List<T> out = new java.util.ArrayList<T>();
        // Depth-first with the root first, so the results follow view order.
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(all(g.getChildAt(i), type));
            }
        }
        return out;
    }

    public static int count(RecyclerView list) {
        // Gives 0 while no adapter is attached, so waits can poll before the screen has set one.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
