/*
 * Reads privacy settings back from a bridge SparseArray by wrapping it once in a PluginValueSet
 * and looking up fixed keys. Two string lists sit at 262114 and 262115, and three flags at 262116
 * to 262118. These match the keys written by init.t.t.t.er.t.
 */
package com.bytedance.sdk.openadsdk.mediation.init.t.er.t;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;

import bridge.DefaultBridgeFunctions;

import java.util.List;

public class er {
    public final PluginValueSet t;

    public er(SparseArray<Object> privacyConfigValues) {
        t = DefaultBridgeFunctions.of(privacyConfigValues).toValueSet();
    }

    public boolean eg() {
        return t.booleanValue(262117);
    }

    public List<String> er() {
        return t.objectValue(262115,List.class);
    }

    public boolean gs() {
        return t.booleanValue(262118);
    }

    public boolean h() {
        return t.booleanValue(262116);
    }

    public List<String> t() {
        return t.objectValue(262114,List.class);
    }
}
