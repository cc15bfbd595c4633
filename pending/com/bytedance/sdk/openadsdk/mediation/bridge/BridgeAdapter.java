/*
 * Adapts a Bridge to the SparseArray-in, Object-out function shape: function calls go to
 * Bridge.call and value-set requests go to Bridge.values(). A null Bridge is replaced by
 * BridgeDefaults.EMPTY, so the bridge field is never null. The static asFunction wraps an object
 * in this adapter only when it is a Bridge and not already a Function.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;

import support.BridgeDefaults;

import java.util.function.Function;

/**
 * 将 {@link Bridge} 适配成{@link Function<SparseArray<Object>, Object>}格式.
 * Adapter - Bridge -> Function<SparseArray<Object>, Object>
 */
public class BridgeAdapter extends AbstractBridgeFunction {

    private final Bridge bridge;

    public BridgeAdapter(Bridge bridge) {
        this.bridge = bridge == null ? BridgeDefaults.EMPTY : bridge;
    }

    /**
     * An existing Function is returned unchanged, a Bridge is wrapped, and anything else, null
     * included, yields null.
     */
    public static Function<SparseArray<Object>, Object> asFunction(Object obj) {
        if (obj instanceof Function<?, ?>) {
            return (Function<SparseArray<Object>, Object>) obj;
        } else if (obj instanceof com.bykv.vk.openvk.api.proto.Bridge) {
            return new BridgeAdapter((Bridge) obj);
        } else {
            return null;
        }
    }


    @Override
    public <T> T applyFunction(int parameterId, ValueSet values, Class<T> cls) {
        // 直接代理
        return bridge.call(parameterId, values, cls);
    }

    @Override
    public SparseArray<Object> get() {
        // Returns null when the bridge has no value set, but an empty SparseArray when the value
        // set has no array, so callers can tell these two cases apart.
        if (bridge.values() != null) {
            SparseArray<Object> sparseArray = bridge.values().sparseArray();
            // 为空时使用默认值 new SparseArray<>();
            return sparseArray == null ? new SparseArray<>() : sparseArray;
        }
        return null;
    }

}
