/*
 * Maps bridge messages to callbacks on an interstitial full-screen ad listener. The call id under
 * -99999987 selects one of ten events numbered 131101 to 131110. Only show-fail (131106: code in
 * slot 0, message in slot 1) and reward verify (131110: Bundle in slot 0) read arguments.
 * FullScreenAdSender writes five of these ids, 131106 to 131110, using the same slot layout.
 * Unknown ids are ignored, and every call returns null.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.receiver.ad;

import android.os.Bundle;
import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.IMediationInterstitialFullAdListener;

import bridge.BridgeDefaults;

import java.util.function.Function;

public class FullScreenAdListenerHandler implements Function {

    private final IMediationInterstitialFullAdListener listener;

    public FullScreenAdListenerHandler(IMediationInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    @Override
    public Object apply(Object o) {
        return handleCall((SparseArray) o);
    }

    public Object handleCall(SparseArray<Object> array) {
        // With no listener, messages are dropped before the array is parsed.
        if (listener == null) return null;

        ValueSet values = BridgeDefaults.fromArray(array).build();
        final int key = values.intValue(-99999987);
        switch (key) {
            case 131110:
                // sendRewardVerify in FullScreenAdSender puts the Bundle in slot 0 under this id.
                Bundle verify = values.objectValue(0, Bundle.class);
                listener.onRewardVerify(verify);
                break;
            case 131109:
                listener.onAdLeftApplication();
                break;
            case 131108:
                listener.onAdOpened();
                break;
            case 131107:
                listener.onVideoError();
                break;
            case 131106:
                // Slot order here, code before message, must stay in step with sendFullShowFail.
                int code = values.intValue(0);
                String msg = values.stringValue(1);
                listener.onInterstitialFullShowFail(code, msg);
                break;
            case 131105:
                listener.onSkippedVideo();
                break;
            case 131104:
                listener.onVideoComplete();
                break;
            case 131103:
                listener.onAdClose();
                break;
            case 131102:
                listener.onAdVideoBarClick();
                break;
            case 131101:
                listener.onAdShow();
                break;
        }
        return null;
    }

}
