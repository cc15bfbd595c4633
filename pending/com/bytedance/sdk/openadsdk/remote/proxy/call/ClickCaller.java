/*
 * Forwards click-related calls to a function. Each call is a SparseArray holding the arguments at
 * keys 0 and 1, an id between 114102 and 114105 under -99999987 and Void.class under -99999985,
 * and it is passed to o_2.a. The result of each call is ignored. The constructor replaces a null
 * function with DefaultBridgeFunctions.EMPTY.
 */
package com.bytedance.sdk.openadsdk.remote.proxy.call;

import android.util.SparseArray;

import cn.hutool.core.collection.o_2;

import com.bytedance.sdk.openadsdk.listener.model.data.ClickData;
import com.bytedance.sdk.openadsdk.listener.model.data.ClickTarget;

import support.DefaultBridgeFunctions;

import java.util.function.Function;

public class ClickCaller {

    private final Function<SparseArray<Object>, Object> function;

    public ClickCaller(Function<SparseArray<Object>, Object> function) {
        function = function == null ? DefaultBridgeFunctions.EMPTY : function;
        this.function = function;
    }

    /**
     * notifyItem and submitItem send the same ClickData payload and differ only in id, 114104
     * versus 114102.
     */
    public void notifyItem(ClickData item) {
        SparseArray<Object> parameters = new SparseArray(3);
        parameters.put(0, item);
        parameters.put(-99999987, 114104);
        parameters.put(-99999985, Void.class);

        o_2.a(function, parameters);
    }

    public void submitItem(ClickData item) {
        SparseArray<Object> parameters = new SparseArray(3);
        parameters.put(0, item);
        parameters.put(-99999987, 114102);
        parameters.put(-99999985, Void.class);

        o_2.a(function, parameters);
    }

    public void submitTarget(ClickTarget target) {
        SparseArray<Object> parameters = new SparseArray(3);
        parameters.put(0, target);
        parameters.put(-99999987, 114103);
        parameters.put(-99999985, Void.class);

        o_2.a(function, parameters);
    }

    /**
     * This is the only call here with two arguments, the item at key 0 and the target at key 1,
     * which is why its capacity is 4.
     */
    public void submitPair(ClickData item, ClickTarget target) {
        SparseArray<Object> parameters = new SparseArray(4);
        parameters.put(0, item);
        parameters.put(1, target);
        parameters.put(-99999987, 114105);
        parameters.put(-99999985, Void.class);

        o_2.a(function, parameters);
    }
}
