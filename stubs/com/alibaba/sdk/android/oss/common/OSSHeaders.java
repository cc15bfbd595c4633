package com.alibaba.sdk.android.oss.common;

/** Stand-in for the Aliyun OSS SDK's header names: the one the app sets. */
public interface OSSHeaders {
    String STORAGE_CLASS = "x-oss-storage-class";
}
