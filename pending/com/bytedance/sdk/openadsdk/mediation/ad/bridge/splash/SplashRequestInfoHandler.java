/*
 * Lets the bridged side read four IMediationSplashRequestInfo fields by action code, each returned
 * as a string, with an empty string in place of a missing info object or a null field.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.bridge.splash;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.mediation.ad.IMediationSplashRequestInfo;

import bridge.BridgeDefaults;

import java.util.function.Function;

// Answers splash request info queries; key -99999987 carries the action code
public class SplashRequestInfoHandler implements Function {

    private final IMediationSplashRequestInfo requestInfo;

    public SplashRequestInfoHandler(IMediationSplashRequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    @Override
    public Object apply(Object objectSparseArray) {
        return handle((SparseArray) objectSparseArray);
    }

    public Object handle(SparseArray<Object> params) {
        // There is no early null check here, so codes not listed return null even though the
        // listed codes never do.
        switch (BridgeDefaults.wrap(params).valueSet().intValue(-99999987)) {
            case 267001:
                // The local requestInfo shadows the field; declared in this case, it stays in
                // scope for the later cases, which reassign it.
                IMediationSplashRequestInfo requestInfo = this.requestInfo;
                // For example, with no request info, or with getAdnName returning null, code
                // 267001 answers ""; otherwise the value passes through String.valueOf.
                if (requestInfo == null || requestInfo.getAdnName() == null) {
                    return String.valueOf("");
                } else {
                    return String.valueOf(this.requestInfo.getAdnName());
                }
            case 267002:
                requestInfo = this.requestInfo;
                if (requestInfo == null || requestInfo.getAdnSlotId() == null) {
                    return String.valueOf("");
                } else {
                    return String.valueOf(this.requestInfo.getAdnSlotId());
                }
            case 267003:
                requestInfo = this.requestInfo;
                // The same empty-string rule applies to getAppId here and to getAppkey below.
                if (requestInfo == null || requestInfo.getAppId() == null) {
                    return String.valueOf("");
                } else {
                    return String.valueOf(this.requestInfo.getAppId());
                }
            case 267004:
                requestInfo = this.requestInfo;
                if (requestInfo == null || requestInfo.getAppkey() == null) {
                    return String.valueOf("");
                } else {
                    return String.valueOf(this.requestInfo.getAppkey());
                }
        }
        return null;
    }
}
