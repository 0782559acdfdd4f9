// Stand-in for the NOS Android uploader's com.netease.cloud.nos.android.core.AcceleratorConf: chunk
// size, retries and timeouts of an upload.
package com.netease.cloud.nos.android.core;

import com.netease.cloud.nos.android.exception.InvalidChunkSizeException;

public class AcceleratorConf {
    int chunkSize = 32 * 1024;
    int chunkRetryCount = 2;
    int connectionTimeout = 10 * 1000;
    int soTimeout = 30 * 1000;
    long refreshInterval = 2 * 60 * 60 * 1000L;
    long monitorInterval = 120 * 1000L;

    public void setChunkSize(int size) throws InvalidChunkSizeException {
        if (size < 4 * 1024 || size > 4 * 1024 * 1024) {
            throw new InvalidChunkSizeException();
        }
        chunkSize = size;
    }

    public void setChunkRetryCount(int count) {
        chunkRetryCount = count;
    }

    public void setConnectionTimeout(int timeout) {
        connectionTimeout = timeout;
    }

    public void setSoTimeout(int timeout) {
        soTimeout = timeout;
    }

    public void setRefreshInterval(long interval) {
        refreshInterval = interval;
    }

    public void setMonitorInterval(long interval) {
        monitorInterval = interval;
    }
}
