/*
 * Sends configuration calls through a function, with Void.class as the result class.
 * submitKeyValue puts key and value at keys 0 and 1 with id 143101. submitList puts the whole list
 * at key 0 with id 143102. A null function becomes DefaultBridgeFunctions.EMPTY.
 */
package com.bytedance.sdk.openadsdk.remote.proxy.call;

import android.util.SparseArray;

import cn.hutool.core.collection.o_2;

import com.bytedance.sdk.openadsdk.listener.model.data.ConfigItem;

import support.DefaultBridgeFunctions;

import java.util.List;
import java.util.function.Function;

public class ConfigCaller {

    private final Function<SparseArray<Object>, Object> function;

    public ConfigCaller(Function<SparseArray<Object>, Object> function) {
        function = function == null ? DefaultBridgeFunctions.EMPTY : function;
        this.function = function;
    }

    public void submitKeyValue(int key, String value) {
        SparseArray<Object> parameters = new SparseArray(4);
        parameters.put(0, key);
        parameters.put(1, value);
        parameters.put(-99999987, 143101);
        parameters.put(-99999985, Void.class);

        o_2.a(function, parameters);
    }

    /**
     * The list is stored as one entry at key 0, not element by element, and a null list is stored
     * as null.
     */
    public void submitList(List<ConfigItem> items) {
        SparseArray<Object> parameters = new SparseArray(3);
        parameters.put(0, items);
        parameters.put(-99999987, 143102);
        parameters.put(-99999985, Void.class);

        o_2.a(function, parameters);
    }

}
