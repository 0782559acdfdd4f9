/*
 * Logs in, joins the first circle in the store, and opens SingleArticleActivity bound to that
 * circle. It fills in title and body, presses next, and publishes from SelectCirclePublishActivity
 * without changing the circle. article() scans the store's live posts by title, and the test
 * checks the match's author, circle, type 1 and body.
 */
package com.netease.gacha.module.publish;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.publish.activity.SelectCirclePublishActivity;
import com.netease.gacha.module.publish.activity.SingleArticleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.netease.gacha.module.postdetail.PostsStandIn.*;
import static org.junit.Assert.assertEquals;

/**
 * Writing a single article from the publish menu: title and text, next, then publishing in the
 * circle it was started from puts the article on the server in that circle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class SingleArticlePublishTest {

    /**
     * The uid from login, expected as the article's uid.
     */
    private String writer;

    @Before
    public void setUp() {
        start();
        writer = login("Writer");
    }

    @Test
    public void writesAndPublishesAnArticle() {
        final String circle = firstCircle();
        // The writer is made a member in the store before the editor opens.
        store().joinCircle(writer, circle);
        SingleArticleActivity editor = launch(SingleArticleActivity.class, app -> SingleArticleActivity.startWithCircle(app, circle));
        ((EditText) editor.findViewById(R.id.edit_single_title)).setText("Rainy Day");
        ((EditText) editor.findViewById(R.id.edit_single_content)).setText("It rained all day and we stayed in.");
        editor.findViewById(R.id.btn_publish_next).performClick();

        SelectCirclePublishActivity chooser = next(editor, SelectCirclePublishActivity.class);
        // The right nav button publishes into the circle already selected, which must be the one
        // the editor was started with.
        chooser.findViewById(R.id.nav_right_container).performClick();
        // Polled because the article reaches the store only after the click has returned.
        waitFor(() -> article("Rainy Day") != null);
        JSONObject article = article("Rainy Day");
        assertEquals(writer, article.getString("uid"));
        assertEquals(circle, article.getString("circleID"));
        assertEquals(1, article.getIntValue("type"));
        assertEquals("It rained all day and we stayed in.", article.getString("richText"));
    }

    /**
     * Returns the first live post whose title exactly equals the argument, or null. Calling
     * title.equals keeps posts with no title from matching.
     */
    private static JSONObject article(String title) {
        for (JSONObject p : store().livePosts()) {
            if (title.equals(p.getString("title"))) {
                return p;
            }
        }
        return null;
    }
}
