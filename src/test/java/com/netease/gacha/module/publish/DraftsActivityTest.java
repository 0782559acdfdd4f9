/*
 * A Robolectric test that saves one draft through DraftsRepository for the logged-in user and
 * reads it back to show the save landed. It then launches DraftsActivity and polls its
 * RecyclerView until the draft's title appears. The repository is keyed by the uid that login
 * returns, so the activity has to read that same user's drafts for the row to show.
 */
package com.netease.gacha.module.publish;

import android.support.v7.widget.RecyclerView;

import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.publish.activity.DraftsActivity;
import com.netease.gacha.module.publish.draft.DraftsRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.netease.gacha.module.postdetail.PostsStandIn.*;
import static org.junit.Assert.assertEquals;

/**
 * The drafts list shows what the editors saved in the local draft table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class DraftsActivityTest {

    @Test
    public void listsSavedDrafts() {
        start();
        String me = login("Drafter");
        CirclePostModel draft = new CirclePostModel();
        draft.setId("draft-1");
        draft.setType(1);
        draft.setTitle("Half a story");
        draft.setRichText("Once upon a time");
        draft.setCreateTime(System.currentTimeMillis());
        new DraftsRepository(me).saveDraft(draft);
        // Reading through a fresh repository instance confirms the draft was stored under draft-1
        // before any UI is involved.
        assertEquals("Half a story", new DraftsRepository(me).findDraft("draft-1").getTitle());

        DraftsActivity activity = launch(DraftsActivity.class, DraftsActivity::start);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_drafts);
        // The rows may be bound some time after launch, so each poll lays the list out again
        // before searching its text.
        waitFor(() -> {
            layout(list);
            return showsText(list, "Half a story");
        });
    }
}
