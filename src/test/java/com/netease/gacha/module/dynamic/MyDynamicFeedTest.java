package com.netease.gacha.module.dynamic;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.storage.KeyValueStorage;
import com.netease.gacha.common.view.recycleview.MultiTypeAdapter;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.dynamic.model.DynamicModel;
import com.netease.gacha.module.login.AccountStandIn;
import com.netease.gacha.module.mainpage.StandIn;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;
import com.netease.gacha.module.postdetail.PostsStandIn;
import com.netease.gacha.module.publish.activity.FollowCommentPublishActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import standin.server.Store;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home feed (main page tab 1): the posts of followed users, cached for the next start, a like
 * from a card, and the next page at the list's end; a follow-post just published under a topic
 * shows there with its topic.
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

    /** Opens the main page on the feed tab. */
    private RecyclerView openFeed() {
        MainPageActivity main = StandIn.launch(MainPageActivity.class, null);
        // no feed cached yet: the tab starts the pull-to-refresh spinner; its animation ends on
        // screen (Robolectric draws nothing, so the end is played here)
        AccountStandIn.settle();
        AccountStandIn.endRefreshAnimation((SwipeRefreshLayout) main.findViewById(R.id.srl_my_dynamic));
        return (RecyclerView) main.findViewById(R.id.rv_my_dynamic);
    }

    @Test
    public void theFeedShowsFollowedPostsAndALikeIsSent() {
        final RecyclerView feed = openFeed();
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
    public void aPublishedFollowPostShowsWithItsTopic() {
        final JSONObject topic = Store.get().addPost(post.getString("uid"), null, 7, "Best ramen?", "Tell me", null, null);
        FollowCommentPublishActivity editor = PostsStandIn.launch(FollowCommentPublishActivity.class,
                app -> FollowCommentPublishActivity.start(app, topic.getString("id"), "Feed Writer", "Best ramen?", false));
        ((EditText) editor.findViewById(R.id.edit_tic_content)).setText("The one by the station");
        editor.findViewById(R.id.btn_publish_next).performClick();
        StandIn.waitFor(() -> Store.get().livePosts().stream().anyMatch(p -> p.getIntValue("type") == 8));

        final RecyclerView feed = openFeed();
        StandIn.waitFor(() -> AccountStandIn.settle() && PostsStandIn.showsText(feed, "The one by the station")
                && PostsStandIn.showsText(feed, "Best ramen?"));
    }

    @Test
    public void theFeedPagesOnPastItsFirstPage() {
        String author = Store.get().followsOf(me).iterator().next();
        for (int i = 0; i < 24; i++) {
            Store.get().addPost(author, null, 1, "Older article " + i, "Words", null, null);
        }
        final RecyclerView feed = openFeed();
        // the first page holds 20 of the 25 posts
        StandIn.waitFor(() -> AccountStandIn.settle() && cardOf(feed) >= 0 && feed.getAdapter().getItemCount() > 20);
        final int firstPage = feed.getAdapter().getItemCount();

        // scrolled to its end, the list shows the loading footer and asks for the next page
        feed.smoothScrollToPosition(firstPage - 1);
        StandIn.waitFor(() -> AccountStandIn.settle() && feed.getAdapter().getItemCount() > firstPage);
    }

    @Test
    public void replacedRowsSlideOnceAndADeletedRowLeaves() throws Exception {
        Store.get().addPost(post.getString("uid"), null, 1, "Another article", "Words", null, null);
        final RecyclerView feed = openFeed();
        StandIn.waitFor(() -> AccountStandIn.settle() && cardOf(feed) >= 0);
        Field inner = LoadMoreAdapter.class.getDeclaredField("mInnerRecycleViewAdapter");
        inner.setAccessible(true);
        List<RecyclerItem> items = (List<RecyclerItem>) ((MultiTypeAdapter) inner.get(feed.getAdapter())).getItems();
        RecyclerView.Adapter adapter = feed.getAdapter();
        // frames come at the clock's pace, so the 500 ms slides can be seen half-way
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));

        // row 0 is replaced as the presenter replaces a recommended user: removed, then inserted
        View first = feed.findViewHolderForAdapterPosition(0).itemView;
        View second = feed.findViewHolderForAdapterPosition(1).itemView;
        adapter.notifyItemRemoved(0);
        items.add(0, items.remove(0));
        adapter.notifyItemInserted(0);
        StandIn.waitFor(() -> frame() && first.getTranslationX() < -first.getWidth() / 4f);
        // row 1 is replaced meanwhile: row 0 slides on, ahead of row 1
        adapter.notifyItemRemoved(1);
        items.add(1, items.remove(1));
        adapter.notifyItemInserted(1);
        StandIn.waitFor(() -> frame() && second.getTranslationX() < 0);
        assertTrue(first.getTranslationX() < second.getTranslationX());

        // once both slides are over, row 0 deleted with nothing in its place leaves the list
        ShadowChoreographer.setPaused(false);
        AccountStandIn.settle();
        View deleted = feed.findViewHolderForAdapterPosition(0).itemView;
        items.remove(0);
        adapter.notifyItemRemoved(0);
        AccountStandIn.settle();
        assertNull(deleted.getParent());
    }

    private static boolean frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        return true;
    }
}
