// Stand-in for the NOS Android uploader's com.netease.cloud.nos.android.core.UploadTaskExecutor: a
// running upload; get() waits for its result.
package com.netease.cloud.nos.android.core;

import java.util.concurrent.FutureTask;

public class UploadTaskExecutor {
    private final FutureTask<CallRet> task;

    UploadTaskExecutor(FutureTask<CallRet> task) {
        this.task = task;
    }

    public CallRet get() {
        try {
            return task.get();
        } catch (Exception e) {
            return new CallRet(null, null, 799, String.valueOf(e), null);
        }
    }
}
