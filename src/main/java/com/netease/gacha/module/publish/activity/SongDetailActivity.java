/*
 * Shows one chosen song (its cover, name and slash-joined artist names) and lets the user preview
 * it through the shared VideoPlayer instance. start records the caller's request code in a static
 * field and launches this screen for a result. The complete button returns songModel with
 * RESULT_OK; the back button and back key do the same only when that code is 12 and otherwise just
 * finish. The delete icon returns RESULT_CANCELED. Lifecycle callbacks pause and resume the player
 * and release it on destroy.
 */
package com.netease.gacha.module.publish.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.audio.VideoPlayer;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.base.activity.BaseActivity;
import com.netease.gacha.module.publish.presenter.PublishBaseView;
import com.netease.gacha.module.publish.presenter.SongDetailPresenter;
import com.netease.gacha.module.publish.model.ArtistModel;
import com.netease.gacha.module.publish.model.SongModel;
import com.netease.neliveplayer.NELivePlayer;

import java.util.List;

/**
 * 单曲信息
 */
public class SongDetailActivity extends BaseActionBarActivity<PublishBaseView> implements View.OnClickListener {

    /**
     * Filled in by ButterKnife.bind in populateViews and cleared again by the generated unbind.
     */
    @Bind(R.id.sdv_song)
    SimpleDraweeView mSdvSong;
    @Bind(R.id.tv_song_name)
    TextView mTvSongName;
    @Bind(R.id.tv_singer_name)
    TextView mTvSingerName;
    @Bind(R.id.iv_song_paly)
    ImageView mIvSongPlay;
    @Bind(R.id.rl_music_content)
    RelativeLayout mRlMusicContent;
    @Bind(R.id.iv_delete)
    ImageView mIvDelete;

    /**
     * Shared player instance set in populateViews. onPause, onResume and onDestroy dereference it,
     * so populateViews must have run from onCreate.
     */
    public VideoPlayer musicPlayer;
    private SongModel songModel;
    private static int requestCode; //判断是哪个页面跳转到当前页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null. The song fields are then left unset, but the click listeners are still
        // attached.
        songModel = (SongModel) getIntent().getSerializableExtra("songModel");
        setupActionBar();
        populateViews();
    }

    @Override
    public void onPause() {
        // Playback is paused only when hardware mode is enabled, and resumed in onResume under the
        // same condition.
        if (musicPlayer.isHardwareEnabled()) {
            musicPlayer.pause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        //退出该页面，停止播放器，
        musicPlayer.release();
        super.onDestroy();
        // Runs after super.onDestroy, once the window is being torn down.
        KeyboardUtils.resetInputWindowToken(SongDetailActivity.this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        if (musicPlayer.isHardwareEnabled()) {
            // Restarts playback only if the player was not stopped, so a preview that was released
            // stays silent.
            if (!musicPlayer.isStopped()) {
                musicPlayer.start();
            }
        }
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void populateViews() {
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        setContentView(R.layout.activity_song_detail);
        ButterKnife.bind(this);
        musicPlayer = VideoPlayer.getInstance();

        if (songModel != null) {
            // The album, its picture URL and the song name are expected to be non-null whenever
            // songModel is present.
            String pic_url = songModel.getAlbum().getPicUrl();
            mSdvSong.setImageURI(Uri.parse(pic_url));
            String name = songModel.getName().toString().trim();
            String artists_name = joinArtistNames(songModel.getArtists());
            mTvSongName.setText(name);
            mTvSingerName.setText(artists_name);
        }
        mRlMusicContent.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);
    }

    private void setupActionBar() {
        navigationBarContainer.setBackgroundResource(R.color.green_light_actionbar);
        navigationBar.setTitle(R.string.song_detail);
        navigationBar.setTitleColor(getResources().getColor(R.color.black));
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns songModel as a result only for request code 12; for any other code
                // it finishes without setting a result here.
                if(requestCode == 12){
                    Intent intent = new Intent();
                    intent.putExtra("songModel", songModel);
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    finish();
                }

            }
        });
        navigationBar.setRightText(R.string.song_compelete);
        navigationBar.setRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Complete always returns the current songModel with RESULT_OK, whatever the
                // request code.
                Intent intent = new Intent();
                intent.putExtra("songModel", songModel);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        navigationBar.setSepLineVisible(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key mirrors the navigation back button and consumes the event by returning
        // true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(requestCode == 12){
                Intent intent = new Intent();
                intent.putExtra("songModel", songModel);
                setResult(RESULT_OK, intent);
                finish();
            }else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initPresenter() {
        presenter = new SongDetailPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_music_content:
                // The play icon's selected state tracks playback. Tapping while selected releases
                // the player; otherwise it starts the song's audio URL.
                if (mIvSongPlay.isSelected()) {
                    mIvSongPlay.setSelected(false);
                    musicPlayer.release();
                } else {
                    // The icon is selected before the audio check, even when the song has no
                    // audio.
                    mIvSongPlay.setSelected(true);
                    if (songModel != null && songModel.getAudio() != null) {
                        musicPlayer.playUrl(songModel.getAudio());
                        musicPlayer.start();
                        TrackUtil.trackEventByIds(R.string.track_eventId_publish_music_play,R.string.track_category_publish,R.string.track_label_blank);
                        // When playback completes, the icon is reset so the next tap starts the
                        // song again.
                        musicPlayer.setOnCompletionListener(new NELivePlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(NELivePlayer mp) {
                                mIvSongPlay.setSelected(false);
                            }
                        });
                    }
                }
                break;
            case R.id.iv_delete:
                Intent intent = new Intent();
                // The Parcelable[] cast selects an overload so that a typed null is stored under
                // "songModel".
                intent.putExtra("songModel", (Parcelable[]) null);
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
        }
    }
    private String joinArtistNames(List<ArtistModel> artistModels) {
        // Joins the artist names with "/" in list order. For example, ["A","B","C"] gives "A/B/C".
        // A null or empty list gives "".
        String artistsName = "";
        if (artistModels != null && artistModels.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder(artistModels.get(0).getName());
            for (int i = 1; i < artistModels.size(); i++) {
                stringBuilder.append("/").append(artistModels.get(i).getName());
            }
            artistsName = stringBuilder.toString();
        }
        return artistsName;
    }
    public static void start(BaseActivity activity, SongModel songModel,int requestCode) {
        // Stored in a static field before launching, so it is shared by every instance and read
        // later by the back handlers.
        SongDetailActivity.requestCode = requestCode;
        Bundle bundle = new Bundle();
        bundle.putSerializable("songModel", songModel);
        Intent intent = new Intent(activity, SongDetailActivity.class);
        intent.putExtras(bundle);
        // The same code is passed to startActivityForResult, so the caller receives the result
        // under it.
        activity.startActivityForResult(intent,requestCode);
    }
}
