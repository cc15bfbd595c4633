/*
 * Sends click and click-retry events through a plugin Function. Each method puts an event code and
 * Void.class as the return type into a new array for o_2.a, using 171101 and 171102, the codes
 * DrawVideoListenerBridge maps to onClick and onClickRetry.
 */
package com.bytedance.sdk.openadsdk.bj.t.er.callback;

import android.util.SparseArray;

import cn.hutool.core.collection.o_2;

import bridgekit.DefaultBridgeFunctions;

import java.util.function.Function;

public class ClickCaller {

    private final Function<SparseArray<Object>, Object> function;

    public ClickCaller(Function<SparseArray<Object>, Object> caller) {
        // A null caller becomes DefaultBridgeFunctions.DEFAULT.
        this.function = caller != null ? caller : DefaultBridgeFunctions.DEFAULT;
    }

    public void sendClick() {
        SparseArray<Object> params = new SparseArray<>(2);
        params.put(-99999987, 171101);
        params.put(-99999985, Void.class);
        o_2.a(function, params);
    }

    public void sendClickRetry() {
        SparseArray<Object> params = new SparseArray<>(2);
        params.put(-99999987, 171102);
        params.put(-99999985, Void.class);
        o_2.a(function, params);
    }
}
