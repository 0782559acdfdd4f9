/*
 * Checks two publishing paths against the store's live posts. The topic editor publishes directly
 * on its button press, with no circle chooser. FollowCommentPublishActivity, opened on a topic
 * created by post(), finishes at once and publishes a type 8 post linked to the topic by
 * masterPostId. find() picks a live post by type whose author's nickname is Talker, the name setUp
 * logs in with, so the Host's topic is never returned.
 */
package com.netease.gacha.module.publish;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.publish.activity.FollowCommentPublishActivity;
import com.netease.gacha.module.publish.activity.TopicIllustrationCosplayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.netease.gacha.module.postdetail.PostsStandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Topics: the publish menu's topic entry publishes a titled topic straight to the server, and the
 * follow-post screen of a topic publishes a follow-post under it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class TopicPublishTest {

    /**
     * The uid of the user logged in as Talker.
     */
    private String me;

    @Before
    public void setUp() {
        start();
        me = login("Talker");
    }

    @Test
    public void publishesATopic() {
        TopicIllustrationCosplayActivity editor = launch(TopicIllustrationCosplayActivity.class,
                app -> TopicIllustrationCosplayActivity.startWithCircle(app, null, 7));
        ((EditText) editor.findViewById(R.id.edit_topic_title)).setText("Favourite season?");
        ((EditText) editor.findViewById(R.id.edit_tic_content)).setText("Mine is autumn.");
        // No chooser follows for a topic, so this click alone must publish it.
        editor.findViewById(R.id.btn_publish_next).performClick();
        waitFor(() -> find(7) != null);
        JSONObject topic = find(7);
        assertEquals("Favourite season?", topic.getString("title"));
        assertEquals("Mine is autumn.", topic.getString("richText"));
        assertEquals(me, topic.getString("uid"));
        // getBooleanValue reads a missing anonymous field as false, so this check also passes when
        // the field is absent.
        assertFalse(topic.getBooleanValue("anonymous"));
    }

    @Test
    public void publishesAFollowPostUnderATopic() {
        // The topic is stored as Host's post, so find(7) cannot mistake it for one of Talker's.
        final JSONObject topic = post(user("Host"), 7, "Best ramen?", "Tell me");
        FollowCommentPublishActivity editor = launch(FollowCommentPublishActivity.class,
                app -> FollowCommentPublishActivity.start(app, topic.getString("id"), "Host", "Best ramen?", false));
        ((EditText) editor.findViewById(R.id.edit_tic_content)).setText("The one by the station");
        editor.findViewById(R.id.btn_publish_next).performClick();
        // The editor finishes on the click itself, before the follow-post has been seen in the
        // store.
        assertTrue(editor.isFinishing());
        waitFor(() -> find(8) != null);
        JSONObject follow = find(8);
        assertEquals(topic.getString("id"), follow.getString("masterPostId"));
        assertEquals("The one by the station", follow.getString("richText"));
        assertEquals(me, follow.getString("uid"));
    }

    /**
     * The null checks skip posts with no uid or with an unknown user. Matching on the nickname
     * ties the result to the logged-in user, because this static method cannot read the me field.
     */
    private static JSONObject find(int type) {
        for (JSONObject p : store().livePosts()) {
            if (p.getIntValue("type") == type && p.getString("uid") != null && store().user(p.getString("uid")) != null
                    && "Talker".equals(store().user(p.getString("uid")).getString("nickname"))) {
                return p;
            }
        }
        return null;
    }
}
