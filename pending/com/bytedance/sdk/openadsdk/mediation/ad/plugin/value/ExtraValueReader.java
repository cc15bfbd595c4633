/*
 * Serves string, long and map values to callers that pass a SparseArray to apply. dispatch reads
 * the call id at key -99999987 and returns the matching subclass getter for ids 271035–271051, or
 * null for any other id and for a null array. The reader's own value set, requested with
 * -99999986, is made on first request and kept in the field.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.plugin.value;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;

import bridge.DefaultBridgeFunctions;

import java.util.Map;
import java.util.function.Function;

public abstract class ExtraValueReader implements Function {

    private PluginValueSet valueSet;

    @Override
    public Object apply(Object o) {
        return dispatch((SparseArray<Object>) o);
    }

    /**
     * Protected, so a subclass can override it to fill its own value set; the default set is
     * empty.
     */
    protected PluginValueSet createDefaultValueSet() {
        return DefaultBridgeFunctions.create().build();
    }

    public Object dispatch(SparseArray<Object> args) {
        if (args == null) {
            return null;
        }
        // The local valueSet holds the incoming call and shadows the field used by the -99999986
        // branch.
        PluginValueSet valueSet = DefaultBridgeFunctions.from(args).build();
        final int method = valueSet.intValue(-99999987);
        // The expected-type entry is read but not kept; the branch depends on the call id alone.
        valueSet.objectValue(-99999985, Class.class);
        switch(method) {
            case -99999986: {
                // this reader's own value set, built on first request
                return this.valueSet == null ? (this.valueSet = createDefaultValueSet()).sparseArray() : this.valueSet.sparseArray();
            }
            case 271042: {
                return getHeaders();
            }
            case 271039: {
                return getExtras();
            }
            case 271037: {
                // The long duration is boxed to Long on return.
                return this.getDuration();
            }
            case 271047: {
                return getImageUrl();
            }
            case 271040: {
                return getName();
            }
            case 271051: {
                return getUrl();
            }
            case 271038: {
                return getKey();
            }
            case 271041: {
                return getSubtitle();
            }
            case 271036 : {
                return getDescription();
            }
            case 271035: {
                return getTitle();
            }
        }
        return null;
    }

    public abstract String getTitle();
    public abstract String getDescription();
    public abstract String getKey();
    public abstract String getName();
    public abstract String getSubtitle();
    public abstract String getImageUrl();
    public abstract String getUrl();
    public abstract long getDuration();
    public abstract Map<String, Object> getHeaders();
    public abstract Map<String, String> getExtras();
}
