package com.netease.gacha.module.mytopic;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.mytopic.activity.MyTopicActivity;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.Store;

import static com.netease.gacha.module.userpage.UserPagesStandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * My topics: the first page lists the topics I started, the second the topics I follow; a row
 * opens the topic.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class MyTopicActivityTest {

    @Before
    public void setUp() {
        start();
    }

    @Test
    public void myAndFollowedTopicsAreListedAndOpen() {
        String me = login("Topic Fan");
        // Type 7 is the type these tests give to topic posts.
        post(me, 7, "My own question", "what do you think?");
        JSONObject followed = post(user("Topic Starter"), 7, "A followed question", "tell me");
        // The follow is written straight into the store, so only the listing goes through the UI.
        Store.setOf(store().topicFollowers, followed.getString("id")).add(me);

        MyTopicActivity.launch(host());
        final MyTopicActivity activity = launch(MyTopicActivity.class, nextStartedFromHost());
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_myattention_list_base);
        // There must be exactly two pages: started topics and followed topics.
        assertEquals(2, pager.getAdapter().getCount());

        waitFor(() -> listShowing(pager, "My own question") != null);
        // Selecting the second page is what brings the followed list into view.
        pager.setCurrentItem(1);
        waitFor(() -> listShowing(pager, "A followed question") != null);

        rowShowing(listShowing(pager, "A followed question"), "A followed question").performClick();
        // The intent is read from the activity's record of started intents, so the detail screen
        // itself never runs here.
        Intent open = nextStarted(activity);
        assertNotNull(open);
        assertEquals(PostDetailAllActivity.class.getName(), open.getComponent().getClassName());
    }

    /** The topic list (of either page) that shows the text. */
    private static RecyclerView listShowing(View root, String text) {
        // Searches depth-first. A RecyclerView counts only when it has an adapter and a row
        // showing the text; otherwise it returns null without searching inside that list.
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            return list.getAdapter() != null && rowShowing(list, text) != null ? list : null;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            // The first match in child order wins. The text, not the position, decides between the
            // two pages' lists when both are attached.
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = listShowing(g.getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
