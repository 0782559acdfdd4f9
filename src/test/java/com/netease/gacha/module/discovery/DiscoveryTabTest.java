/*
 * Opens the main page on its discovery tab and checks the recommend feed, the feed's layout
 * switch, the channel pages and the in-tab search against data seeded in setUp. Each test waits
 * with waitFor for server answers to fill a list, lays the list out, and walks the view tree with
 * find or hasText. These two helpers at the end are also imported by the other discovery tests.
 * The effect of a tap is checked in Store or AppSettings, and a screen opened by a tap is checked
 * through the intent recorded on the activity's shadow.
 */
package com.netease.gacha.module.discovery;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.discovery.activity.IllustrationRankListActivity;
import com.netease.gacha.module.discovery.activity.PopularActivity;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.server.Store;

import static com.netease.gacha.module.discovery.DiscoveryStandIn.count;
import static com.netease.gacha.module.discovery.DiscoveryStandIn.layout;
import static com.netease.gacha.module.discovery.DiscoveryStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The discovery tab of the main page: the recommend feed from the server, following a top user
 * from it, the channels and the rankings they open, and the in-tab search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class DiscoveryTabTest {

    /**
     * Ids from the seeding calls, used to look up the follow and the like in Store.
     */
    private String me;
    private String painter;
    private String sunset;

    @Before
    public void setUp() {
        DiscoveryStandIn.start();
        me = DiscoveryStandIn.login("Seeker");
        painter = DiscoveryStandIn.user("Painter One");
        sunset = DiscoveryStandIn.post(painter, DiscoveryStandIn.ILLUSTRATION, "Sunset", "sky");
        // Sunset gets three likes, and setUp seeds one post each of the illustration, cos and
        // article types.
        DiscoveryStandIn.like(sunset, 3);
        DiscoveryStandIn.post(DiscoveryStandIn.user("Coser One"), DiscoveryStandIn.COS, "Armor", "props");
        DiscoveryStandIn.post(DiscoveryStandIn.user("Writer One"), DiscoveryStandIn.ARTICLE, "A long story");
        AppSettings.setNewGuideStep(1);
        // on Wi-Fi the feed starts in its one-column layout
        DiscoveryStandIn.wifi(true);
    }

    /**
     * Starts the main page with its tab extra set to discovery, and fails unless the main pager
     * has actually landed on that tab.
     */
    private MainPageActivity openDiscovery() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class);
        intent.putExtra("tab", MainPageActivity.TAB_DISCOVERY);
        MainPageActivity activity = Robolectric.buildActivity(MainPageActivity.class, intent).setup().get();
        assertEquals(MainPageActivity.TAB_DISCOVERY, ((ViewPager) activity.findViewById(R.id.vp_main_page)).getCurrentItem());
        return activity;
    }

    @Test
    public void recommendFeedLoadsFollowsATopUserAndLikesAPost() {
        MainPageActivity activity = openDiscovery();
        // The feed's RecyclerView may not be in the tree yet right after setup, so the test waits
        // for it before looking it up.
        waitFor(() -> activity.findViewById(R.id.rv_discovery_recommand_recyclerview) != null);
        final RecyclerView feed = (RecyclerView) activity.findViewById(R.id.rv_discovery_recommand_recyclerview);
        // banner, hot lists, top users, hot circles and the recommended posts
        waitFor(() -> count(feed) > 5);
        // Lays out the feed so the top-user cards have views for find to reach.
        layout(feed);
        // The wait below passes only if this first follow button in tree order belongs to the
        // painter.
        View follow = find(feed, R.id.rl_follow);
        assertNotNull("a top user card is shown", follow);
        follow.performClick();
        waitFor(() -> Store.get().isFollowing(me, painter));

        // the recommended posts follow; the first picture is liked from its card
        feed.scrollToPosition(count(feed) - 1);
        // After scrolling to the last item, this layout creates the recommended post rows, where
        // the first like icon is looked for.
        layout(feed);
        View like = find(feed, R.id.iv_like);
        assertNotNull("a recommended picture is shown", like);
        like.performClick();
        // The like counts once Store lists the user among Sunset's likers.
        waitFor(() -> Store.get().likesOf(sunset).contains(me));
    }

    @Test
    public void theLayoutSwitchOfTheFeedShowsTheLayoutItSwitchesTo() {
        MainPageActivity activity = openDiscovery();
        waitFor(() -> activity.findViewById(R.id.rv_discovery_recommand_recyclerview) != null);
        final RecyclerView feed = (RecyclerView) activity.findViewById(R.id.rv_discovery_recommand_recyclerview);
        waitFor(() -> count(feed) > 5);
        View change = null;
        // Steps through the positions one at a time, laying out each, until the header with the
        // switch is found or the items run out.
        for (int i = 0; i < count(feed) && change == null; i++) {
            feed.scrollToPosition(i);
            layout(feed);
            change = find(feed, R.id.img_vertial_or_grid_change);
        }
        assertNotNull("the hot posts' header is shown", change);
        ImageView icon = (ImageView) change;
        // one column on Wi-Fi: the switch offers the grid; once tapped, the column; and tapped
        // again, the grid
        assertEquals(R.drawable.gdan_grid, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Each tap flips AppSettings.isDiscoveryVertical and the icon together, and the asserts
        // expect the change at once, without waiting.
        icon.performClick();
        assertFalse(AppSettings.isDiscoveryVertical());
        assertEquals(R.drawable.gdan_vertical, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.performClick();
        assertTrue(AppSettings.isDiscoveryVertical());
        assertEquals(R.drawable.gdan_grid, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void channelsLoadTheirPostsAndOpenTheirRankings() {
        MainPageActivity activity = openDiscovery();
        ViewPager pages = (ViewPager) activity.findViewById(R.id.vp_discovery);
        // Four pages: the recommend feed followed by the three channels.
        assertEquals(4, pages.getAdapter().getCount());
        // Visiting pages 1 to 3 in turn makes the pager create each channel's page, so all three
        // start loading.
        pages.setCurrentItem(1);
        pages.setCurrentItem(2);
        pages.setCurrentItem(3);
        // the illustration, cos and article channels
        final List<RecyclerView> channels = new ArrayList<>();
        // Rebuilds the list on every poll and stops once exactly three lists with a channel id
        // hold more than two items each.
        waitFor(() -> {
            channels.clear();
            for (RecyclerView list : DiscoveryStandIn.all(pages, RecyclerView.class)) {
                if ((list.getId() == R.id.rv_discovery_pic_cos || list.getId() == R.id.rv_discovery_article) && count(list) > 2) {
                    channels.add(list);
                }
            }
            return channels.size() == 3;
        });
        // each opens with a row of buttons whose first opens its ranking: the illustration ranking
        // (a row of three), the popular cosers or writers (a row of two)
        int rankings = 0;
        for (RecyclerView list : channels) {
            layout(list);
            // Clicks the first button of each channel. A third button marks the illustration
            // channel, which must open the illustration ranking, while the other two channels must
            // open PopularActivity.
            find(list, R.id.view_discovery_image_text1).performClick();
            boolean illustrations = find(list, R.id.view_discovery_image_text3) != null;
            rankings += illustrations ? 1 : 0;
            assertEquals((illustrations ? IllustrationRankListActivity.class : PopularActivity.class).getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // Exactly one of the three channels is the illustration channel.
        assertEquals(1, rankings);
        // the channels' answers still on their way are let in, so they hold back no later request
        com.netease.gacha.module.postdetail.PostsStandIn.settle();
    }

    @Test
    public void searchInTheTabFindsCirclesAndUsers() {
        MainPageActivity activity = openDiscovery();
        EditText box = (EditText) activity.findViewById(R.id.et_search);
        // Tapping the box switches the tab into search, showing the search content and hiding the
        // channel pager.
        box.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_search_content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.vp_discovery).getVisibility());
        final RecyclerView results = (RecyclerView) activity.findViewById(R.id.rv_search);
        // the empty box shows the hot tags first, as the user sees them before typing
        waitFor(() -> {
            layout(results);
            return hasText(results, "sky");
        });
        // The search runs on typing alone, with no submit action.
        box.setText("Paint");
        // the painter is found as the keyword is typed
        waitFor(() -> {
            layout(results);
            return hasText(results, "Painter One");
        });
        // Back restores the channel pager and empties the box.
        activity.findViewById(R.id.iv_back).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vp_discovery).getVisibility());
        assertEquals("", box.getText().toString());
    }

    /**
     * Checks root itself first, then its descendants depth-first in child order. Returns the first
     * view with the id, or null when none matches.
     */
    static View find(View root, int id) {
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), id);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * True when root or any descendant is a TextView whose text contains text as a substring. The
     * walk stops at the first match.
     */
    static boolean hasText(View root, String text) {
        if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (hasText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
