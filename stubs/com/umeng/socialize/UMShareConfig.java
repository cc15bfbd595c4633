package com.umeng.socialize;

/** Stand-in for Umeng share's settings. */
public class UMShareConfig {
    private boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        // The flag is only stored and nothing here reads it, whereas Umeng uses it to ask for
        // authorisation again on each user-info fetch.
        this.needAuthOnGetUserInfo = need;
        return this;
    }
}
