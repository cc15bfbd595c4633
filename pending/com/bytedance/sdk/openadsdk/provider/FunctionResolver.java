/*
 * Passes a Function through unchanged and maps anything else, null included, to
 * DefaultBridgeFunctions.EMPTY, so the result is never null.
 */
package com.bytedance.sdk.openadsdk.provider;

import android.util.SparseArray;

import support.DefaultBridgeFunctions;

import java.util.function.Function;

public class FunctionResolver {

    public static Function<SparseArray<Object>, Object> asFunction(Object obj) {
        if (obj instanceof Function<?, ?>) {
            return (Function<SparseArray<Object>, Object>) obj;
        }
        return DefaultBridgeFunctions.EMPTY;
    }
}
