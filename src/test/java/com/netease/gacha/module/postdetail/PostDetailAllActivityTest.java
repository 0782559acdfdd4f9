package com.netease.gacha.module.postdetail;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.netease.gacha.module.postdetail.PostsStandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Post detail, opened the way its callers open it: the post and its comments show, a comment
 * written in the comment bar reaches the server, and the like button likes the post there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class PostDetailAllActivityTest {

    private String author;
    private String reader;

    @Before
    public void setUp() {
        start();
        author = user("Painter");
        reader = login("Reader");
    }

    @Test
    public void readsThePostCommentsAndLikesIt() {
        final JSONObject post = post(author, 2, "", "<p>Sunset over the bay</p>", "sky");
        final String id = post.getString("id");
        comment(author, id, "Painted last night");

        final PostDetailAllActivity activity = launch(PostDetailAllActivity.class, app -> PostDetailAllActivity.start3(app, id));
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_content);
        waitFor(() -> {
            layout(list);
            return showsText(list, "Painted last night");
        });
        assertTrue(showsText(list, "Sunset over the bay"));

        // write a comment in the comment bar
        activity.findViewById(R.id.ll_comment).performClick();
        ((EditText) activity.findViewById(R.id.et_comment)).setText("Lovely colours");
        activity.findViewById(R.id.tv_publish_comment).performClick();
        waitFor(() -> store().commentsOf(id).size() == 2);
        List<JSONObject> comments = store().commentsOf(id);
        assertEquals("Lovely colours", comments.get(1).getString("content"));
        assertEquals(reader, comments.get(1).getString("uid"));

        // like the post
        activity.findViewById(R.id.iv_like).performClick();
        waitFor(() -> store().likesOf(id).contains(reader));
    }
}
