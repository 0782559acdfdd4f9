/*
 * Exercises PublishDialogFragment from two hosts: the home tab of MainPageActivity, and
 * MyCircleActivity after joining a circle. tap() opens the menu if none is attached, sends a
 * down/up touch to one entry and returns the next started intent. pick() does the same for the
 * article entry, which starts nothing itself but shows a PopupWindow list whose rows start the
 * single or series editor. assertEditor() checks the started class and its circleID and postType
 * extras. settle() advances the main looper after every step, so animations finish and the publish
 * button accepts the next press.
 */
package com.netease.gacha.module.publish;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.dynamic.activity.MyDynamicFragment;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;
import com.netease.gacha.module.mycircles.activity.MyCircleActivity;
import com.netease.gacha.module.mycircles.activity.MyClassifiedCircleFragment;
import com.netease.gacha.module.publish.activity.SeriesArticleActivity;
import com.netease.gacha.module.publish.activity.SingleArticleActivity;
import com.netease.gacha.module.publish.activity.TopicIllustrationCosplayActivity;
import com.netease.gacha.module.publish.entrance.PublishDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static com.netease.gacha.module.userpage.UserPagesStandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The publish menu, opened from the home tab's publish button (four entries, no circle) and from
 * a joined circle's publish button (three entries, that circle): each entry starts its editor with
 * the post type it carries, and the article entry first asks for a single or a series article.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class PublishMenuTest {

    @Before
    public void setUp() {
        start();
        // Set before any activity launches, so both tests begin from the same guide step.
        AppSettings.setNewGuideStep(1);
    }

    @Test
    public void homeMenuStartsEachEditor() {
        login("Menu Writer");
        MainPageActivity main = launch(MainPageActivity.class, null);
        // The publish button is looked up in the home tab fragment's view, not in the activity's
        // own layout.
        View publish = homeTab(main).getView().findViewById(R.id.nav_right_container);

        // Each tap reopens the menu. From the home tab, every editor gets an empty circleID and
        // the post type of the entry tapped: 7, 2 and 3 here.
        assertEditor(tap(main, publish, R.id.rl_topic), TopicIllustrationCosplayActivity.class, "", 7);
        assertEditor(tap(main, publish, R.id.rl_illustration), TopicIllustrationCosplayActivity.class, "", 2);
        assertEditor(tap(main, publish, R.id.rl_cos), TopicIllustrationCosplayActivity.class, "", 3);
        // assertEditor reads postType with a default of -1, so the article editors must either
        // send no postType or send -1.
        assertEditor(pick(main, publish, 0), SingleArticleActivity.class, "", -1);
        assertEditor(pick(main, publish, 1), SeriesArticleActivity.class, "", -1);
    }

    @Test
    public void circleMenuCarriesTheCircle() {
        final String me = login("Circle Writer");
        final String cid = firstCircle();
        // The intent that MyCircleActivity.start fires from the host is the one launched as the
        // circle activity.
        MyCircleActivity.start(host(), cid);
        MyCircleActivity circle = launch(MyCircleActivity.class, nextStartedFromHost());
        final TextView desc = (TextView) circle.findViewById(R.id.txt_mygroup_profile_desc);
        // Waits until the header shows the store's intro for this circle, which shows the circle
        // details have been bound.
        waitFor(() -> store().circles.get(cid).getString("intro").equals(desc.getText().toString()));
        View publish = topmost(circle, R.id.iv_circle_publish);
        // not yet a member: the button joins the circle first
        publish.performClick();
        // The wait below needs two things: membership recorded in the store, and initContentView()
        // on the first fragment returning false.
        final MyClassifiedCircleFragment page = (MyClassifiedCircleFragment) circle.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> store().isMember(me, cid) && !page.initContentView());
        settle(circle);

        openMenu(circle, publish);
        // The circle menu has no topic entry in its view tree at all; the entry is not merely
        // hidden.
        assertNull(menu(circle).getView().findViewById(R.id.rl_topic));
        assertEditor(tap(circle, publish, R.id.rl_illustration), TopicIllustrationCosplayActivity.class, cid, 2);
        assertEditor(tap(circle, publish, R.id.rl_cos), TopicIllustrationCosplayActivity.class, cid, 3);
        assertEditor(pick(circle, publish, 0), SingleArticleActivity.class, cid, -1);
        assertEditor(pick(circle, publish, 1), SeriesArticleActivity.class, cid, -1);
    }

    /**
     * assertNotNull runs first, so a start that never happened is reported with a message instead
     * of a NullPointerException from getComponent.
     */
    private static void assertEditor(Intent started, Class<?> type, String circleId, int postType) {
        assertNotNull("nothing was started", started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        assertEquals(circleId, started.getStringExtra("circleID"));
        assertEquals(postType, started.getIntExtra("postType", -1));
    }

    /**
     * Finds the home tab by type among the activity's fragments. Throwing here stops a missing tab
     * from surfacing later as a null view.
     */
    private static Fragment homeTab(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyDynamicFragment) {
                return f;
            }
        }
        throw new AssertionError("no home tab");
    }

    private static PublishDialogFragment menu(FragmentActivity host) {
        // Looks up the menu by the tag publishDialog; null means no such fragment is attached.
        return (PublishDialogFragment) host.getSupportFragmentManager().findFragmentByTag("publishDialog");
    }

    /** Taps the publish button and lets the entries drop in. */
    private static PublishDialogFragment openMenu(FragmentActivity host, View button) {
        // The button is clicked only when no menu is attached, so a menu that is already open is
        // reused rather than pressed again.
        if (menu(host) == null) {
            button.performClick();
        }
        settle(host);
        PublishDialogFragment menu = menu(host);
        assertNotNull("no publish menu", menu);
        return menu;
    }

    /** Opens the menu, taps an entry and returns what it started. */
    private static Intent tap(FragmentActivity host, View button, int entry) {
        View v = openMenu(host, button).getView().findViewById(entry);
        // Visibility is asserted before touching, so a hidden entry cannot pass unnoticed.
        assertEquals(View.VISIBLE, v.getVisibility());
        // Entries are driven with a synthetic down-then-up touch at the view's centre, rather than
        // with performClick.
        touch(v, MotionEvent.ACTION_DOWN);
        touch(v, MotionEvent.ACTION_UP);
        settle(host);
        // Returns null when the entry started nothing, which pick() relies on for the article
        // entry.
        return shadowOf(host).getNextStartedActivity();
    }

    /** Opens the menu, taps the article entry and picks a row of the choice it shows. */
    private static Intent pick(FragmentActivity host, View button, int row) {
        // The article entry must start no activity; it shows the single-or-series choice instead.
        assertNull(tap(host, button, R.id.rl_article));
        // The choice is the most recent PopupWindow that Robolectric recorded for the application.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        ListView list = (ListView) popup.getContentView().findViewById(R.id.lv_content);
        // performItemClick needs a row view, so one is built from the adapter for that position,
        // and row serves as both position and id. In these tests row 0 leads to the single editor
        // and row 1 to the series editor.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        settle(host);
        // Picking a row must also dismiss the menu fragment.
        assertNull(menu(host));
        return shadowOf(host).getNextStartedActivity();
    }

    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        // The event is placed at the view's centre in its own coordinates, with zero meta state.
        // MotionEvent.obtain draws from a pool, so the event is recycled once dispatched.
        MotionEvent e = MotionEvent.obtain(now, now, action, v.getWidth() / 2f, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Plays the animations and lets the publish button enable itself again (one second). */
    private static void settle(FragmentActivity host) {
        // 1200 ms covers the button's one-second re-enable with some margin. idleFor runs every
        // task that falls due within that stretch of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
    }
}
