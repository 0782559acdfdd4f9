/*
 * Volley request base that adds an optional progress callback and a fixed retry policy for every
 * subclass; subclasses call notifyProgress as bytes move, and it does nothing while no listener is
 * set.
 */
package com.netease.gacha.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;

/**
 * Base class for other Requests (StringRequest, etc.).
 */
public abstract class BaseRequest<T> extends Request<T> {
    private long updateIntervalMs = 100;
    private ProgressListener progressListener;
    private boolean active = true;

    public BaseRequest(int method, String url, Response.ErrorListener errorListener, ProgressListener progressListener) {
        super(method, url, errorListener);
        this.progressListener = progressListener;
        // A 60 second timeout with zero retries and a backoff multiplier of 1, so a slow request
        // fails once instead of being sent again.
        setRetryPolicy(new DefaultRetryPolicy(60000, 0 , 1.0F));
    }
    public BaseRequest(int method, String url, Response.ErrorListener errorListener) {
        this(method, url, errorListener, null);
    }

    public void notifyProgress(long bytesWritten, long totalSize) {
        if (progressListener != null) progressListener.onProgress(bytesWritten, totalSize);
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public long getUpdateIntervalMs() {
        return updateIntervalMs;
    }
}
