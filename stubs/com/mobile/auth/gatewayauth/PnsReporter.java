package com.mobile.auth.gatewayauth;

/** Stand-in for the Aliyun one-key login SDK's log reporter. */
public class PnsReporter {
    private boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        this.loggerEnable = enable;
    }
}
