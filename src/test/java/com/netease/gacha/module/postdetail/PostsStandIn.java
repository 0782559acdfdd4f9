/*
 * Static helpers that the postdetail tests pull in by static import. start must run first: it
 * resets the StandInServer Store and sets the gacha.server system property to the server's URL.
 * After that, user, post, comment and series write JSON straight into that Store. launch and next
 * turn a start call into a built, resumed activity through Robolectric's record of started
 * intents. waitFor and settle idle the main looper so Volley's answers get handled.
 */
package com.netease.gacha.module.postdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.module.mainpage.StandIn;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.StandInServer;
import standin.server.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the post, publish, image and share tests: the stand-in server, users and
 * posts made on it, a signed-in user, starting screens the way the app starts them, and waiting
 * for the answers that Volley delivers to the main looper.
 */
public final class PostsStandIn {

    private PostsStandIn() {
    }

    /** Starts the stand-in server (once) from its seed data and points the app at it. */
    public static void start() {
        StandInServer.start(0);
        // Reset runs on every call, so data made by an earlier test in the same JVM does not carry
        // over.
        StandInServer.reset();
        // The property is set on every call, so it always holds the URL of the running server.
        System.setProperty("gacha.server", StandInServer.url());
    }

    public static Store store() {
        return Store.get();
    }

    /** A user made on the server (not signed in). */
    public static String user(String nickname) {
        // Only the uid is kept from the user JSON that createUser returns.
        return store().createUser(nickname).getString("uid");
    }

    /** Makes a user on the server and stores its login the way a login answer does. */
    public static String login(String nickname) {
        return StandIn.login(nickname);
    }

    public static String firstCircle() {
        // Takes whichever key the circles map yields first; post and series both use this, so
        // every post made here lands in the same circle.
        return store().circles.keySet().iterator().next();
    }

    /** A post stored on the server, as the publish requests store them. */
    public static JSONObject post(String uid, int type, String title, String text, String... tags) {
        // The varargs tags become a list; with no tags it is an empty list, not null.
        List<String> tagList = Arrays.asList(tags);
        return store().addPost(uid, firstCircle(), type, title, text, null, tagList);
    }

    /** A comment stored on the server the way the comment request stores it. */
    public static JSONObject comment(String uid, String postId, String content) {
        Store s = store();
        // fastjson's JSONObject(true) keeps fields in insertion order.
        JSONObject c = new JSONObject(true);
        // The id comes from the Store, and the comment is then filed under that id in the comments
        // map.
        c.put("id", s.nextId());
        c.put("postID", postId);
        c.put("uid", uid);
        c.put("content", content);
        c.put("createTime", s.now());
        s.comments.put(c.getString("id"), c);
        return c;
    }

    /** A series with chapters stored on the server the way the series requests store them. */
    public static JSONObject series(String uid, String title, String... chapterTexts) {
        Store s = store();
        JSONObject b = new JSONObject(true);
        b.put("id", s.nextId());
        b.put("uid", uid);
        b.put("circleID", firstCircle());
        b.put("title", title);
        b.put("briefIntroduction", "A story in chapters");
        b.put("imageID", "");
        b.put("isEnd", false);
        // Written with its full name because only JSONObject is imported.
        b.put("tagNames", new com.alibaba.fastjson.JSONArray());
        com.alibaba.fastjson.JSONArray chapters = new com.alibaba.fastjson.JSONArray();
        // Numbering starts at 1 and follows argument order: two texts give subtitles Chapter 1 and
        // Chapter 2, and the chapters array lists their post ids in the same order.
        int n = 1;
        for (String text : chapterTexts) {
            // Each chapter is stored as a type 1 post carrying the series title and no tags;
            // serialID and subTitle are added to it afterwards.
            JSONObject p = s.addPost(uid, firstCircle(), 1, title, text, null, null);
            p.put("serialID", b.getString("id"));
            p.put("subTitle", "Chapter " + n++);
            chapters.add(p.getString("id"));
        }
        b.put("chapters", chapters);
        s.series.put(b.getString("id"), b);
        return b;
    }

    /** Lays a view out at phone size, so lists bind their rows. */
    public static void layout(View view) {
        // EXACTLY specs force a 1080 by 1920 size whatever the view asks for; without a measure
        // and layout pass a RecyclerView creates no child rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Whether a TextView under the view shows text containing the given words. */
    public static boolean showsText(View view, String words) {
        // Only a TextView's own visibility is checked, not its parents'. The test is a substring
        // match, so "Chapter 1" would also match "Chapter 10".
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText() != null && ((TextView) view).getText().toString().contains(words)) {
            return true;
        }
        // Depth-first search through children that stops at the first match.
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (showsText(g.getChildAt(i), words)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs a starter (a screen's static start method) from another screen, then builds and shows
     * the activity it started.
     */
    public static <T extends Activity> T launch(Class<T> type, Starter starter) {
        // A plain Activity serves as the caller, so the start method gets a real Activity whose
        // startActivity calls Robolectric records.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        starter.start(from);
        // getNextStartedActivity takes the intent off the record, so a second call returns the
        // next intent, not this one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Assert.assertNotNull("nothing was started", intent);
        // Fails the test if the start method aimed at a different screen.
        Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        // The recorded intent is passed on as is, extras included.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Builds and shows the activity that the given activity started last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Same checks as launch, but on an intent that an already running activity started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Assert.assertNotNull("nothing was started", intent);
        Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public interface Starter {
        void start(Activity from);
    }

    /** Runs the main looper until the condition holds (Volley answers arrive there). */
    public static void waitFor(Callable<Boolean> condition) {
        // 60 second limit. Each round idles the looper, tests the condition, then sleeps 20 ms, so
        // a condition that is already true still costs one idle and one settle.
        long end = System.currentTimeMillis() + 60000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    // The app's request queue outlives a test: answers still on their way are let
                    // in, or a request left unfinished would hold back the next one to its URL.
                    settle();
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Any exception from the condition, a failed cast included, ends the wait at once as
            // an AssertionError and is not retried.
            throw new AssertionError(e);
        }
        // Reached only when the 60 seconds run out.
        Assert.fail("timed out waiting");
    }

    /** Lets pending answers and posted work run for a moment. */
    public static void settle() {
        // Always spends about 300 ms, idling roughly every 20 ms; it has no condition to stop
        // early on.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends settling early.
                return;
            }
        }
    }
}
