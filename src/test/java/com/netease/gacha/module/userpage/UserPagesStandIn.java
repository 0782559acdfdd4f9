package com.netease.gacha.module.userpage;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.module.login.model.LoginUserModel;
import com.netease.gacha.module.mainpage.StandIn;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the user page, collected list, circle and topic tests: the stand-in server
 * (through the main page's StandIn), users, posts, lists and series made on it the way its
 * requests make them, and finding what a screen shows.
 */
public final class UserPagesStandIn {

    private UserPagesStandIn() {
    }

    /**
     * Built lazily by host() and set back to null by start(), so each test's host activity belongs
     * to that test's application.
     */
    private static Activity host;

    /**
     * Every controller that launch() built. The list is static, so it outlives a test; the next
     * start() pauses, stops and destroys each entry, then empties the list.
     */
    private static final List<org.robolectric.android.controller.ActivityController<?>> launched = new ArrayList<>();

    /**
     * Starts the stand-in server with its seed data. The screens an earlier test left open are
     * closed first, so that their presenters stop listening on the event bus.
     */
    public static void start() {
        for (org.robolectric.android.controller.ActivityController<?> c : launched) {
            try {
                // Follows Android's teardown order. If any step throws, the remaining steps for
                // that screen are skipped, but the loop still moves on to the other screens.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that cannot close cleanly is dropped all the same
            }
        }
        launched.clear();
        // answers to requests that an earlier test (or a closing screen) left in flight arrive now,
        // before the reset below
        for (int i = 0; i < 15; i++) {
            // Fifteen rounds, each running the main looper's queued tasks and then sleeping 20 ms.
            // This gives background answers about 300 ms to be posted and delivered.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Puts back the interrupt flag that sleep cleared; the loop still finishes its
                // rounds.
                Thread.currentThread().interrupt();
            }
        }
        // The earlier queue is stopped before the server is started again with its seed data.
        freshRequestQueue();
        StandIn.start();
        // Dropped so that the next host() call builds an activity in this test's application.
        host = null;
    }

    /**
     * The app keeps one request queue for the process; a test's application is new, so the queue
     * an earlier test made (with that test's context and threads) is stopped and made again.
     */
    private static void freshRequestQueue() {
        try {
            // setAccessible(true) lets the static field be read and written whatever its access.
            // If the field is renamed or removed, every start() fails here with an AssertionError.
            java.lang.reflect.Field f = com.netease.gacha.application.AppContext.class.getDeclaredField("requestQueue");
            f.setAccessible(true);
            // get(null) works because the field is static. A null value means no queue was made
            // yet, so there is nothing to stop.
            com.android.volley.RequestQueue old = (com.android.volley.RequestQueue) f.get(null);
            if (old != null) {
                old.stop();
            }
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A plain activity to start screens from, the way another screen of the app starts them. */
    public static Activity host() {
        if (host == null) {
            // setup() drives the activity through create, start and resume. The host is not added
            // to launched, so start() never destroys it; it is only forgotten.
            host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        }
        return host;
    }

    public static Store store() {
        return Store.get();
    }

    /** Signs a new user in the way a login answer does (session, account key, profile). */
    public static String login(String nickname) {
        // The server creates the account and returns its uid. The client session is then filled in
        // by hand with the same uid and nickname, so screens see a signed-in user without a login
        // request.
        String uid = StandIn.login(nickname);
        LoginUserModel user = new LoginUserModel();
        user.setUid(uid);
        user.setName(nickname);
        user.setAvatarId("");
        SessionCache.setLoginUser(user);
        return uid;
    }

    /** A user made on the server (not signed in). */
    public static String user(String nickname) {
        // Unlike login(), this leaves the session cache untouched, so whoever is signed in stays
        // signed in.
        return store().createUser(nickname).getString("uid");
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // With a null intent, Robolectric gives the activity its default intent.
        org.robolectric.android.controller.ActivityController<T> c =
                intent == null ? org.robolectric.Robolectric.buildActivity(type) : org.robolectric.Robolectric.buildActivity(type, intent);
        // Recorded before setup() runs. If setup throws, the controller is still in the list and
        // the next start() tries to close it.
        launched.add(c);
        return c.setup().get();
    }

    /** The intent that the given code path passed to startActivity, started from a plain context. */
    public static Intent intentFor(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    public static void waitFor(Callable<Boolean> condition) {
        StandIn.waitFor(condition);
    }

    public static String firstCircle() {
        // Takes whichever key the circles map's iterator yields first. If the map is empty, next()
        // throws NoSuchElementException. Every post and series built below goes into this circle.
        return store().circles.keySet().iterator().next();
    }

    /** A post stored on the server, as the publish requests store it. */
    public static JSONObject post(String uid, int type, String title, String text) {
        return store().addPost(uid, firstCircle(), type, title, text, null, new ArrayList<String>());
    }

    /** A post with pictures (image ids of uploads) stored on the server. */
    public static JSONObject picturePost(String uid, String title, String... imageIds) {
        // The title is also used as the post text. The image ids are passed as a fixed-size list
        // backed by the varargs array.
        return store().addPost(uid, firstCircle(), 2, title, title, Arrays.asList(imageIds), new ArrayList<String>());
    }

    /** A G-list of a user, with posts, as the list requests store one. */
    public static JSONObject gList(String uid, String name, boolean isPrivate, String... postIds) {
        Store s = store();
        // Holds the store's monitor while ids and times are drawn and the list is stored, so code
        // locking the same store never sees a half-built list.
        synchronized (s) {
            JSONObject g = new JSONObject(true);
            // The id is stored as a number parsed from the store's next id, while collects is
            // keyed by its string form. For example, a next id of "7" gives "id": 7 stored under
            // key "7". A non-numeric id throws NumberFormatException.
            g.put("id", Long.parseLong(s.nextId()));
            g.put("uid", uid);
            g.put("name", name);
            g.put("desc", "");
            g.put("isPrivate", isPrivate);
            g.put("createTime", s.now());
            // Copied from createTime, so a new list has equal create and update times.
            g.put("updateTime", g.getLongValue("createTime"));
            JSONArray items = new JSONArray();
            // Adds one item per post id, in argument order. Duplicates become separate items, and
            // nothing checks that the post exists.
            for (String pid : postIds) {
                JSONObject i = new JSONObject(true);
                i.put("postId", pid);
                i.put("comment", "");
                i.put("time", s.now());
                i.put("isDynamic", false);
                items.add(i);
            }
            g.put("items", items);
            g.put("visitCount", 0);
            s.collects.put(g.getString("id"), g);
            return g;
        }
    }

    /** A series of a user with chapters (article posts), as the series requests store one. */
    public static JSONObject series(String uid, String title, String... chapterTitles) {
        Store s = store();
        synchronized (s) {
            JSONObject b = new JSONObject(true);
            // Unlike gList, the series id is kept as a string.
            b.put("id", s.nextId());
            b.put("uid", uid);
            b.put("isEnd", false);
            b.put("createTime", s.now());
            b.put("circleID", firstCircle());
            b.put("title", title);
            b.put("briefIntroduction", "About " + title);
            b.put("tagNames", new JSONArray());
            b.put("imageID", "");
            JSONArray chapters = new JSONArray();
            for (String t : chapterTitles) {
                // Each chapter is a new article post in the first circle, titled with the series
                // title. The chapter title goes into the returned post's subTitle, and serialID
                // points back to this series. Post ids are added to chapters in argument order.
                // post() takes the store's monitor again, which Java allows for the same thread.
                JSONObject p = post(uid, 1, title, "chapter text");
                p.put("subTitle", t);
                p.put("serialID", b.getString("id"));
                chapters.add(p.getString("id"));
            }
            b.put("chapters", chapters);
            // Taken after the chapter posts are made, so updateTime is never earlier than
            // createTime.
            b.put("updateTime", s.now());
            s.series.put(b.getString("id"), b);
            return b;
        }
    }

    /** Every TextView text under a view, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Any TextView subclass counts, such as buttons. A view is checked before its children, so
        // texts come out in depth-first order.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Whether some TextView under the view shows the text (or contains it). */
    public static boolean shows(View root, String text) {
        for (String t : texts(root)) {
            // Matches on substring: an empty text matches any TextView, and "Cap" matches a view
            // showing "Cape". A view with no TextView under it gives false.
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Lays a list out at a phone's size so that its rows are bound. */
    public static void layOut(RecyclerView list) {
        // RecyclerView creates and binds rows only during layout. Without this measure and layout
        // at exactly 1080 by 1920 px, getChildCount() stays 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** The bound row of a list that shows the text, or null. */
    public static View rowShowing(RecyclerView list, String text) {
        layOut(list);
        // Only rows that fit inside the 1920 px height become children, so a row further down is
        // never found and the result is null for it.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shows(row, text)) {
                return row;
            }
        }
        return null;
    }

    /** The list of the popup menu shown last (MenuPopupWindow). */
    public static android.widget.ListView popupMenu() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails the test if no popup window has been shown.
        org.junit.Assert.assertNotNull(popup);
        // Returns the first ListView found depth-first in the popup's content, or null if there is
        // none.
        return findList(popup.getContentView());
    }

    private static android.widget.ListView findList(View v) {
        if (v instanceof android.widget.ListView) {
            return (android.widget.ListView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.widget.ListView l = findList(g.getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** The last view with the id in the window, the one drawn on top (what a finger touches). */
    public static View topmost(Activity activity, int id) {
        List<View> found = new ArrayList<>();
        withId(activity.getWindow().getDecorView(), id, found);
        // withId collects views in drawing order, parents before children and earlier children
        // before later ones. The last match is therefore the one painted over the rest; with no
        // match the result is null.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private static void withId(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                withId(g.getChildAt(i), id, out);
            }
        }
    }

    /** Presses the positive button of the dialog shown last (a confirm dialog's "yes"). */
    public static void confirmLatestDialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        org.junit.Assert.assertNotNull(d);
        // Support and platform alert dialogs are separate classes with the same button lookup. If
        // the latest dialog is neither, the cast in the else branch throws ClassCastException.
        if (d instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    public static Intent nextStarted(Activity activity) {
        // Each call takes the next queued intent off the shadow, so a second call returns the
        // following one, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The screen that the last start(host(), ...) call started. */
    public static Intent nextStartedFromHost() {
        // host() builds a new host if there is none, and a new host has started nothing, so the
        // result is then null.
        return shadowOf(host()).getNextStartedActivity();
    }

    /** The text of the last toast (ToastUtil shows its text in a custom view). */
    public static String latestToastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // Text from a custom view wins over the toast's plain text. If the view holds several
        // texts, the last one found depth-first is returned.
        if (toast.getView() != null) {
            List<String> t = texts(toast.getView());
            if (!t.isEmpty()) {
                return t.get(t.size() - 1);
            }
        }
        // Reached when the toast has no view, or its view contains no TextView.
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }
}
