/*
 * Reads four strings from a caller-supplied function, one call id per getter in 267001–267004.
 * Each getter packs the id and String.class into a SparseArray, passes it with the handler to
 * o_2.a and casts the result.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.plugin.call;

import android.util.SparseArray;

import cn.hutool.core.collection.o_2;

import bridge.DefaultBridgeFunctions;

import java.util.function.Function;

public class StringInvoker {

    private final Function<SparseArray<Object>,Object> handler;

    public StringInvoker(Function<SparseArray<Object>, Object> handler) {
        // A null handler is replaced by DefaultBridgeFunctions.FALLBACK before it is stored.
        this.handler = handler != null ? handler : DefaultBridgeFunctions.FALLBACK;
    }


    public String getName() {
        // key -99999987 carries the call id, key -99999985 the expected result type
        SparseArray<Object> args = new SparseArray(2);
        args.put(-99999987, 267004);
        args.put(-99999985, String.class);
        // The String cast lets null through but throws ClassCastException for any other non-String
        // result.
        return (String) o_2.a(handler, args);
    }

    public String getId() {

        SparseArray<Object> args = new SparseArray(2);
        args.put(-99999987, 267002);
        args.put(-99999985, String.class);
        return (String) o_2.a(handler, args);
    }

    public String getType() {

        SparseArray<Object> args = new SparseArray(2);
        args.put(-99999987, 267003);
        args.put(-99999985, String.class);
        return (String) o_2.a(handler, args);
    }

    public String getValue() {

        SparseArray<Object> args = new SparseArray(2);
        args.put(-99999987, 267001);
        args.put(-99999985, String.class);
        return (String) o_2.a(handler, args);
    }
}
