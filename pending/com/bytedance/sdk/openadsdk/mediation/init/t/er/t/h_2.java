/*
 * Reads user segment values from a bridge SparseArray through one PluginValueSet, using the keys
 * written by init.t.t.t.h_2.t. Keys 265001 to 265003, 265005 and 265006 are strings, 265004 is an
 * int and 265007 is a string map. For example, er() reads the user id at 265001 and t() reads the
 * custom infos at 265007.
 */
package com.bytedance.sdk.openadsdk.mediation.init.t.er.t;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;

import bridge.DefaultBridgeFunctions;

import java.util.Map;

public class h_2 {
    public final PluginValueSet t;

    public h_2(SparseArray<Object> userInfoSegmentValues) {
        t = DefaultBridgeFunctions.of(userInfoSegmentValues).toValueSet();
    }

    public String eg() {
        return t.objectValue(265003,String.class);
    }

    public String er() {
        return t.objectValue(265001,String.class);
    }

    public int gs() {
        return t.intValue(265004);
    }

    public String h() {
        return t.objectValue(265002,String.class);
    }

    public String i() {
        return t.objectValue(265005,String.class);
    }

    public Map<String,String> t() {
        return t.objectValue(265007,Map.class);
    }

    public String yb() {
        return t.objectValue(265006,String.class);
    }
}
