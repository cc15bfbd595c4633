/*
 * Adapts a plugin-side ad network to the BaseAdAdapter contract. The plugin is reached only
 * through a Function that takes SparseArray parameter bundles. Each query or notification builds a
 * bundle with BridgeParamsBuilder (a request id, optional keyed values and an expected return
 * type) and hands it with the callback to o_2.a. It then type-checks the reply, falling back to a
 * default when the callback is null or the reply has the wrong type. When the loader reports sync
 * loading, queries go through ThreadUtils.submit with a 500 ms wait and notifications are handed
 * to ThreadUtils; otherwise both run on the calling thread. Events from the plugin arrive in
 * applyFunction and are forwarded to the listener as an AdnAdapter.
 */
package com.bytedance.msdk.core.adn.bridge;

import android.app.Activity;
import android.util.SparseArray;

import cn.hutool.core.collection.o_2;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.bytedance.msdk.adapter.BaseAdAdapter;
import com.bytedance.msdk.api.model.adn.callback.AdnAdapter;
import com.bytedance.msdk.core.ad.load.mediation.AdLoadParams;
import com.bytedance.msdk.core.config.AdConfig;
import com.bytedance.msdk.util.thread.ThreadUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.plugin.BridgeParamsBuilder;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

public class AdnEventBridge extends BaseAdAdapter {

    /**
     * Supplies adConfig and the isSyncLoad flag that decides whether calls go through ThreadUtils.
     * The constructor reads loader.adConfig without a check, so the loader must be non-null at
     * construction; later uses still test it for null.
     */
    private AdLoadParams loader;

    /**
     * Read once from loader.adConfig at construction. When it is null, no price or ADN name is
     * set, and reportPrice and reportExtras return without doing anything.
     */
    private AdConfig config;

    /**
     * Every request to the plugin goes through this function. When it is null, each query returns
     * its default and each notification is skipped.
     */
    private Function<SparseArray<Object>, Object> callback;

    /**
     * Registration runs before any query. Client bidding takes precedence: a client-bidding config
     * gets an eCPM from getPrice and never an ADN name, even if needsAdnName is also true.
     */
    public AdnEventBridge(AdLoadParams loader, Function<SparseArray<Object>, Object> callback) {
        this.callback = callback;
        this.loader = loader;
        this.config = loader.adConfig;
        registerCallback();
        if (config != null) {
            if (config.isClientBidding()) {
                // getPrice returns an int widened to double. A plugin reply of -1 is mapped to 0
                // in getEcpmInt, so setEcpm receives 0.0 in that case.
                setEcpm(getPrice());
            } else if (config.needsAdnName()) {
                setAdnName(getAdnNameSafe());
            }
        }

        // bidding mode 2 from the plugin maps to bidding type 5, any other mode to 3
        if(getBiddingMode() == 2) {
            setBiddingType(5);
        } else {
            setBiddingType(3);
        }
    }

    /**
     * Hands this bridge to the plugin under key 50009 with request 40009 and expects an Integer
     * back, which is ignored. Nothing is sent when callback is null.
     */
    private void registerCallback() {
        if (callback != null) {
            o_2.a(callback, BridgeParamsBuilder.create()
                    .id(40009)
                    .put(50009, this)
                    .returnType(Integer.class)
                    .build());
        }
    }

    /**
     * In sync-load mode this can return null after a timeout or error. The direct path instead
     * returns an empty string when the reply has no request_id.
     */
    @Override
    public String getNetworkRequestId() {
        if (loader != null && loader.isSyncLoad()) {
            return getRequestIdSync();
        }
        return getRequestId();
    }

    /**
     * Expects a Map reply and reads its "request_id" entry, converting any non-null value with
     * toString; for example, an Integer 42 yields "42". A non-Map reply or a missing key yields an
     * empty string.
     */
    private String getRequestId() {
        if (callback != null) {
            SparseArray<Object> params = BridgeParamsBuilder.create()
                    .id(40015)
                    .returnType(Map.class).build();
            Object value = o_2.a(callback, params);
            if (value instanceof Map) {
                Object requestId = ((Map) value).get("request_id");
                if (requestId != null) {
                    return requestId.toString();
                }
            }
        }
        return "";
    }

    /**
     * The sync variant caps the wait at 500 ms and turns a null name into an empty string. The
     * direct call can return null when the plugin replies with something other than a String.
     */
    private String getAdnNameSafe() {
        if (loader != null && loader.isSyncLoad()) {
            return getAdnNameSync();
        }
        return getAdnName();
    }

    /**
     * Yields 2 when the plugin answers Boolean true to request 40010 and 4 otherwise. It also
     * yields 4 when the sync wait fails or times out.
     */
    @Override
    public Integer queryFlagType() {
        if (loader != null && loader.isSyncLoad()) {
            return getFlagTypeSync();
        }
        return getFlagType();
    }

    /**
     * super.release() runs before the plugin is notified. The notification is posted through
     * ThreadUtils in sync-load mode and sent inline otherwise.
     */
    @Override
    public void release() {
        super.release();
        if (loader != null && loader.isSyncLoad()) {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    notifyAdnEvent();
                }
            });
        } else {
            notifyAdnEvent();
        }
    }

    /**
     * Only a Boolean true counts as ready; null, false or a reply of another type all yield false.
     * This query runs inline even in sync-load mode.
     */
    @Override
    public boolean isAdReady() {
        if (callback != null) {
            SparseArray<Object> params = BridgeParamsBuilder.create()
                    .id(40012)
                    .returnType(Boolean.class).build();
            Object value = o_2.a(callback, params);
            if (value instanceof Boolean && (boolean) value) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void showAd(Activity activity, Object o, String s) {
        // A null or finishing activity is dropped here, on the calling thread, before any posting
        // happens.
        if (activity == null || activity.isFinishing()) return;
        if (loader != null && loader.isSyncLoad()) {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    reportActivity(activity);
                }
            });
        } else {
            reportActivity(activity);
        }
    }

    private void reportActivity(Activity activity) {
        notifyActivity(activity);
    }

    @Override
    public void reportPrice(Map<String, Object> map) {
        if (config == null) return;
        if (!config.isClientBidding()) return;
        // The price is read and truncated to int before any thread hop, so 12.9 becomes 12. Later
        // changes to the eCPM do not affect this report.
        int price = (int) getEcpm();
        if (loader != null && loader.isSyncLoad()) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    notifyPrice(price);
                }
            });
        } else {
            notifyPrice(price);
        }
    }

    @Override
    public void reportExtras(Map<String, Object> map) {
        if (config == null) return;
        if (!config.isClientBidding()) return;
        // Only client-bidding configs with a non-null map are reported. The map reference itself
        // is captured for the sync path.
        if (map == null) return;

        if (loader != null && loader.isSyncLoad()) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    notifyExtras(map);
                }
            });
        } else {
            notifyExtras(map);
        }
    }

    /**
     * Sends the map under key 50010 with request 40014; the reply is ignored.
     */
    private void notifyExtras(Map<String, Object> map) {
        if (callback != null) {
            SparseArray<Object> status = BridgeParamsBuilder.create()
                    .id(40014)
                    .returnType(Void.class)
                    .put(50010, map).build();
            o_2.a(callback, status);
        }
    }

    /**
     * Sends the activity under key 50008 with request 40008; the reply is ignored.
     */
    private void notifyActivity(Activity activity) {
        if (callback != null) {
            SparseArray<Object> status = BridgeParamsBuilder.create()
                    .id(40008)
                    .put(50008, activity)
                    .returnType(Void.class).build();
            o_2.a(callback, status);
        }
    }

    private Integer getFlagType() {
        if (callback != null) {
            SparseArray<Object> params = BridgeParamsBuilder.create()
                    .id(40010)
                    .returnType(Boolean.class).build();
            Object value = o_2.a(callback, params);
            if (value instanceof Boolean && (boolean) value) {
                return 2;
            }
        }
        return 4;
    }

    /**
     * Runs getAdnName via ThreadUtils.submit and waits at most 500 ms. A timeout, interruption or
     * execution failure is logged and, like a null name, yields an empty string.
     */
    private String getAdnNameSync() {
        Callable<String> callable = new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getAdnName();
            }
        };
        Future<String> future = ThreadUtils.submit(callable);
        try {
            String res = future.get(500, TimeUnit.MILLISECONDS);
            if (res != null) return res;
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return "";
    }

    /**
     * Unlike the other sync helpers, this catches any Throwable and falls back to null. A null
     * result is returned as is.
     */
    private String getRequestIdSync() {
        Callable<String> callable = new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getRequestId();
            }
        };
        Future<String> future = ThreadUtils.submit(callable);
        try {
            String res = future.get(500, TimeUnit.MILLISECONDS);
            return res;
        } catch (Throwable e) {
            LogUtils.logException(e);
        }
        return null;
    }

    /**
     * Falls back to 4, the same value getFlagType returns when the plugin does not answer true.
     */
    private Integer getFlagTypeSync() {
        Callable<Integer> callable = new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return getFlagType();
            }
        };
        Future<Integer> future = ThreadUtils.submit(callable);
        try {
            Integer res = future.get(500, TimeUnit.MILLISECONDS);
            if (res != null) return res;
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return 4;
    }

    /**
     * Falls back to 0 on a timeout, a failure or a null result; getPrice widens the int to double.
     */
    private int getEcpmIntSync() {
        Callable<Integer> callable = new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return getEcpmInt();
            }
        };
        Future<Integer> future = ThreadUtils.submit(callable);
        try {
            Integer res = future.get(500, TimeUnit.MILLISECONDS);
            if (res != null) return res;
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return 0;
    }

    /**
     * Returns an empty string when there is no callback, but null when the plugin replies with
     * anything other than a String.
     */
    private String getAdnName() {
        if (callback == null) return "";
        SparseArray<Object> params = BridgeParamsBuilder.create()
                .id(40004)
                .returnType(String.class).build();
        Object object = o_2.a(callback, params);
        if (object instanceof String) {
            return object.toString();
        }
        return null;
    }

    /**
     * Casts the inherited listener, so a listener that is not an AdnAdapter throws
     * ClassCastException here.
     */
    private AdnAdapter getAdnAdapter() {
        return (AdnAdapter) listener;
    }

    /**
     * Sends the truncated price under key 50007 with request 40013; the reply is ignored.
     */
    private void notifyPrice(int price) {
        if (callback != null) {
            SparseArray<Object> status = BridgeParamsBuilder.create()
                    .id(40013)
                    .returnType(Void.class)
                    .put(50007, price).build();
            o_2.a(callback, status);
        }
    }

    @Override
    public boolean isPluginBridge() {
        return true;
    }

    /**
     * Returns 0 for a null callback or a non-Integer reply. The constructor treats 0 like any mode
     * other than 2, which gives bidding type 3.
     */
    private int getBiddingMode() {
        if(callback != null) {
            SparseArray<Object> params = BridgeParamsBuilder.create()
                    .id(40021)
                    .returnType(Integer.class).build();
            Object value = o_2.a(callback, params);

            if (value instanceof Integer) {
                return (Integer) value;
            }
        }
        return 0;
    }

    /**
     * Returns 0 with no plugin call when callback is null. Otherwise it picks the 500 ms sync path
     * or the inline query according to the loader.
     */
    private double getPrice() {
        if (callback == null) return 0;
        if (loader != null && loader.isSyncLoad()) {
            return getEcpmIntSync();
        }
        return getEcpmInt();
    }

    /**
     * A reply of -1 and any non-Integer reply both become 0. Other negative values pass through
     * unchanged, so -5 stays -5.
     */
    private int getEcpmInt() {
        if (callback == null) return 0;
        SparseArray<Object> params = BridgeParamsBuilder.create()
                .id(40003)
                .returnType(Integer.class).build();
        Object object = o_2.a(callback, params);
        if (object instanceof Integer) {
            int value = (int) object;
            if (value == -1) return 0;
            return value;
        }
        return 0;
    }

    /**
     * Sends request 40011 with no payload; the reply is ignored.
     */
    private void notifyAdnEvent() {
        if (callback != null) {
            SparseArray<Object> params = BridgeParamsBuilder.create()
                    .id(40011)
                    .returnType(Void.class).build();
            o_2.a(callback, params);
        }
    }

    /**
     * Maps plugin event ids to listener calls: 60011 destroy, 60009 win, 60004 show, 60012 click
     * and 60006 close. Other ids and the valueSet are ignored, and null is returned for every id.
     */
    @Override
    public <T> T applyFunction(int id, PluginValueSet valueSet, Class<T> type) {
        if (id == 60011) {
            if (getAdnAdapter() != null)
                getAdnAdapter().onDestroy();
        } else if (id == 60009) {
            if (getAdnAdapter() != null)
                getAdnAdapter().onAdWin();
        } else if (id == 60004) {
            if (getAdnAdapter() != null)
                getAdnAdapter().onAdShow();
        } else if (id == 60012) {
            if (getAdnAdapter() != null)
                getAdnAdapter().onAdClick();
        } else if (id == 60006) {
            if (getAdnAdapter() != null)
                getAdnAdapter().onAdClose();
        }
        return null;
    }
}
