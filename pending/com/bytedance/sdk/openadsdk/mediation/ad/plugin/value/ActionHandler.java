/*
 * Receives calls as a SparseArray through apply and routes them by the id under key -99999987. Id
 * -99999986 returns this handler's own value set, 270032 calls run(), and 270033 wraps the
 * function at key 0 in an EventInvoker passed to handle(). Every branch except the value-set one
 * returns null.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.plugin.value;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;

import com.bytedance.sdk.openadsdk.mediation.ad.plugin.call.EventInvoker;

import bridge.DefaultBridgeFunctions;

import java.util.function.Function;

public abstract class ActionHandler implements Function {

    private PluginValueSet valueSet;

    private PluginValueSet createDefaultValueSet() {
        return DefaultBridgeFunctions.create().build();
    }

    @Override
    public Object apply(Object o) {
        return dispatch((SparseArray<Object>) o);
    }

    public PluginValueSet getValueSet() {
        // Builds the empty value set on first call and caches it in the field for later requests.
        return valueSet != null ? valueSet : (valueSet = createDefaultValueSet());
    }

    public Object dispatch(SparseArray<Object> args) {
        if (args == null) {
            return null;
        }
        // The local valueSet holds the incoming call and shadows the field; getValueSet() is used
        // for this handler's own set.
        PluginValueSet valueSet = DefaultBridgeFunctions.from(args).build();
        final int method = valueSet.intValue(-99999987);
        // The expected-type entry is read but not kept; the branch depends on the call id alone.
        valueSet.objectValue(-99999985, Class.class);
        switch(method) {
            case -99999986: {
                return getValueSet().sparseArray();
            }
            case 270032: {
                run();
                break;
            }
            case 270033: {
                handle(new EventInvoker(valueSet.objectValue(0, Function.class)));
                break;
            }
        }
        return null;
    }

    public abstract void run();

    public abstract void handle(EventInvoker invoker);
}
