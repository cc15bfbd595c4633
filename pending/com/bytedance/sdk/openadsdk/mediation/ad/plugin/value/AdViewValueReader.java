/*
 * Answers calls that arrive as a SparseArray through apply. dispatch reads the call id at key
 * -99999987 and does one of three things: returns a subclass value, runs a display method with
 * arguments from keys 0 upward, or builds actions, a view or an ActionHandler. Function arguments
 * are wrapped before use: key 5 of a 268011 call becomes an IntInvoker, and key 1 of 268016 an
 * AdEventSender. The reader's own value set, returned for -99999986, is built once and holds the
 * callback reader under 268101.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.plugin.value;

import android.app.Activity;
import android.app.Dialog;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.bytedance.sdk.openadsdk.common.value.LazyValues;
import com.bytedance.sdk.openadsdk.common.value.bridge.AdActions;
import com.bytedance.sdk.openadsdk.common.value.bridge.ViewHandle;

import com.bytedance.sdk.openadsdk.event.sender.AdEventSender;
import com.bytedance.sdk.openadsdk.mediation.ad.plugin.call.IntInvoker;

import bridge.DefaultBridgeFunctions;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public abstract class AdViewValueReader implements Function {

    private PluginValueSet valueSet;

    private PluginValueSet createDefaultValueSet() {
        final DefaultBridgeFunctions builder = DefaultBridgeFunctions.create();
        // the callback reader is only created when first asked for
        builder.put(268101, LazyValues.of(new Supplier() {
            @Override
            public Object get() {
                // createLazyReader belongs to the anonymous Supplier and is reached only through
                // get(); the getCallback() it calls is the enclosing reader's abstract method.
                return createLazyReader();
            }

            public ExtraValueReader createLazyReader() {
                return getCallback();
            }
        }));
        return builder.build();
    }

    @Override
    public Object apply(Object o) {
        return dispatch((SparseArray<Object>) o);
    }

    public Object dispatch(SparseArray<Object> args) {
        if (args == null) {
            return null;
        }
        // The local valueSet holds the incoming call and shadows the field; getValueSet() gives
        // the reader's own set.
        PluginValueSet valueSet = DefaultBridgeFunctions.from(args).build();
        final int method = valueSet.intValue(-99999987);
        // The expected-type entry is read but not kept; the branch depends on the call id alone.
        valueSet.objectValue(-99999985, Class.class);
        switch(method) {
            case -99999986: {
                return getValueSet().sparseArray();
            }
            case 268001: {
                return getTitle();
            }
            case 268002: {
                return getSubtitle();
            }
            case 268003: {
                return getPlacement();
            }
            case 268004: {
                return getLabel();
            }
            case 268005: {
                return getTag();
            }
            case 268006: {
                // Primitive results are boxed on return: getRatio yields a Double, isEnabled a
                // Boolean, and getCount and getDuration an Integer.
                return getRatio();
            }
            case 268007: {
                return getTags();
            }
            case 268008: {
                return getDescription();
            }
            case 268009: {
                return getCount();
            }
            case 268010: {
                return getDuration();
            }
            case 268012: {
                return isEnabled();
            }
            case 268011: {
                // Keys 0 to 4 carry the activity, root ViewGroup and three view lists, read as raw
                // List without element checks. Key 5 must hold a Function, which is wrapped in the
                // IntInvoker the subclass uses to request integer values.
                showLayers(valueSet.objectValue(0 , Activity.class), valueSet.objectValue(1, ViewGroup.class), valueSet.objectValue(2, List.class), valueSet.objectValue(3, List.class), valueSet.objectValue(4, List.class), new IntInvoker(valueSet.objectValue(5, Function.class)));
                break;
            }
            case 268017: {
                // Key 1 is read as an Integer array of view ids; like the other display branches
                // this call returns null.
                showDialog(valueSet.objectValue(0, Dialog.class), valueSet.arrayValue(1, Integer.class));
                break;
            }
            case 268016: {
                // The function at key 1 is wrapped in an AdEventSender before the subclass sees
                // it.
                showDialogOrView(valueSet.objectValue(0, Activity.class), new AdEventSender(valueSet.objectValue(1, Function.class)));
                break;
            }
            case 268020: {
                return createAdActions();
            }
            case 268019: {
                return createDialogView(valueSet.objectValue(0, Dialog.class), valueSet.arrayValue(1, Integer.class));
            }
            case 268018: {
                return createView(valueSet.objectValue(0, Activity.class));
            }
            case 268102: {
                return createHandler(valueSet.objectValue(0, Activity.class));
            }
            case 268103: {
                return createHandlerWithExtras(valueSet.objectValue(0, Activity.class), valueSet.objectValue(1, Map.class));
            }
        }
        // Display calls, and ids with no case such as 268013, end here with null.
        return null;
    }

    public PluginValueSet getValueSet() {
        // Builds and caches the set on first call, so the 268101 entry and its supplier are
        // created once per reader.
        return this.valueSet != null ? valueSet : (valueSet = createDefaultValueSet());
    }

    public abstract AdActions createAdActions();
    public abstract void showDialogOrView(Activity activity, AdEventSender eventSender);
    public abstract void showDialog(Dialog dialog, Integer[] viewIds);
    public abstract ViewHandle createDialogView(Dialog dialog, Integer[] ids);
    public abstract ViewHandle createView(Activity context);
    public abstract ExtraValueReader getCallback();
    public abstract ActionHandler createHandler(Activity context);
    public abstract ActionHandler createHandlerWithExtras(Activity context, Map<String, Object> map);

    public abstract void showLayers(Activity activity, ViewGroup root, List<View> titles, List<View> middle, List<View> bottom, IntInvoker ratios);

    public abstract String getTitle();


    public abstract String getSubtitle();

    public abstract String getPlacement();

    public abstract String getLabel();

    public abstract String getTag();

    public abstract int getDuration();

    public abstract boolean isEnabled();

    public abstract String getDescription();

    public abstract List<String> getTags();

    public abstract double getRatio();

    public abstract int getCount();
}
