/*
 * Wraps one NELivePlayer media player behind a shared instance for playing audio or video from a
 * path or URL. playUrl warns when the network is not Wi-Fi, registers a receiver for the release
 * broadcast and calls setUri, which drops any stored seek and calls openSource. openSource pauses
 * other music apps, replaces the previous player, wires the internal listeners and prepares
 * asynchronously. Before preparation, start, pause and seekTo only record intent, which the
 * prepared listener then carries out. Completion and error both clear the playing-music setting,
 * post a PlayState event and notify the completion listener.
 */
package com.netease.gacha.common.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.mob.tools.gui.BitmapProcessor;
import com.netease.gacha.R;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.NetworkUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.module.topic.item.PlayState;
import com.netease.neliveplayer.NELivePlayer;
import com.netease.neliveplayer.NELivePlayer.OnBufferingUpdateListener;
import com.netease.neliveplayer.NELivePlayer.OnCompletionListener;
import com.netease.neliveplayer.NELivePlayer.OnErrorListener;
import com.netease.neliveplayer.NELivePlayer.OnInfoListener;
import com.netease.neliveplayer.NELivePlayer.OnPreparedListener;
import com.netease.neliveplayer.NELivePlayer.OnSeekCompleteListener;
import com.netease.neliveplayer.NELivePlayer.OnVideoParseErrorListener;
import com.netease.neliveplayer.NEMediaPlayer;
import com.netease.neliveplayer.NEStatisticsLog;

import de.greenrobot.event.EventBus;

import java.io.IOException;

public class VideoPlayer {

    public static String currentUrl = null;

    private static String defaultFilePath = Environment.getExternalStorageDirectory() + "/测试视频/3.mp3";
    private static String softwareTag = "software";

    private static String mode = "videoondemand";
    private static boolean debugEnabled = true;
    private static boolean hardwareOption = true;
    /**
     * Holds the shared player that getInstance builds.
     */
    private static VideoPlayer instance = null;

    private Context context;

    private String category;

    /**
     * Numeric codes: openSource sets 1 after setDataSource and 2 after prepareAsync, onPrepared
     * sets 3, start 4, pause 5, completion 7, error -1, and reset and release set 0.
     */
    private int state = 0;
    /**
     * Requested code, 4 or 5, recorded by start and pause even before preparation; onPrepared
     * decides whether to start from it.
     */
    private int targetState = 0;
    private boolean started;
    private long startTime = 0;
    private long endTime = 0;

    private Uri uri;
    /**
     * False from openSource until onPrepared; start, pause, seekTo, getCurrentPosition and
     * isPlaying touch the player only when it is true.
     */
    private boolean prepared;
    private NELivePlayer player = null;

    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnInfoListener infoListener;
    private OnBufferingUpdateListener bufferingUpdateListener;

    /**
     * getInstance sets 0 for "livestream" mode and 1 otherwise, so the static "videoondemand" mode
     * gives 1.
     */
    private int bufferStrategy = 0; // 直播
    private boolean hardwareDecoder = false;
    private boolean hardwareEnabled = false;
    private boolean paused = false;
    private boolean stopped = false;

    private String logPath = null;
    private int logLevel = 0;

    private PlayerReleaseReceiver releaseReceiver;

    private int videoWidth;
    private int videoHeight;
    private int spareWidth;
    private int spareHeight;

    private int expectedWidth;
    private int expectedHeight;

    private View bufferingView;

    private int bufferPercent;

    /**
     * Seek target in ms stored before preparation; 0 means none, so a request for position 0
     * cannot be told apart from no request.
     */
    private long pendingSeekPosition;

    public VideoPlayer(Context context) {
        this.context = context;
    }

    /**
     * Builds the shared instance on the first call and configures it from the static mode and
     * hardware fields. Every call, the first included, then runs reset, which clears the stored
     * video sizes and both state codes but keeps the current player.
     */
    public static VideoPlayer getInstance() {
        if (instance == null) {
            instance = new VideoPlayer(AppContext.getContext());
            if (mode.equals("livestream")) {
                instance.setBufferStrategy(0);
            } else {
                instance.setBufferStrategy(1);
            }
            instance.setCategory(mode);
            instance.setHardwareDecoder(NEStatisticsLog.mHardware);
            instance.setBufferEnabled(hardwareOption);
            instance.setLogLevel(1);
            Logger.logWarning("player", "Version = " + instance.getVersion());
        }
        instance.reset();
        return instance;
    }

    private void reset() {
        videoWidth = 0;
        videoHeight = 0;
        spareWidth = 0;
        spareHeight = 0;
        state = 0;
        targetState = 0;
    }

    public void playUrl(String localPath) {
        // Only a warning: playback goes on over a mobile network, and when there is no network at
        // all no toast appears.
        if (NetworkUtil.isNetworkAvailable(AppContext.getContext()) && !NetworkUtil.isWifi(AppContext.getContext())) {
            ToastUtil.showToast(R.string.song_play_no_wifi);
        }
        // registerReceiver unregisters any earlier receiver first, so repeated plays keep at most
        // one registered.
        registerReceiver();

        started = false;
        setUri(Uri.parse(localPath));
    }

    public void setUri(Uri data) {
        uri = data;
        // Any seek stored for the previous source is dropped before the new one opens.
        pendingSeekPosition = 0;
        openSource();
    }

    private void openSource() {
        if (uri == null) {
            return;
        }
        // ask other music players to pause
        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        context.sendBroadcast(i);
        // The old player is reset and released before a new one is made, so only one native player
        // is held at a time.
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }

        try {
            player = uri != null ? new NEMediaPlayer() : null;

            // When external storage is not mounted, logPath keeps its last value, which starts as
            // null.
            initLogPath();
            player.setLogPath(logLevel, logPath);

            player.setBufferStrategy(bufferStrategy);
            player.setHardwareDecoder(hardwareDecoder);

            player.setOnPreparedListener(internalPreparedListener);
            // Cleared before prepareAsync, so calls made during preparation only record intent.
            prepared = false;
            player.setOnCompletionListener(internalCompletionListener);
            player.setOnErrorListener(internalErrorListener);
            player.setOnBufferingUpdateListener(
                    internalBufferingListener);
            player.setOnInfoListener(internalInfoListener);
            player.setOnSeekCompleteListener(internalSeekListener);
            player.setOnVideoParseErrorListener(
                    internalParseErrorListener);

            if (uri != null) {
                // A negative result counts as finished: the completion listener is told, then
                // release drops the player and clears the playing-music setting.
                if (player.setDataSource(uri.toString()) < 0) {
                    if (completionListener != null) {
                        completionListener.onCompletion(player);
                    }
                    release();
                    return;
                }
                state = 1;
                targetState = 2;
            }

            // Returns before preparation finishes; internalPreparedListener continues the flow.
            player.prepareAsync(context);
            state = 2;

        } catch (IOException ex) {
            // Open failures take the same path as player errors: a toast, a PlayState event, then
            // the completion listener unless errorListener handles the error.
            Log.e("player", "Unable to open content: " + uri, ex);
            internalErrorListener.onError(player, -1, 0);
        } catch (IllegalArgumentException ex) {
            Log.e("player", "Unable to open content: " + uri, ex);
            internalErrorListener.onError(player, -1, 0);
        }
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    /**
     * Playback and state 4 need granted audio focus, but targetState becomes 4 regardless, so a
     * call made before preparation lets onPrepared start playback later.
     */
    public void start() {
        if (player != null && prepared) {
            AudioManager audioManager = (AudioManager) AppContext.getContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            int ret = audioManager.requestAudioFocus(audioFocusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            if (ret == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                player.start();
                state = 4;
            }
        }
        targetState = 4;
    }

    /**
     * targetState 5 is recorded even when nothing is playing; onPrepared keeps it and then does
     * not auto-start.
     */
    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            state = 5;
        }

        targetState = 5;
    }

    /**
     * Regaining focus restores full volume and calls start; full and transient losses pause; a
     * duckable loss only lowers the volume to 0.3 and leaves playback running.
     */
    final OnAudioFocusChangeListener audioFocusListener = new OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (player != null) {
                        player.setVolume(1.0f);
                    }
                    start();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    pause();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    pause();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    if (player != null) {
                        player.setVolume(.3f);
                    }
                    break;
            }
        }
    };

    /**
     * Returns 0 until prepared and narrows the player's long position to int.
     */
    public int getCurrentPosition() {
        if (player != null && prepared) {
            return (int) player.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * Before preparation the position is stored and onPrepared replays it; afterwards the pending
     * value is cleared.
     */
    public void seekTo(long msec) {
        if (player != null && prepared) {
            player.seekTo(msec);
            pendingSeekPosition = 0;
        } else {
            pendingSeekPosition = msec;
        }
    }

    public boolean isPlaying() {
        if (player != null && prepared) {
            return player.isPlaying();
        } else {
            return false;
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    OnPreparedListener internalPreparedListener = new OnPreparedListener() {
        public void onPrepared(NELivePlayer mp) {
            Log.i("player", "onPrepared");
            // A pause asked for while the source was preparing is kept; any other request is
            // forced to the start value, so the branches below start playback unless stopped.
            state = 3;
            if (targetState != 5) targetState = 4;
            prepared = true;
            // The external prepared listener runs before the stored seek and the auto-start below.
            if (preparedListener != null) {
                preparedListener.onPrepared(player);
            }

            // When either size is 0, the else branch decides playback from targetState alone.
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

            if (pendingSeekPosition != 0) {
                // prepared is already true here, so seekTo seeks directly and clears the stored
                // value.
                seekTo(pendingSeekPosition);
            }

            if (videoWidth != 0 && videoHeight != 0) {
                // view size changed
                if (expectedWidth != videoWidth || expectedHeight != videoHeight) {

                } else if (targetState == 4) {
                    if (!isStopped()) {
                        start();
                    }
                } else if (!isPlaying() &&
                        pendingSeekPosition == 0 && getCurrentPosition() > 0) {
                }
            } else {
                // For a source whose sizes read 0 and with no pause requested, targetState is 4,
                // so start() requests focus and plays.
                if (targetState == 4) {
                    if (!isStopped()) {
                        start();
                    } else {
                        pause();
                    }
                }
            }
        }
    };

    OnCompletionListener internalCompletionListener = new OnCompletionListener() {
        public void onCompletion(NELivePlayer mp) {
            Log.d("player", "onCompletion");
            state = 7;

            // PlayState listeners learn that the track named in the playing-music setting is no
            // longer playing, and then the setting is cleared.
            if (!TextUtils.isEmpty(AppSettings.getPlayingMusic())) {
                PlayState mPlayState = new PlayState(AppSettings.getPlayingMusic(), false);
                EventBus.getDefault().post(mPlayState);
            }
            AppSettings.setPlayingMusic(null);

            if (completionListener != null) {
                completionListener.onCompletion(player);
            }
        }
    };

    OnErrorListener internalErrorListener =
            new OnErrorListener() {
                // Returns true in every case, reporting the error to the player as handled.
                public boolean onError(NELivePlayer mp, int framework_err, int impl_err) {
                    Log.d("player", "Error: " + framework_err + "," + impl_err);
                    state = -1;
                    ToastUtil.showToast(R.string.music_play_error);
                    if (!TextUtils.isEmpty(AppSettings.getPlayingMusic())) {
                        PlayState mPlayState = new PlayState(AppSettings.getPlayingMusic(), false);
                        EventBus.getDefault().post(mPlayState);
                    }
                    AppSettings.setPlayingMusic(null);
                    // The completion listener runs only when errorListener is absent or returns
                    // false.
                    if (errorListener != null &&
                            errorListener.onError(player, framework_err, impl_err)) {
                    } else if (completionListener != null) {
                        completionListener.onCompletion(player);
                    }
                    return true;
                }
            };

    // 更新buffer百分比
    OnBufferingUpdateListener internalBufferingListener =
            new OnBufferingUpdateListener() {
                public void onBufferingUpdate(NELivePlayer mp, int percent) {
                    bufferPercent = percent;
                    if (bufferingUpdateListener != null) {
                        bufferingUpdateListener.onBufferingUpdate(mp, percent);
                    }
                }
            };

    OnInfoListener internalInfoListener = new OnInfoListener() {
        public boolean onInfo(NELivePlayer mp, int what, int extra) {
            Log.d("player", "onInfo: " + what + ", " + extra);
            if (infoListener != null) {
                infoListener.onInfo(mp, what, extra);
            }

            // Codes 701 and 702 show and hide bufferingView; the other codes handled here are only
            // logged.
            if (player != null) {
                if (what == 701) {
                    Log.d("player", "onInfo: NELP_BUFFERING_START");
                    if (bufferingView != null) {
                        bufferingView.setVisibility(View.VISIBLE);
                    }
                } else if (what == 702) {
                    Log.d("player", "onInfo: NELP_BUFFERING_END");
                    if (bufferingView != null) {
                        bufferingView.setVisibility(View.GONE);
                    }
                } else if (what == 3) {
                    Log.d("player", "onInfo: NELP_FIRST_VIDEO_RENDERED");
                } else if (what == 10002) {
                    Log.d("player", "onInfo: NELP_FIRST_AUDIO_RENDERED");
                }
            }

            return true;
        }
    };

    OnSeekCompleteListener internalSeekListener = new OnSeekCompleteListener() {
        public void onSeekComplete(NELivePlayer mp) {
            Log.d("player", "onSeekComplete");
            if (seekCompleteListener != null) {
                seekCompleteListener.onSeekComplete(mp);
            }
        }
    };

    OnVideoParseErrorListener internalParseErrorListener =
            new OnVideoParseErrorListener() {
                public void onVideoParseError(NELivePlayer mp) {
                    Log.i("player", "onVideoParseError");
                }
            };

    public void setCategory(String value) {
        category = value;
    }

    public void setBufferStrategy(int bufferStrategy) {
        this.bufferStrategy = bufferStrategy;
    }

    public void setHardwareDecoder(boolean hardware) {
        hardwareDecoder = hardware;
        // Together with setBufferEnabled, this keeps hardwareEnabled true whenever hardwareDecoder
        // is true: setHardwareDecoder(true) followed by setBufferEnabled(false) still ends with
        // true.
        if (hardwareDecoder) {
            hardwareEnabled = true;
        }
    }

    public void setBufferEnabled(boolean enable) {
        hardwareEnabled = enable;
        if (hardwareDecoder) {
            hardwareEnabled = true;
        }
    }

    /**
     * Returns null when no player exists.
     */
    public String getVersion() {
        if (player != null) {
            return player.getVersion();
        }
        return null;
    }

    /**
     * Clears the playing-music setting even without a player; state returns to 0 only when a
     * player was actually released.
     */
    public void release() {
        AppSettings.setPlayingMusic(null);
        if (player != null) {
            player.reset();
            player.release();
            player = null;
            state = 0;
        }
    }

    /**
     * Stored for the next openSource, which passes it to setLogPath; also applied to a player that
     * already exists.
     */
    public void setLogLevel(int log_level) {
        logLevel = log_level;
        if (player != null) {
            player.setLogLevel(log_level);
        }

    }

    public void initLogPath() {
        try {
            if (android.os.Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED)) {
                String sdcardDir = Environment.getExternalStorageDirectory() + "/log/player/";

                logPath = sdcardDir;
            }
        } catch (Exception e) {
            Log.e("player", "an error occured while writing file...", e);
        }
    }

    public boolean isHardwareEnabled() {
        return hardwareEnabled;
    }

    private void registerReceiver() {
        unregisterReceiver();
        releaseReceiver = new PlayerReleaseReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("NELP_RELEASE_SUCCESS");
        context.registerReceiver(releaseReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        if (releaseReceiver != null) {
            context.unregisterReceiver(releaseReceiver);
            releaseReceiver = null;
        }
    }

    /**
     * Unregisters itself when NELP_RELEASE_SUCCESS arrives, so the registration made in playUrl
     * lasts until that broadcast is received.
     */
    private class PlayerReleaseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("NELP_RELEASE_SUCCESS")) {
                Log.i("player", "NELP_RELEASE_SUCCESS");
                unregisterReceiver();
            }
        }
    }
}
