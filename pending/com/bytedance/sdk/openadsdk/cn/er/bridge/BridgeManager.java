/*
 * Adapts a plugin Function to the SDK's Bridge and Manager interfaces. Every method puts an
 * operation code under -99999987 and the wanted return type under -99999985, passes the array with
 * the function to o_2.a, and converts the answer to SDK types. A returned Function is wrapped as a
 * FunctionBridge for getBridge and as an SdkLoader for createLoader. With a null function every
 * method returns null.
 */
package com.bytedance.sdk.openadsdk.cn.er.bridge;

import android.content.Context;
import android.util.SparseArray;

import cn.hutool.core.collection.o_2;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.Loader;
import com.bykv.vk.openvk.api.proto.Manager;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.cn.wrapper.FunctionBridge;
import com.bytedance.sdk.openadsdk.cn.wrapper.ValueSetWrapper;
import com.bytedance.sdk.openadsdk.cn.er.convert.ValueConverter;

import bridgekit.BridgeDefaults;

import java.util.function.Function;

public class BridgeManager implements Bridge, Manager {

    private final Function<SparseArray<Object>, Object> function;

    public BridgeManager(Function<SparseArray<Object>, Object> fn) {
        this.function = fn;
    }

    @Override
    public <T> T call(int i, ValueSet valueSet, Class<T> cls) {
        if (function != null) {
            // The caller's ValueSet is wrapped so that its values travel together with the code
            // and return-type keys added below.
            SparseArray<Object> params = new ValueSetWrapper<>(valueSet);
            params.put(-99999987, i);
            params.put(-99999985, cls);
            Object value = o_2.a(function, params);
            Object result = ValueConverter.convertValue(value);
            if (result != null) {
                return (T) result;
            }
            // When the converted result is null, the same params, code and type included, go to
            // BridgeDefaults.FALLBACK, and its answer is returned unconverted.
            return (T) o_2.a(BridgeDefaults.FALLBACK, params);
        }
        return null;
    }

    @Override
    public Loader createLoader(Context context) {
        if (function != null) {
            SparseArray<Object> params = new SparseArray<>();
            params.put(-99999987, -999800);
            params.put(-99999985, Function.class);
            // The Context travels under key -998000, the same key SdkInitializer.init uses.
            params.put(-998000, context);
            Object loaderFunction = o_2.a(function, params);
            if (loaderFunction instanceof Function) {
                return new SdkLoader((Function) loaderFunction);
            }
        }
        return null;
    }

    @Override
    public Bridge getBridge(int i) {
        if (function != null) {
            SparseArray<Object> params = new SparseArray<>();
            // Bridge id 1 is sent as 999801, and any other id is sent unchanged, so 5 stays 5.
            params.put(-99999987, i == 1 ? 999801 : i);
            params.put(-99999985, Function.class);
            Object bridgeFunction = o_2.a(function, params);
            if (bridgeFunction instanceof Function) {
                return new FunctionBridge((Function) bridgeFunction);
            }
        }
        return null;
    }

    @Override
    public ValueSet values() {
        if (function != null) {
            SparseArray<Object> params = new SparseArray<>();
            // -99999986 asks for all values; a reply that is not a SparseArray yields null.
            params.put(-99999987, -99999986);
            params.put(-99999985, SparseArray.class);
            Object sparseArrayValue = o_2.a(function, params);
            if (sparseArrayValue instanceof SparseArray) {
                return ValueConverter.toValueSet((SparseArray<Object>) sparseArrayValue);
            }
        }
        return null;
    }
}
