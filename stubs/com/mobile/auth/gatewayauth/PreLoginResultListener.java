package com.mobile.auth.gatewayauth;

/** Stand-in for the Aliyun one-key login SDK's pre-fetch callback. */
public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
