package com.netease.gacha.module.postdetail;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.view.recycleview.MultiTypeAdapter;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.netease.gacha.module.postdetail.PostsStandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Moving between the chapters of a series from a chapter's detail: the row under the chapter
 * opens the next or the previous chapter and closes the one read; the first chapter has no
 * previous one. The posts have no comments (a comment row's colour is a blanked literal that
 * cannot be parsed when the list is laid out).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class ChapterSwitchTest {

    /** Opens a chapter's detail the way the chapter lists open it and waits for its switch row. */
    private static PostDetailAllActivity open(final String id, final String text) {
        // The chapter is launched through the same start method the chapter lists use, so the
        // intent carries their extras.
        PostDetailAllActivity activity = launch(PostDetailAllActivity.class, app -> PostDetailAllActivity.start(app, id));
        return shown(activity, text);
    }

    private static PostDetailAllActivity shown(PostDetailAllActivity activity, final String text) {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_content);
        waitFor(() -> {
            // The check waits until the adapter is a MultiTypeAdapter holding the chapter's text;
            // only then does it lay the list out.
            if (!(list.getAdapter() instanceof MultiTypeAdapter) || !showsPost(list, text)) {
                return false;
            }
            // The switch row is a list row, so its views exist only after layout. Without this
            // step the lookup of btn_next would keep returning null.
            layout(list);
            // The presence of btn_next shows that the switch row has been bound.
            return list.findViewById(R.id.btn_next) != null;
        });
        return activity;
    }

    /** A button of the chapter switch row. */
    private static View button(PostDetailAllActivity activity, int id) {
        // Searches only under the content list, which is where the switch row lives.
        return activity.findViewById(R.id.rv_content).findViewById(id);
    }

    private static boolean showsPost(RecyclerView list, String text) {
        // Matches on the rich text of the post rows in the adapter, so the post can be recognised
        // before anything is drawn.
        for (RecyclerItem item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
            // Rows whose rich text is null are skipped, since they cannot hold the text.
            if (item.getDataModel() instanceof CirclePostModel && ((CirclePostModel) item.getDataModel()).getRichText() != null
                    && ((CirclePostModel) item.getDataModel()).getRichText().contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static String openedId(Intent intent) {
        // Fails unless the intent targets the detail screen, then reads the post model from the
        // "post" extra. The cast fails if that extra is not a CirclePostModel.
        assertEquals(PostDetailAllActivity.class.getName(), intent.getComponent().getClassName());
        return ((CirclePostModel) intent.getSerializableExtra("post")).getId();
    }

    @Test
    public void nextAndPreviousOpenTheNeighbouringChapters() {
        start();
        String author = user("Novelist");
        login("Reader");
        // series returns the book with its chapter ids in order, so index 1 is the middle chapter.
        JSONObject book = series(author, "Three Days", "<p>Monday rain</p>", "<p>Tuesday wind</p>", "<p>Wednesday sun</p>");
        JSONArray chapters = book.getJSONArray("chapters");
        String serial = book.getString("id");

        // next from the middle chapter opens the third, which loads, and the middle one closes
        PostDetailAllActivity middle = open(chapters.getString(1), "Tuesday wind");
        button(middle, R.id.btn_next).performClick();
        Intent next = shadowOf(middle).getNextStartedActivity();
        assertEquals(chapters.getString(2), openedId(next));
        assertTrue(middle.isFinishing());
        // Read progress is kept under the series id and points to the chapter just opened, not to
        // the one that was read.
        assertEquals(chapters.getString(2), SessionCache.getChapterSwitchRecorder().getReadProgress(serial));
        // The third chapter's text must appear in the new activity, which shows that the neighbour
        // really loads.
        shown(Robolectric.buildActivity(PostDetailAllActivity.class, next).setup().get(), "Wednesday sun");

        // previous from the middle chapter opens the first
        middle = open(chapters.getString(1), "Tuesday wind");
        button(middle, R.id.btn_prev).performClick();
        Intent prev = shadowOf(middle).getNextStartedActivity();
        assertEquals(chapters.getString(0), openedId(prev));
        assertTrue(middle.isFinishing());
        PostDetailAllActivity first = shown(Robolectric.buildActivity(PostDetailAllActivity.class, prev).setup().get(), "Monday rain");

        // the first chapter has no previous one: a tap only says so
        button(first, R.id.btn_prev).performClick();
        // No intent is started and the activity stays open; the tap's only effect is a toast.
        assertNull(shadowOf(first).getNextStartedActivity());
        assertFalse(first.isFinishing());
        View toast = ShadowToast.getLatestToast().getView();
        // The toast has a custom view, so its text is read from tv_content inside that view.
        assertEquals(first.getString(R.string.series_no_pre), ((TextView) toast.findViewById(R.id.tv_content)).getText().toString());
    }
}
