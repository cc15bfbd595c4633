/*
 * Sends three lifecycle calls (start, event and stop) through a caller-supplied function. Each is
 * packed into a SparseArray holding a call id (268015, 268013, 268014), Void.class as expected
 * type and any positional arguments, then passed with the handler to o_2.a.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.plugin.call;

import android.util.SparseArray;

import cn.hutool.core.collection.o_2;

import bridge.DefaultBridgeFunctions;

import java.util.function.Function;

public class EventInvoker {

    private final Function<SparseArray<Object>, Object> handler;

    public EventInvoker(Function<SparseArray<Object>, Object> handler) {
        // A null handler is replaced by DefaultBridgeFunctions.FALLBACK before it is stored.
        this.handler = handler != null ? handler : DefaultBridgeFunctions.FALLBACK;
    }

    public void onStart() {
        // key -99999987 carries the call id, key -99999985 the expected result type
        SparseArray<Object> args = new SparseArray<>(2);
        args.put(-99999987, 268015);
        args.put(-99999985, Void.class);
        o_2.a(handler, args);
    }

    public void onEvent(int event, String message) {

        SparseArray<Object> args = new SparseArray<>(4);
        // The event code and message sit at keys 0 and 1 beside the two negative control keys;
        // event is boxed to Integer.
        args.put(0, event);
        args.put(1, message);
        args.put(-99999987, 268013);
        args.put(-99999985, Void.class);
        o_2.a(handler, args);
    }

    public void onStop() {

        SparseArray<Object> args = new SparseArray<>(2);
        args.put(-99999987, 268014);
        args.put(-99999985, Void.class);
        o_2.a(handler, args);
    }

}
