/*
 * Drives the circle management screens against server data and checks each action in the server's
 * Store, not only on screen. setUp resets the data and copies the circle ids into a list, so
 * circle(i) names the same circle for the whole test. Screens are opened the way the app opens
 * them: a static start call on host(), then the intent that nextStartedFromHost() returns is
 * launched. waitFor repeats its condition until the server or view state matches, because requests
 * answer asynchronously.
 */
package com.netease.gacha.module.circlemanage;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.circlemanage.activity.AllCirclesActivity;
import com.netease.gacha.module.circlemanage.activity.CircleDetailsActivity;
import com.netease.gacha.module.circlemanage.activity.MyJoinedCircleActivity;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.netease.gacha.module.userpage.UserPagesStandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Circle management: the A-Z list of all circles (search by name, join), a circle's details (join,
 * quit) and my joined circles (quit from a row, which the main page's drawer follows).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class CirclesTest {

    /**
     * Circle ids in the Store's key order as of setUp; circle(i) indexes into this list, so it
     * keeps working even after a test changes the Store's circles.
     */
    private final List<String> circles = new ArrayList<>();

    @Before
    public void setUp() {
        start();
        circles.clear();
        circles.addAll(store().circles.keySet());
    }

    private JSONObject circle(int i) {
        // Looks the circle up again in the Store by id, so later changes to that circle's JSON are
        // visible.
        return store().circles.get(circles.get(i));
    }

    @Test
    public void allCirclesAreListedSearchedByNameAndJoined() {
        // The returned uid is what the Store's membership checks are made against.
        final String me = login("Circle Seeker");
        final JSONObject wanted = circle(1);
        AllCirclesActivity.start(host());
        AllCirclesActivity activity = launch(AllCirclesActivity.class, nextStartedFromHost());
        final RecyclerView all = (RecyclerView) activity.findViewById(R.id.rv_all_circles);
        // Waiting for the first circle's row shows the full list has arrived before the search is
        // opened.
        waitFor(() -> rowShowing(all, circle(0).getString("name")) != null);

        // the search icon opens the search bar in the title bar
        activity.findViewById(R.id.nav_right_container).performClick();
        ((EditText) activity.findViewById(R.id.et_search)).setText(wanted.getString("name"));
        final RecyclerView found = (RecyclerView) activity.findViewById(R.id.rv_search_circle);
        waitFor(() -> rowShowing(found, wanted.getString("name")) != null);
        rowShowing(found, wanted.getString("name")).findViewById(R.id.btn_join_circle).performClick();
        // Passes only once the Store records this user as a member of the searched circle, so the
        // join request must have reached the server.
        waitFor(() -> store().isMember(me, wanted.getString("id")));
    }

    @Test
    public void allCirclesOpensWhenThereAreNoCircles() {
        login("Circle Newcomer");
        // Clearing the Store's circles makes the server answer an empty list, and the screen must
        // still open with it.
        store().circles.clear();
        AllCirclesActivity.start(host());
        AllCirclesActivity activity = launch(AllCirclesActivity.class, nextStartedFromHost());
        final RecyclerView all = (RecyclerView) activity.findViewById(R.id.rv_all_circles);
        // the empty answer is taken in: its time is kept for the next request
        waitFor(() -> AppSettings.getAllCircleUpdateTimestamp(SessionCache.getAccountKey()) > 0);
        // After the empty answer the adapter holds no items.
        assertEquals(0, all.getAdapter().getItemCount());
    }

    @Test
    public void circleDetailsJoinsAndQuits() {
        final String me = login("Circle Member");
        final JSONObject c = circle(0);
        CircleModel model = new CircleModel();
        model.setId(c.getString("id"));
        model.setName(c.getString("name"));
        CircleDetailsActivity.start(host(), model);
        final CircleDetailsActivity activity = launch(CircleDetailsActivity.class, nextStartedFromHost());

        // The first click on this button joins the circle; the same button then offers sharing, as
        // the wait below checks.
        activity.findViewById(R.id.btn_invite_friend).performClick();
        final android.view.View more = activity.findViewById(R.id.nav_right_container);
        final android.widget.TextView invite = (android.widget.TextView) activity.findViewById(R.id.tv_invite_friend);
        final String shareLabel = activity.getString(R.string.share_friends);
        // once joined, the button offers sharing and the title bar gets the menu with "quit"
        waitFor(() -> store().isMember(me, c.getString("id")) && shareLabel.equals(invite.getText().toString()));

        // The more button opens a popup menu; the test expects quit at position 0, and quitting
        // asks for confirmation before the Store changes.
        more.performClick();
        popupMenu().performItemClick(null, 0, 0);
        confirmLatestDialog();
        waitFor(() -> !store().isMember(me, c.getString("id")));
    }

    @Test
    public void myJoinedCirclesAreListedAndQuitFromARow() {
        final String me = login("Circle Leaver");
        final JSONObject kept = circle(0);
        final JSONObject left = circle(1);
        // Both circles are joined directly in the Store before any screen opens, so the first load
        // already returns both.
        store().joinCircle(me, kept.getString("id"));
        store().joinCircle(me, left.getString("id"));
        final ListView drawer = (ListView) launch(MainPageActivity.class, null).findViewById(R.id.lv_main_page_circles);
        // The drawer's count is the joined circles plus two further rows, so two joined circles
        // give 4.
        waitFor(() -> drawer.getAdapter().getCount() == 2 + 2);

        MyJoinedCircleActivity.start(host());
        // Built through an ActivityController rather than launch(), so that the screen can be
        // paused, stopped and destroyed at the end of the test.
        ActivityController<MyJoinedCircleActivity> screen = Robolectric.buildActivity(MyJoinedCircleActivity.class, nextStartedFromHost()).setup();
        MyJoinedCircleActivity activity = screen.get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_my_joined_circle);
        waitFor(() -> rowShowing(list, left.getString("name")) != null && rowShowing(list, kept.getString("name")) != null);

        assertNotNull(rowShowing(list, left.getString("name")).findViewById(R.id.rl_content));
        // A long press on the row's content opens the quit confirmation that confirmLatestDialog
        // accepts.
        rowShowing(list, left.getString("name")).findViewById(R.id.rl_content).performLongClick();
        confirmLatestDialog();
        // left on the server, and the row gone from the screen's list
        waitFor(() -> !store().isMember(me, left.getString("id")) && rowShowing(list, left.getString("name")) == null);
        // Only the long-pressed circle was left; the other membership must remain.
        assertTrue(store().isMember(me, kept.getString("id")));

        // leaving circle manage saves the circles, and the drawer lists the one left
        screen.pause().stop().destroy();
        // One kept circle plus the same two extra rows gives 3, and the count only drops after the
        // screen is destroyed.
        waitFor(() -> drawer.getAdapter().getCount() == 1 + 2);
    }
}
