/*
 * Schedules work on the calling thread's looper: an idle handler that runs when its queue goes
 * idle, or a runnable after a delay.
 */
package com.netease.gacha.common.util;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

public class MainThreadUtils {

    /**
     * 将一个IdleHandler添加到当前线程Looper的MessageQueue中，在该消息
     * 队列有些缝隙时，就会执行其中的IdleHandler
     */
    public static void addIdleHandler(MessageQueue.IdleHandler idleHandler) {
        Looper.myQueue().addIdleHandler(idleHandler);
    }

    /**
     * new Handler() binds to the calling thread's looper, so the runnable runs on the caller's
     * thread, which must have a looper.
     */
    public static void postDelayed(Runnable runnable, long delayMilis) {
        Handler handler = new Handler();
        handler.postDelayed(runnable, delayMilis);
    }
}
