/*
 * Sends one argument-less notification (call id 270012, Void.class as expected type) through a
 * caller-supplied function to o_2.a. A null function is replaced by
 * DefaultBridgeFunctions.FALLBACK, and any result is ignored.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.plugin.call;

import android.util.SparseArray;

import cn.hutool.core.collection.o_2;

import bridge.DefaultBridgeFunctions;

import java.util.function.Function;

public class VoidInvoker {

    private final Function<SparseArray<Object>, Object> handler;

    public VoidInvoker(Function<SparseArray<Object>, Object> handler) {
        this.handler = handler != null ? handler : DefaultBridgeFunctions.FALLBACK;
    }

    public void notifyEvent() {
        // key -99999987 carries the call id, key -99999985 the expected result type
        SparseArray<Object> args = new SparseArray(2);
        args.put(-99999987, 270012);
        args.put(-99999985, Void.class);
        o_2.a(handler, args);
    }


}
