/*
 * Sends load-related calls through a function. Each call packs its argument at key 0, or key and
 * value at keys 0 and 1, with an id from 124101 to 124104 under -99999987 and Void.class under
 * -99999985. The array is passed to o_2.a and the result is ignored. A null constructor argument
 * is replaced by DefaultBridgeFunctions.EMPTY.
 */
package com.bytedance.sdk.openadsdk.remote.proxy.call;

import android.util.SparseArray;

import cn.hutool.core.collection.o_2;

import com.bytedance.sdk.openadsdk.listener.model.data.LoadRequest;

import support.DefaultBridgeFunctions;

import java.util.function.Function;

public class LoadCaller {

    private final Function<SparseArray<Object>, Object> function;

    public LoadCaller(Function<SparseArray<Object>, Object> function) {
        function = function == null ? DefaultBridgeFunctions.EMPTY : function;
        this.function = function;
    }

    /**
     * notifyUpdate and submit send the same LoadRequest payload, told apart only by id, 124103
     * versus 124102.
     */
    public void notifyUpdate(LoadRequest request) {
        SparseArray<Object> parameters = new SparseArray(3);
        parameters.put(0, request);
        parameters.put(-99999987, 124103);
        parameters.put(-99999985, Void.class);

        o_2.a(function, parameters);
    }

    public void submitKeyValue(int key, String value) {
        SparseArray<Object> parameters = new SparseArray(4);
        parameters.put(0, key);
        parameters.put(1, value);
        parameters.put(-99999987, 124101);
        parameters.put(-99999985, Void.class);

        o_2.a(function, parameters);
    }

    public void submit(LoadRequest request) {
        SparseArray<Object> parameters = new SparseArray(3);
        parameters.put(0, request);
        parameters.put(-99999987, 124102);
        parameters.put(-99999985, Void.class);

        o_2.a(function, parameters);
    }

    /**
     * Only two entries are stored, so the capacity of 3 leaves one slot unused; the id alone marks
     * this call.
     */
    public void submitEmpty() {
        SparseArray<Object> parameters = new SparseArray(3);
        parameters.put(-99999987, 124104);
        parameters.put(-99999985, Void.class);

        o_2.a(function, parameters);
    }

}
