/*
 * Adapts a bridged function to MediationAdDislike by turning each interface call into a
 * SparseArray request. The action code goes at -99999987, Void.class goes at -99999985 as the
 * expected result type, and any argument goes at index 0. The array and the function are handed to
 * CollectionInvoker.call, and the result is dropped.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.bridge.dislike;

import android.util.SparseArray;

import cn.hutool.core.collection.CollectionInvoker;

import com.bytedance.sdk.openadsdk.mediation.ad.IMediationDislikeCallback;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdDislike;
import com.bytedance.sdk.openadsdk.mediation.ad.bridge.splash.DislikeCallbackHandler;

import bridge.BridgeDefaults;

import java.util.function.Function;

// Exposes a bridged dislike function as MediationAdDislike
public class DislikeWrapper implements MediationAdDislike {

    private final Function<SparseArray<Object>, Object> function;

    public DislikeWrapper(Function<SparseArray<Object>, Object> function) {
        // A null function is replaced by BridgeDefaults.DEFAULT_FUNCTION, so the methods below
        // never pass null to CollectionInvoker.call.
        if (function == null) {
            function = BridgeDefaults.DEFAULT_FUNCTION;
        }
        this.function = function;
    }

    @Override
    public void setDislikeCallback(IMediationDislikeCallback callback) {
        SparseArray<Object> params = new SparseArray<>(1);
        params.put(-99999987, 270033);
        params.put(-99999985, Void.class);
        // The callback is wrapped in DislikeCallbackHandler, so its events arrive as SparseArray
        // requests keyed by action code.
        params.put(0, new DislikeCallbackHandler(callback));
        CollectionInvoker.call(function, params);
    }

    @Override
    public void showDislikeDialog() {
        SparseArray<Object> params = new SparseArray<>(1);
        params.put(-99999987, 270032);
        params.put(-99999985, Void.class);
        CollectionInvoker.call(function, params);
    }
}
