/*
 * Robolectric tests of the topic detail screen that PostDetailAllActivity.startSticky opens for a
 * topic id. Each test seeds a topic owned by the host user, launches the screen and waits until
 * the shown views reach the expected state. The first test checks that a follow-post linked to the
 * topic appears and that the follow-post bar starts FollowCommentPublishActivity for that topic.
 * The second test publishes a follow-post from the editor, opens its row in FollowPostActivity,
 * comments on it, and waits for the row's comment count to read 1. Rows are found by row(), a
 * depth-first walk of the view tree.
 */
package com.netease.gacha.module.postdetail;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.postdetail.activity.FollowPostActivity;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.publish.activity.FollowCommentPublishActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.netease.gacha.module.postdetail.PostsStandIn.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A topic opened from the topic square: the topic and its follow-posts show, and the follow-post
 * bar opens the follow-post editor for this topic.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class TopicDetailTest {

    /**
     * Id of the user who owns every topic in these tests, set fresh by setUp before each test.
     */
    private String host;

    @Before
    public void setUp() {
        start();
        // The host is created but never logged in, and the session belongs to Guest, so each topic
        // is viewed by someone other than its owner.
        host = user("Host");
        login("Guest");
    }

    @Test
    public void showsTheTopicWithItsFollowPosts() {
        final JSONObject topic = post(host, 7, "Best ramen?", "<p>Tell me your favourite</p>");
        JSONObject answer = post(user("Foodie"), 8, "", "<p>The one by the station</p>");
        // Links the answer to the topic by the topic's id; the wait below relies on this link to
        // find the answer's text on the topic's screen.
        answer.put("masterPostId", topic.getString("id"));

        final PostDetailAllActivity activity = launch(PostDetailAllActivity.class,
                app -> PostDetailAllActivity.startSticky(app, topic.getString("id"), false));
        final View root = activity.getWindow().getDecorView();
        // The screen is laid out again before each check, so rows bound since the last check are
        // measured and can be found.
        waitFor(() -> {
            layout(root);
            return showsText(root, "The one by the station");
        });

        activity.findViewById(R.id.ll_publishfollow).performClick();
        // Reads the intent that the click asked to start; the editor itself is not launched in
        // this test.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FollowCommentPublishActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(topic.getString("id"), next.getStringExtra("topicId"));
    }

    @Test
    public void aFollowPostPublishedFromTheTopicShowsItsNewComment() {
        final JSONObject topic = post(host, 7, "Best ramen?", "<p>Tell me your favourite</p>");
        final PostDetailAllActivity activity = launch(PostDetailAllActivity.class,
                app -> PostDetailAllActivity.startSticky(app, topic.getString("id"), false));
        final View root = activity.getWindow().getDecorView();
        // Waits until the bar has a click listener, so the click below is not made before the
        // screen has wired the bar.
        waitFor(() -> activity.findViewById(R.id.ll_publishfollow).hasOnClickListeners());

        activity.findViewById(R.id.ll_publishfollow).performClick();
        FollowCommentPublishActivity editor = next(activity, FollowCommentPublishActivity.class);
        ((EditText) editor.findViewById(R.id.edit_tic_content)).setText("The one by the station");
        editor.findViewById(R.id.btn_publish_next).performClick();
        waitFor(() -> {
            layout(root);
            return row(root, "The one by the station") != null;
        });

        // The wait above has just found this row, so row() is not null here.
        row(root, "The one by the station").performClick();
        final FollowPostActivity page = next(activity, FollowPostActivity.class);
        // The like button's listener is used as the sign that the follow-post page has finished
        // loading.
        waitFor(() -> page.findViewById(R.id.iv_like).hasOnClickListeners());
        // Opens the comment input first, so the text set next goes into the comment field that the
        // publish button sends.
        page.findViewById(R.id.ll_comment).performClick();
        ((EditText) page.findViewById(R.id.et_comment)).setText("Agreed!");
        page.findViewById(R.id.tv_publish_comment).performClick();
        // The count is read from the follow-post's row back on the topic screen, so it reads "1"
        // only after the topic's list reflects the single comment made here.
        waitFor(() -> {
            layout(root);
            TextView count = (TextView) row(root, "The one by the station").findViewById(R.id.tv_info_flow_comment);
            return "1".equals(count.getText().toString());
        });
    }

    /** The follow-post row, under the view, whose text contains the words; null when none shows. */
    private static View row(View view, String words) {
        // A match is a view whose parent is a RecyclerView (one list row) and whose tv_rich_text
        // shows the words. The parent test stops a match on an inner view, so the caller gets the
        // whole row to click or search.
        if (view.getParent() instanceof RecyclerView && view.findViewById(R.id.tv_rich_text) != null
                && showsText(view.findViewById(R.id.tv_rich_text), words)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Children are searched in order and the first match is returned, so if two rows
                // show the same words, the one nearer the top of the tree wins.
                View found = row(g.getChildAt(i), words);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
