package com.alibaba.sdk.android.oss.model;

/** Stand-in for the Aliyun OSS SDK's storage classes. */
public enum StorageClass {
    Standard, IA, Archive, Unknown
}
