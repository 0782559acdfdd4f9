package com.netease.gacha.module.publish;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.netease.gacha.R;
import com.netease.gacha.application.GachaApp;
import com.netease.gacha.common.audio.VideoPlayer;
import com.netease.gacha.module.publish.activity.MusicListActivity;
import com.netease.gacha.module.publish.activity.SongDetailActivity;
import com.netease.gacha.module.publish.model.AlbumModel;
import com.netease.gacha.module.publish.model.SongModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static com.netease.gacha.module.postdetail.PostsStandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding music: typing in the song search lists the songs that the song search host (the
 * stand-in, through the setting) finds, and tapping one opens its preview; a song played there
 * and left while it loads stays silent until the preview is back.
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
        waitFor(() -> {
            layout(list);
            return showsText(list, "Cherry Road");
        });
        assertTrue(showsText(list, "Mika Sato"));

        list.getChildAt(0).findViewById(R.id.rl_music_content).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SongDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Cherry Road", ((SongModel) next.getSerializableExtra("songModel")).getName());
    }

    @Test
    public void aSongPausedWhileItLoadsStartsOnlyOnReturn() {
        SongModel song = new SongModel();
        song.setName("Cherry Road");
        song.setAlbum(new AlbumModel());
        song.getAlbum().setPicUrl("http://127.0.0.1/cherry.jpg");
        song.setAudio("http://127.0.0.1/cherry.mp3");
        // the player writes its log on external storage (a temporary folder here)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAudio()), new ShadowMediaPlayer.MediaInfo(60000, 300));
        ActivityController<SongDetailActivity> screen = Robolectric.buildActivity(SongDetailActivity.class,
                new Intent().putExtra("songModel", song)).setup();
        screen.get().findViewById(R.id.rl_music_content).performClick();
        // the screen is left before the song has loaded: it loads but does not play
        screen.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(VideoPlayer.getInstance().isPlaying());
        screen.resume();
        assertTrue(VideoPlayer.getInstance().isPlaying());
    }
}
