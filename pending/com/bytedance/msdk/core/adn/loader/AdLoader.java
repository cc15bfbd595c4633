/*
 * Starts an ad load through the inherited plugin function. It reports location, context with
 * plugin config, and the slot extras twice under different request ids, then registers a
 * PluginCallback that will receive the outcome. In sync-load mode the whole sequence is handed to
 * ThreadUtils.execute and loadAds returns at once; otherwise it runs on the caller's thread. The
 * plugin replies through PluginCallback.applyFunction. That method wraps each returned adapter
 * function in an AdnAdapterBridge and passes the list to onAdnLoaded, or reports failure through
 * onLoadFailed.
 */
package com.bytedance.msdk.core.adn.loader;

import android.content.Context;
import android.util.SparseArray;

import cn.hutool.core.collection.o_2;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.bytedance.msdk.adapter.BaseAdAdapter;
import com.bytedance.msdk.api.model.LocationInfo;
import com.bytedance.msdk.core.MsdkCore;
import com.bytedance.msdk.core.ad.load.mediation.AdLoadParams;
import com.bytedance.msdk.core.plugin.bridge.PluginValueReader;
import com.bytedance.msdk.util.thread.ThreadUtils;
import com.bytedance.sdk.openadsdk.core.bridge.BaseBridgeFunction;
import com.bytedance.sdk.openadsdk.plugin.BridgeParamsBuilder;

import bridge.DefaultBridgeFunctions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * 广告加载实现类
 */
public class AdLoader extends AdLoadParams {

    @Override
    protected void loadAds(Context context) {
        // The return keeps doLoad from also running inline after being queued.
        if (isSyncLoad()) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    doLoad(context);
                }
            });
            return;
        }
        doLoad(context);
    }

    /**
     * The four reports are sent in this fixed order, and the callback registration comes only
     * after all of them.
     */
    private void doLoad(Context context) {
        reportLocation();//上报location
        reportContextInfo(context);
        reportConfig();
        reportRequestStart();
        registerPluginCallback(context);
    }

    private void reportLocation() {
        Map<String, Object> extras = new HashMap<>();
        LocationInfo info = MsdkCore.getInstance().getPrivacySettings().getLocation();
        if (info != null) {
            extras.put("lng", String.valueOf(info.getLongitude()));
            extras.put("lat", String.valueOf(info.getLatitude()));
            // The timestamp is in whole seconds, so 1234567 ms becomes "1234".
            extras.put("loc_time", String.valueOf(System.currentTimeMillis() / 1000));
        }
        // extras stays empty when no location is available, and then nothing is stored or sent.
        if (extras.size() > 0) {
            // The map is stored under key 50010 even when pluginFunction is null; it is sent to
            // the plugin with request 40025 only when pluginFunction is set.
            DefaultBridgeFunctions.getInstance().setValue(50010, extras);
            if (pluginFunction != null) {
                SparseArray<Object> params = BridgeParamsBuilder.create()
                        .id(40025)
                        .put(50010, extras)
                        .returnType(Void.class).build();
                o_2.a(pluginFunction, params);
            }
        }
    }

    /**
     * Sends the plugin config under key 50000 and the context under key 10000 with request 40036.
     */
    private void reportContextInfo(Context context) {
        if (pluginFunction != null) {
            SparseArray<Object> params = BridgeParamsBuilder.create()
                    .id(40036)
                    .put(50000, adConfig.getPluginConfig())
                    .put(10000, context)
                    .returnType(Void.class).build();
            o_2.a(pluginFunction, params);
        }
    }

    /**
     * Sends the slot's extra params under key 50010 with request 40019. It is skipped when either
     * pluginFunction or adSlot is null.
     */
    private void reportConfig() {
        if (pluginFunction != null && adSlot != null) {
            SparseArray<Object> params = BridgeParamsBuilder.create()
                    .id(40019)
                    .put(50010, adSlot.getExtraParams())
                    .returnType(Void.class).build();
            o_2.a(pluginFunction, params);
        }
    }

    /**
     * Sends the same extra params as reportConfig and differs only in request id 40020.
     */
    private void reportRequestStart() {
        if (pluginFunction != null && adSlot != null) {
            SparseArray<Object> params = BridgeParamsBuilder.create()
                    .id(40020)
                    .put(50010, adSlot.getExtraParams())
                    .returnType(Void.class).build();
            o_2.a(pluginFunction, params);
        }
    }

    private void registerPluginCallback(Context context) {
        if (pluginFunction != null && adSlot != null) {
            // Each load creates a fresh callback. Its context is set before the callback is handed
            // over under key 10004, with the slot's ad type under key 10013.
            PluginCallback callback = new PluginCallback(this);
            callback.setContext(context);
            SparseArray<Object> params = BridgeParamsBuilder.create()
                    .id(40037)
                    .put(10004, callback)
                    .put(10013, Integer.valueOf(adSlot.getAdType()))
                    .returnType(Void.class).build();
            o_2.a(pluginFunction, params);
        }
    }

    /**
     * Holds the loader and context used to turn plugin replies into load results. When the loader
     * is null, both handled ids do nothing.
     */
    static class PluginCallback extends BaseBridgeFunction {

        private AdLoadParams loader;

        private Context context;

        public PluginCallback(AdLoadParams loader) {
            this.loader = loader;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        @Override
        public <T> T applyFunction(int id, PluginValueSet input, Class<T> output) {
            if (id == 60000) {
                // The adapter functions are read from key 50015. A null or empty list fails the
                // load with code -999; three functions give three AdnAdapterBridge instances in
                // the same order.
                List<Function<SparseArray<Object>, Object>> list = input.objectValue(50015, List.class);
                if (loader != null) {
                    if (list != null && list.size() > 0) {
                        List<BaseAdAdapter> adnList = new ArrayList<>(list.size());
                        for (Function<SparseArray<Object>, Object> adAdapterFunction : list) {
                            adnList.add(new AdnAdapterBridge(context, loader, adAdapterFunction));
                        }
                        loader.onAdnLoaded(adnList);
                    } else {
                        loader.onLoadFailed(-999, "adn return data is null");
                    }
                }
            } else if (id == 60001) {
                if (loader != null) {
                    // The failure function is read from key 50006, and PluginValueReader supplies
                    // the status code and message passed to onLoadFailed.
                    Function<SparseArray<Object>, Object> res = input.objectValue(50006, Function.class);

                    PluginValueReader reader = new PluginValueReader(res);
                    loader.onLoadFailed(reader.getStatusCode(), reader.getErrorMessage());
                }
            }
            // Any id other than 60000 and 60001 is ignored, and null is returned for every id.
            return null;
        }
    }
}
