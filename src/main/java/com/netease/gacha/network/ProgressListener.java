/*
 * Callback for transfer progress, given the bytes transferred so far and the total size.
 */
package com.netease.gacha.network;

public interface ProgressListener {

  void onProgress(final long transferredBytes, final long totalSize);

}
