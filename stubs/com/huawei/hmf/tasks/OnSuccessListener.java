package com.huawei.hmf.tasks;

/** Stand-in for Huawei HMF's task success callback. */
public interface OnSuccessListener<TResult> {
    /**
     * Empty default body here; in HMF onSuccess is abstract.
     */
    default void onSuccess(TResult result) {
    }
}
