/*
 * Moves progress updates onto the thread of the given Handler: each call posts a Runnable that
 * calls the request's notifyProgress with the transferred and total byte counts captured when it
 * was posted.
 */
package com.netease.gacha.network;

import android.os.Handler;

import java.util.concurrent.Executor;

public class ProgressDispatcher {

  private final Executor executor;

  public ProgressDispatcher(final Handler handler) {
    this.executor = new Executor() {
      @Override public void execute(Runnable command) {
        handler.post(command);
      }
    };
  }

  public void dispatchProgress(final BaseRequest<?> request, final long transferred,
      final long total) {
    executor.execute(new Runnable() {
      @Override public void run() {
        request.notifyProgress(transferred, total);
      }
    });
  }
}
