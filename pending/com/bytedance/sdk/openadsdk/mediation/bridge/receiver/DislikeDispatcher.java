/*
 * Receives bridge messages aimed at a MediationAdDislike and acts on them by call id. With 270032
 * it opens the dislike dialog. With 270033 it takes the object in slot 0, passes it through
 * PayManager.toFunction, wraps the result in a DislikeCallbackSender and registers that as the
 * dislike callback, so later dislike events travel back over the bridge. Other ids are ignored,
 * and every call returns null.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.receiver;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.core.adapter.function.PayManager;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdDislike;

import bridge.BridgeDefaults;

import java.util.function.Function;

public class DislikeDispatcher implements Function {

    private final MediationAdDislike dislikeAd;

    public DislikeDispatcher(MediationAdDislike dislikeAd) {
        this.dislikeAd = dislikeAd;
    }

    @Override
    public Object apply(Object o) {
        return handleCall((SparseArray) o);
    }

    public Object handleCall(SparseArray<Object> array) {
        // With no dislike target, messages are dropped before the array is parsed.
        if (dislikeAd == null) return null;
        ValueSet values = BridgeDefaults.fromArray(array).build();
        int key = values.intValue(-99999987);
        switch (key) {
            case 270032:
                dislikeAd.showDislikeDialog();
                break;
            case 270033:
                Object callback = values.objectValue(0, Object.class);
                DislikeCallbackSender sender = new DislikeCallbackSender(PayManager.toFunction(callback));
                dislikeAd.setDislikeCallback(sender);
                break;
        }
        return null;
    }
}
