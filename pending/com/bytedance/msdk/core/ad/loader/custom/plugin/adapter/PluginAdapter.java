/*
 * Adapts an ad implementation supplied by a plugin, which this class reaches only through
 * valueFunction, to the BaseAdAdapter contract. Each request builds a SparseArray holding a call
 * id, an expected return type and any arguments, and passes it with valueFunction to o_2.a. When
 * adContext reports async, queries wait on a ThreadUtils task for at most 500 ms and then fall
 * back to defaults, while notifications are handed to ThreadUtils without waiting. The constructor
 * attaches this adapter to the plugin and then fetches either the ecpm or the request id for
 * bidding. Plugin events come back through applyFunction and go to adListener, cast to AdCallback.
 */
package com.bytedance.msdk.core.ad.loader.custom.plugin.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import cn.hutool.core.collection.o_2;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.bytedance.msdk.adapter.BaseAdAdapter;
import com.bytedance.msdk.api.AdError2;
import com.bytedance.msdk.core.ad.loader.custom.AdLoadParams;
import com.bytedance.msdk.core.plugin.bridge.PluginValueReader;
import com.bytedance.msdk.core.config.AdConfig;
import com.bytedance.msdk.internal.callback.AdCallback;
import com.bytedance.msdk.internal.thread.ThreadUtils;
import com.bytedance.sdk.component.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

public class PluginAdapter extends BaseAdAdapter {
    /**
     * Every call made through this function is behind a null check, so when it is null each query
     * returns its fallback and each notification does nothing.
     */
    private Function<SparseArray<Object>, Object> valueFunction;
    /**
     * Its isAsync flag decides whether plugin work goes through ThreadUtils; a null context is
     * treated as synchronous.
     */
    private AdLoadParams adContext;
    /**
     * Read from adContext.adConfig once, at construction; when it is null, bidding setup,
     * rendering, rewards and extras are all skipped.
     */
    private AdConfig adStrategy;

    /**
     * adContext must not be null, because adConfig is read from it without a check. The attach
     * call runs before the bidding queries, so the plugin has this adapter under key 50009 before
     * it is asked for an ecpm or request id.
     */
    public PluginAdapter(AdLoadParams adContext, Function<SparseArray<Object>, Object> valueFunction) {
        this.valueFunction = valueFunction;
        this.adContext = adContext;
        this.adStrategy = adContext.adConfig;
        notifyPluginAttached();
        if (adStrategy != null) {
            // Client bidding is checked first, so if both flags are set only the ecpm is fetched
            // and the request id is left unset.
            if (adStrategy.isClientBidding()) {
                setEcpm(getEcpmValue());
            } else if (adStrategy.isServerBidding()) {
                setRequestId(resolveRequestId());
            }
        }
    }


    @Override
    public void showAd(ViewGroup viewGroup) {
        // In async mode rendering is posted and this method returns before the ad is drawn;
        // otherwise it renders on the calling thread.
        if (adContext != null && adContext.isAsync()) {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    renderWithHiddenHost(viewGroup);
                }
            });
        } else {
            renderWithHiddenHost(viewGroup);
        }
    }

    @Override
    public void sendRewardNotice(Map<String, Object> map) {
        if (adStrategy == null) {
            return;
        }
        // Only client-bidding adapters forward a reward notice; any map passed in is ignored.
        if (!adStrategy.isClientBidding()) {
            return;
        }
        // The ecpm is read and narrowed here, before dispatch, so the runnable sends the value
        // current at call time; the int cast drops any fraction, so 12.7 becomes 12.
        final int reward = (int) getEcpm();
        if (adContext != null && adContext.isAsync()) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    notifyReward(reward);
                }
            });
        } else {
            notifyReward(reward);
        }
    }

    @Override
    public void sendExtras(final Map<String, Object> extras) {
        if (adStrategy == null) {
            return;
        }
        if (!adStrategy.isClientBidding()) {
            return;
        }
        // A null extras map is dropped here rather than passed on to the plugin.
        if (extras == null) {
            return;
        }
        if (adContext != null && adContext.isAsync()) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    notifyExtras(extras);
                }
            });
        } else {
            notifyExtras(extras);
        }

    }

    @Override
    public String getPluginRequestId() {
        String requestId = null;
        // The async path waits at most 500 ms and yields null on timeout or failure, while the
        // synchronous path yields an empty string when no id is found.
        if (adContext != null && adContext.isAsync()) {
            requestId = queryRequestIdTimed();
        } else {
            requestId = queryRequestId();
        }
        return requestId;
    }

    @Override
    public boolean isCustomAdapter() {
        return true;
    }

    @Override
    public <T> T applyFunction(int callId, PluginValueSet pluginValueSet, Class<T> clazz) {
        switch (callId) {
            // Reports onError with code 2 when a listener is set.
            case 60013:
                if (getCallbackDelegate() != null) {
                    getCallbackDelegate().onError(2);
                }
                break;
            case 60014:
                getCallbackDelegate();
                break;
            case 60015:
                getCallbackDelegate();
                break;
            case 60009:
                if (getCallbackDelegate() != null) {
                    getCallbackDelegate().onRewardVerify();
                }
                break;
            case 60004:
                if (getCallbackDelegate() != null) {
                    getCallbackDelegate().onAdClicked();
                }
                break;

        }

        return null;
    }

    /**
     * Throws ClassCastException if adListener holds anything other than an AdCallback.
     */
    private AdCallback getCallbackDelegate() {
        return (AdCallback) adListener;
    }

    /**
     * Clears the container first. A detached container in an Activity is briefly added to the
     * content view at alpha 0, so it is inside a window while renderAd runs, and is then removed
     * and restored to alpha 1.
     */
    private void renderWithHiddenHost(ViewGroup adContainer) {
        if (adContainer != null) {
            adContainer.removeAllViews();
            Context context = adContainer.getContext();
            if (context instanceof Activity) {
                ViewGroup decorView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
                // Only detached containers are borrowed this way, because addView on a view that
                // already has a parent throws IllegalStateException.
                if (adContainer.getParent() == null) {
                    if (decorView != null) {
                        adContainer.setAlpha(0);
                        decorView.addView(adContainer);
                    }

                    // Rendering still happens if the content view lookup returned null; only the
                    // temporary attach is skipped.
                    renderAd(adContainer);

                    if (decorView != null) {
                        decorView.removeView(adContainer);
                        adContainer.setAlpha(1);
                    }
                    return;
                }
            }
            // Reached for a non-Activity context or for a container that already has a parent, so
            // it renders in place.
            renderAd(adContainer);
        }
    }

    private void renderAd(ViewGroup adContainer) {
        if (adStrategy != null) {
            final int adType = adStrategy.getAdType();
            // Type 2 takes the express path and types 0 and 1 the default path; any other type
            // renders nothing.
            if (adType == 2) {
                showExpressView(adContainer);
            } else if (adType == 0 || adType == 1) {
                showDefaultView(adContainer);
            }
        }
    }


    @Override
    public Integer getReadyState() {
        if (adContext != null && adContext.isAsync()) {
            return checkReadyStateTimed();
        } else {
            return checkReadyState();
        }

    }

    /**
     * Yields 2 when the plugin reports ready and 4 otherwise, including when valueFunction is
     * null.
     */
    private Integer checkReadyState() {
        if (valueFunction != null) {
            // -99999987 为调用 id，-99999985 为返回类型
            SparseArray<Object> input = new SparseArray<>();
            input.put(-99999987, 40010);
            input.put(-99999985, Boolean.class);
            final Object isReady = o_2.a(valueFunction, input);

            if ((boolean) isReady) {
                return 2;
            }
        }
        return 4;
    }


    /**
     * The wait is capped at 500 ms, and a timeout, interruption, task error or null result all
     * give 4; the task is not cancelled after a timeout.
     */
    private Integer checkReadyStateTimed() {
        Future<Integer> future = ThreadUtils.submit(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return checkReadyState();
            }
        });
        try {
            Integer result = future.get(500, TimeUnit.MILLISECONDS);
            if (result != null) {
                return result;
            } else {
                return 4;
            }
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
            return 4;
        }
    }

    /**
     * The express and default paths send the container under the same key, 50013, and differ only
     * in call id.
     */
    private void showExpressView(ViewGroup adContainer) {
        if (valueFunction != null) {
            SparseArray<Object> input = new SparseArray<>();
            input.put(-99999987, 40008);
            input.put(-99999985, Void.class);
            input.put(50013, adContainer);
            o_2.a(valueFunction, input);
        }
    }

    private void showDefaultView(ViewGroup adContainer) {
        if (valueFunction != null) {
            SparseArray<Object> input = new SparseArray<>();
            input.put(-99999987, 40029);
            input.put(-99999985, Void.class);
            input.put(50013, adContainer);
            o_2.a(valueFunction, input);
        }
    }

    @Override
    public boolean isReady() {
        if (valueFunction != null) {
            SparseArray<Object> input = new SparseArray<>();
            input.put(-99999987, 40012);
            input.put(-99999985, Boolean.class);
            return (boolean) o_2.a(valueFunction, input);
        }
        return false;
    }

    @Override
    public void destroy() {
        // The base class is torn down before the plugin is told to destroy.
        super.destroy();
        notifyDestroy();
    }

    private void notifyDestroy() {
        if (valueFunction != null) {
            SparseArray<Object> input = new SparseArray<>();
            input.put(-99999987, 40011);
            input.put(-99999985, Void.class);
            o_2.a(valueFunction, input);
        }
    }

    private void notifyPluginAttached() {
        if (valueFunction != null) {
            SparseArray<Object> input = new SparseArray<>();
            input.put(-99999987, 40009);
            input.put(-99999985, Void.class);
            input.put(50009, this);
            o_2.a(valueFunction, input);
        }
    }

    /**
     * With a null reader the listener receives AdError2 with code 0 and an empty message; nothing
     * happens when there is no listener.
     */
    public void notifyLoadError(PluginValueReader valueReader) {
        if (getCallbackDelegate() != null) {
            int code = 0;
            String message = "";
            if (valueReader != null) {
                code = valueReader.getStatusCode();
                message = valueReader.getErrorMessage();
            }
            getCallbackDelegate().onLoadFailed(new AdError2(code, message));
        }
    }

    private void notifyReward(int reward) {
        if (valueFunction != null) {
            SparseArray<Object> input = new SparseArray<>();
            input.put(-99999987, 40013);
            input.put(-99999985, Void.class);
            // The reward amount is sent under key 50007.
            input.put(50007, reward);
            o_2.a(valueFunction, input);
        }
    }

    private void notifyExtras(Map<String, Object> extras) {
        if (valueFunction != null) {
            SparseArray<Object> input = new SparseArray<>();
            input.put(-99999987, 40014);
            input.put(-99999985, Void.class);
            // The extras map itself is sent under key 50010.
            input.put(50010, extras);
            o_2.a(valueFunction, input);
        }
    }

    private String resolveRequestId() {
        // In async mode the result is capped at a 500 ms wait and is never null; the synchronous
        // path may return null.
        if (adContext != null && adContext.isAsync()) {
            return resolveRequestIdTimed();
        } else {
            return queryPluginString();
        }
    }

    private String resolveRequestIdTimed() {
        String resultId = "";
        Future<String> future = ThreadUtils.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return queryPluginString();
            }
        });
        try {
            // A null result or any exception leaves the empty string.
            String result = future.get(500, TimeUnit.MILLISECONDS);
            if (result != null) {
                resultId = result;
            }
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
            resultId = "";
        }

        return resultId;
    }

    private String queryPluginString() {
        if (valueFunction == null) {
            return "";
        }
        SparseArray<Object> input = new SparseArray<>();
        input.put(-99999987, 40004);
        input.put(-99999985, String.class);
        Object requestId = o_2.a(valueFunction, input);
        // A non-String reply gives null, unlike the empty string returned when valueFunction is
        // null.
        if (requestId instanceof String) {
            return (String) requestId;
        }
        return null;
    }

    /**
     * The int ecpm widens to double, so a plugin value of 150 becomes 150.0.
     */
    private double getEcpmValue() {
        if (valueFunction == null) {
            return 0;
        }
        if (adContext != null && adContext.isAsync()) {
            return queryEcpmTimed();
        } else {
            return queryEcpm();
        }
    }

    private int queryEcpm() {
        if (valueFunction == null) {
            return 0;
        }
        SparseArray<Object> input = new SparseArray<>();
        input.put(-99999987, 40003);
        input.put(-99999985, Integer.class);
        Object result = o_2.a(valueFunction, input);

        int ecpm = 0;
        // A missing or non-Integer reply counts as 0.
        if (result instanceof Integer) {
            ecpm = (int) result;
        }

        // Only -1 is mapped to 0: a reply of -1 gives 0 and 150 stays 150, while other negative
        // values pass through unchanged.
        if (ecpm == -1) {
            ecpm = 0;
        }

        return ecpm;
    }

    private int queryEcpmTimed() {
        int resultEcpm = 0;
        Future<Integer> future = ThreadUtils.submit(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return queryEcpm();
            }
        });

        try {
            // On timeout or error the ecpm falls back to 0.
            Integer result = future.get(500, TimeUnit.MILLISECONDS);
            if (result != null) {
                resultEcpm = result;
            }
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
            resultEcpm = 0;
        }

        return resultEcpm;
    }

    /**
     * Reads the "request_id" entry from a map returned by the plugin and converts it with
     * toString, so a Long 123 becomes "123"; a non-Map reply or a missing key gives "".
     */
    private String queryRequestId() {
        if (valueFunction != null) {
            SparseArray<Object> input = new SparseArray<>();
            input.put(-99999987, 40015);
            input.put(-99999985, Map.class);
            final Object map = o_2.a(valueFunction, input);
            if (map instanceof Map) {
                final Object requestId = ((Map) map).get("request_id");
                if (requestId != null) {
                    return requestId.toString();
                }
            }
        }
        return "";
    }

    private String queryRequestIdTimed() {
        Future<String> future = ThreadUtils.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return queryRequestId();
            }
        });
        String requestId = null;
        try {
            // Any Throwable, including a timeout, leaves requestId null.
            requestId = future.get(500, TimeUnit.MILLISECONDS);
        } catch (Throwable e) {
            LogUtils.printStackTrace(e);
        }
        return requestId;
    }
}
