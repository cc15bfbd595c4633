/*
 * Answers integer layout queries, plus one map, for callers that pass a SparseArray to apply.
 * dispatch picks the subclass getter by the id at key -99999987 in 271021–271034, the same ids
 * IntInvoker sends. For example, IntInvoker.getSize sends 271024, which lands on getHeight here.
 * Unknown ids and a null array give null.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.plugin.value;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;

import bridge.DefaultBridgeFunctions;

import java.util.Map;
import java.util.function.Function;

public abstract class IntValueReader implements Function {
    private PluginValueSet valueSet;

    /**
     * Creates an empty set; it is only needed when a -99999986 request first arrives.
     */
    private PluginValueSet createDefaultValueSet() {
        return DefaultBridgeFunctions.create().build();
    }

    @Override
    public Object apply(Object o) {
        return dispatch((SparseArray<Object>) o);
    }

    public Object dispatch(SparseArray<Object> args) {
        if (args == null) {
            return null;
        }
        // The local valueSet holds the incoming call and shadows the field used by the -99999986
        // branch.
        PluginValueSet valueSet = DefaultBridgeFunctions.from(args).build();
        final int method = valueSet.intValue(-99999987);
        valueSet.objectValue(-99999985, Class.class);
        switch(method) {
            case -99999986: {
                // this reader's own value set, built on first request
                return this.valueSet == null ? (this.valueSet = createDefaultValueSet()).sparseArray() : this.valueSet.sparseArray();
            }
            case 271021: {
                // The int is autoboxed before Integer.class.cast sees it, so the cast always
                // succeeds and returns that same Integer, the same result as plain boxing.
                return Integer.class.cast(getAlpha());
            }
            case 271022: {
                return Integer.class.cast(getColor());
            }
            case 271023: {
                return Integer.class.cast(getGravity());
            }
            case 271024: {
                return Integer.class.cast(getHeight());
            }
            case 271025: {
                return Integer.class.cast(getMaxLines());
            }
            case 271026: {
                return Integer.class.cast(getMinLines());
            }
            case 271027: {
                return Integer.class.cast(getPaddingEnd());
            }
            case 271028: {
                return Integer.class.cast(getPaddingStart());
            }
            case 271029: {
                return Integer.class.cast(getPaddingBottom());
            }
            case 271030: {
                return Integer.class.cast(getPaddingTop());
            }
            case 271031: {
                return Integer.class.cast(getOrientation());
            }
            case 271032: {
                return Integer.class.cast(getStyle());
            }
            case 271033: {
                return Integer.class.cast(getWidth());
            }
            case 271034: {
                // The only non-int branch returns the subclass's map reference directly, or null
                // if the subclass returns null.
                return getExtraMap();
            }
        }
        return null;
    }

    public abstract int getStyle();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract int getPaddingStart();

    public abstract int getPaddingEnd();

    public abstract int getPaddingTop();

    public abstract int getPaddingBottom();

    public abstract int getOrientation();

    public abstract int getGravity();

    public abstract int getColor();

    public abstract int getAlpha();

    public abstract int getMaxLines();

    public abstract int getMinLines();

    public abstract Map<String, Integer> getExtraMap();
}
