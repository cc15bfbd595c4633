/*
 * Turns bridged dislike requests back into IMediationDislikeCallback calls. apply casts its
 * argument to a SparseArray, and handle dispatches on the code at -99999987; it returns null in
 * every case.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.bridge.splash;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationDislikeCallback;

import bridge.BridgeDefaults;

import java.util.function.Function;

// Forwards dislike events, keyed by the action code at -99999987, to the callback
public class DislikeCallbackHandler implements Function {

    private final IMediationDislikeCallback callback;

    public DislikeCallbackHandler(IMediationDislikeCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object apply(Object objectSparseArray) {
        return handle((SparseArray) objectSparseArray);
    }

    public Object handle(SparseArray<Object> params) {
        // With no callback, every request is ignored.
        if (callback == null) {
            return null;
        }
        ValueSet valueSet = BridgeDefaults.wrap(params).valueSet();
        switch (valueSet.intValue(-99999987)) {
            case 268014:
                callback.onCancel();
                break;
            case 268013:
                // Code 268013 carries the int at index 0 and the string at index 1, which are
                // passed as the two arguments of onSelected.
                int id = valueSet.intValue(0);
                String extra = valueSet.stringValue(1);
                callback.onSelected(id, extra);
                break;
            case 268015:
                callback.onShow();
                break;
        }
        // Codes not listed fall through to here without touching the callback.
        return null;
    }
}
