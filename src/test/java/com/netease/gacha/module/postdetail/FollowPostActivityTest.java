package com.netease.gacha.module.postdetail;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.postdetail.activity.FollowPostActivity;
import com.netease.gacha.module.postdetail.event.CommentSupportEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;

import static com.netease.gacha.module.postdetail.PostsStandIn.*;
import static org.junit.Assert.assertEquals;

/**
 * A follow-post's page (the hybrid page with its native comment bar), opened from a topic's
 * follow-post list: liking it and commenting on it reach the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class FollowPostActivityTest {

    /**
     * The logged-in user's id, set again before each test.
     */
    private String reader;

    @Before
    public void setUp() {
        start();
        reader = login("Reader");
    }

    @Test
    public void likesAndCommentsOnAFollowPost() {
        String host = user("Host");
        JSONObject topic = post(host, 7, "Best ramen?", "Tell me");
        final JSONObject answer = post(user("Foodie"), 8, "", "The one by the station");
        // The link is set after posting but before the page opens, so the detail the page fetches
        // already carries it.
        answer.put("masterPostId", topic.getString("id"));
        final String id = answer.getString("id");

        final FollowPostActivity activity = launch(FollowPostActivity.class, app -> FollowPostActivity.start(app, id));
        // the comment bar is wired once the follow-post's detail has arrived
        waitFor(() -> activity.findViewById(R.id.iv_like).hasOnClickListeners());

        activity.findViewById(R.id.iv_like).performClick();
        // The like is checked in the store, not by how the icon looks.
        waitFor(() -> store().likesOf(id).contains(reader));

        // Tapping ll_comment opens the comment field first; it is then filled and sent.
        activity.findViewById(R.id.ll_comment).performClick();
        ((EditText) activity.findViewById(R.id.et_comment)).setText("Agreed!");
        activity.findViewById(R.id.tv_publish_comment).performClick();
        // Exactly one comment must arrive, with the typed text and the reader as its author.
        waitFor(() -> store().commentsOf(id).size() == 1);
        assertEquals("Agreed!", store().commentsOf(id).get(0).getString("content"));
        assertEquals(reader, store().commentsOf(id).get(0).getString("uid"));
    }

    @Test
    public void aLikeMadeElsewhereIsUndoneByTheLikeButton() {
        String host = user("Host");
        JSONObject topic = post(host, 7, "Best ramen?", "Tell me");
        final JSONObject answer = post(user("Foodie"), 8, "", "The one by the station");
        answer.put("masterPostId", topic.getString("id"));
        final String id = answer.getString("id");

        final FollowPostActivity activity = launch(FollowPostActivity.class, app -> FollowPostActivity.start(app, id));
        waitFor(() -> activity.findViewById(R.id.iv_like).hasOnClickListeners());

        // liked from the topic's follow-post list, which tells the open pages as it does
        store().likesOf(id).add(reader);
        // The page learns of the outside like only through this event, which is why the following
        // tap is expected to undo the like.
        EventBus.getDefault().post(new CommentSupportEvent(1, id, true));

        activity.findViewById(R.id.iv_like).performClick();
        // Success means the reader's id has left the post's like set.
        waitFor(() -> !store().likesOf(id).contains(reader));
    }
}
