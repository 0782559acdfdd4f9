/*
 * Builds MusicListActivity, types a query into its search box, and polls until the result list
 * shows the expected title. It then checks that the artist name is shown too, and that tapping the
 * first row starts SongDetailActivity with the chosen SongModel passed as a serializable extra.
 */
package com.netease.gacha.module.publish;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.module.publish.activity.MusicListActivity;
import com.netease.gacha.module.publish.activity.SongDetailActivity;
import com.netease.gacha.module.publish.model.SongModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.netease.gacha.module.postdetail.PostsStandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding music: typing in the song search lists the songs that the song search host (the
 * stand-in, through the setting) finds, and tapping one opens its preview.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GachaApp.class)
public class MusicListActivityTest {

    @Before
    public void setUp() {
        start();
        // The returned uid is not needed here; only the logged-in session that login sets up
        // matters.
        login("Singer");
    }

    @Test
    public void searchesSongsAndOpensOne() {
        final MusicListActivity activity = Robolectric.buildActivity(MusicListActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_search)).setText("cherry");
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_music_list);
        waitFor(() -> {
            layout(list);
            return showsText(list, "Cherry Road");
        });
        assertTrue(showsText(list, "Mika Sato"));

        // The first child is taken to be the Cherry Road row, and the extra checked below confirms
        // that.
        list.getChildAt(0).findViewById(R.id.rl_music_content).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SongDetailActivity.class.getName(), next.getComponent().getClassName());
        // The song is passed as a serializable SongModel under songModel, so its name is compared
        // directly.
        assertEquals("Cherry Road", ((SongModel) next.getSerializableExtra("songModel")).getName());
    }
}
