package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Aliyun OSS client. The storage service cannot be reached from here, so an
 * upload fails: the callback gets onFailure with a ClientException, on a background thread as the
 * SDK reports.
 */
public class OSSClient implements OSS {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final String endpoint;

    /**
     * The context and credential provider are ignored; the real client signs uploads with the
     * provider.
     */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
        this.endpoint = endpoint;
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request,
                                                        final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        final OSSAsyncTask<PutObjectResult> task = new OSSAsyncTask<>();
        EXECUTOR.execute(() -> {
            if (callback != null && !task.isCanceled()) {
                callback.onFailure(request, new ClientException("OSS service not reachable: " + endpoint), null);
            }
        });
        return task;
    }
}
