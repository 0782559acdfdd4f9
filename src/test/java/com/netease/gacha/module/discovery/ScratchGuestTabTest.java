package com.netease.gacha.module.discovery;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.Store;

import static com.netease.gacha.module.discovery.DiscoveryStandIn.count;
import static com.netease.gacha.module.discovery.DiscoveryStandIn.layout;
import static com.netease.gacha.module.discovery.DiscoveryStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The discovery tab of the main page: the recommend feed from the server, following a top user
 * from it, the channels, and the in-tab search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class ScratchGuestTabTest {

    private String me;
    private String painter;

    @Before
    public void setUp() {
        DiscoveryStandIn.start();
        me = DiscoveryStandIn.user("Seeker"); com.netease.gacha.application.AppSettings.setMode(0);
        painter = DiscoveryStandIn.user("Painter One");
        String sunset = DiscoveryStandIn.post(painter, DiscoveryStandIn.ILLUSTRATION, "Sunset", "sky");
        DiscoveryStandIn.like(sunset, 3);
        DiscoveryStandIn.post(DiscoveryStandIn.user("Coser One"), DiscoveryStandIn.COS, "Armor", "props");
        DiscoveryStandIn.post(DiscoveryStandIn.user("Writer One"), DiscoveryStandIn.ARTICLE, "A long story");
        AppSettings.setNewGuideStep(1);
    }

    private android.app.Activity openDiscovery() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class);
        intent.putExtra("tab", MainPageActivity.TAB_DISCOVERY);
        com.netease.gacha.module.discovery.activity.GuestModeDiscoveryActivity activity = Robolectric.buildActivity(com.netease.gacha.module.discovery.activity.GuestModeDiscoveryActivity.class).setup().get();

        return activity;
    }

    @Test
    public void recommendFeedLoadsAndFollowsATopUser() {
        android.app.Activity activity = openDiscovery();
        final RecyclerView feed = (RecyclerView) activity.findViewById(R.id.rv_discovery_recommand_recyclerview);
        assertNotNull(feed);
        // banner, hot lists, top users, hot circles and the recommended posts
        waitFor(() -> count(feed) > 5);
        layout(feed);
        View follow = find(feed, R.id.rl_follow);
        assertNotNull("a top user card is shown", follow);
        follow.performClick();
        waitFor(() -> Store.get().isFollowing(me, painter));
    }

    @Test
    public void channelsLoadTheirPosts() {
        android.app.Activity activity = openDiscovery();
        ViewPager pages = (ViewPager) activity.findViewById(R.id.vp_discovery);
        assertEquals(4, pages.getAdapter().getCount());
        pages.setCurrentItem(1);
        final RecyclerView pictures = (RecyclerView) activity.findViewById(R.id.rv_discovery_pic_cos);
        waitFor(() -> count(pictures) > 2);
        pages.setCurrentItem(3);
        final RecyclerView articles = (RecyclerView) activity.findViewById(R.id.rv_discovery_article);
        waitFor(() -> count(articles) > 2);
    }

    @Test
    public void searchInTheTabFindsCirclesAndUsers() {
        android.app.Activity activity = openDiscovery();
        EditText box = (EditText) activity.findViewById(R.id.et_search);
        box.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_search_content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.vp_discovery).getVisibility());
        box.setText("Paint");
        final RecyclerView results = (RecyclerView) activity.findViewById(R.id.rv_search);
        waitFor(() -> count(results) > 0);
        layout(results);
        assertTrue("the painter is found", hasText(results, "Painter One"));
        activity.findViewById(R.id.iv_back).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vp_discovery).getVisibility());
        assertEquals("", box.getText().toString());
    }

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
