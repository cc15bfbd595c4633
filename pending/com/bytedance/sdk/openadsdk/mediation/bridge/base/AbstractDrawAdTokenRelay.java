/*
 * Receives bridge calls as SparseArray messages and routes them by the integer stored under key
 * -99999987. A message with -99999986 gets back this relay's value set, which is built on first
 * use. A message with 270031 has its code id taken from slot 0 and its function from slot 1; the
 * function is wrapped in a DataSourceCaller, and both go to the subclass through onAdTokenLoaded.
 * A null array or any other id yields null.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.base;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.bytedance.sdk.openadsdk.remote.proxy.call.DataSourceCaller;

import bridge.DefaultBridgeFunctions;

import java.util.function.Function;

public abstract class AbstractDrawAdTokenRelay implements Function {
    /**
     * Null until getValueSet first runs, then kept and reused for every later -99999986 request.
     */
    private PluginValueSet valueSet;

    @Override
    public Object apply(Object o) {
        return handleCall((SparseArray) o);
    }

    private PluginValueSet createDefaultValues() {
        return DefaultBridgeFunctions.newBuilder().build();
    }

    public PluginValueSet getValueSet() {
        PluginValueSet values = valueSet;
        return values != null ? values : (valueSet = createDefaultValues());
    }

    public Object handleCall(SparseArray<Object> array) {
        // A null message returns null before any parsing is attempted.
        if (array == null) return null;
        PluginValueSet values = DefaultBridgeFunctions.fromArray(array).build();
        final int key = values.intValue(-99999987);
        values.objectValue(-99999985, Class.class);

        // -99999986 asks for this relay's own value set
        if (key == -99999986) {
            return getValueSet().sparseArray();
        }

        if (key == 270031) {
            String codeId = values.objectValue(0, String.class);
            Function<SparseArray<Object>, Object> callback = values.objectValue(1, Function.class);
            // The subclass never sees the raw slot-1 function, only the DataSourceCaller built
            // around it.
            onAdTokenLoaded(codeId, new DataSourceCaller(callback));
        }
        return null;
    }

    public abstract void onAdTokenLoaded(String codeId, DataSourceCaller caller);
}
