package com.netease.gacha.module.postdetail;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.common.view.recycleview.MultiTypeAdapter;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.postdetail.model.Comment;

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
 * Post detail, opened the way its callers open it: the post loads, the like button likes the
 * post on the server, and a comment written in the comment bar reaches the server. The rows are
 * checked on the adapter and the list is not laid out: a comment row's colour is a blanked
 * literal, which cannot be parsed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class PostDetailAllActivityTest {

    /**
     * The post's author, created before each test.
     */
    private String author;
    /**
     * The logged-in reader whose like and comment are expected on the server.
     */
    private String reader;

    @Before
    public void setUp() {
        start();
        author = user("Painter");
        reader = login("Reader");
    }

    /** The comment row with this text, or null. */
    private static Comment commentRow(RecyclerView list, String text) {
        // Returns null while the adapter is not yet a MultiTypeAdapter, so the helper is usable in
        // a wait condition before the detail loads.
        if (!(list.getAdapter() instanceof MultiTypeAdapter)) {
            return null;
        }
        for (RecyclerItem item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
            // Matches the comment's content exactly, whereas shows matches a substring of the
            // post's rich text.
            if (item.getDataModel() instanceof Comment && text.equals(((Comment) item.getDataModel()).getContent())) {
                return (Comment) item.getDataModel();
            }
        }
        return null;
    }

    /** Whether a row shows the post with this text. */
    private static boolean shows(RecyclerView list, String text) {
        // Casts without checking, so callers must first make sure the adapter is a
        // MultiTypeAdapter.
        for (RecyclerItem item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
            if (item.getDataModel() instanceof CirclePostModel && ((CirclePostModel) item.getDataModel()).getRichText() != null
                    && ((CirclePostModel) item.getDataModel()).getRichText().contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void readsThePostCommentsAndLikesIt() throws Exception {
        // A picture post (type 2) whose body is the text the detail must show.
        final JSONObject post = post(author, 2, "", "<p>Sunset over the bay</p>", "sky");
        final String id = post.getString("id");

        final PostDetailAllActivity activity = launch(PostDetailAllActivity.class, app -> PostDetailAllActivity.start(app, id));
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_content);
        // The instanceof check runs first, so shows never casts an adapter of another type.
        waitFor(() -> list.getAdapter() instanceof MultiTypeAdapter && shows(list, "Sunset over the bay"));
        // no comments yet: the comment button reads as the feed rows do
        assertEquals("Comment", ((TextView) activity.findViewById(R.id.tv_comment_count)).getText().toString());

        // like the post
        activity.findViewById(R.id.iv_like).performClick();
        // The like is confirmed by the reader's id in the store's like set.
        waitFor(() -> store().likesOf(id).contains(reader));

        // write a comment in the comment bar. Only the server is watched from here on: the answer
        // adds a comment row, and a comment row's colour is a blanked literal that cannot be
        // parsed when the row is drawn.
        activity.findViewById(R.id.ll_comment).performClick();
        ((EditText) activity.findViewById(R.id.et_comment)).setText("Lovely colours");
        activity.findViewById(R.id.tv_publish_comment).performClick();
        // The deadline is 60 seconds ahead and the loop sleeps 20 milliseconds between checks, so
        // it makes at most about 3000 checks.
        long end = System.currentTimeMillis() + 60000;
        // The loop stops at the first stored comment or at the deadline. An empty list at that
        // point fails the size check below.
        while (store().commentsOf(id).isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        List<JSONObject> comments = store().commentsOf(id);
        // There must be exactly one comment, with the typed text and the reader as its author.
        assertEquals(1, comments.size());
        assertEquals("Lovely colours", comments.get(0).getString("content"));
        assertEquals(reader, comments.get(0).getString("uid"));
    }
}
