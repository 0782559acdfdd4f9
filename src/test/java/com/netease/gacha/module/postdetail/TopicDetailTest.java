/*
 * Stores a type 7 post by the host and a type 8 post by another user, linked to it by
 * masterPostId. It then opens PostDetailAllActivity through startSticky with the topic id and lays
 * out the decor view on each poll until the follow-post's words appear. Clicking the follow-post
 * bar must then start FollowCommentPublishActivity with the topic's id under topicId.
 */
package com.netease.gacha.module.postdetail;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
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

    private String host;

    @Before
    public void setUp() {
        start();
        host = user("Host");
        login("Guest");
    }

    @Test
    public void showsTheTopicWithItsFollowPosts() {
        final JSONObject topic = post(host, 7, "Best ramen?", "<p>Tell me your favourite</p>");
        JSONObject answer = post(user("Foodie"), 8, "", "<p>The one by the station</p>");
        // masterPostId is set after the post is made, on the post JSON that post returned.
        answer.put("masterPostId", topic.getString("id"));

        final PostDetailAllActivity activity = launch(PostDetailAllActivity.class,
                app -> PostDetailAllActivity.startSticky(app, topic.getString("id"), false));
        final View root = activity.getWindow().getDecorView();
        waitFor(() -> {
            // Laying out the whole decor view, not a single list, lets showsText search every row
            // the window holds.
            layout(root);
            return showsText(root, "The one by the station");
        });

        activity.findViewById(R.id.ll_publishfollow).performClick();
        // The intent is read right after the click, with no wait in between.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FollowCommentPublishActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(topic.getString("id"), next.getStringExtra("topicId"));
    }
}
