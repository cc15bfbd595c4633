package com.bytedance.sdk.openadsdk.cn.er.bridge;

import android.util.SparseArray;

import cn.hutool.core.collection.o_2;

import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.Loader;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.cn.wrapper.ValueSetWrapper;

import java.util.function.Function;

/**
 * Forwards load requests, with their event listener, to the plugin function.
 */
public class SdkLoader implements Loader {

    private Function<SparseArray<Object>, Object> function;

    public SdkLoader(Function<SparseArray<Object>, Object> fn) {
        this.function = fn;
    }

    @Override
    public void load(int i, ValueSet valueSet, EventListener eventListener) {
        // A null valueSet drops the request silently.
        if (valueSet != null && function != null) {
            SparseArray<Object> params = new ValueSetWrapper<>(valueSet);

            // The load type is written as the operation code and the listener under key -99999982.
            params.put(-99999987, i);
            params.put(-99999982, eventListener);
            o_2.a((function), params);
        }
    }
}
