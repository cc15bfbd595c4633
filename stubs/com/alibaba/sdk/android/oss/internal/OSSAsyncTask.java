package com.alibaba.sdk.android.oss.internal;

/** Stand-in for the Aliyun OSS SDK's running-request handle. */
public class OSSAsyncTask<T> {
    private volatile boolean canceled;

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Always true, even before the callback runs; the SDK reports whether the request has
     * finished.
     */
    public boolean isCompleted() {
        return true;
    }
}
