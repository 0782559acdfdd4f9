/*
 * Builds a post on StandInServer and copies its id, author and type into a CirclePostModel. Each
 * test then starts one alternative detail screen through that screen's own static start method,
 * using launch. It then polls the screen's rv_content list until its MultiTypeAdapter holds a post
 * row whose rich text contains the post's words. The model carries no text, so a match shows the
 * screen loaded the post itself.
 */
package com.netease.gacha.module.postdetail;

import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.common.view.recycleview.MultiTypeAdapter;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.activity.PostDetailLongSingleActivity;
import com.netease.gacha.module.postdetail.activity.PostDetailPlainTextActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.netease.gacha.module.postdetail.PostsStandIn.*;
import static org.junit.Assert.assertTrue;

/**
 * The plain-text and long single-post detail screens that a user page's content list opens: they
 * load the post from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class PostDetailAlternativeScreensTest {

    /**
     * Uid of a separate user who is never signed in and owns the posts, so the signed-in reader
     * views someone else's post.
     */
    private String author;

    @Before
    public void setUp() {
        // start resets the server, so each test begins from the seed data before its users are
        // made.
        start();
        author = user("Writer");
        login("Reader");
    }

    /**
     * Copies only id, author and type out of the server's post JSON and leaves rich text null, so
     * any text the screen later shows cannot have come from this model.
     */
    private static CirclePostModel model(JSONObject post, String author) {
        CirclePostModel model = new CirclePostModel();
        model.setId(post.getString("id"));
        model.setAuthorID(author);
        model.setType(post.getIntValue("type"));
        return model;
    }

    // Rows are checked on the adapter: a comment row's colour is a blanked literal that cannot be
    // parsed, so the lists are not laid out here.
    private static boolean showsPost(RecyclerView list, String text) {
        // Reads the adapter's item list, not child views. Only CirclePostModel items with non-null
        // rich text are tested, and the test is a substring match.
        for (RecyclerItem item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
            if (item.getDataModel() instanceof CirclePostModel && ((CirclePostModel) item.getDataModel()).getRichText() != null
                    && ((CirclePostModel) item.getDataModel()).getRichText().contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void plainTextScreenShowsThePost() {
        JSONObject post = post(author, 0, "", "<p>Just words today</p>");
        final CirclePostModel model = model(post, author);
        // launch first checks that the start method fired an intent for
        // PostDetailPlainTextActivity, then builds the activity from that intent.
        PostDetailPlainTextActivity activity = launch(PostDetailPlainTextActivity.class, app -> PostDetailPlainTextActivity.start(app, model));
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_content);
        // The adapter check comes first: until the screen installs a MultiTypeAdapter, the cast
        // inside showsPost would throw, and && skips it.
        waitFor(() -> list.getAdapter() instanceof MultiTypeAdapter && showsPost(list, "Just words today"));
    }

    @Test
    public void longSingleScreenShowsThePost() {
        // Same flow with type 1 and a non-empty title, opened through the long single screen's
        // start method.
        JSONObject post = post(author, 1, "A long read", "<p>Chapter zero</p>");
        final CirclePostModel model = model(post, author);
        PostDetailLongSingleActivity activity = launch(PostDetailLongSingleActivity.class, app -> PostDetailLongSingleActivity.start(app, model));
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_content);
        waitFor(() -> list.getAdapter() instanceof MultiTypeAdapter && showsPost(list, "Chapter zero"));
    }
}
