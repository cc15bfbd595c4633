/*
 * Presents a plugin Function as an SDK Initializer. Each method builds an array with an operation
 * code under -99999987 and a return type under -99999985, then passes it to o_2.a. getManager
 * (-999000) wraps a returned Function in a BridgeManager, init (-999001) adds the Context and the
 * caller's values, and isInitSuccess (-999002) reads a boolean.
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

public class SdkInitializerBridge implements Initializer {

    private final Function<SparseArray<Object>, Object> function;

    public SdkInitializerBridge(Function<SparseArray<Object>, Object> fn) {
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
                // Any reply that is not a Function, including null, yields a null Manager.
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
            // The reply is unboxed. A null reply or a null function means false, and a reply that
            // is not a Boolean throws ClassCastException.
            if (value != null) {
                return (boolean) value;
            }
        }
        return false;
    }
}
