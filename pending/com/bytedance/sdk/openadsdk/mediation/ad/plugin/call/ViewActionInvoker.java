/*
 * Extends ActionInvoker with three more calls: reset, a view change carrying a view, label and
 * status, and a close. Each is sent as a SparseArray of call id (142101 range), Void.class and
 * positional arguments, passed with the handler to o_2.a.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.plugin.call;

import android.util.SparseArray;
import android.view.View;

import cn.hutool.core.collection.o_2;

import com.bytedance.sdk.openadsdk.interaction.plugin.bridge.call.ActionInvoker;

import bridge.DefaultBridgeFunctions;

import java.util.function.Function;

public class ViewActionInvoker extends ActionInvoker {
    private final Function<SparseArray<Object>, Object> handler;
    public ViewActionInvoker(Function<SparseArray<Object>, Object> handler) {
        super(handler);
        // The superclass receives the handler as passed, possibly null, while this class keeps its
        // own field with null replaced by DefaultBridgeFunctions.FALLBACK, so the two can hold
        // different functions.
        this.handler = handler != null ? handler : DefaultBridgeFunctions.FALLBACK;
    }

    public void reset() {
        // key -99999987 carries the call id, key -99999985 the expected result type
        SparseArray<Object> args = new SparseArray(2);
        args.put(-99999987, 142104);
        args.put(-99999985, Void.class);
        o_2.a(handler, args);
    }

    public void onViewChanged(View view, String label, int status) {
        SparseArray<Object> args = new SparseArray(5);
        // View, label and status go at keys 0, 1 and 2, with status boxed to Integer.
        args.put(0, view);
        args.put(1, label);
        args.put(2, status);
        args.put(-99999987, 142102);
        args.put(-99999985, Void.class);
        o_2.a(handler, args);
    }

    public void onViewClosed() {
        SparseArray<Object> args = new SparseArray(2);
        args.put(-99999987, 142103);
        args.put(-99999985, Void.class);
        o_2.a(handler, args);
    }
}
