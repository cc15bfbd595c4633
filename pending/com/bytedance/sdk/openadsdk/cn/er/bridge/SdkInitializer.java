/*
 * Adapts a plugin Function to the SDK Initializer interface. init sends the caller's values with
 * code -999001 and the Context under -998000, and isInitSuccess asks with code -999002 for a
 * boolean. getManager asks with code -999000 for a Function and wraps it in a BridgeManager, from
 * which bridges and loaders come. Each request also names its return type under -99999985.
 */
package com.bytedance.sdk.openadsdk.cn.er.bridge;

import android.content.Context;
import android.util.SparseArray;

import cn.hutool.core.collection.o_2;

import com.bykv.vk.openvk.api.proto.Initializer;
import com.bykv.vk.openvk.api.proto.Manager;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.cn.wrapper.ValueSetWrapper;

import java.util.function.Function;

public class SdkInitializer implements Initializer {

    private final Function<SparseArray<Object>, Object> function;

    public SdkInitializer(Function<SparseArray<Object>, Object> fn) {
        this.function = fn;
    }

    @Override
    public Manager getManager() {
        if (function != null) {
            SparseArray<Object> params = new SparseArray<>();
            params.put(-99999987, -999000);
            params.put(-99999985, Function.class);
            Object managerFunction = o_2.a(function, params);
            if (managerFunction instanceof Function) {
                return new BridgeManager((Function) managerFunction);
            }
        }
        return null;
    }

    @Override
    public void init(Context context, ValueSet valueSet) {
        SparseArray<Object> params = new ValueSetWrapper<>(valueSet);
        params.put(-99999987, -999001);
        params.put(-99999985, Void.class);
        params.put(-998000, context);
        // The array is built first, but nothing is sent when the function is null.
        if (function != null) {
            o_2.a(function, params);
        }
    }

    @Override
    public boolean isInitSuccess() {
        if (function != null) {
            SparseArray<Object> params = new SparseArray<>();
            params.put(-99999987, -999002);
            params.put(-99999985, boolean.class);
            Object value = o_2.a(function, params);
            // A null reply or a null function gives false; a reply that is not a Boolean fails the
            // cast.
            if (value != null) {
                return (boolean) value;
            }
        }
        return false;
    }
}
