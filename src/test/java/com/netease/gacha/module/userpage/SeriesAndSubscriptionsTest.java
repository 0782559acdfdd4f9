/*
 * Tests the series screens under Robolectric. One test lists a signed-in writer's series, clicks a
 * row to open its content and clicks the row's continue control, checking the started intents. It
 * then marks the series ended through the row's view holder and watches the store. Other tests
 * subscribe a reader by adding them to the store's subscriber set, then open and read from the
 * subscriptions list. They also leave screens before their lists load, and pull the list down with
 * the server unreachable.
 */
package com.netease.gacha.module.userpage;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.discovery.DiscoveryStandIn;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.postdetail.activity.SeriesContentActivity;
import com.netease.gacha.module.publish.activity.ContinueSeriesActivity;
import com.netease.gacha.module.userpage.activity.MySeriesActivity;
import com.netease.gacha.module.userpage.activity.MySubscribeActivity;
import com.netease.gacha.module.userpage.viewholder.MySeriesViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.Store;

import static com.netease.gacha.module.userpage.UserPagesStandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * My series (listed, opened, continued, marked ended) and my subscriptions (continue reading).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class SeriesAndSubscriptionsTest {

    @Before
    public void setUp() {
        start();
    }

    @Test
    public void mySeriesAreListedOpenedContinuedAndMarkedEnded() {
        String me = login("Serial Writer");
        // The series is made with two chapters. The same returned object is read later for its id
        // and its isEnd flag.
        final JSONObject saga = series(me, "Long saga", "Chapter one", "Chapter two");

        MySeriesActivity activity = launch(MySeriesActivity.class, intentFor(MySeriesActivity.class));
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_my_series);
        waitFor(() -> rowShowing(list, "Long saga") != null);
        // The row is kept so that both the row click and its continue control can be clicked on
        // the same bound view.
        View row = rowShowing(list, "Long saga");

        row.performClick();
        Intent open = nextStarted(activity);
        assertEquals(SeriesContentActivity.class.getName(), open.getComponent().getClassName());

        row.findViewById(R.id.ll_continue_series).performClick();
        Intent more = nextStarted(activity);
        assertEquals(ContinueSeriesActivity.class.getName(), more.getComponent().getClassName());
        // The continue screen receives the series' string id under the seriesID extra.
        assertEquals(saga.getString("id"), more.getStringExtra("seriesID"));

        // The end-state request is made through the row's own view holder, with the series id and
        // true, rather than through a visible control.
        MySeriesViewHolder holder = (MySeriesViewHolder) list.getChildViewHolder(row);
        holder.requestChangeSerialIsEndState(saga.getString("id"), true);
        // Completion is seen on the saga object itself, so the store has to flip isEnd on that
        // same object.
        waitFor(() -> saga.getBooleanValue("isEnd"));
    }

    @Test
    public void subscriptionContinuesReadingFromTheList() {
        final String me = login("Serial Reader");
        String author = user("Serial Author");
        final JSONObject saga = series(author, "Weekly story", "Part one", "Part two");
        // The subscription is made by adding the reader straight to the series' subscriber set, so
        // the list has one entry to show.
        Store.setOf(store().seriesSubscribers, saga.getString("id")).add(me);

        final MySubscribeActivity activity = launch(MySubscribeActivity.class, intentFor(MySubscribeActivity.class));
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycleview_mysubscribe);
        waitFor(() -> rowShowing(list, "Weekly story") != null);

        rowShowing(list, "Weekly story").findViewById(R.id.btn_subscribe_read).performClick();
        // A one-element array carries the intent out of the lambda, which can only capture
        // effectively final locals.
        final Intent[] read = new Intent[1];
        // The start is polled for because the read button's intent is started only after an
        // asynchronous step.
        waitFor(() -> (read[0] = nextStarted(activity)) != null);
        assertEquals(PostDetailAllActivity.class.getName(), read[0].getComponent().getClassName());
        String firstChapter = saga.getJSONArray("chapters").getString(0);
        // The read button opens the series at its first chapter, so the post passed as a
        // serialized extra carries the id of chapter one.
        assertEquals(firstChapter, ((com.netease.gacha.module.mycircles.model.CirclePostModel) read[0].getSerializableExtra("post")).getId());
    }

    @Test
    public void seriesScreensLeftBeforeTheirListsArriveShowNoError() {
        String me = login("Quick Leaver");
        series(me, "Own saga", "Chapter one");
        JSONObject other = series(user("Other Author"), "Their saga", "Part one");
        Store.setOf(store().seriesSubscribers, other.getString("id")).add(me);

        // Both screens go through the same teardown check, one with the writer's own series and
        // one with the subscription.
        leaveBeforeTheListArrives(MySeriesActivity.class, R.id.rv_my_series);
        leaveBeforeTheListArrives(MySubscribeActivity.class, R.id.recycleview_mysubscribe);
    }

    private static void leaveBeforeTheListArrives(Class<? extends Activity> screen, int listId) {
        // setup() drives the activity through create, start and resume, which starts its list
        // request.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, intentFor(screen)).setup();
        final RecyclerView list = (RecyclerView) c.get().findViewById(listId);
        // The screen is torn down right away, before the list request can return.
        c.pause().stop().destroy();
        // the header and the one series still arrive after the screen is gone
        waitFor(() -> DiscoveryStandIn.count(list) >= 2);
        // A late reply to a destroyed screen must not surface as the network-error toast.
        assertNotEquals(c.get().getString(R.string.http_error), latestToastText());
    }

    @Test
    public void subscriptionsPulledDownWhileOfflineStopTheSpinner() {
        final String me = login("Offline Reader");
        final JSONObject saga = series(user("Steady Author"), "Daily story", "Part one");
        Store.setOf(store().seriesSubscribers, saga.getString("id")).add(me);
        MySubscribeActivity activity = launch(MySubscribeActivity.class, intentFor(MySubscribeActivity.class));
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycleview_mysubscribe);
        waitFor(() -> rowShowing(list, "Daily story") != null);

        // the network drops, and the list is pulled down
        System.setProperty("gacha.server", "http://127.0.0.1:1");
        // The refresh is set running by hand and its animation finished, the same two steps the
        // user-page pull test uses, with the server property now unreachable.
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swiperefreshlayout_subscribe);
        swipe.setRefreshing(true);
        DiscoveryStandIn.finishRefreshAnimation(swipe);
        final String error = activity.getString(R.string.http_error);
        // The network-error toast is what marks the failed refresh, so it is waited for before the
        // spinner is checked.
        waitFor(() -> error.equals(latestToastText()));
        assertFalse(swipe.isRefreshing());
        // The failed refresh stops the spinner and keeps the rows that were already loaded.
        assertTrue(rowShowing(list, "Daily story") != null);
    }
}
