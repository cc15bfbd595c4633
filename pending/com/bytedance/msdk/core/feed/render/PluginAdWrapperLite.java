/*
 * A lighter wrapper that uses the same bridge protocol as PluginAdWrapper: a SparseArray with a
 * function id under -99999987 and a result type under -99999985, handed with the bridge to o_2.a.
 * Its constructor only registers the wrapper and sets the bidding value; it sets no ad style,
 * network name or platform data. getAdnId derives 2 or 4 from the Boolean reply to function 40010.
 * destroy() always posts the close call. getAdView returns the plugin view without sending a win
 * price. Reads under an async context are bounded to 500 ms through ThreadUtils.submit.
 */
package com.bytedance.msdk.core.feed.render;

import android.util.SparseArray;
import android.view.View;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.bytedance.msdk.api.ad.feed.listener.FeedVideoListener;
import com.bytedance.msdk.core.adapter.custom.plugin.AdLoadParams;
import com.bytedance.msdk.core.config.AdConfig;
import com.bytedance.msdk.core.event.AdEventReporter;
import com.bytedance.msdk.api.model.AdInfo;
import com.bytedance.msdk.base.BaseAdAdapter;
import com.bytedance.msdk.common.thread.ThreadUtils;
import com.bytedance.sdk.component.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

public class PluginAdWrapperLite extends BaseAdAdapter {

    private AdInfo adSlot;
    private AdLoadParams adContext;
    private AdConfig adConfig;
    // Bridge calls: key -99999987 carries the function id, -99999985 the expected result type.
    private Function<SparseArray<Object>, Object> bridge;

    /**
     * context must be non-null, because adConfig is read from it before any null check.
     * Registration runs before the bidding reads, and client bidding takes precedence over server
     * bidding.
     */
    public PluginAdWrapperLite(AdLoadParams context,
                               Function<SparseArray<Object>, Object> delegate) {
        bridge = delegate;
        adContext = context;
        adConfig = adContext.adConfig;
        adSlot = context.adInfo;
        registerBridge();
        if (adConfig != null) {
            if (adConfig.isClientBidding()) {
                setCpm(fetchEcpmValue());
            } else if (adConfig.isServerBidding()) {
                setAdnName(fetchAdnName());
            }
        }
    }

    /**
     * Without a bridge the value is 0. Otherwise an async context waits at most 500 ms for the
     * value, and any other context reads it inline.
     */
    private double fetchEcpmValue() {
        if (bridge == null) return 0;
        return adContext != null && adContext.isAsync() ? fetchEcpmSafelyAsync() :
                getEcpmInternal();
    }

    @Override
    public <T> T applyFunction(int key, PluginValueSet value, Class<T> returnValueClass) {
        if (key == 60009) {
            if (adListener instanceof FeedVideoListener) {
                getAdInteractor().onVideoCompleted(null);
            }
        } else if (key == 60004) {
            if (adListener instanceof FeedVideoListener) {
                getAdInteractor().onVideoStart((View) null);
            }
        } else if (key == 60006) {
            if (adListener instanceof FeedVideoListener) {
                if (adSlot != null) {
                    AdEventReporter.reportVideoError(adSlot.getAdUnitId());
                }
                getAdInteractor().onVideoError();
            }
        }
        return null;
    }

    @Override
    public View getAdView() {
        return fetchAdView();
    }

    @Override
    public String getRequestIdForSdk() {
        // An async context may return null on timeout or error; the inline path returns "" when
        // the reply has no request_id.
        return adContext != null && adContext.isAsync() ? fetchRequestIdAsync() : getRequestId();
    }

    @Override
    public Integer getAdnId() {
        // The result is always 2 or 4, and an async context falls back to 4 after 500 ms.
        return adContext != null && adContext.isAsync() ? fetchAdnIdSafely() : fetchAdnIdInternal();
    }

    private volatile boolean destroyed = false;

    @Override
    public void destroy() {
        super.destroy();
        destroyed = true;
        // The close call is posted even for a synchronous context, so it always runs after
        // destroy() returns, with the flag already set.
        ThreadUtils.post(this::notifyAdClosed);
    }

    @Override
    public void sendBiddingLoss(Map<String, Object> map) {
        if (adConfig == null || !adConfig.isClientBidding()) return;
        // Truncates the cpm, so 7.8 is sent as 7. The map argument is ignored.
        int loss = (int) getCpm();

        if (adContext != null && adContext.isAsync()) {
            ThreadUtils.execute(() -> notifyBiddingLoss(loss));
        } else {
            notifyBiddingLoss(loss);
        }
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void sendBiddingWin(Map<String, Object> map) {
        // Forwards the map under argument key 50010 only under client bidding and only for a
        // non-null map.
        if (adConfig == null || !adConfig.isClientBidding() || map == null) return;

        if (adContext != null && adContext.isAsync()) {
            ThreadUtils.execute(() -> notifyAdRequestInfo(map));
        } else {
            notifyAdRequestInfo(map);
        }
    }

    private int getEcpmInternal() {
        if (bridge == null) return 0;
        final SparseArray<Object> params = new SparseArray<>();
        params.put(-99999987, 40003);
        params.put(-99999985, Integer.class);
        Object value = cn.hutool.core.collection.o_2.a(bridge, params);
        // A null or non-Integer reply becomes 0, and -1 also becomes 0. A reply of 420 stays 420.
        int r = value instanceof Integer ? (Integer) value : 0;
        return r == -1 ? 0 : r;
    }

    private View fetchAdView() {
        if (bridge == null) return null;
        final SparseArray<Object> params = new SparseArray<>();
        params.put(-99999987, 40035);
        params.put(-99999985, View.class);
        Object value = cn.hutool.core.collection.o_2.a(bridge, params);
        // The instanceof check makes a reply of the wrong type yield null instead of throwing.
        return value instanceof View ? (View) value : null;
    }

    private String fetchAdnName() {
        // An async context waits at most 500 ms and gets "" on failure. Otherwise the 40004 call
        // runs inline.
        if (adContext != null && adContext.isAsync()) return fetchRequestIdSafely();
        return getAdnName();
    }

    private String getAdnName() {
        if (bridge == null) return "";
        final SparseArray<Object> params = new SparseArray<>();
        params.put(-99999987, 40004);
        params.put(-99999985, String.class);
        Object value = cn.hutool.core.collection.o_2.a(bridge, params);
        // A reply that is not a String, null included, gives null, while a missing bridge gives
        // "".
        return value instanceof String ? (String) value : null;
    }

    private String getRequestId() {
        if (bridge == null) return "";
        final SparseArray<Object> params = new SparseArray<>();
        params.put(-99999987, 40015);
        params.put(-99999985, Map.class);
        Object value = cn.hutool.core.collection.o_2.a(bridge, params);
        if (value instanceof Map) {
            Object requestId = ((Map<?, ?>) value).get("request_id");
            if (requestId != null) return requestId.toString();
        }
        return "";
    }

    private Integer fetchAdnIdInternal() {
        if (bridge != null) {
            final SparseArray<Object> params = new SparseArray<>();
            params.put(-99999987, 40010);
            params.put(-99999985, Boolean.class);
            Object value = cn.hutool.core.collection.o_2.a(bridge, params);
            // A null or non-Boolean reply becomes 4.
            if (value instanceof Boolean && (Boolean) value) return 2;
        }
        return 4;
    }

    private Integer fetchAdnIdSafely() {
        // A timeout, an interruption or a failure gives 4, and a null result also becomes 4.
        final Future<Integer> future = ThreadUtils.submit(this::fetchAdnIdInternal);
        try {
            Integer result = future.get(500, TimeUnit.MILLISECONDS);
            return result != null ? result : 4;
        } catch (Exception ex) {
            LogUtils.logError(ex);
            return 4;
        }
    }

    private void registerBridge() {
        if (bridge == null) return;
        final SparseArray<Object> params = new SparseArray<>();
        params.put(-99999987, 40009);
        params.put(-99999985, Void.class);
        // Argument key 50009 carries this wrapper.
        params.put(50009, PluginAdWrapperLite.this);
        cn.hutool.core.collection.o_2.a(bridge, params);
    }

    private void notifyAdClosed() {
        if (bridge == null) return;
        final SparseArray<Object> params = new SparseArray<>();
        params.put(-99999987, 40011);
        params.put(-99999985, Void.class);
        cn.hutool.core.collection.o_2.a(bridge, params);
    }

    private void notifyBiddingLoss(int loss) {
        if (bridge == null) return;
        final SparseArray<Object> params = new SparseArray<>();
        params.put(-99999987, 40013);
        params.put(-99999985, Void.class);
        // The truncated cpm travels under argument key 50007.
        params.put(50007, loss);
        cn.hutool.core.collection.o_2.a(bridge, params);
    }

    private void notifyAdRequestInfo(Map<String, Object> info) {
        if (bridge == null) return;
        final SparseArray<Object> params = new SparseArray<>();
        params.put(-99999987, 40014);
        params.put(-99999985, Void.class);
        params.put(50010, info);
        cn.hutool.core.collection.o_2.a(bridge, params);
    }

    // Bounded wait so a slow plugin cannot block the caller.
    private int fetchEcpmSafelyAsync() {
        final Future<Integer> future = ThreadUtils.submit(this::getEcpmInternal);
        try {
            Integer result = future.get(500, TimeUnit.MILLISECONDS);
            return result != null ? result : 0;
        } catch (Exception ex) {
            LogUtils.logError(ex);
            return 0;
        }
    }

    private String fetchRequestIdSafely() {
        // Runs getAdnName under the bounded wait, and a null result, which getAdnName returns for
        // a non-String reply, becomes "".
        final Future<String> future = ThreadUtils.submit(this::getAdnName);
        try {
            String result = future.get(500, TimeUnit.MILLISECONDS);
            return result != null ? result : "";
        } catch (Exception ex) {
            LogUtils.logError(ex);
            return "";
        }
    }

    private FeedVideoListener getAdInteractor() {
        return (FeedVideoListener) adListener;
    }

    private String fetchRequestIdAsync() {
        // Any Throwable, a timeout included, returns null without logging, unlike the other
        // bounded waits in this class.
        final Future<String> future = ThreadUtils.submit(this::getRequestId);
        try {
            return future.get(500, TimeUnit.MILLISECONDS);
        } catch (Throwable ex) {
            return null;
        }
    }

}
