/*
 * Anonymous-topic row with a song card that plays and stops audio through the player from
 * VideoPlayer.getInstance(). The play icon's selected flag is the row's own record of playing. A
 * click toggles it, starts or releases the player, and posts a PlayState event. refresh restores
 * the flag by comparing the song's music id with the id saved in AppSettings and installs a play
 * listener that updates the flag. The audio field is set in refresh and read by both the click
 * handler and that listener.
 */
package com.netease.gacha.module.topic.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.audio.VideoPlayer;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.postdetail.model.AudioModel;
import com.netease.gacha.module.topic.item.PlayState;
import com.netease.gacha.module.topic.listener.OnPlayListener;
import com.netease.gacha.module.topic.viewholder.item.AnonymousTopicViewHolderItem;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_anonymous_music)
public class AnonymousTopicMusicViewHolder extends AnonymousTopicBaseViewHolder {


    private SimpleDraweeView mSdvSong;
    private TextView mTvSongName;
    private TextView mTvSingerName;
    private ImageView mIvSongPaly;
    private RelativeLayout rlMusic;

    /**
     * Obtained from VideoPlayer.getInstance() in inflate, so every music row calls into the same
     * instance.
     */
    private VideoPlayer musicPlayer;
    private AudioModel audio;

    public AnonymousTopicMusicViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        super.inflate();
        musicPlayer = VideoPlayer.getInstance();
        rlMusic = (RelativeLayout) view.findViewById(R.id.rl_music);
        mSdvSong = (SimpleDraweeView) view.findViewById(R.id.sdv_song);
        mTvSongName = (TextView) view.findViewById(R.id.tv_song_name);
        mTvSingerName = (TextView) view.findViewById(R.id.tv_singer_name);
        mIvSongPaly = (ImageView) view.findViewById(R.id.iv_song_paly);
        rlMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's selected flag, not the player, decides whether this click stops or
                // starts playback.
                boolean isPlaying = mIvSongPaly.isSelected();
                if (isPlaying) {//正在播放
                    mIvSongPaly.setSelected(false);
                    musicPlayer.release();
                } else {
                    // The icon is selected before the address check; with null audio or an empty
                    // address nothing is played or tracked.
                    mIvSongPaly.setSelected(true);
                    if (audio != null && !TextUtils.isEmpty(audio.getMusicAddr())) {
                        musicPlayer.playUrl(audio.getMusicAddr());
                        musicPlayer.start();
                        // Saves the playing id so a later refresh can restore the selected icon
                        // after the row is rebound.
                        AppSettings.setPlayingMusic(audio.getMusicId());
                        TrackUtil.trackEventByIds(R.string.track_eventId_anonymous_music_play, R.string.track_category_anonymous, R.string.track_label_blank);
                    }
                }
                // Posts the new state, the opposite of the old flag, with this song's id; nothing
                // is posted before a refresh has set audio.
                if (audio != null) {
                    EventBus.getDefault().post(new PlayState(audio.getMusicId(), !isPlaying));
                }
            }
        });
    }

    @Override
    public void refresh(RecyclerItem item) {
        super.refresh(item);
        // Only a shown item with audio hears PlayState events, and only while this row is attached.
        keepOnBusWhileAttached(anonymousTopicModel.getAudio() != null ? item : null);
        // The listener is created before audio is assigned below, but onPlay reads the audio field
        // when it is called, not when created.
        if (anonymousTopicModel.getAudio() != null) {
            ((AnonymousTopicViewHolderItem) item).setPlayListener(new OnPlayListener() {
                @Override
                public void onPlay(String musicId, boolean isPlaying) {
                    // An event for a different song deselects this row, so it shows as playing
                    // only for its own music id.
                    if (musicId.equals(audio.getMusicId())) {
                        mIvSongPaly.setSelected(isPlaying);
                    } else {
                        mIvSongPaly.setSelected(false);
                    }
                }
            });
            audio = anonymousTopicModel.getAudio();
            String musicId = AppSettings.getPlayingMusic();
            // Called on the song's id, so a null saved id just leaves the icon deselected.
            if (audio.getMusicId().equals(musicId)) {
                mIvSongPaly.setSelected(true);
            } else {
                mIvSongPaly.setSelected(false);
            }

            mSdvSong.setImageURI(Uri.parse(audio.getAlbumImg()));
            mTvSongName.setText(audio.getMusicName());
            mTvSingerName.setText(audio.getArtistName());
        }
    }

}
