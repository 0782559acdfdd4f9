/*
 * Stores a topic and four follow-posts, alternating between the host and a fan, with like counts
 * 1, 3, 2 and 0. It opens the topic detail and steps through the ordering controls. After each
 * click, expect polls until the current pager page's follow-posts, read top to bottom, equal the
 * wanted list exactly. The steps build on each other: owner-only is turned on while hot is
 * selected, the time menu is then used with owner-only still on, and the last owner click turns
 * the filter off, leaving oldest first.
 */
package com.netease.gacha.module.postdetail;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.postdetail.fragment.FollowCommentFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.netease.gacha.module.postdetail.PostsStandIn.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * A topic's follow-posts on its detail screen: newest first when it opens, oldest first once the
 * time menu says so, most liked first on the hot tab, and only the topic author's with owner-only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class TopicFollowPostOrderTest {

    /**
     * Follow-post texts in the order they are stored; shownPosts reports rows only by these words.
     */
    private static final String[] WORDS = {"First by host", "Second by fan", "Third by host", "Fourth by fan"};

    private String host;

    @Before
    public void setUp() {
        start();
        host = user("Host");
        login("Guest");
    }

    @Test
    public void sortsByTimeOrHotAndFiltersTheHostsPosts() {
        final JSONObject topic = post(host, 7, "Best ramen?", "<p>Tell me your favourite</p>");
        String fan = user("Fan");
        // Likes per follow-post in WORDS order, so most liked first reads Second (3), Third (2),
        // First (1), Fourth (0).
        int[] likes = {1, 3, 2, 0};
        for (int i = 0; i < WORDS.length; i++) {
            // Even indexes go to the host: First and Third are the host's, Second and Fourth the
            // fan's, which the owner-only steps rely on.
            JSONObject f = post(i % 2 == 0 ? host : fan, 8, "", "<p>" + WORDS[i] + "</p>");
            f.put("masterPostId", topic.getString("id"));
            for (int n = 0; n < likes[i]; n++) {
                // Each like is added by a newly made user.
                store().likesOf(f.getString("id")).add(user("Liker" + n));
            }
        }

        final PostDetailAllActivity activity = launch(PostDetailAllActivity.class,
                app -> PostDetailAllActivity.startSticky(app, topic.getString("id"), false));
        // Stored First to Fourth, so newest first puts Fourth at the top.
        expect(activity, "Fourth by fan", "Third by host", "Second by fan", "First by host");

        // the time tab's menu: the second choice is oldest first
        activity.findViewById(R.id.rl_time).performClick();
        PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ((ListView) menu.getContentView().findViewById(R.id.lv_content)).performItemClick(null, 1, 1);
        expect(activity, "First by host", "Second by fan", "Third by host", "Fourth by fan");

        activity.findViewById(R.id.rl_hot).performClick();
        // Hot order by likes: 3, 2, 1, 0.
        expect(activity, "Second by fan", "Third by host", "First by host", "Fourth by fan");

        activity.findViewById(R.id.iv_owner).performClick();
        // Owner-only on top of hot keeps the host's posts in like order: Third (2) before First
        // (1).
        expect(activity, "Third by host", "First by host");

        activity.findViewById(R.id.rl_time).performClick();
        menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ((ListView) menu.getContentView().findViewById(R.id.lv_content)).performItemClick(null, 1, 1);
        // With owner-only still on, oldest first gives First then Third.
        expect(activity, "First by host", "Third by host");

        activity.findViewById(R.id.iv_owner).performClick();
        // Turning owner-only off keeps the oldest-first choice, so all four show, First to Fourth.
        expect(activity, "First by host", "Second by fan", "Third by host", "Fourth by fan");
    }

    /** Waits until the shown follow-post page lists exactly these posts in this order. */
    private static void expect(final PostDetailAllActivity activity, String... words) {
        final List<String> want = Arrays.asList(words);
        final List<String> seen = new ArrayList<>();
        try {
            // seen is cleared on every poll, so the failure message reports the last list
            // observed, not every poll added together.
            waitFor(() -> {
                layout(activity.getWindow().getDecorView());
                seen.clear();
                seen.addAll(shownPosts(activity));
                return seen.equals(want);
            });
        } catch (AssertionError e) {
            // The timeout is rethrown with both lists, e.g. expected [Third by host, First by
            // host] but the list shows whatever the last poll read.
            throw new AssertionError("expected " + want + " but the list shows " + seen, e);
        }
    }

    /**
     * The follow-posts that the pager's current page shows, top to bottom (the page it scrolls
     * to: its smooth scroll is not animated here).
     */
    private static List<String> shownPosts(PostDetailAllActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.id_stickynavlayout_viewpager);
        List<String> out = new ArrayList<>();
        // The fragment manager can hold several FollowCommentFragment pages; only the one at the
        // current pager position is read.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof FollowCommentFragment) || f.getView() == null
                    || f.getView().getLeft() != pager.getCurrentItem() * pager.getWidth()) {
                continue;
            }
            RecyclerView list = ((FollowCommentFragment) f).getRecyclerView();
            // Only rows the RecyclerView has created are read, so rows beyond the 1920 px layout
            // are not seen.
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                TextView text = (TextView) row.findViewById(R.id.tv_rich_text);
                if (text == null) {
                    continue;
                }
                // Each row is checked against every word; a row containing two of them would add
                // both.
                for (String w : WORDS) {
                    if (text.getText().toString().contains(w)) {
                        out.add(w);
                    }
                }
            }
        }
        return out;
    }
}
