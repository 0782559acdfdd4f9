/*
 * Checks the tag result page, the topic square of the main page, the tag topic page and the
 * anonymous square against posts added to Store, under Robolectric. Several tests hold Store's
 * lock while acting, so server answers are held back until the UI reaches a chosen state; this is
 * how the tag page's sort switching is tested while requests are still in flight. Lists are read
 * by waiting for adapter counts, laying them out and searching their views for text. The anonymous
 * tests also read the adapter's items through reflection to check their EventBus registration.
 */
package com.netease.gacha.module.discovery;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.common.view.recycleview.MultiTypeAdapter;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;
import com.netease.gacha.module.tag.activity.TagResultActivity;
import com.netease.gacha.module.publish.activity.TopicIllustrationCosplayActivity;
import com.netease.gacha.module.topic.AnonymousActivity;
import com.netease.gacha.module.topic.TopicTagResultActivity;
import com.netease.gacha.module.topic.model.TopicTagModel;
import com.netease.gacha.module.topic.viewholder.TopicCommentTagsViewHolder;
import com.netease.gacha.module.topic.viewholder.item.TopicCommentTagsViewHolderItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;
import standin.server.StandInServer;
import standin.server.Store;

import static com.netease.gacha.module.discovery.DiscoveryStandIn.count;
import static com.netease.gacha.module.discovery.DiscoveryStandIn.layout;
import static com.netease.gacha.module.discovery.DiscoveryStandIn.waitFor;
import static com.netease.gacha.module.discovery.DiscoveryTabTest.hasText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tag results (the circle named by the tag, its posts), the topic square of the main page and the
 * anonymous square.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class TagAndTopicTest {

    private String me;
    private String painter;

    @Before
    public void setUp() {
        DiscoveryStandIn.start();
        me = DiscoveryStandIn.login("Reader");
        painter = DiscoveryStandIn.user("Painter Three");
        AppSettings.setNewGuideStep(1);
    }

    @Test
    public void tagResultShowsItsCircleAndPosts() {
        // Takes the name of the first circle in Store's circles. The two posts tagged with that
        // name should bring the circle to the head of the page.
        String first = Store.get().circles.values().iterator().next().getString("name");
        DiscoveryStandIn.post(painter, DiscoveryStandIn.ILLUSTRATION, "Lake", first);
        DiscoveryStandIn.post(painter, DiscoveryStandIn.ILLUSTRATION, "Hills", first);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagResultActivity.class);
        intent.putExtra("tagName", first);
        TagResultActivity activity = Robolectric.buildActivity(TagResultActivity.class, intent).setup().get();
        // the circle of the same name heads the page
        waitFor(() -> activity.findViewById(R.id.ll_circle_head).getVisibility() == View.VISIBLE);
        // The head shows the tag name exactly as given in the intent.
        assertEquals(first, ((TextView) activity.findViewById(R.id.tv_tagsearch_tagName)).getText().toString());
        final RecyclerView posts = (RecyclerView) activity.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // Both tagged posts appear in the list under the head.
        waitFor(() -> count(posts) >= 2);
    }

    @Test
    public void hottestPostsPageOnAfterTheLatestWereAllShown() {
        // Twenty-five tagged posts, so the hottest first page of twenty cannot hold them all.
        for (int i = 0; i < 25; i++) {
            DiscoveryStandIn.post(painter, DiscoveryStandIn.ILLUSTRATION, "Pond " + i, "ponds");
        }
        final TagResultActivity activity = openOnceItsTabsAreDrawn("ponds");
        final RecyclerView posts = (RecyclerView) activity.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // the hottest first page holds 20 of the 25
        waitFor(() -> count(posts) >= 20);
        // Kept so the test can show that more rows arrive only after the list is scrolled to its
        // end.
        final int firstPage = count(posts);

        // the latest are all shown, page after page
        activity.findViewById(R.id.tv_tag_search_result_latest).performClick();
        // The latest sort also shows a first page of at least twenty.
        waitFor(() -> count(posts) >= 20);
        // Scrolls to the end again on every poll until the latest list has grown past the first
        // page.
        waitFor(() -> scrolledToTheEnd(posts) && count(posts) > firstPage);

        // back on the hottest, the end of its first page brings the rest
        activity.findViewById(R.id.tv_tag_search_result_hottest).performClick();
        // Switching back shows the hottest first page as it was kept, with no reload and no extra
        // page yet.
        assertEquals(firstPage, count(posts));
        // Scrolling the hottest list to its end must now bring the remaining rows.
        waitFor(() -> scrolledToTheEnd(posts) && count(posts) > firstPage);
    }

    @Test
    public void hottestTabThatCameBackEmptyAsksAgainWhenChosenAgain() {
        final TagResultActivity activity = openOnceItsTabsAreDrawn("creeks");
        final RecyclerView posts = (RecyclerView) activity.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // no posts yet: the hottest tab shows its blank row
        waitFor(() -> count(posts) == 1);
        // The posts are added only after the hottest tab has answered empty, so only a new request
        // can find them.
        DiscoveryStandIn.post(painter, DiscoveryStandIn.ILLUSTRATION, "Creek 1", "creeks");
        DiscoveryStandIn.post(painter, DiscoveryStandIn.ILLUSTRATION, "Creek 2", "creeks");

        activity.findViewById(R.id.tv_tag_search_result_latest).performClick();
        // The latest tab finds both posts. A count of 2 also means the blank row is gone.
        waitFor(() -> count(posts) == 2);
        activity.findViewById(R.id.tv_tag_search_result_hottest).performClick();
        // Choosing hottest again must ask the server again instead of keeping its empty answer.
        waitFor(() -> count(posts) == 2);
    }

    @Test
    public void aSortLeftBeforeItsPostsArriveLeavesThemOutOfTheOtherSort() throws Exception {
        for (int i = 0; i < 3; i++) {
            DiscoveryStandIn.post(painter, DiscoveryStandIn.ILLUSTRATION, "Brook " + i, "brooks");
        }
        final TagResultActivity activity = openOnceItsTabsAreDrawn("brooks");
        final RecyclerView posts = (RecyclerView) activity.findViewById(R.id.id_stickynavlayout_innerscrollview);
        waitFor(() -> count(posts) >= 3);
        // The hottest rows shown before the sorts are switched.
        final int shown = count(posts);
        // the latest are asked for, and the hottest chosen again before they arrive
        synchronized (Store.get()) {
            // Both taps happen while this thread holds Store's lock, so the answer for latest
            // cannot be served before hottest has been chosen again.
            activity.findViewById(R.id.tv_tag_search_result_latest).performClick();
            activity.findViewById(R.id.tv_tag_search_result_hottest).performClick();
        }
        // Once the lock is released the pending answers can arrive. The sleep gives them time, and
        // idling the main looper runs whatever they posted.
        Thread.sleep(1000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The hottest list keeps its count, so the answer for the sort that was left was not added
        // to it.
        assertEquals(shown, count(posts));
    }

    /**
     * Opens the tag's page; the server answers once its tabs are drawn, as a network's answer comes
     * after the first frame.
     */
    private static TagResultActivity openOnceItsTabsAreDrawn(String tagName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagResultActivity.class);
        intent.putExtra("tagName", tagName);
        // The page is built and its pages are awaited while this thread holds Store's lock, so the
        // server can answer only after both pages exist.
        synchronized (Store.get()) {
            TagResultActivity activity = Robolectric.buildActivity(TagResultActivity.class, intent).setup().get();
            final ViewGroup pages = (ViewGroup) activity.findViewById(R.id.id_stickynavlayout_viewpager);
            // Two children in the pager: the hottest page and the latest page.
            waitFor(() -> pages.getChildCount() == 2);
            return activity;
        }
    }

    private static boolean scrolledToTheEnd(RecyclerView list) {
        // Returns to the top and settles pending work, then smooth-scrolls to the last item. The
        // result of the second settle is returned for the callers' wait condition.
        list.scrollToPosition(0);
        com.netease.gacha.module.login.AccountStandIn.settle();
        list.smoothScrollToPosition(count(list) - 1);
        return com.netease.gacha.module.login.AccountStandIn.settle();
    }

    @Test
    public void topicSquareShowsTopicsAndItsTagChipsOpenTagTopics() {
        // A topic tagged tools. Its id is used below to attach a reply.
        String topic = Store.get().addPost(painter, "", DiscoveryStandIn.TOPIC, "Favourite brushes", "<p>Which do you use?</p>",
                null, java.util.Arrays.asList("tools")).getString("id");
        // A post of type 8 whose masterPostId is set to the topic's id.
        Store.get().addPost(DiscoveryStandIn.user("Answerer"), "", 8, "", "<p>Round ones</p>", null, null).put("masterPostId", topic);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class);
        intent.putExtra("tab", MainPageActivity.TAB_TOPIC);
        MainPageActivity activity = Robolectric.buildActivity(MainPageActivity.class, intent).setup().get();
        final RecyclerView top = (RecyclerView) activity.findViewById(R.id.rv_topic_top);
        // Both the top-topics list and the latest list must fill before the topic's title is
        // looked for.
        waitFor(() -> count(top) > 0);
        final RecyclerView latest = (RecyclerView) activity.findViewById(R.id.id_stickynavlayout_innerscrollview);
        waitFor(() -> count(latest) > 0);
        waitFor(() -> {
            layout(latest);
            return hasText(latest, "Favourite brushes");
        });

        // a tag chip of the square opens the topics of that tag
        View chip = withText(latest, "tools");
        // withText matches the whole text, so the chip must read exactly tools.
        assertTrue(chip != null);
        chip.performClick();
        // The chip's tap only records an intent, and the tag page is built from it by hand.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicTagResultActivity.class.getName(), next.getComponent().getClassName());
        TopicTagResultActivity tagPage = Robolectric.buildActivity(TopicTagResultActivity.class, next).setup().get();
        // Idling the main looper runs the work the tag page posted during setup, before
        // finishRefreshAnimation is applied to its swipe layout.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DiscoveryStandIn.finishRefreshAnimation((android.support.v4.widget.SwipeRefreshLayout) tagPage.findViewById(R.id.swipe_layout));
        final View page = tagPage.getWindow().getDecorView();
        waitFor(() -> {
            // Every list on the page is laid out on each poll, because the topic could be in any
            // of them.
            for (RecyclerView list : DiscoveryStandIn.all(page, RecyclerView.class)) {
                layout(list);
            }
            return hasText(page, "Favourite brushes");
        });
    }

    @Test
    public void retryingTagTopicsAfterANetworkErrorHidesTheLoadingViewOnceLoaded() {
        Store.get().addPost(painter, "", DiscoveryStandIn.TOPIC, "Favourite inks", "<p>Which?</p>",
                null, java.util.Arrays.asList("inks"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicTagResultActivity.class);
        intent.putExtra("tagName", "inks");
        // The server property is pointed at a local port with nothing listening, so the first load
        // fails and shows the network error view.
        System.setProperty("gacha.server", "http://127.0.0.1:1");
        TopicTagResultActivity tagPage;
        final View error;
        try {
            tagPage = Robolectric.buildActivity(TopicTagResultActivity.class, intent).setup().get();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            DiscoveryStandIn.finishRefreshAnimation((android.support.v4.widget.SwipeRefreshLayout) tagPage.findViewById(R.id.swipe_layout));
            error = tagPage.findViewById(R.id.comm_net_error_view);
            waitFor(() -> error.getVisibility() == View.VISIBLE);
        } finally {
            // Restored in finally, so a failed wait cannot leave later tests pointed at the
            // unreachable server.
            System.setProperty("gacha.server", StandInServer.url());
        }
        // Tapping the error view retries, now against the restored server.
        error.performClick();
        final View page = tagPage.getWindow().getDecorView();
        waitFor(() -> {
            for (RecyclerView list : DiscoveryStandIn.all(page, RecyclerView.class)) {
                layout(list);
            }
            return hasText(page, "Favourite inks");
        });
        // Once the retry has shown the topic, the loading view must be gone.
        assertEquals(View.GONE, tagPage.findViewById(R.id.ui_loading_view).getVisibility());
    }

    @Test
    public void topicTagsRowReboundToAnItemWithoutTagsShowsNoTags() {
        // The row is inflated and bound directly, with no list or activity involved.
        View row = android.view.LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.item_topic_comment_tags, null);
        TopicCommentTagsViewHolder holder = new TopicCommentTagsViewHolder(row);
        TopicTagModel tag = new TopicTagModel();
        tag.setName("tools");
        // Bound first with one tag and then rebound at the same position with an empty tag list.
        // No chip from the first bind may remain in the flow layout.
        holder.refresh(new TopicCommentTagsViewHolderItem(java.util.Arrays.asList(tag), 0));
        holder.refresh(new TopicCommentTagsViewHolderItem(new java.util.ArrayList<TopicTagModel>(), 0));
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.flowlayout)).getChildCount());
    }

    @Test
    public void anonymousSquareListsAnonymousTopicsAndPublishesAnonymously() {
        // Only A secret is marked anonymous, so Signed must not appear on the square.
        Store.get().addPost(painter, "", DiscoveryStandIn.TOPIC, "A secret", "<p>Tell no one</p>", null, null).put("anonymous", true);
        Store.get().addPost(painter, "", DiscoveryStandIn.TOPIC, "Signed", "<p>Not here</p>", null, null);
        AnonymousActivity activity = Robolectric.buildActivity(AnonymousActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_anonymous);
        waitFor(() -> count(list) > 0);
        layout(list);
        assertTrue(hasText(list, "A secret"));
        assertTrue(!hasText(list, "Signed"));

        // publishing from the square opens the topic editor in anonymous mode
        activity.findViewById(R.id.rl_anonymous_publish_click).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicIllustrationCosplayActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("anonymous", false));
    }

    @Test
    public void aRefreshedAnonymousSquareLeavesTheOldSongRowOffTheEventBus() throws Exception {
        com.alibaba.fastjson.JSONObject song = new com.alibaba.fastjson.JSONObject();
        song.put("musicId", "s1");
        song.put("musicName", "Hum");
        song.put("albumImg", "http://localhost/album.png");
        // The topic is both anonymous and carries a song, so it is listed on the square.
        Store.get().addPost(painter, "", DiscoveryStandIn.TOPIC, "Hum along", "<p>Listen</p>", null, null)
                .fluentPut("anonymous", true).put("music", song);
        AnonymousActivity activity = Robolectric.buildActivity(AnonymousActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_anonymous);
        waitFor(() -> {
            layout(list);
            return hasText(list, "Hum along");
        });
        // The adapter's first item, kept so its identity can be compared after the refresh.
        final RecyclerItem old = items(list).get(0);
        // the row on screen hears play events, so its icon follows a song started on another row
        assertTrue(EventBus.getDefault().isRegistered(old));

        // After finishRefreshAnimation on the square's swipe layout, the wait expects the list to
        // hold a new first item object.
        DiscoveryStandIn.finishRefreshAnimation((android.support.v4.widget.SwipeRefreshLayout) activity.findViewById(R.id.sfl_anonymous));
        waitFor(() -> {
            layout(list);
            return count(list) > 0 && items(list).get(0) != old;
        });
        // The replaced item must be off the EventBus and the new first item on it, so only the
        // current rows hear play events.
        assertFalse(EventBus.getDefault().isRegistered(old));
        assertTrue(EventBus.getDefault().isRegistered(items(list).get(0)));
    }

    /**
     * Reads LoadMoreAdapter's private mInnerRecycleViewAdapter by reflection, because the list's
     * adapter wraps the MultiTypeAdapter whose items are needed. It throws if that field is
     * renamed.
     */
    private static java.util.List<? extends RecyclerItem> items(RecyclerView list) throws ReflectiveOperationException {
        java.lang.reflect.Field inner = LoadMoreAdapter.class.getDeclaredField("mInnerRecycleViewAdapter");
        inner.setAccessible(true);
        return ((MultiTypeAdapter) inner.get(list.getAdapter())).getItems();
    }

    /**
     * Like find, but matches a TextView whose whole text equals text. Returns the first match
     * depth-first, or null when none matches.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = withText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
