/*
 * Reads mediation config values from a bridge SparseArray through one PluginValueSet, using keys
 * 264101 to 264111 written by init.t.t.t.t_2.t. Flags are read with booleanValue and the rest with
 * objectValue, and the nested segment array is handed to an h_2 reader.
 */
package com.bytedance.sdk.openadsdk.mediation.init.t.er.t;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;

import bridge.DefaultBridgeFunctions;

import java.util.Map;

import org.json.JSONObject;

public class t_2 {
    public final PluginValueSet t;

    public t_2(SparseArray<Object> mediationConfigValues) {
        t = DefaultBridgeFunctions.of(mediationConfigValues).toValueSet();
    }


    public boolean e() {
        return t.booleanValue(264109);
    }

    public Map<String, Object> eg() {
        return t.objectValue(264104, Map.class);
    }

    public boolean er() {
        return t.booleanValue(264102);
    }

    public boolean gs() {
        return t.booleanValue(264105);
    }

    public h_2 h() {
        // Each call wraps the nested array at 264103 in a fresh h_2 reader; the writer stores null
        // at that key when the config has no segment info.
        SparseArray<Object> userInfoSegmentValues =t.objectValue(264103,SparseArray.class);
        return new h_2(userInfoSegmentValues);
    }

    public JSONObject i() {
        return t.objectValue(264106,JSONObject.class);
    }

    public String le() {
        return t.objectValue(264111,String.class);
    }

    public String t() {
        return t.objectValue(264101,String.class);
    }

    public boolean tx() {
        return t.booleanValue(264108);
    }

    public boolean ur() {
        return t.booleanValue(264110);
    }

    public String yb() {
        return t.objectValue(264107, String.class);
    }
}
