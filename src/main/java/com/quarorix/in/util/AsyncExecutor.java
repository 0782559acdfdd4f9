/*
 * Runs Runnables and AsyncTasks on one static pool of three threads, so at most three background
 * jobs run at once and the rest wait in order.
 */
package com.quarorix.in.util;

import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's background work on a small shared pool.
 */
public class AsyncExecutor {
    /**
     * The pool is static and never shut down; it lives as long as the process.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        // executeOnExecutor bypasses AsyncTask's default serial executor, so these tasks share
        // this pool.
        task.executeOnExecutor(EXECUTOR, params);
    }
}
