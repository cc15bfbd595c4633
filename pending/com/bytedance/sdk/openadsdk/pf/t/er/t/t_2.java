/*
 * Sends bridge messages to a handler function. Each of the three methods builds a SparseArray with
 * its own event code under key -99999987 and Void.class under key -99999985, then passes it with
 * the handler to o_2.a.
 */
package com.bytedance.sdk.openadsdk.pf.t.er.t;

import android.util.SparseArray;

import cn.hutool.core.collection.o_2;

import bridge.DefaultBridgeFunctions;

import java.util.function.Function;

public class t_2 {

    private final Function<SparseArray<Object>, Object> t;

    public t_2(Function<SparseArray<Object>, Object> handler) {
        // A null handler falls back to DefaultBridgeFunctions.DEFAULT_HANDLER.
        this.t = handler == null ? DefaultBridgeFunctions.DEFAULT_HANDLER : handler;
    }

    public void er() {
        SparseArray args = new SparseArray();
        args.put(-99999987, 244103);
        args.put(-99999985, Void.class);
        o_2.a(t, args);
    }

    public void t() {
        SparseArray args = new SparseArray();
        args.put(-99999987, 244101);
        args.put(-99999985, Void.class);
        o_2.a(t, args);
    }

    public void t(int type, String eventName, boolean map) {
        // The three arguments go under keys 0, 1 and 2, beside the code 244102.
        SparseArray args = new SparseArray(5);
        args.put(0, type);
        args.put(1, eventName);
        args.put(2, map);
        args.put(-99999987, 244102);
        args.put(-99999985, Void.class);
        o_2.a(t, args);
    }

}
