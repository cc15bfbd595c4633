/*
 * Turns event arrays arriving through apply into calls on a TTDrawFeedAd.DrawVideoListener. The
 * operation code under key -99999987 picks onClick (171101) or onClickRetry (171102), which are
 * the codes ClickCaller sends.
 */
package com.bytedance.sdk.openadsdk.bj.t.t.listener;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

import bridgekit.BridgeDefaults;

import java.util.function.Function;

public class DrawVideoListenerBridge implements Function {

    private final TTDrawFeedAd.DrawVideoListener listener;

    public DrawVideoListenerBridge(TTDrawFeedAd.DrawVideoListener drawVideoListener) {
        this.listener = drawVideoListener;
    }

    @Override
    public Object apply(Object object) {
        return dispatchEvent((SparseArray<Object>) object);
    }

    public Object dispatchEvent(SparseArray<Object> params) {
        int dispatchEvent = dispatchEventToListener(params);
        switch (dispatchEvent) {
            case 171101:
                listener.onClick();
                break;
            case 171102:
                listener.onClickRetry();
                break;
            default:
                break;
        }
        // Always returns null, and any other code is ignored.
        return null;
    }

    private int dispatchEventToListener(SparseArray<Object> params) {
        // A null listener returns 0, which falls to the default case, so the switch never
        // dereferences it.
        if (listener == null) {
            return 0;
        }
        ValueSet valueSet = BridgeDefaults.from(params).build();
        return valueSet.intValue(-99999987);
    }
}
