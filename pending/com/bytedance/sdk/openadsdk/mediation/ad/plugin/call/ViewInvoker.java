/*
 * Asks a caller-supplied function to build a View from an AdViewValueReader. The reader goes at
 * key 0 with call id 266013 and View.class as expected type, and the result of o_2.a is cast to
 * View.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.plugin.call;

import android.util.SparseArray;
import android.view.View;

import cn.hutool.core.collection.o_2;

import com.bytedance.sdk.openadsdk.mediation.ad.plugin.value.AdViewValueReader;

import bridge.DefaultBridgeFunctions;

import java.util.function.Function;

public class ViewInvoker {

    private final Function<SparseArray<Object>, Object> handler;

    public ViewInvoker(Function<SparseArray<Object>, Object> handler) {
        this.handler = handler != null ? handler : DefaultBridgeFunctions.FALLBACK;
    }

    public View createView(AdViewValueReader reader) {
        // key -99999987 carries the call id, key -99999985 the expected result type
        SparseArray<Object> args = new SparseArray(3);
        args.put(0, reader);
        args.put(-99999987, 266013);
        args.put(-99999985, View.class);
        // A null result comes back as null; any non-View result throws ClassCastException.
        return (View) o_2.a(handler, args);
    }
}
