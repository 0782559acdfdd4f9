/*
 * Checks the user pages' lists against the server Store: the own follow list, the own fans list,
 * and another user's follow list. Each test seeds users and follow edges with login, user and
 * store().followsOf before launching, waits through rowShowing until rows with the seeded names
 * appear, then acts on a row and waits for Store or a toast to change. Failure paths remove a user
 * from Store after the row is shown, so the next request fails. The pull-to-refresh tests send a
 * real drag through the window's decor view, and the paging test switches the server address
 * through a system property between two end-of-list scrolls.
 */
package com.netease.gacha.module.userpage;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.discovery.DiscoveryStandIn;
import com.netease.gacha.module.login.AccountStandIn;
import com.netease.gacha.module.postdetail.PostsStandIn;
import com.netease.gacha.module.userpage.activity.MyAttentionListBaseActivity;
import com.netease.gacha.module.userpage.activity.MyFansListActivity;
import com.netease.gacha.module.userpage.activity.OtherAttentionListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

import static com.netease.gacha.module.userpage.UserPagesStandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The follow list (unfollow from a row's menu), the fans list (follow a fan back, pull down for
 * new fans) and another user's follow list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class FollowsAndFansTest {

    /**
     * start, like login, user, store, launch and waitFor, comes from the statically imported
     * UserPagesStandIn.
     */
    @Before
    public void setUp() {
        start();
    }

    @Test
    public void followListUnfollowsFromARowsMenu() {
        final String me = login("List Follower");
        final String a = user("Followed Alice");
        String b = user("Followed Bob");
        // Adding to followsOf creates the follow edge before the list loads.
        store().followsOf(me).add(a);
        store().followsOf(me).add(b);

        MyAttentionListBaseActivity activity = launch(MyAttentionListBaseActivity.class, intentFor(MyAttentionListBaseActivity.class));
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_userpage_myattention_list);
        // Both rows must be bound before acting, since rowShowing finds a row only while it shows
        // the name.
        waitFor(() -> rowShowing(list, "Followed Alice") != null && rowShowing(list, "Followed Bob") != null);

        // On the follow list, the right-hand area of a row opens a popup menu rather than
        // unfollowing at once.
        rowShowing(list, "Followed Alice").findViewById(R.id.ll_attention_right).performClick();
        // Position 0 of the popup is the unfollow item; the view and id arguments are not needed
        // for the click.
        popupMenu().performItemClick(null, 0, 0);
        waitFor(() -> !store().isFollowing(me, a));
        // Bob stays followed, showing only the chosen row was unfollowed.
        assertTrue(store().isFollowing(me, b));
    }

    @Test
    public void fansListFollowsAFanBack() {
        final String me = login("Popular One");
        final String fan = user("Loyal Fan");
        // The fan follows me but not the reverse, which the assertion after the list loads
        // confirms.
        store().followsOf(fan).add(me);

        MyFansListActivity activity = launch(MyFansListActivity.class, intentFor(MyFansListActivity.class));
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_userpage_myfans_list);
        waitFor(() -> rowShowing(list, "Loyal Fan") != null);
        assertFalse(store().isFollowing(me, fan));

        // On the fans list the same area follows back directly, with no menu.
        rowShowing(list, "Loyal Fan").findViewById(R.id.ll_attention_right).performClick();
        waitFor(() -> store().isFollowing(me, fan));
    }

    @Test
    public void fansListFollowBackThatFailsShowsTheButtonAgain() {
        final String me = login("Unlucky One");
        final String fan = user("Vanishing Fan");
        store().followsOf(fan).add(me);
        MyFansListActivity activity = launch(MyFansListActivity.class, intentFor(MyFansListActivity.class));
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_userpage_myfans_list);
        waitFor(() -> rowShowing(list, "Vanishing Fan") != null);
        // The row view is kept because the assertions read its button and spinner after the
        // failure.
        View row = rowShowing(list, "Vanishing Fan");
        // the fan's account is gone by the time of the tap, so the follow request fails
        store().users.remove(fan);

        row.findViewById(R.id.ll_attention_right).performClick();
        final String error = activity.getString(R.string.http_error);
        // http_error is the toast the failed follow-back is expected to show.
        waitFor(() -> error.equals(latestToastText()));
        // After the failure the follow button is back and the loading spinner hidden, so the user
        // can try again.
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_attention).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.iv_loading).getVisibility());
    }

    @Test
    public void followListUnfollowThatFailsKeepsTheRowFollowed() {
        final String me = login("Steady Follower");
        final String a = user("Vanishing Alice");
        store().followsOf(me).add(a);
        MyAttentionListBaseActivity activity = launch(MyAttentionListBaseActivity.class, intentFor(MyAttentionListBaseActivity.class));
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_userpage_myattention_list);
        waitFor(() -> rowShowing(list, "Vanishing Alice") != null);
        View row = rowShowing(list, "Vanishing Alice");
        // the followed account is gone by the time of the choice, so the unfollow request fails
        store().users.remove(a);

        row.findViewById(R.id.ll_attention_right).performClick();
        popupMenu().performItemClick(null, 0, 0);
        // A failed unfollow is expected to toast userpage_remove_foucsed, not the generic http
        // error.
        final String error = activity.getString(R.string.userpage_remove_foucsed);
        waitFor(() -> error.equals(latestToastText()));
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_attention).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.iv_loading).getVisibility());
        // still followed: a tap opens the unfollow menu again
        row.findViewById(R.id.ll_attention_right).performClick();
        // The popup showing again means the row still counts as followed.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void fansListPulledDownShowsANewFan() {
        final String me = login("Pulled One");
        store().followsOf(user("First Fan")).add(me);
        MyFansListActivity activity = launch(MyFansListActivity.class, intentFor(MyFansListActivity.class));
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_userpage_myfans_list);
        waitFor(() -> rowShowing(list, "First Fan") != null);
        // The second fan is added after the first load, so only a refresh can bring it in.
        store().followsOf(user("Second Fan")).add(me);

        // a finger drags down from the top of the list
        View screen = activity.getWindow().getDecorView();
        // layout gives the views sizes and positions, so the touch coordinates below hit the list.
        PostsStandIn.layout(screen);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // If the list sat under the title bar, the drag would land on the bar instead of the list.
        assertTrue("the list lies under the title bar", at[1] >= activity.findViewById(R.id.navigation_bar_container).getBottom());
        long t = SystemClock.uptimeMillis();
        // The touch starts 100 px in and 20 px down from the list's top-left corner.
        float x = at[0] + 100, y = at[1] + 20;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Event i comes at t + 50·i ms and y + min(i, 2)·300 px: down at y, moves to y+300 and
            // y+600, up at y+600, a 600 px pull downward.
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], x, y + Math.min(i, 2) * 300, 0));
        }
        AccountStandIn.endRefreshAnimation((SwipeRefreshLayout) activity.findViewById(R.id.swiperefreshlayout_my_fans));
        waitFor(() -> rowShowing(list, "Second Fan") != null);
    }

    @Test
    public void emptyFansListPulledDownShowsTheFirstFanInsteadOfTheBlank() {
        final String me = login("Lonely One");
        MyFansListActivity activity = launch(MyFansListActivity.class, intentFor(MyFansListActivity.class));
        final View blank = activity.findViewById(R.id.myfans_blank);
        // The blank view shows once the empty first load has finished, and only then is the fan
        // added.
        waitFor(() -> blank.getVisibility() == View.VISIBLE);
        store().followsOf(user("Very First Fan")).add(me);

        // a finger drags down from the top of the list
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_userpage_myfans_list);
        View screen = activity.getWindow().getDecorView();
        PostsStandIn.layout(screen);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        float x = at[0] + 100, y = at[1] + 20;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], x, y + Math.min(i, 2) * 300, 0));
        }
        AccountStandIn.endRefreshAnimation((SwipeRefreshLayout) activity.findViewById(R.id.swiperefreshlayout_my_fans));
        waitFor(() -> rowShowing(list, "Very First Fan") != null);
        // The blank view must hide once a row appears.
        assertEquals(View.GONE, blank.getVisibility());
    }

    @Test
    public void anotherUsersFollowListShowsWhomTheyFollow() {
        login("Curious Visitor");
        String other = user("Other Person");
        String theirs = user("Their Friend");
        store().followsOf(other).add(theirs);

        OtherAttentionListActivity activity = launch(OtherAttentionListActivity.class,
                intentFor(OtherAttentionListActivity.class).putExtra("uid", other));
        // The test holds no id for this screen's list, so it is taken as the first RecyclerView in
        // a depth-first walk of the window.
        final RecyclerView list = findList(activity.getWindow().getDecorView());
        assertNotNull(list);
        waitFor(() -> rowShowing(list, "Their Friend") != null);
        // The visitor is absent because only the other user's follows are listed.
        assertNull(rowShowing(list, "Curious Visitor"));
    }

    @Test
    public void anotherUsersFollowListLoadsMoreAgainAfterAFailedPage() {
        login("Patient Visitor");
        String other = user("Popular Person");
        // Twelve follows, so reaching the end can load more rows than the first page shows.
        for (int i = 0; i < 12; i++) {
            store().followsOf(other).add(user("Followed " + i));
        }
        OtherAttentionListActivity activity = launch(OtherAttentionListActivity.class,
                intentFor(OtherAttentionListActivity.class).putExtra("uid", other));
        final RecyclerView list = findList(activity.getWindow().getDecorView());
        waitFor(() -> DiscoveryStandIn.count(list) > 0);
        // The row count after the first load is the baseline the later page must exceed.
        final int firstPage = DiscoveryStandIn.count(list);

        // the end of the list is reached while the network is down
        System.setProperty("gacha.server", "http://127.0.0.1:1");
        final String error = activity.getString(R.string.http_error);
        // Each poll scrolls from the top to the end again, retriggering the end-of-list load until
        // the error toast appears.
        waitFor(() -> scrolledToTheEnd(list) && error.equals(latestToastText()));
        // back online, the end is reached again
        System.setProperty("gacha.server", StandInServer.url());
        waitFor(() -> scrolledToTheEnd(list) && DiscoveryStandIn.count(list) > firstPage);
    }

    /**
     * Scrolls to the top and settles before smooth-scrolling to the last row, so each call reaches
     * the end afresh; it returns settle's result, which waitFor treats as part of its condition.
     */
    private static boolean scrolledToTheEnd(RecyclerView list) {
        list.scrollToPosition(0);
        AccountStandIn.settle();
        list.smoothScrollToPosition(DiscoveryStandIn.count(list) - 1);
        return AccountStandIn.settle();
    }

    /**
     * Depth-first search of the view tree returning the first RecyclerView met, or null if there
     * is none.
     */
    private static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findList(g.getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
