/*
 * Keeps a process-wide set of messages on screen. Callers check contains before showing and call
 * add after. Each added message is removed 3.5 s later by a post to the main thread.
 */
package com.quarorix.in.util;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers the toasts on screen, so that the same message is not shown twice at once; a message
 * is forgotten when its toast has gone.
 */
public class ToastManager {
    private static final long SHOWN_MILLIS = 3500;
    private static ToastManager instance;
    private final Set<String> shown = new HashSet<String>();
    /**
     * Bound to the main looper, so the delayed removal runs on the UI thread whichever thread
     * called add.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ToastManager getInstance() {
        if (instance == null) {
            instance = new ToastManager();
        }
        return instance;
    }

    public synchronized boolean contains(String msg) {
        return shown.contains(msg);
    }

    /**
     * Adding the same message again schedules a second removal, and the first one still removes it
     * at its own time.
     */
    public synchronized void add(final String msg) {
        shown.add(msg);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The removal runs on the main thread while add and contains may run elsewhere, so
                // it takes the same lock.
                synchronized (ToastManager.this) {
                    shown.remove(msg);
                }
            }
        }, SHOWN_MILLIS);
    }
}
