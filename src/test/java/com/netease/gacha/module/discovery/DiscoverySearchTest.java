/*
 * Drives DiscoverySearchActivity from a keyword given in the "input" extra. The result list must
 * fill with matching circles, and a join button must register membership in the Store. The more
 * row must start DiscoverySearchAllCirclesActivity with the same keyword under "keyWord", and that
 * page must list every match. The circles searched are the seed circles that
 * DiscoveryStandIn.start restores.
 */
package com.netease.gacha.module.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.discovery.activity.DiscoverySearchActivity;
import com.netease.gacha.module.discovery.activity.DiscoverySearchAllCirclesActivity;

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
import static com.netease.gacha.module.discovery.DiscoveryTabTest.find;
import static com.netease.gacha.module.discovery.DiscoveryTabTest.hasText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search screen: circles found as the keyword is typed, joining one, and the page of all the
 * circles found.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class DiscoverySearchTest {

    /**
     * The signed-in user, whose joined circles the join check reads from the Store.
     */
    private String me;

    @Before
    public void setUp() {
        DiscoveryStandIn.start();
        me = DiscoveryStandIn.login("Finder");
    }

    @Test
    public void typedKeywordFindsCirclesToJoinAndAllOfThem() {
        // "ic" is in Fiction, Comics and Music: more than the two shown
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscoverySearchActivity.class);
        intent.putExtra("input", "ic");
        DiscoverySearchActivity activity = Robolectric.buildActivity(DiscoverySearchActivity.class, intent).setup().get();
        final RecyclerView results = (RecyclerView) activity.findViewById(R.id.rv_search_circle);
        // the title bar holds the search field alone; the results are the screen's one list
        assertEquals(1, DiscoveryStandIn.all(activity.getWindow().getDecorView(), RecyclerView.class).size());
        // Either name is enough here, because only two results show and which two appear is not
        // fixed.
        waitFor(() -> {
            layout(results);
            return hasText(results, "Fiction") || hasText(results, "Comics");
        });
        // The first join button in the list; no particular circle is checked, only that the user's
        // joined circles are no longer empty.
        View join = find(results, R.id.btn_join_circle);
        assertNotNull(join);
        join.performClick();
        waitFor(() -> !Store.get().joinedCircles(me).isEmpty());

        find(results, R.id.tv_more_circles).performClick();
        // The click only fires an intent; it is captured here, and its target and keyword are
        // checked before a page is built from it.
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiscoverySearchAllCirclesActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("ic", all.getStringExtra("keyWord"));

        // Built from the captured intent itself, so the keyword reaches the page exactly as the
        // search screen sent it.
        DiscoverySearchAllCirclesActivity page = Robolectric.buildActivity(DiscoverySearchAllCirclesActivity.class, all).setup().get();
        final RecyclerView circles = (RecyclerView) page.findViewById(R.id.rv_search_all_circles);
        waitFor(() -> {
            layout(circles);
            // All three matches must show here, unlike the two on the search screen.
            return hasText(circles, "Fiction") && hasText(circles, "Comics") && hasText(circles, "Music");
        });
    }
}
