package com.alibaba.sdk.android.oss;

/** Stand-in for the Aliyun OSS SDK's client-side error. */
public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }
}
