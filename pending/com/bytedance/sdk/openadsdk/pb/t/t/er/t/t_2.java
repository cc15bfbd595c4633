/*
 * Base for handlers that receive bridge messages as SparseArrays. t builds a PluginValueSet from
 * the arguments and dispatches on the code under key -99999987. Code 123101 passes the Bundle at
 * key 0 to the abstract t(Bundle) that subclasses implement. Code -99999986 returns the sparse
 * array of a cached value set. Null arguments and other codes yield null.
 */
package com.bytedance.sdk.openadsdk.pb.t.t.er.t;

import android.os.Bundle;
import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;

import bridge.DefaultBridgeFunctions;

import java.util.function.Function;

public abstract class t_2 implements Function {

    /**
     * Stays null until the first -99999986 request fills it.
     */
    private PluginValueSet t;

    /**
     * Builds a fresh value set from DefaultBridgeFunctions.create().
     */
    private PluginValueSet t() {
        return DefaultBridgeFunctions.create().build();
    }

    @Override
    public Object apply(Object o_) {
        return t((SparseArray) o_);
    }

    public Object t(SparseArray<Object> args) {
        if (args == null) return null;
        PluginValueSet result = DefaultBridgeFunctions.from(args).build();
        int type = result.intValue(-99999987);
        result.objectValue(-99999985, Class.class);
        switch (type) {
            case 123101:
                Bundle bundle = result.objectValue(0, Bundle.class);
                t(bundle);
                break;
            case -99999986:
                // the value set is created once and reused afterwards
                if (t != null) {
                    return t.sparseArray();
                }
                t = t();
                return t.sparseArray();
            default:
                break;
        }
        return null;
    }

    public abstract void t(Bundle bundle);

}
