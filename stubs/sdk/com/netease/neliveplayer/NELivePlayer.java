// Stand-in for NELivePlayer's player interface com.netease.neliveplayer.NELivePlayer: the calls on a
// player and its listeners (NEMediaPlayer, in the tree, is the implementation).
package com.netease.neliveplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

public interface NELivePlayer {
    void setDisplay(SurfaceHolder sh);

    void setSurface(Surface surface);

    int setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException,
            IllegalStateException;

    String getDataSource();

    void prepareAsync(Context context) throws IllegalStateException;

    void start() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void pause() throws IllegalStateException;

    void setScreenOnWhilePlaying(boolean screenOn);

    int getVideoWidth();

    int getVideoHeight();

    long getCurrentPosition();

    long getDuration();

    long getPlayableDuration();

    boolean isPlaying();

    void seekTo(long msec) throws IllegalStateException;

    void setVolume(float volume);

    void release();

    void reset();

    NEMediaInfo getMediaInfo();

    void resetListeners();

    void setBufferStrategy(int type);

    void setHardwareDecoder(boolean isOpenHardware);

    void setShouldAutoplay(boolean shouldAutoplay);

    void setMute(boolean needMute);

    boolean getSnapshot(Bitmap bitmap);

    String getVersion();

    void setLogLevel(int level);

    void setLogPath(int level, String path);

    void setPlaybackSpeed(float speed);

    void getAudioQueue(NEAudioQueue audioQueue);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnVideoParseErrorListener(OnVideoParseErrorListener listener);

    interface OnPreparedListener {
        void onPrepared(NELivePlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(NELivePlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(NELivePlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(NELivePlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(NELivePlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnErrorListener {
        boolean onError(NELivePlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(NELivePlayer mp, int what, int extra);
    }

    interface OnVideoParseErrorListener {
        void onVideoParseError(NELivePlayer mp);
    }
}
