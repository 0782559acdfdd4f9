/*
 * Stores a two-chapter series, then builds the SeriesContentModel for the data extra by hand,
 * copying each chapter post's id, subtitle and rich text from the Store. The activity is built
 * directly from that intent. The series_chapters list is laid out until both chapter rows show,
 * and the row showing Chapter 2 is clicked. The started intent must target PostDetailAllActivity
 * and carry, under post, a CirclePostModel with the second chapter's id.
 */
package com.netease.gacha.module.postdetail;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.postdetail.activity.SeriesChaptersActivity;
import com.netease.gacha.module.postdetail.model.ChapterModel;
import com.netease.gacha.module.postdetail.model.SeriesContentModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.netease.gacha.module.postdetail.PostsStandIn.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The whole chapter list of a series (opened from the series page's footer with the loaded
 * series): it lists the chapters, and tapping one opens that chapter's detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class SeriesChaptersActivityTest {

    @Test
    public void listsTheChaptersAndOpensOne() {
        start();
        String author = user("Novelist");
        login("Reader");
        // series stores the texts as chapter posts subtitled Chapter 1 and Chapter 2, in this
        // order.
        JSONObject book = series(author, "The Long Road", "<p>It began at dawn.</p>", "<p>Noon came.</p>");

        SeriesContentModel model = new SeriesContentModel();
        model.setSerialID(book.getString("id"));
        model.setTitle("The Long Road");
        model.setAuthorID(author);
        List<ChapterModel> chapters = new ArrayList<>();
        // Chapters are read in the order the series recorded them, so chapters.get(1) is the post
        // made from the second text.
        for (int i = 0; i < book.getJSONArray("chapters").size(); i++) {
            JSONObject p = store().post(book.getJSONArray("chapters").getString(i));
            ChapterModel chapter = new ChapterModel();
            chapter.setId(p.getString("id"));
            chapter.setTitle(p.getString("subTitle"));
            chapter.setDigest(p.getString("richText"));
            chapters.add(chapter);
        }
        model.setChapters(chapters);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeriesChaptersActivity.class);
        intent.putExtra("data", model);
        SeriesChaptersActivity activity = Robolectric.buildActivity(SeriesChaptersActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.series_chapters);
        // Layout is redone on every poll, so rows bound since the last poll are created and can be
        // found.
        waitFor(() -> {
            layout(list);
            return showsText(list, "Chapter 1") && showsText(list, "Chapter 2");
        });

        View row = null;
        // Every child is scanned and the last match is kept; with the substring match, only the
        // second row contains Chapter 2 here.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (showsText(list.getChildAt(i), "Chapter 2")) {
                row = list.getChildAt(i);
            }
        }
        // waitFor already found Chapter 2 under the list, so some child holds it and row is set.
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostDetailAllActivity.class.getName(), next.getComponent().getClassName());
        // Compared with chapters.get(1), the second chapter, because the Chapter 2 row was tapped.
        assertEquals(chapters.get(1).getId(), ((CirclePostModel) next.getSerializableExtra("post")).getId());
    }
}
