/*
 * Serves plugin queries through one shared instance: apply casts its argument to a SparseArray,
 * handleCall turns it into a ValueSet, reads the operation code and answers from Zeus, from a
 * Plugin found by name, or from PluginHelper. The plugin name, or for code 106 a listener, is read
 * from key 0. Codes that need a Plugin object go through getPluginFromSet, which returns null for
 * a null set or an empty name before asking Zeus. The other Zeus codes pass the key-0 string
 * straight through. Unknown codes return null.
 */
package com.bytedance.sdk.openadsdk.api.plugin.handler;

import android.text.TextUtils;
import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.pangle.Zeus;
import com.bytedance.pangle.plugin.Plugin;
import com.bytedance.sdk.openadsdk.TTAppContextHolder;
import com.bytedance.sdk.openadsdk.TTPluginListener;
import com.bytedance.sdk.openadsdk.api.plugin.PluginHelper;

import bridgekit.BridgeDefaults;

import java.util.function.Function;

public final class PluginMethodHandler implements Function {
    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully constructed handler.
     */
    private static volatile PluginMethodHandler instance;

    public static PluginMethodHandler getInstance() {
        if (instance == null) {
            synchronized (PluginMethodHandler.class) {
                // Checked again under the lock so that two threads racing past the first check
                // still create only one handler.
                if (instance == null) {
                    instance = new PluginMethodHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public Object apply(Object params) {
        // An argument that is not a SparseArray fails this cast with ClassCastException.
        return handleCall((SparseArray<Object>) params);
    }

    private Plugin getPluginFromSet(ValueSet set) {
        if (set == null) return null;
        String name = set.stringValue(0);
        if (TextUtils.isEmpty(name)) return null;
        return Zeus.getPlugin(name);
    }

    public Object handleCall(SparseArray<Object> params) {
        if (params == null) return null;
        ValueSet set = BridgeDefaults.from(params).build();
        // the requested operation code is stored under key -99999987
        int code = set.intValue(-99999987);
        String pluginName;
        String pluginVersion = null;
        switch (code) {
            // Returns a fresh array holding only key 10000 set to 4; code 13 returns the same
            // shape when its plugin is not found.
            case -99999986:
                return BridgeDefaults.create()
                        .putInt(10000, 4)
                        .build()
                        .sparseArray();
            // Like the other codes that go through getPluginFromSet, a plugin that Zeus does not
            // return yields null.
            case 4:
                Plugin plugin4 = getPluginFromSet(set);
                return plugin4 != null ? plugin4.mClassLoader : null;
            case 5:
                return Zeus.loadPlugin(set.stringValue(0));
            case 6:
                return Zeus.isPluginInstalled(set.stringValue(0));
            case 7:
                return Zeus.isPluginLoaded(set.stringValue(0));
            case 8:
                // The version lookup falls back twice: first PluginHelper.getPluginVersion, then
                // getPluginVersionFallback, then the literal 0.0.0.0. An empty name skips both
                // lookups, so it always yields 0.0.0.0.
                pluginName = set.stringValue(0);
                if (!TextUtils.isEmpty(pluginName)) {
                    pluginVersion = PluginHelper.getPluginVersion(pluginName);
                    if (TextUtils.isEmpty(pluginVersion)) {
                        pluginVersion = PluginHelper.getPluginVersionFallback(pluginName);
                    }
                }
                if (TextUtils.isEmpty(pluginVersion)) {
                    return "0.0.0.0";
                }
                return pluginVersion;
            case 13:
                Plugin plugin = getPluginFromSet(set);
                if (plugin != null) {
                    return plugin.getJsonConfig();
                }
                return BridgeDefaults.create()
                        .putInt(10000, 4)
                        .build()
                        .sparseArray();
            case 100:
                Zeus.unInstallPlugin(set.stringValue(0));
                return null;
            case 101:
                Plugin plugin2 = getPluginFromSet(set);
                if (plugin2 != null) {
                    return plugin2.getApiVersionCode();
                }
                return null;
            case 102:
                Plugin plugin3 = getPluginFromSet(set);
                if (plugin3 != null) {
                    return plugin3.getInternalVersionCode();
                }
                return null;
            case 103:
                Plugin plugin5 = getPluginFromSet(set);
                if (plugin5 != null) {
                    return plugin5.getVersion();
                }
                return null;
            // Codes 104 and 105 give the same answers as codes 7 and 6.
            case 104:
                return Zeus.isPluginLoaded(set.stringValue(0));
            case 105:
                return Zeus.isPluginInstalled(set.stringValue(0));
            case 106:
                // The listener is read from key 0 and registered on the PluginHelper for the
                // application context. A missing listener is ignored, and null is returned either
                // way.
                TTPluginListener listener = set.objectValue(0, TTPluginListener.class);
                if (listener != null) {
                    PluginHelper.getInstance(TTAppContextHolder.getContext()).addPluginListener(listener);
                }
                return null;
            default:
                return null;
        }
    }
}
