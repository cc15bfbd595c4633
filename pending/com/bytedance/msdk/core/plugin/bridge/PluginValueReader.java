/*
 * Reads a status code and an error message from a plugin function using call ids 40005 and 40006.
 * Without a function, it returns -998 and "adn no msg".
 */
package com.bytedance.msdk.core.plugin.bridge;

import android.util.SparseArray;

import cn.hutool.core.collection.PluginFunctions;

import java.util.function.Function;

public class PluginValueReader {
    private Function<SparseArray<Object>, Object> callback;

    public PluginValueReader(Function<SparseArray<Object>, Object> callback) {
        this.callback = callback;
    }

    public int getStatusCode() {
        if (callback != null) {
            // -99999987 carries the call id, -99999985 the expected return type
            SparseArray<Object> params = new SparseArray<>();
            params.put(-99999987, 40005);
            params.put(-99999985, Integer.class);
            // The reply is unboxed directly, so it must be a non-null Integer.
            return (int) PluginFunctions.invoke(callback, params);
        }
        return -998;
    }

    public String getErrorMessage() {
        if (callback != null) {
            SparseArray<Object> params = new SparseArray<>();
            params.put(-99999987, 40006);
            params.put(-99999985, String.class);
            // Uses a cast with no instanceof check: a null reply is returned as null, and a reply
            // that is not a String throws ClassCastException.
            return (String) PluginFunctions.invoke(callback, params);
        }
        return "adn no msg";
    }
}
