/*
 * Stores a two-chapter series by an author who is never signed in and opens SeriesContentActivity
 * through its static launch, with the series id and author uid. Once the title shows, the test
 * clicks subscribe and polls the Store's seriesSubscribers until the reader's uid is listed under
 * the series id. It then clicks the operate button and peeks until a PostDetailAllActivity intent
 * is recorded. That intent must carry the first chapter's id.
 */
package com.netease.gacha.module.postdetail;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.postdetail.activity.SeriesContentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.netease.gacha.module.postdetail.PostsStandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A series' cover and catalogue, opened from discovery: it shows the series, subscribing
 * subscribes on the server, and "start reading" opens the first chapter's detail. The request-error
 * retry stays hidden while the series loads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class SeriesContentActivityTest {

    private String author;
    /**
     * Uid returned by login, used to find the signed-in user among the series' subscribers.
     */
    private String reader;

    @Before
    public void setUp() {
        start();
        author = user("Novelist");
        reader = login("Reader");
    }

    @Test
    public void showsTheSeriesSubscribesAndStartsReading() {
        final JSONObject series = series(author, "The Long Road", "<p>It began at dawn.</p>", "<p>Noon came.</p>");
        final String id = series.getString("id");
        // First entry of the chapters array: the post made from the first text.
        final String first = series.getJSONArray("chapters").getString(0);

        final SeriesContentActivity activity = launch(SeriesContentActivity.class,
                app -> SeriesContentActivity.launch(app, id, author));
        // The retry check below only means something once the series has loaded, which the shown
        // title confirms.
        waitFor(() -> showsText(activity.findViewById(R.id.tv_title), "The Long Road"));
        // loaded, the catalogue offers no retry
        assertFalse(activity.findViewById(R.id.btn_request_error).isShown());

        activity.findViewById(R.id.subscribe_btn).performClick();
        // containsKey guards the get: until someone subscribes, the map has no entry for this id.
        waitFor(() -> store().seriesSubscribers.containsKey(id) && store().seriesSubscribers.get(id).contains(reader));

        activity.findViewById(R.id.btn_operater).performClick();
        waitFor(() -> {
            // peekNextStartedActivity leaves the intent recorded, so getNextStartedActivity below
            // can still take it.
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && PostDetailAllActivity.class.getName().equals(next.getComponent().getClassName());
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(first, ((CirclePostModel) next.getSerializableExtra("post")).getId());
    }
}
