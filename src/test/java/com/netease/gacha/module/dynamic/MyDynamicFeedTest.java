package com.netease.gacha.module.dynamic;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.storage.KeyValueStorage;
import com.netease.gacha.module.dynamic.model.DynamicModel;
import com.netease.gacha.module.login.AccountStandIn;
import com.netease.gacha.module.mainpage.StandIn;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.Store;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The home feed (main page tab 1): the posts of followed users, cached for the next start, a like
 * from a card, and the next page at the list's end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class MyDynamicFeedTest {

    private String me;
    private JSONObject post;

    @Before
    public void setUp() {
        StandIn.start();
        AppSettings.setNewGuideStep(1);
        me = StandIn.login("Feed Reader");
        SessionCache.switchAccount(me);
        JSONObject author = Store.get().createUser("Feed Writer");
        Store.get().followsOf(me).add(author.getString("uid"));
        post = Store.get().addPost(author.getString("uid"), null, 1, "A followed article", "Some words", null, null);
    }

    /** The position of the followed post's card in the feed, or -1. */
    private int cardOf(RecyclerView list) {
        if (list.getAdapter() == null) {
            return -1;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child.findViewById(R.id.like_btn) != null) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void theFeedShowsFollowedPostsAndALikeIsSent() {
        MainPageActivity main = StandIn.launch(MainPageActivity.class, null);
        final RecyclerView feed = (RecyclerView) main.findViewById(R.id.rv_my_dynamic);
        // no feed cached yet: the tab starts the pull-to-refresh spinner; its animation ends on
        // screen (Robolectric draws nothing, so the end is played here)
        AccountStandIn.settle();
        AccountStandIn.endRefreshAnimation((SwipeRefreshLayout) main.findViewById(R.id.srl_my_dynamic));
        StandIn.waitFor(() -> AccountStandIn.settle() && cardOf(feed) >= 0);
        String cached = KeyValueStorage.getInstance(RuntimeEnvironment.getApplication()).getString("dynamicHome");
        assertNotNull(cached);
        assertTrue(cached.contains(post.getString("id")));

        // the card's line under the author reads the time and the kind of post
        View card = feed.getChildAt(cardOf(feed));
        assertTrue(((TextView) card.findViewById(R.id.tv_create_time)).getText().toString().endsWith("Article"));
        card.findViewById(R.id.like_btn).performClick();
        StandIn.waitFor(() -> Store.get().likesOf(post.getString("id")).contains(me));
    }

    @Test
    public void theFeedPagesOnPastItsFirstPage() {
        String author = Store.get().followsOf(me).iterator().next();
        for (int i = 0; i < 24; i++) {
            Store.get().addPost(author, null, 1, "Older article " + i, "Words", null, null);
        }
        MainPageActivity main = StandIn.launch(MainPageActivity.class, null);
        final RecyclerView feed = (RecyclerView) main.findViewById(R.id.rv_my_dynamic);
        AccountStandIn.settle();
        AccountStandIn.endRefreshAnimation((SwipeRefreshLayout) main.findViewById(R.id.srl_my_dynamic));
        // the first page holds 20 of the 25 posts
        StandIn.waitFor(() -> AccountStandIn.settle() && cardOf(feed) >= 0 && feed.getAdapter().getItemCount() > 20);
        final int firstPage = feed.getAdapter().getItemCount();

        // scrolled to its end, the list shows the loading footer and asks for the next page
        feed.smoothScrollToPosition(firstPage - 1);
        StandIn.waitFor(() -> AccountStandIn.settle() && feed.getAdapter().getItemCount() > firstPage);
    }
}
