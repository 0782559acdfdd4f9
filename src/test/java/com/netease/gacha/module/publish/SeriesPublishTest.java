/*
 * Follows a series from creation to display. NewSeriesActivity collects a title and an
 * introduction, SelectCirclePublishActivity creates the series in the store, then it finishes and
 * ContinueSeriesActivity publishes a first chapter. The test reads the series record straight from
 * store().series and watches its chapters array, then opens SeriesContentActivity and polls its
 * list for the chapter line. Each stage waits on store or activity state before moving on, because
 * the next screen is only reachable once the previous step has completed.
 */
package com.netease.gacha.module.publish;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.postdetail.activity.SeriesContentActivity;
import com.netease.gacha.module.publish.activity.ContinueSeriesActivity;
import com.netease.gacha.module.publish.activity.NewSeriesActivity;
import com.netease.gacha.module.publish.activity.SelectCirclePublishActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.netease.gacha.module.postdetail.PostsStandIn.*;
import static org.junit.Assert.assertEquals;

/**
 * A series article: creating a series (title, introduction, circle) makes it on the server, and
 * the chapter editor that follows publishes its first chapter into it under the prefilled default
 * subtitle, which the series' catalogue shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class SeriesPublishTest {

    /**
     * The uid from login; the series must be owned by it.
     */
    private String writer;

    @Before
    public void setUp() {
        start();
        writer = login("Novelist");
    }

    @Test
    public void createsASeriesAndPublishesItsFirstChapter() {
        final String circle = firstCircle();
        store().joinCircle(writer, circle);

        NewSeriesActivity newSeries = launch(NewSeriesActivity.class, app -> NewSeriesActivity.startNew(app, circle, null));
        ((EditText) newSeries.findViewById(R.id.et_title)).setText("Skyfall");
        ((EditText) newSeries.findViewById(R.id.et_content)).setText("A city above the clouds.");
        newSeries.findViewById(R.id.nav_right_container).performClick();

        SelectCirclePublishActivity chooser = next(newSeries, SelectCirclePublishActivity.class);
        chooser.findViewById(R.id.nav_right_container).performClick();
        // The first series found in the store is taken as this test's, so no other series is
        // expected to exist.
        waitFor(() -> !store().series.isEmpty());
        JSONObject series = store().series.values().iterator().next();
        assertEquals("Skyfall", series.getString("title"));
        assertEquals("A city above the clouds.", series.getString("briefIntroduction"));
        assertEquals(circle, series.getString("circleID"));
        assertEquals(writer, series.getString("uid"));

        // The chapter editor is looked up only after the chooser is finishing, by which point it
        // has been started.
        waitFor(() -> chooser.isFinishing());
        ContinueSeriesActivity chapter = next(chooser, ContinueSeriesActivity.class);
        ((EditText) chapter.findViewById(R.id.edit_content)).setText("The wind rose early.");
        chapter.findViewById(R.id.btn_publish_next).performClick();
        // The same series object is polled here, so chapter ids are expected to be appended to
        // that stored record in place.
        waitFor(() -> series.getJSONArray("chapters").size() == 1);
        JSONObject first = store().post(series.getJSONArray("chapters").getString(0));
        // The subtitle was never typed. The chapter editor prefills （1）, in full-width
        // parentheses, for the first chapter, and it is published unchanged.
        assertEquals("（1）", first.getString("subTitle"));
        assertEquals("The wind rose early.", first.getString("richText"));
        assertEquals(series.getString("id"), first.getString("serialID"));

        SeriesContentActivity catalogue = launch(SeriesContentActivity.class,
                app -> SeriesContentActivity.launch(app, series.getString("id"), writer));
        waitFor(() -> {
            layout(catalogue.findViewById(R.id.rv_content));
            // The catalogue row joins subtitle and text with a single space, giving '（1） The wind
            // rose early.'.
            return showsText(catalogue.findViewById(R.id.rv_content), "（1） The wind rose early.");
        });
    }
}
