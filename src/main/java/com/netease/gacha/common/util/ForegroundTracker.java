/*
 * Tracks whether any of the app's activities is visible by listening to activity lifecycle
 * callbacks, and tells registered listeners when the app moves to the foreground or the
 * background. A resume marks the app foreground at once, while a pause only schedules a background
 * check 500 ms later. A resume inside that window cancels the check, so moving between the app's
 * own activities is not reported as background. Resume also restarts the player when music is set,
 * and reopens SplashActivity after more than five minutes away; pause pauses the player.
 * getInstance() returns an instance only after init or getInstance(Application) has run.
 */
package com.netease.gacha.common.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.audio.VideoPlayer;
import com.netease.gacha.module.base.activity.ActivityStack;
import com.netease.gacha.module.splash.activity.SplashActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Application.ActivityLifecycleCallbacks exists only from API level 14.
 */
@TargetApi(14)
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = ForegroundTracker.class.getName();

    public interface ForegroundListener {

        void onForeground();

        void onBackground();
    }

    /**
     * Single shared tracker, created and registered by init.
     */
    private static ForegroundTracker instance;

    /**
     * Copy-on-write, so a listener may add or remove listeners during a callback loop without
     * breaking the iteration.
     */
    private List<ForegroundListener> listeners = new CopyOnWriteArrayList<ForegroundListener>();
    private boolean isForeground = false;
    /**
     * True between a pause and the next resume. The delayed check reads it to see whether another
     * activity resumed in the meantime.
     */
    private boolean paused = true;

    /**
     * Bound to the looper of the thread that constructs the tracker; the delayed background check
     * runs there.
     */
    private Handler handler = new Handler();
    private Runnable backgroundRunnable;

    /**
     * Time of the latest pause from DeviceUtil.getServerTimeMillis. It stays 0 until the first
     * pause, which keeps the splash restart from firing on the first resume.
     */
    private long lastPausedTime=0;

    private ForegroundTracker() {
    }

    /**
     * Only the first call creates and registers the tracker; later calls change nothing, so the
     * callbacks are registered once.
     */
    public static void init(Application app) {
        if (instance == null) {
            instance = new ForegroundTracker();
            app.registerActivityLifecycleCallbacks(instance);
        }
    }

    public static ForegroundTracker getInstance(Application app) {
        if (instance == null) {
            init(app);
        }
        return instance;
    }

    public static ForegroundTracker getInstance() {
        if (instance == null) {
        }
        return instance;
    }

    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ForegroundListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        // Read before the flag is set, so listeners fire only on a real change from background to
        // foreground.
        boolean wasBackground = !isForeground;
        isForeground = true;

        long now=DeviceUtil.getServerTimeMillis();
        long delta=now - lastPausedTime ;
        Activity top=ActivityStack.getInstance().getTopActivity();
        // 5 * 60 * 1000 = 300000 ms. A pause at t followed by a resume at t + 301000 gives delta
        // 301000 > 300000 and starts the splash. The splash is skipped when it is already the top
        // activity, so it is not stacked on itself.
        if(lastPausedTime != 0 && delta > 5 * 60 *1000 &&!SplashActivity.class.getName().equals(top.getClass().getName())){
            Intent intent = new Intent(activity, SplashActivity.class);
            intent.putExtra("IsResumed",true);
            activity.startActivity(intent);
        }

        if (AppSettings.getPlayingMusic() != null) {
            VideoPlayer.getInstance().start();
        }

        // Cancels the pending check from the last pause, so a switch between activities within 500
        // ms never reports background.
        if (backgroundRunnable != null) {
            handler.removeCallbacks(backgroundRunnable);
        }

        if (wasBackground) {
            Logger.logDebug(TAG, "went forground");
            for (ForegroundListener listener : listeners) {
                try {
                    listener.onForeground();
                } catch (Exception e) {
                    Logger.logThrowable(TAG, "Listener threw exception", e);
                }
            }
        } else {
            Log.i(TAG, "still foreground");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;

        // Recorded on every pause; the next resume measures the time away from it.
        lastPausedTime=DeviceUtil.getServerTimeMillis();
        if (backgroundRunnable != null) {
            handler.removeCallbacks(backgroundRunnable);
        }

        if (VideoPlayer.getInstance().isPlaying()) {
            VideoPlayer.getInstance().pause();
        }

        // Replaces any earlier check. After 500 ms it reports background only if the app is still
        // marked foreground and no resume has cleared paused in the meantime.
        handler.postDelayed(backgroundRunnable = new Runnable() {
            @Override
            public void run() {
                if (isForeground && paused) {
                    isForeground = false;
                    Logger.logDebug(TAG, "went background");
                    for (ForegroundListener listener : listeners) {
                        try {
                            listener.onBackground();
                        } catch (Exception e) {
                            Logger.logThrowable(TAG, "Listener threw exception", e);
                        }
                    }
                }
            }
        }, 500);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
