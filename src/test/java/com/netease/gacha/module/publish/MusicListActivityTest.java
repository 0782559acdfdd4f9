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
        login("Singer");
    }

    @Test
    public void searchesSongsAndOpensOne() {
        final MusicListActivity activity = Robolectric.buildActivity(MusicListActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_search)).setText("cherry");
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_music_list);
        try {
        waitFor(() -> {
            layout(list);
            return showsText(list, "Cherry Road");
        });
        } catch (AssertionError e) {
            System.out.println("DBG adapter=" + list.getAdapter() + " count=" + (list.getAdapter() == null ? -1 : list.getAdapter().getItemCount()) + " children=" + list.getChildCount());
            try { java.lang.reflect.Field f = android.os.MessageQueue.class.getDeclaredField("mIdleHandlers"); f.setAccessible(true); System.out.println("DBG idle handlers=" + f.get(android.os.Looper.getMainLooper().getQueue())); } catch (Exception x) { System.out.println("DBG " + x); }
            System.out.println("DBG songs=" + standin.server.Store.get().songs.size() + " server=" + System.getProperty("gacha.server"));
            for (int i = 0; i < list.getChildCount(); i++) System.out.println("DBG child " + list.getChildAt(i));
            throw e;
        }
        assertTrue(showsText(list, "Mika Sato"));

        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SongDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Cherry Road", ((SongModel) next.getSerializableExtra("songModel")).getName());
    }
}
