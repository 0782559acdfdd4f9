/*
 * Drives a ProgressBar from an UploadTask by mixing real upload progress with a simulated segment.
 * startProgress sets the maximum to the task total, plus one extra third when the publish status
 * is 3. It then starts a background thread that ticks every rate milliseconds, advancing a fake
 * counter that it also writes back into the task's retry count. The bar updates are posted through
 * a Handler created on the thread that called startProgress. Once the fake counter reaches the
 * extra amount and the task status is 1 or 2, the thread posts onSuccess or onFail with the post
 * id and stops.
 */
package com.netease.gacha.common.view.publishprogressbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.netease.gacha.common.callback.UploadTask;
import com.netease.gacha.common.util.Logger;

/**
 * 模拟发布进度控件
 */
public class PublishProgressBar extends ProgressBar {
    /**
     * Milliseconds between ticks; used both as the sleep length and as the minimum spacing between
     * bar updates.
     */
    private int rate = 50;//50millseconds
    /**
     * Time in milliseconds over which the fake segment is spread, since each tick adds extra ×
     * rate / fakeMax; with the default rate that is about 40 ticks.
     */
    private int fakeMax = 2000;
    /**
     * Thread started by the most recent startProgress call.
     */
    private Thread progressThread;
    private Runnable progressRunnable;
    private PublishProgressListener listener;
    private Handler handler;

    public PublishProgressBar(Context context) {
        super(context);
    }

    public PublishProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublishProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PublishProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setPublishProgressListener(PublishProgressListener listener) {
        this.listener = listener;
    }

    /**
     * 刷新频率
     */
    public int getRate() {
        return rate;
    }

    /**
     * A new rate changes the sleep on the next tick, but the per-tick step was already fixed when
     * startProgress ran.
     */
    public void setRate(int rate) {
        this.rate = rate;
    }

    public void startProgress(final UploadTask task) {
        if (task == null) {
            return;
        }
        int fakeMaxExtra;
        // Only status 3 gets a fake segment, one third of the total; for example, a total of 900
        // gives 300 extra, and any other status gives 0.
        if (task.getPublishStatus() == 3) {
            fakeMaxExtra = (int) (task.getTotal() * 1.0 / 3);
        } else {
            fakeMaxExtra = 0;
        }
        // fake progress added on each tick
        final int seed = Math.max(1, (int) (fakeMaxExtra * ((double) rate / fakeMax)));
        // Starting from the retry count, where the loop stores its counter, lets a second start on
        // the same task resume the fake segment instead of restarting it.
        final int startValue = task.getRetryCount();
        final int maxExtra = fakeMaxExtra;

        setMax(task.getTotal() + fakeMaxExtra);//进度总数
        // Paints the starting state at once, before the first tick arrives.
        updateProgress(task.getProgressSum(), startValue, fakeMaxExtra);

        // new Handler() binds to the calling thread's Looper, so startProgress must run on a
        // thread that has one; every setProgress and listener call goes through it.
        handler = new Handler();
        progressRunnable = new Runnable() {
            // lastTime is taken when the runnable is built, so the first update waits a full rate
            // interval unless the bar is already full.
            long lastTime = SystemClock.uptimeMillis();
            int realProgress;
            @Override
            public void run() {
                int fakeProgress = startValue;
                boolean isRun = true;
                while (isRun) {
                    long current = SystemClock.uptimeMillis();
                    // Posts an update when at least rate ms have passed since the last one, or
                    // whenever the bar reads full.
                    if (current - lastTime >= getRate() || getProgress() == getMax()) {
                        lastTime = current;
                        realProgress = task.getProgressSum();
                        // The counter keeps changing, so a final copy is captured for the posted
                        // runnable.
                        final int finalFakeProgress = fakeProgress;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Logger.logDebug("progress", "setProgress:" + "real" + realProgress + "fake:" + finalFakeProgress + "fakeMax:" + maxExtra);
                                updateProgress(realProgress, finalFakeProgress, maxExtra);
                            }
                        });
                    }
                    try {
                        Logger.logDebug("progress", "mThread.sleep(mRate)");
                        // An interrupt during the sleep ends the thread at once, without calling
                        // either listener method.
                        Thread.sleep(rate);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                    // Reaching the extra amount stops the loop only for status 1 or 2; any other
                    // status keeps the thread polling and updating the bar. With an extra of 0,
                    // this branch is taken from the first tick.
                    if (fakeProgress >= maxExtra) {
                        if (task.getPublishStatus() == 1) {
                            if (listener != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Logger.logDebug("progress", "mPublishProgressListener.onSucess()");
                                        listener.onSuccess(task.getPost().getId());
                                    }
                                });
                            }
                            isRun = false;
                        }
                        if (task.getPublishStatus() == 2) {
                            if (listener != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Logger.logDebug("progress", "mPublishProgressListener.onFail()");
                                        listener.onFail(task.getPost().getId());
                                    }
                                });
                            }
                            isRun = false;
                        }
                    } else if (fakeProgress < maxExtra) {
                        // The counter can overshoot the extra by up to seed − 1; for example,
                        // steps of 7 toward 300 stop at 301.
                        fakeProgress = fakeProgress + seed;
                        task.setRetryCount(fakeProgress);
                    }
                }
                Logger.logDebug("progress", "mThread.interrupt()");
                // Setting the interrupt flag and then testing it with Thread.interrupted() takes
                // the first branch and clears the flag again.
                Thread.currentThread().interrupt();
                if (Thread.interrupted()) {
                    Logger.logDebug("progress", "Thread.interrupted()");
                } else {
                    Logger.logDebug("progress", "run end");
                }
            }
        };
        progressThread = new Thread(progressRunnable);
        progressThread.start();
    }

    /**
     * Below the extra amount the bar shows only the fake counter and ignores real progress; after
     * that it shows both combined. Example: extra 300 and total 900 give a max of 1200, and fake
     * 301 plus real 450 shows 751.
     */
    private void updateProgress(int realProgress, int fakeProgress, int fakeMaxExtra) {
        if (fakeProgress >= fakeMaxExtra) {
            setProgress(fakeProgress + realProgress);
        } else {
            setProgress(fakeProgress);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Both methods run on the Handler's thread and receive the id of the task's post.
     */
    public interface PublishProgressListener {
        void onSuccess(String postId);

        void onFail(String postId);
    }

    /** Shows the progress of the task (startProgress). */
    public void setUploadTask(UploadTask task) {
        // Starts a new progress thread each time it is called.
        startProgress(task);
    }
}
