package com.mobile.auth.gatewayauth;

/** Stand-in for the Aliyun one-key login SDK's token callback (results are JSON strings). */
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
