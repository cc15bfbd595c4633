/*
 * Adapts a plugin function to the BaseAdAdapter contract. Each outbound request is a SparseArray
 * holding a call id and an expected result type, passed through PluginFunctions.invoke. Inbound
 * plugin events arrive through applyFunction and are forwarded to the ad listener. Construction
 * first hands this adapter to the plugin, then fetches a price for client bidding or a token for
 * server bidding. When the load params ask for async calls, queries run as ThreadUtils tasks with
 * a 500 ms wait and fallback values, show is posted to the UI thread, and bidding notifications
 * run in the background.
 */
package com.bytedance.msdk.core.plugin.bridge;

import android.app.Activity;
import android.util.SparseArray;

import cn.hutool.core.collection.PluginFunctions;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.bytedance.msdk.adapter.BaseAdAdapter;
import com.bytedance.msdk.api.format.custom.listener.AdInteractionAdapter;
import com.bytedance.msdk.api.info.AdInfo;
import com.bytedance.msdk.api.reward.RewardExtraInfo;
import com.bytedance.msdk.common.thread.ThreadUtils;
import com.bytedance.msdk.core.adn.custom.loader.AdLoadParams;
import com.bytedance.msdk.core.config.AdConfig;
import com.bytedance.sdk.component.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

/**
 * Keeps the load params, their config and ad info so later bidding, show and reward calls can
 * consult them without the caller passing them again.
 */
public class AdPluginBridge extends BaseAdAdapter {
    /**
     * When this is null, every outbound call is skipped or returns its fallback value.
     */
    private Function<SparseArray<Object>, Object> pluginFunction;
    private AdConfig adConfig;
    private AdLoadParams adParams;
    private AdInfo adInfo;

    public AdPluginBridge(AdLoadParams loadParams, Function<SparseArray<Object>, Object> callback) {
        pluginFunction = callback;
        adParams = loadParams;
        adConfig = loadParams.adConfig;
        adInfo = loadParams.adInfo;
        // Runs before any price or token query, so the plugin has already been given this adapter
        // when it is asked for them.
        registerBridge();
        // Client bidding takes precedence: if both flags are set, only the price is fetched. With
        // neither flag set, no query is made.
        if (adConfig != null) {
            if (adConfig.isClientBidding()) {
                setCpm(getPrice());
            } else if (adConfig.isServerBidding()){
                setToken(queryToken());
            }
        }
    }

    /**
     * Returns 0 when there is no plugin, otherwise takes the async or direct price path. The int
     * result is widened to double for setCpm.
     */
    private double getPrice() {
        if (pluginFunction == null) {
            return 0;
        }

        if (adParams != null && adParams.isAsyncCall()) {
            return queryPriceAsync();
        }

        return queryPrice();
    }

    /**
     * Runs queryStatus as a ThreadUtils task and waits at most 500 ms. A timeout, an exception or
     * a null result yields 4, the same fallback queryStatus uses.
     */
    private Integer queryStatusAsync() {
        Future<Integer> future = ThreadUtils.submit(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return queryStatus();
            }
        });

        try {
            Integer value = future.get(500, TimeUnit.MILLISECONDS);
            return value != null ? value : 4;
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
        return 4;
    }

    /**
     * Waits up to 500 ms like queryStatusAsync. Its fallback on timeout or error is null, not the
     * empty string that queryRequestId returns, and it catches Throwable rather than Exception.
     */
    private String queryRequestIdAsync() {
        Future<String> future = ThreadUtils.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return queryRequestId();
            }
        });
        String result = null;
        try {
            result = future.get(500, TimeUnit.MILLISECONDS);
        } catch (Throwable e) {
            LogUtils.printStackTrace(e);
        }
        return result;
    }

    /**
     * After 500 ms or on any exception, the price is 0, which matches the no-price result of
     * queryPrice.
     */
    private int queryPriceAsync() {
        Future<Integer> future = ThreadUtils.submit(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return queryPrice();
            }
        });

        try {
            Integer value = future.get(500, TimeUnit.MILLISECONDS);
            return value != null ? value : 0;
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
        return 0;
    }

    /**
     * Any exception, including a timeout, and any null result both become the empty string, so the
     * async token path never returns null.
     */
    private String queryTokenAsync() {
        Future<String> future = ThreadUtils.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return queryToken();
            }
        });
        String result = null;
        try {
            result = future.get(500, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
            return "";
        }
        if (result != null) {
            return result;
        }
        return "";
    }

    private Integer queryStatus() {
        if (pluginFunction != null) {
            SparseArray<Object> params = new SparseArray<>();
            // Call id 40010 expects a Boolean reply, and only an explicit true maps to 2.
            params.put(-99999987, 40010);
            params.put(-99999985, Boolean.class);
            // A null reply falls through to 4.
            Boolean ret = (Boolean) PluginFunctions.invoke(pluginFunction,
                    params);
            if (ret != null && ret.booleanValue()) {
                return 2;
            }
        }
        return 4;
    }

    /**
     * Unchecked cast. Every caller in applyFunction first checks that adListener is an
     * AdInteractionAdapter.
     */
    private AdInteractionAdapter getRewardAd() {
        return (AdInteractionAdapter) adListener;
    }

    private int queryPrice() {
        if (pluginFunction == null)
            return 0;
        SparseArray<Object> params = new SparseArray<>();
        params.put(-99999987, 40003);
        params.put(-99999985, Integer.class);
        // Any reply that is not an Integer, null included, gives 0. For example, a reply of 150
        // stays 150, and -1 becomes 0 after the check below.
        Object value = PluginFunctions.invoke(pluginFunction, params);

        // the plugin reports -1 when it has no price
        int price = value instanceof Integer ? (int) value : 0;
        if (price == -1)
            price = 0;
        return price;
    }

    /**
     * Used by the constructor for server bidding. It picks the bounded async path or a direct
     * plugin call based on adParams.
     */
    private String queryToken() {
        if (adParams != null && adParams.isAsyncCall()) {
            return queryTokenAsync();
        } else {
            return queryTokenFromPlugin();
        }
    }

    /**
     * Expects a Map reply and reads its "request_id" entry, converting any non-null value with
     * toString, so a Long 42 becomes "42". Any other reply, a missing key or no plugin gives the
     * empty string.
     */
    private String queryRequestId() {
        if (pluginFunction != null) {
            SparseArray<Object> params = new SparseArray<>();
            params.put(-99999987, 40015);
            params.put(-99999985, Map.class);
            Object value = PluginFunctions.invoke(pluginFunction, params);
            if (value instanceof Map) {
                Map<String, Object> remoteBean = (Map<String, Object>) value;
                Object valueRequestId = remoteBean.get("request_id");
                if (valueRequestId != null) {
                    return valueRequestId.toString();
                }
            }
        }
        return "";
    }

    private String queryTokenFromPlugin() {
        if (pluginFunction == null)
            return "";

        SparseArray<Object> params = new SparseArray<>();
        params.put(-99999987, 40004);
        params.put(-99999985, String.class);
        Object value = PluginFunctions.invoke((pluginFunction), params);

        // Unlike the other string queries, a reply that is not a String yields null here.
        return value instanceof String ? (String) value : null;
    }

    /**
     * Sends call 40007 with the price under key 50007 and reads no result.
     */
    private void notifyPriceResult(int price) {
        if (pluginFunction != null) {
            SparseArray<Object> params = new SparseArray<>();
            params.put(-99999987, 40007);
            params.put(-99999985, Void.class);
            params.put(50007, price);
            PluginFunctions.invoke(pluginFunction, params);
        }
    }

    // hands this adapter over to the plugin
    private void registerBridge() {
        if (pluginFunction != null) {
            SparseArray<Object> params = new SparseArray<>();
            params.put(-99999987, 40009);
            params.put(-99999985, Void.class);
            params.put(50009, this);
            PluginFunctions.invoke(pluginFunction, params);
        }
    }

    /**
     * Sends call 40013 with the value under key 50007, the same key that notifyPriceResult uses.
     */
    private void notifyRewardVerify(int reward) {
        if (pluginFunction != null) {
            SparseArray<Object> params = new SparseArray<>();
            params.put(-99999987, 40013);
            params.put(-99999985, Void.class);
            params.put(50007, reward);
            PluginFunctions.invoke(pluginFunction, params);
        }
    }

    @Override
    public boolean isPluginAdapter() {
        return true;
    }

    /**
     * Both paths return 2 or 4. The async path also returns 4 on a timeout.
     */
    @Override
    public Integer getAdStatus() {
        if (adParams != null && adParams.isAsyncCall()) {
            return queryStatusAsync();
        } else {
            return queryStatus();
        }
    }

    @Override
    public String getRequestId() {
        if (adParams != null && adParams.isAsyncCall()) {
            return queryRequestIdAsync();
        } else {
            return queryRequestId();
        }
    }

    @Override
    public void destroy() {
        // Base cleanup runs before call 40011 is sent to the plugin.
        super.destroy();
        if (pluginFunction != null) {
            SparseArray<Object> bundle = new SparseArray<>();
            bundle.put(-99999987, 40011);
            bundle.put(-99999985, Void.class);
            PluginFunctions.invoke(pluginFunction,
                    bundle);
        }
    }

    @Override
    public void show(Activity activity, Object arg, String arg2) {
        // In async mode the work is posted to the UI thread, so show returns before the plugin is
        // told. The arg and arg2 parameters are not used.
        if (adParams != null && adParams.isAsyncCall()) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dispatchShow(activity);
                }
            });
        } else {
            dispatchShow(activity);
        }
    }

    private void dispatchShow(Activity activity) {
        // When the config asks for it, a fresh synchronous price query is reported with call 40007
        // before the show call 40008, so the plugin receives the price first.
        if (adConfig != null && adConfig.isPriceReportOnShow())
            notifyPriceResult(queryPrice());
        notifyShowPlugin(activity);
    }

    private void notifyShowPlugin(Activity activity) {
        if (pluginFunction != null) {
            SparseArray<Object> params = new SparseArray<>();
            params.put(-99999987, 40008);
            params.put(-99999985, Void.class);
            params.put(50008, activity);
            PluginFunctions.invoke(pluginFunction, params);
        }
    }

    @Override
    public void sendWinNotification(Map<String, Object> extraMap) {
        if (adConfig == null)
            return;
        if (!adConfig.isClientBidding())
            return;
        // Sent only under client bidding. The stored CPM is truncated to int, so 12.9 becomes 12,
        // and goes out through call 40013. extraMap is not used.
        final int verify = (int) getCpm();
        if (adParams != null && adParams.isAsyncCall()) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    notifyRewardVerify(verify);
                }
            });
        } else {
            notifyRewardVerify(verify);
        }
    }

    @Override
    public boolean isReady() {
        if (pluginFunction != null) {
            SparseArray<Object> params = new SparseArray<>();
            params.put(-99999987, 40012);
            params.put(-99999985, Boolean.class);
            // The reply is unboxed directly, so the plugin must return a non-null Boolean here.
            return (boolean) PluginFunctions.invoke(pluginFunction,
                    params);
        }
        return false;
    }

    @Override
    public void sendLossNotification(Map<String, Object> extraInfoMap) {
        if (adConfig == null)
            return;
        if (!adConfig.isClientBidding())
            return;
        // Unlike the win path, a null map stops here, so call 40014 is never sent with a null map.
        if (extraInfoMap == null)
            return;
        if (adParams != null && adParams.isAsyncCall()) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    notifyRewardExtras(extraInfoMap);
                }
            });
        } else {
            notifyRewardExtras(extraInfoMap);
        }
    }

    private void notifyRewardExtras(Map<String, Object> extraInfoMap) {
        if (pluginFunction != null) {
            SparseArray<Object> params = new SparseArray<>();
            params.put(-99999987, 40014);
            params.put(-99999985, Void.class);
            params.put(50010, extraInfoMap);
            PluginFunctions.invoke(pluginFunction,
                    params);
        }
    }


    /**
     * Routes plugin callbacks to the listener by id: 60002 to onAdClick, 60005 to onVideoComplete,
     * 60006 to onSkippedVideo, 60007 to onRewardVerify and 60004 to onAdClose. Other ids, and
     * listeners that are not AdInteractionAdapter, are ignored, and the method always returns
     * null.
     */
    @Override
    public <T> T applyFunction(int methodId, PluginValueSet args, Class<T> arg2) {
        if (methodId == 60002) {
            if (adListener instanceof AdInteractionAdapter)
                getRewardAd().onAdClick();
        } else if (methodId == 60005) {
            if (adListener instanceof AdInteractionAdapter)
                getRewardAd().onVideoComplete();
        } else if (methodId == 60006) {
            if (adListener instanceof AdInteractionAdapter)
                getRewardAd().onSkippedVideo();
        } else if (methodId == 60007) {
            // This read happens before the listener check, so args must be non-null for id 60007
            // even when no listener handles it.
            Map<String, Object> map = args.objectValue(50010, Map.class);
            if (adListener instanceof AdInteractionAdapter) {
                // Copies the plugin's map so the reward info keeps its own snapshot. A null map
                // gives an empty copy.
                final Map<String, Object> extraInfoMap = new HashMap<String, Object>();
                if (map != null)
                    extraInfoMap.putAll(map);
                // rewardVerify is fixed to true. The reward name and amount come from adInfo, or
                // fall back to the empty string and 0.
                RewardExtraInfo rewardExtraInfo = new RewardExtraInfo() {
                    @Override
                    public boolean rewardVerify() {
                        return true;
                    }

                    @Override
                    public Map<String, Object> getCustomData() {
                        return extraInfoMap;
                    }

                    @Override
                    public String getRewardName() {
                        if (adInfo != null) {
                            return adInfo.getRewardName();
                        }
                        return "";
                    }

                    @Override
                    public float getAmount() {
                        if (adInfo != null) {
                            return adInfo.getRewardAmount();
                        }
                        return 0;
                    }
                };
                getRewardAd().onRewardVerify(rewardExtraInfo);
            }
        } else if (methodId == 60004) {
            if (adListener instanceof AdInteractionAdapter)
                getRewardAd().onAdClose();
        }
        return null;
    }
}
