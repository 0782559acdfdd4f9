// Stand-in for NELivePlayer's native libraries (nelpengine, nelprender, neliveplayer), whose JNI
// methods NEMediaPlayer declares. Each of those methods hands on to this Java engine, which plays
// through android.media.MediaPlayer and reports back as the native code does: it sets the player's
// mNativeMediaPlayer handle (0 once released) and posts events through
// NEMediaPlayer.postEventFromNative (prepared, completion, buffering position in ms, seek complete,
// video size, error, info). Options, properties and buffer rules are kept; those MediaPlayer has no
// use for change nothing.
package com.netease.neliveplayer;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

final class NEPlayerEngine {
    private static final String TAG = "NEPlayerEngine";
    private static final String VERSION = "v1.2.1";
    private static final int MEDIA_PREPARED = 1;
    private static final int MEDIA_PLAYBACK_COMPLETE = 2;
    private static final int MEDIA_BUFFERING_UPDATE = 3;
    private static final int MEDIA_SEEK_COMPLETE = 4;
    private static final int MEDIA_SET_VIDEO_SIZE = 5;
    private static final int MEDIA_ERROR = 100;
    private static final int MEDIA_INFO = 200;
    private static final int PROP_PLAYBACK_RATE = 10003;

    private static final Map<NEMediaPlayer, NEPlayerEngine> engines = new WeakHashMap<NEMediaPlayer, NEPlayerEngine>();
    private static long nextHandle = 1;
    private static int logLevel = Log.DEBUG;

    private final MediaPlayer mp = new MediaPlayer();
    private final Object weakThiz;
    private final Map<String, Object> options = new HashMap<String, Object>();
    private final Map<Integer, Object> properties = new HashMap<Integer, Object>();
    private boolean prepared;
    private boolean released;
    private int bufferedPercent;
    private float volume = 1f;
    private boolean muted;
    private int loopCount = 1;
    private int width;
    private int height;
    private String dataSource;

    private NEPlayerEngine(Object weakThiz) {
        this.weakThiz = weakThiz;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer m) {
                prepared = true;
                post(MEDIA_PREPARED, 0, 0);
                Object auto = options.get("start-on-prepared");
                if (auto != null && !"0".equals(String.valueOf(auto))) {
                    m.start();
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer m) {
                post(MEDIA_PLAYBACK_COMPLETE, 0, 0);
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer m, int percent) {
                bufferedPercent = percent;
                post(MEDIA_BUFFERING_UPDATE, (int) ((long) percent * duration() / 100), 0);
            }
        });
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer m) {
                post(MEDIA_SEEK_COMPLETE, 0, 0);
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer m, int w, int h) {
                width = w;
                height = h;
                post(MEDIA_SET_VIDEO_SIZE, w, h);
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer m, int what, int extra) {
                post(MEDIA_ERROR, what, extra);
                return true;
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer m, int what, int extra) {
                post(MEDIA_INFO, what, extra);
                return true;
            }
        });
    }

    private void post(int what, int arg1, int arg2) {
        try {
            Method m = NEMediaPlayer.class.getDeclaredMethod("postEventFromNative", Object.class, int.class,
                    int.class, int.class, Object.class);
            m.setAccessible(true);
            m.invoke(null, weakThiz, what, arg1, arg2, null);
        } catch (Exception e) {
            Log.e(TAG, "event " + what + " not delivered", e);
        }
    }

    private static void setHandle(NEMediaPlayer p, long handle) {
        try {
            Field f = NEMediaPlayer.class.getDeclaredField("mNativeMediaPlayer");
            f.setAccessible(true);
            f.setLong(p, handle);
        } catch (Exception e) {
            Log.e(TAG, "handle not set", e);
        }
    }

    private static synchronized NEPlayerEngine of(NEMediaPlayer p) {
        NEPlayerEngine engine = engines.get(p);
        if (engine == null || engine.released) {
            throw new IllegalStateException("player is not set up or already released");
        }
        return engine;
    }

    private static synchronized NEPlayerEngine peek(NEMediaPlayer p) {
        NEPlayerEngine engine = engines.get(p);
        return engine == null || engine.released ? null : engine;
    }

    private long duration() {
        return prepared ? mp.getDuration() : 0;
    }

    private void applyVolume() {
        float v = muted ? 0f : volume;
        mp.setVolume(v, v);
    }

    // ---- set-up and teardown

    static void native_init() {
    }

    static synchronized void native_setup(NEMediaPlayer p, Object weakThiz) {
        engines.put(p, new NEPlayerEngine(weakThiz));
        setHandle(p, nextHandle++);
    }

    static void native_finalize(NEMediaPlayer p) {
        _release(p);
    }

    static void native_message_loop(NEMediaPlayer p, Object weakThiz) {
    }

    static synchronized void _release(NEMediaPlayer p) {
        NEPlayerEngine engine = engines.remove(p);
        if (engine != null && !engine.released) {
            engine.released = true;
            engine.mp.release();
        }
        setHandle(p, 0);
    }

    static void _reset(NEMediaPlayer p) {
        NEPlayerEngine e = of(p);
        e.mp.reset();
        e.prepared = false;
        e.bufferedPercent = 0;
        e.width = 0;
        e.height = 0;
        e.dataSource = null;
    }

    // ---- playback

    static void _setDataSource(NEMediaPlayer p, String path, String[] keys, String[] values) throws IOException {
        NEPlayerEngine e = of(p);
        e.mp.setDataSource(path);
        e.dataSource = path;
    }

    static void _prepareAsync(NEMediaPlayer p) {
        of(p).mp.prepareAsync();
    }

    static void _start(NEMediaPlayer p) {
        of(p).mp.start();
    }

    static void _stop(NEMediaPlayer p) {
        NEPlayerEngine e = of(p);
        e.mp.stop();
        e.prepared = false;
    }

    static void _pause(NEMediaPlayer p) {
        of(p).mp.pause();
    }

    static long getCurrentPosition(NEMediaPlayer p) {
        NEPlayerEngine e = peek(p);
        return e == null || !e.prepared ? 0 : e.mp.getCurrentPosition();
    }

    static long getDuration(NEMediaPlayer p) {
        NEPlayerEngine e = peek(p);
        return e == null ? 0 : e.duration();
    }

    static long getPlayableDuration(NEMediaPlayer p) {
        NEPlayerEngine e = peek(p);
        return e == null ? 0 : e.duration() * e.bufferedPercent / 100;
    }

    static boolean isPlaying(NEMediaPlayer p) {
        NEPlayerEngine e = peek(p);
        return e != null && e.prepared && e.mp.isPlaying();
    }

    static void seekTo(NEMediaPlayer p, long msec) {
        of(p).mp.seekTo((int) msec);
    }

    static void setVolume(NEMediaPlayer p, float volume) {
        NEPlayerEngine e = of(p);
        e.volume = volume;
        e.applyVolume();
    }

    static void _setMute(NEMediaPlayer p, boolean mute) {
        NEPlayerEngine e = of(p);
        e.muted = mute;
        e.applyVolume();
    }

    static int getAudioSessionId(NEMediaPlayer p) {
        return of(p).mp.getAudioSessionId();
    }

    static void _setVideoSurface(NEMediaPlayer p, Surface surface) {
        of(p).mp.setSurface(surface);
    }

    static void _setPlaybackSpeed(NEMediaPlayer p, float speed) {
        _setPropertyFloat(p, PROP_PLAYBACK_RATE, speed);
    }

    static int _getLoopCount(NEMediaPlayer p) {
        return of(p).loopCount;
    }

    /** 0 loops for ever, 1 plays once. */
    static void _setLoopCount(NEMediaPlayer p, int loopCount) {
        NEPlayerEngine e = of(p);
        e.loopCount = loopCount;
        e.mp.setLooping(loopCount != 1);
    }

    // ---- options, properties, information

    static void _setOption(NEMediaPlayer p, int category, String name, String value) {
        of(p).options.put(name, value);
    }

    static void _setOption(NEMediaPlayer p, int category, String name, long value) {
        of(p).options.put(name, value);
    }

    static void _setPropertyFloat(NEMediaPlayer p, int property, float value) {
        NEPlayerEngine e = of(p);
        e.properties.put(property, value);
        if (property == PROP_PLAYBACK_RATE && Build.VERSION.SDK_INT >= 23 && e.prepared) {
            try {
                e.mp.setPlaybackParams(new PlaybackParams().setSpeed(value));
            } catch (Exception ex) {
                Log.w(TAG, "speed " + value + " not applied", ex);
            }
        }
    }

    static void _setPropertyLong(NEMediaPlayer p, int property, long value) {
        of(p).properties.put(property, value);
    }

    static float _getPropertyFloat(NEMediaPlayer p, int property, float defaultValue) {
        NEPlayerEngine e = peek(p);
        Object v = e == null ? null : e.properties.get(property);
        return v instanceof Float ? (Float) v : defaultValue;
    }

    static long _getPropertyLong(NEMediaPlayer p, int property, long defaultValue) {
        NEPlayerEngine e = peek(p);
        Object v = e == null ? null : e.properties.get(property);
        return v instanceof Long ? (Long) v : defaultValue;
    }

    static void _setStreamSelected(NEMediaPlayer p, int stream, boolean select) {
        of(p).properties.put(-stream - 1, select ? 1L : 0L);
    }

    static String _getVersion(NEMediaPlayer p) {
        return VERSION;
    }

    static String _getVideoCodecInfo(NEMediaPlayer p) {
        NEPlayerEngine e = peek(p);
        Object mediacodec = e == null ? null : e.options.get("mediacodec");
        return (mediacodec != null && !"0".equals(String.valueOf(mediacodec)) ? "hardware" : "software") + ",";
    }

    static String _getAudioCodecInfo(NEMediaPlayer p) {
        return "software,";
    }

    static Bundle _getMediaMeta(NEMediaPlayer p) {
        NEPlayerEngine e = of(p);
        Bundle meta = new Bundle();
        meta.putString("url", e.dataSource);
        meta.putLong("duration_us", e.duration() * 1000);
        meta.putInt("width", e.width);
        meta.putInt("height", e.height);
        return meta;
    }

    static String _getColorFormatName(int mediaCodecColorFormat) {
        return "0x" + Integer.toHexString(mediaCodecColorFormat);
    }

    static boolean _getSnapshot(NEMediaPlayer p, Bitmap bitmap) {
        // MediaPlayer hands out no decoded frames.
        return false;
    }

    /** [0] first pts, [1] last pts, [2] packet count: MediaPlayer keeps no packet queue in view. */
    static float[] _getAudioQueue(NEMediaPlayer p) {
        return new float[]{0f, 0f, 0f};
    }

    /** Eight counters; only width and height ([6], [7]) are known to MediaPlayer. */
    static void _GetStatisticsData(NEMediaPlayer p, int[] data) {
        NEPlayerEngine e = peek(p);
        if (data == null || data.length < 8) {
            return;
        }
        for (int i = 0; i < data.length; i++) {
            data[i] = 0;
        }
        if (e != null) {
            data[6] = e.width;
            data[7] = e.height;
        }
    }

    // ---- buffer rules and logging (kept; MediaPlayer buffers by itself)

    static void _setBufferParam(NEMediaPlayer p, int... params) {
        of(p).options.put("buffer-params", params);
    }

    static void _AdjustJitterBuffer(NEMediaPlayer p) {
    }

    static void _AdjustBufferSize(NEMediaPlayer p) {
    }

    static void _setBufferStrategy(NEMediaPlayer p, int type) {
        of(p).options.put("buffer-strategy", type);
    }

    static void _setBufferTime(NEMediaPlayer p, int bufTime) {
        of(p).options.put("buffer-time", bufTime);
    }

    static void _setLaunchDelay(NEMediaPlayer p, int launchDelay) {
        of(p).options.put("launch-delay", launchDelay);
    }

    static void _setLogLevel(NEMediaPlayer p, int level) {
        logLevel = level;
    }

    static void _setLogPath(NEMediaPlayer p, String path) {
        of(p).options.put("log-path", path);
    }

    static void native_setLogLevel(int level) {
        logLevel = level;
    }

    static void native_profileBegin(String libName) {
    }

    static void native_profileEnd() {
    }
}
