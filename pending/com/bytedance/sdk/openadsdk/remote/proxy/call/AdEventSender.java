/*
 * Sends ad event calls through one function. Each call builds a SparseArray with its arguments at
 * keys 0 and 1, a call id from 132101 to 132104 under -99999987 and Void.class under -99999985.
 * That array goes with the function to o_2.a, and the result is discarded. A null constructor
 * argument is replaced by DefaultBridgeFunctions.EMPTY, so the field is never null.
 */
package com.bytedance.sdk.openadsdk.remote.proxy.call;

import android.util.SparseArray;

import cn.hutool.core.collection.o_2;

import com.bytedance.sdk.openadsdk.listener.model.data.AdEventData;

import support.DefaultBridgeFunctions;

import java.util.function.Function;

public class AdEventSender {

    private final Function<SparseArray<Object>, Object> function;

    public AdEventSender(Function<SparseArray<Object>, Object> function) {
        function = function == null ? DefaultBridgeFunctions.EMPTY : function;
        this.function = function;
    }

    public void submitEvent(AdEventData event) {
        // The capacity of 3 matches the three entries put below; it is only an initial size.
        SparseArray<Object> parameters = new SparseArray(3);
        parameters.put(0, event);
        parameters.put(-99999987, 132103);
        parameters.put(-99999985, Void.class);

        o_2.a(function, parameters);
    }

    public void submitKeyValue(int key, String value) {
        SparseArray<Object> parameters = new SparseArray(4);
        parameters.put(0, key);
        parameters.put(1, value);
        parameters.put(-99999987, 132101);
        parameters.put(-99999985, Void.class);

        o_2.a(function, parameters);
    }

    /**
     * Builds the same payload as submitEvent but sends it with id 132102 instead of 132103.
     */
    public void submit(AdEventData event) {
        SparseArray<Object> parameters = new SparseArray(3);
        parameters.put(0, event);
        parameters.put(-99999987, 132102);
        parameters.put(-99999985, Void.class);

        o_2.a(function, parameters);
    }

    /**
     * Carries only the id and the result class, with no positional arguments.
     */
    public void submitEmpty() {
        SparseArray<Object> parameters = new SparseArray(2);
        parameters.put(-99999987, 132104);
        parameters.put(-99999985, Void.class);

        o_2.a(function, parameters);
    }

}
