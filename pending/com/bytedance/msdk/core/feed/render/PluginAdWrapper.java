/*
 * Wraps a plugin-backed feed ad as a BaseAdAdapter. Every call to the plugin builds a SparseArray
 * holding a function id under -99999987, an expected result type under -99999985 and sometimes an
 * argument, then passes it with the bridge function to o_2.a. The constructor registers the
 * wrapper first, then reads the ad type to choose the ad style, and fills in the network name, the
 * platform data and either the client-bidding cpm or the server-bidding adn name. When the load
 * context is async, reads run through a future bounded to 500 ms and notifications are posted
 * through ThreadUtils instead of running inline. Destroyed state is kept locally in a volatile
 * flag.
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

public class PluginAdWrapper extends BaseAdAdapter {

    private AdInfo adSlot;
    private AdLoadParams adContext;
    private AdConfig adConfig;
    // Bridge calls: key -99999987 carries the function id, -99999985 the expected result type.
    private Function<SparseArray<Object>, Object> bridge;

    /**
     * context must be non-null, because its adConfig is read before any null check. The wrapper is
     * registered through the bridge before any getter runs. Ad type 2 gets style 5 plus the 40022
     * call in notifyPreload; types 1 and 4 get style 3; type 3 gets style 4; any other type,
     * including the 0 returned when bridge is null, falls back to style 3.
     */
    public PluginAdWrapper(AdLoadParams context, Function<SparseArray<Object>, Object> delegate) {
        bridge = delegate;
        adContext = context;
        adConfig = adContext.adConfig;
        adSlot = context.adInfo;
        registerBridge();
        // getAdType() queries the bridge again at each comparison, so an ad of type 3 costs four
        // bridge calls: the checks for 2, 1, 4 and then 3.
        if (getAdType() == 2) {
            setAdStyle(5);
            notifyPreload();
        } else if (getAdType() == 1 || getAdType() == 4) {
            setAdStyle(3);
        } else if (getAdType() == 3) {
            setAdStyle(4);
        } else {
            setAdStyle(3);
        }
        setExpressAd(true);
        setNetworkName(fetchNetworkName());
        setPlatformData(fetchPlatformData());
        setInteractionType(3);
        // The cpm is set only under client bidding and the adn name only under server bidding; if
        // both flags are true, client bidding wins. With no config, neither is set.
        if (adConfig != null) {
            if (adConfig.isClientBidding()) {
                setCpm(getEcpmValue());
            } else if (adConfig.isServerBidding()) {
                setAdnName(fetchAdnName());
            }
        }
    }

    /**
     * Each branch acts only when adListener is a FeedVideoListener, since getAdInteractor casts to
     * that type. Key 60009 calls onVideoCompleted, 60004 calls onVideoStart and 60006 calls
     * onVideoError. Other keys are ignored, and the result is null whatever returnValueClass asks
     * for.
     */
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
                // The error is reported to AdEventReporter only when the slot is known, but the
                // listener is told in either case.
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
        // When the config asks for price notification, the win is sent on every getAdView call.
        // getEcpm runs on the calling thread here, even for an async context.
        if (adConfig != null && adConfig.shouldNotifyPrice()) {
            notifyBiddingWin(getEcpm());
        }
        return fetchAdView();
    }

    @Override
    public String getRequestIdForSdk() {
        // An async context gets a wait bounded to 500 ms that can return null. The inline path
        // returns "" when the reply has no request_id.
        if (adContext != null && adContext.isAsync()) {
            return fetchRequestIdAsync();
        } else {
            return getRequestId();
        }
    }

    @Override
    public void show() {
        // In async mode the show call is posted, so show() returns before the plugin receives the
        // 40034 call.
        if (adContext != null && adContext.isAsync()) {
            ThreadUtils.post(this::notifyAdShow);
        } else {
            notifyAdShow();
        }
    }

    /**
     * volatile, so a thread calling isDestroyed sees a write that destroy() made on another
     * thread.
     */
    private volatile boolean destroyed = false;

    @Override
    public void destroy() {
        // The flag is set before the close call is posted, so isDestroyed() already returns true
        // while the plugin has not yet received 40011.
        super.destroy();
        destroyed = true;
        if (adContext != null && adContext.isAsync()) {
            ThreadUtils.post(this::notifyAdClosed);
        } else {
            notifyAdClosed();
        }
    }

    @Override
    public boolean isReadyForShow() {
        return isReady();
    }

    @Override
    public void sendBiddingLoss(Map<String, Object> map) {
        // The loss is sent only under client bidding, and the map argument is ignored. The cpm is
        // truncated to int, so 12.9 is sent as 12. It is read before execute, so the task uses the
        // value from the time of the call.
        if (adConfig == null || !adConfig.isClientBidding()) return;
        int price = (int) getCpm();

        if (adContext != null && adContext.isAsync()) {
            ThreadUtils.execute(() -> notifyBiddingLoss(price));
        } else {
            notifyBiddingLoss(price);
        }
    }

    @Override
    public boolean isDestroyed() {
        // The plugin has no destroyed query (40012 is its readiness call), so the state set in
        // destroy() is reported, as in PluginAdWrapperLite.
        return destroyed;
    }

    @Override
    public void sendBiddingWin(Map<String, Object> map) {
        // The map is forwarded unchanged under argument key 50010 with function 40014. A null map
        // or a non-client-bidding config sends nothing.
        if (adConfig == null || !adConfig.isClientBidding() || map == null) return;

        if (adContext != null && adContext.isAsync()) {
            ThreadUtils.execute(() -> notifyAdRequestInfo(map));
        } else {
            notifyAdRequestInfo(map);
        }
    }

    /**
     * Without a bridge the ad is reported as not ready. Otherwise the reply is cast straight to
     * Boolean.
     */
    private boolean isReady() {
        if (bridge == null) {
            return false;
        }
        final SparseArray<Object> params = new SparseArray<>();
        params.put(-99999987, 40012);
        params.put(-99999985, Boolean.class);
        Object value = cn.hutool.core.collection.o_2.a(bridge, params);
        return (Boolean) value;
    }

    private int getEcpm() {
        if (bridge == null) {
            return 0;
        }
        final SparseArray<Object> params = new SparseArray<>();
        params.put(-99999987, 40003);
        params.put(-99999985, Integer.class);
        Object value = cn.hutool.core.collection.o_2.a(bridge, params);
        // A reply of -1 and any non-Integer reply both become 0, so 350 gives 350 and -1 gives 0.
        if (value instanceof Integer) {
            int r = (int) (Integer) value;
            if (r != -1) return r;
            return 0;
        }
        return 0;
    }

    private View fetchAdView() {
        if (bridge == null) {
            return null;
        }
        final SparseArray<Object> params = new SparseArray<>();
        params.put(-99999987, 40035);
        params.put(-99999985, View.class);
        Object value = cn.hutool.core.collection.o_2.a(bridge, params);
        if (value != null) return (View) value;
        return null;
    }

    /**
     * Both paths end in the 40004 call. The async path waits at most 500 ms and yields "" on
     * timeout or error, while the other path calls the bridge inline.
     */
    private String fetchAdnName() {
        if (adContext != null && adContext.isAsync()) {
            return fetchRequestIdSafely();
        } else {
            return fetchAdnNameAsync();
        }
    }

    /**
     * Returns "" without a bridge; otherwise the reply is cast straight to String, so null passes
     * through.
     */
    private String fetchNetworkName() {
        if (bridge == null) {
            return "";
        }
        final SparseArray<Object> params = new SparseArray<>();
        params.put(-99999987, 40032);
        params.put(-99999985, String.class);
        Object value = cn.hutool.core.collection.o_2.a(bridge, params);
        return (String) value;
    }

    private String fetchPlatformData() {
        if (bridge == null) {
            return "";
        }
        final SparseArray<Object> params = new SparseArray<>();
        params.put(-99999987, 40033);
        params.put(-99999985, String.class);
        Object value = cn.hutool.core.collection.o_2.a(bridge, params);
        return (String) value;
    }

    private String fetchAdnNameAsync() {
        if (bridge == null) {
            return "";
        }
        final SparseArray<Object> params = new SparseArray<>();
        params.put(-99999987, 40004);
        params.put(-99999985, String.class);
        Object value = cn.hutool.core.collection.o_2.a(bridge, params);
        return (String) value;
    }

    private String getRequestId() {
        if (bridge == null) {
            return "";
        }
        final SparseArray<Object> params = new SparseArray<>();
        params.put(-99999987, 40015);
        params.put(-99999985, Map.class);
        Object value = cn.hutool.core.collection.o_2.a(bridge, params);
        if (value instanceof Map) {
            // The id is read from the "request_id" entry of a Map reply and converted with
            // toString. A non-Map reply or a missing entry gives "".
            Object requestId = ((Map<?, ?>) value).get("request_id");
            if (requestId != null) {
                return requestId.toString();
            }
        }
        return "";
    }

    private int getAdType() {
        if (bridge == null) {
            return 0;
        }
        final SparseArray<Object> params = new SparseArray<>();
        params.put(-99999987, 40021);
        params.put(-99999985, Integer.class);
        return (Integer) cn.hutool.core.collection.o_2.a(bridge, params);
    }

    private void registerBridge() {
        if (bridge == null) {
            return;
        }
        final SparseArray<Object> params = new SparseArray<>();
        params.put(-99999987, 40009);
        params.put(-99999985, Void.class);
        // Argument key 50009 carries this wrapper itself.
        params.put(50009, PluginAdWrapper.this);
        cn.hutool.core.collection.o_2.a(bridge, params);
    }

    private void notifyPreload() {
        if (bridge == null) {
            return;
        }
        final SparseArray<Object> params = new SparseArray<>();
        params.put(-99999987, 40022);
        params.put(-99999985, Void.class);
        cn.hutool.core.collection.o_2.a(bridge, params);
    }

    private void notifyAdShow() {
        if (bridge == null) {
            return;
        }
        final SparseArray<Object> params = new SparseArray<>();
        params.put(-99999987, 40034);
        params.put(-99999985, Boolean.class);
        cn.hutool.core.collection.o_2.a(bridge, params);
    }

    private void notifyAdClosed() {
        if (bridge == null) {
            return;
        }
        final SparseArray<Object> params = new SparseArray<>();
        params.put(-99999987, 40011);
        params.put(-99999985, Void.class);
        cn.hutool.core.collection.o_2.a(bridge, params);
    }

    private void notifyBiddingLoss(int loss) {
        if (bridge == null) {
            return;
        }
        final SparseArray<Object> params = new SparseArray<>();
        params.put(-99999987, 40013);
        params.put(-99999985, Void.class);
        // The price travels under argument key 50007, the same key notifyBiddingWin uses.
        params.put(50007, loss);
        cn.hutool.core.collection.o_2.a(bridge, params);
    }

    private void notifyBiddingWin(int win) {
        if (bridge == null) {
            return;
        }
        final SparseArray<Object> params = new SparseArray<>();
        params.put(-99999987, 40007);
        params.put(-99999985, Boolean.class);
        params.put(50007, win);
        cn.hutool.core.collection.o_2.a(bridge, params);
    }

    private void notifyAdRequestInfo(Map<String, Object> info) {
        if (bridge == null) {
            return;
        }
        final SparseArray<Object> params = new SparseArray<>();
        params.put(-99999987, 40014);
        params.put(-99999985, Void.class);
        params.put(50010, info);
        cn.hutool.core.collection.o_2.a(bridge, params);
    }

    // Bounded wait so a slow plugin cannot block the caller.
    private int fetchEcpmSafely() {
        // A timeout, an interruption, or an exception thrown inside getEcpm all end in 0. After a
        // timeout the submitted task is not cancelled and may still reach the bridge.
        final Future<Integer> future = ThreadUtils.submit(this::getEcpm);
        try {
            Integer result = future.get(500, TimeUnit.MILLISECONDS);

            return result != null ? result : 0;
        } catch (Exception ex) {
            LogUtils.logError(ex);
            return 0;
        }
    }

    private String fetchRequestIdSafely() {
        final Future<String> future = ThreadUtils.submit(this::fetchAdnNameAsync);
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

    /**
     * No bridge gives 0. An async context waits at most 500 ms; otherwise getEcpm runs inline.
     */
    private double getEcpmValue() {
        if (bridge == null) {
            return 0;
        }
        if (adContext != null && adContext.isAsync()) {
            return fetchEcpmSafely();
        }
        return getEcpm();
    }

    /**
     * Unlike the other bounded waits, this one catches Throwable and returns null rather than ""
     * on timeout or error.
     */
    private String fetchRequestIdAsync() {
        final Future<String> future = ThreadUtils.submit(this::getRequestId);
        try {
            return future.get(500, TimeUnit.MILLISECONDS);
        } catch (Throwable ex) {
            LogUtils.logError(ex);
            return null;
        }
    }

}
