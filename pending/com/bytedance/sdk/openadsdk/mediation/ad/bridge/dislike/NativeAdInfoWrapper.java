/*
 * Adapts a bridged native ad function to IMediationNativeAdInfo. Getters send only an action code
 * and a result type, then cast whatever CollectionInvoker.call returns. The dislike methods take
 * the returned object, made into a function by PayManager.toFunction, and wrap it in
 * DislikeWrapper, DislikeDialogAdapter or DislikeInfoImpl. registerView and the setters pass their
 * arguments at indices 0 upward and wrap callbacks in handler functions. One request is made in
 * the constructor, and its answer is cached in valueSet for getNativeAdAppInfo to read later.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.bridge.dislike;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import cn.hutool.core.collection.CollectionInvoker;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.cn.settings.DislikeDialogAdapter;
import com.bytedance.sdk.openadsdk.cn.settings.DislikeInfoImpl;
import com.bytedance.sdk.openadsdk.cn.settings.impl.PayManager;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationNativeAdInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdDislike;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeAdAppInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.bridge.splash.ViewBinderHandler;
import com.bytedance.sdk.openadsdk.pf.bridge.impl.callback.DislikeInteractionAdapter;

import bridge.BridgeDefaults;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

// Exposes a bridged native ad function as IMediationNativeAdInfo.
// Each call puts the action code at -99999987 and the expected result type at -99999985.
public class NativeAdInfoWrapper implements IMediationNativeAdInfo {

    private final Function<SparseArray<Object>, Object> function;
    /**
     * Holds the answer to the constructor's request, and stays BridgeDefaults.EMPTY_VALUE_SET when
     * that answer is not a SparseArray.
     */
    private ValueSet valueSet = BridgeDefaults.EMPTY_VALUE_SET;

    public NativeAdInfoWrapper(Function<SparseArray<Object>, Object> function) {
        // A null function is replaced by the default function, so every later request has a
        // function to go with.
        if (function == null) {
            function = BridgeDefaults.DEFAULT_FUNCTION;
        }
        this.function = function;

        // Fetch the static values once; getNativeAdAppInfo reads from them
        SparseArray<Object> params = new SparseArray<>();
        // Action code -99999986 with SparseArray.class is requested during construction only, so
        // creating a wrapper already calls the function once.
        params.put(-99999987, -99999986);
        params.put(-99999985, SparseArray.class);
        Object result = CollectionInvoker.call(function, params);
        // Any other result, null included, keeps the empty value set, and getNativeAdAppInfo then
        // reads key 268101 from an empty set.
        if (result instanceof SparseArray) {
            valueSet = BridgeDefaults.wrap((SparseArray<Object>) result).valueSet();
        }
    }

    @Override
    public String getActionText() {
        SparseArray<Object> params = new SparseArray<>(2);
        params.put(-99999987, 268005);
        params.put(-99999985, String.class);
        // The result is cast directly, so a returned value of another type throws
        // ClassCastException.
        return (String) CollectionInvoker.call(function, params);
    }

    @Override
    public int getAdImageMode() {
        SparseArray<Object> params = new SparseArray<>(2);
        params.put(-99999987, 268009);
        params.put(-99999985, int.class);
        // This is an unboxing cast: if the call returns null, it throws NullPointerException
        // rather than returning 0.
        return (int) CollectionInvoker.call(function, params);
    }

    @Override
    public String getDescription() {
        SparseArray<Object> params = new SparseArray<>(2);
        params.put(-99999987, 268002);
        params.put(-99999985, String.class);
        return (String) CollectionInvoker.call(function, params);
    }

    @Override
    public MediationAdDislike getDislikeDialog(Activity activity) {
        SparseArray<Object> params = new SparseArray<>(3);
        params.put(-99999987, 268102);
        params.put(-99999985, Object.class);
        // The activity goes at index 0, and the returned object becomes a new DislikeWrapper on
        // each call, so callers never share one instance.
        params.put(0, activity);
        return new DislikeWrapper(PayManager.toFunction(CollectionInvoker.call(function, params)));
    }

    @Override
    public MediationAdDislike getDislikeDialog(Activity activity, Map<String, Object> nativeInfos) {
        SparseArray<Object> params = new SparseArray<>(4);
        params.put(-99999987, 268103);
        params.put(-99999985, Object.class);
        params.put(0, activity);
        // The map is passed at index 1 as given, after the activity at index 0.
        params.put(1, nativeInfos);
        return new DislikeWrapper(PayManager.toFunction(CollectionInvoker.call(function, params)));
    }

    @Override
    public TTAdDislike getDislikeDialog2(Activity activity) {
        SparseArray<Object> params = new SparseArray<>(3);
        params.put(-99999987, 268018);
        params.put(-99999985, Object.class);
        params.put(0, activity);
        // This has the same request shape as getDislikeDialog(Activity) but uses code 268018, and
        // the answer is wrapped as a TTAdDislike through DislikeDialogAdapter.
        return new DislikeDialogAdapter(PayManager.toFunction(CollectionInvoker.call(function, params)));
    }

    @Override
    public TTAdDislike getDislikeDialog(TTDislikeDialogAbstract ttDislikeDialogAbstract) {
        SparseArray<Object> params = new SparseArray<>(4);
        params.put(-99999987, 268019);
        params.put(-99999985, Object.class);
        params.put(0, ttDislikeDialogAbstract);
        // The dialog's list view ids go at index 1 after PayManager.toIntegerArray, so a null
        // dialog throws NullPointerException here before any request is sent.
        params.put(1, PayManager.toIntegerArray(ttDislikeDialogAbstract.getTTDislikeListViewIds()));
        return new DislikeDialogAdapter(PayManager.toFunction(CollectionInvoker.call(function, params)));
    }

    @Override
    public DislikeInfo getDislikeInfo() {
        SparseArray<Object> params = new SparseArray<>(1);
        params.put(-99999987, 268020);
        params.put(-99999985, Object.class);
        // No arguments are sent, and the answer is wrapped in a new DislikeInfoImpl.
        return new DislikeInfoImpl(PayManager.toFunction(CollectionInvoker.call(function, params)));
    }

    @Override
    public String getIconUrl() {
        SparseArray<Object> params = new SparseArray<>(2);
        params.put(-99999987, 268003);
        params.put(-99999985, String.class);
        return (String) CollectionInvoker.call(function, params);
    }

    @Override
    public List<String> getImageList() {
        SparseArray<Object> params = new SparseArray<>(2);
        params.put(-99999987, 268007);
        params.put(-99999985, List.class);
        return (List<String>) CollectionInvoker.call(function, params);
    }

    @Override
    public String getImageUrl() {
        SparseArray<Object> params = new SparseArray<>(2);
        params.put(-99999987, 268004);
        params.put(-99999985, String.class);
        return (String) CollectionInvoker.call(function, params);
    }

    @Override
    public int getInteractionType() {
        SparseArray<Object> params = new SparseArray<>(2);
        params.put(-99999987, 268010);
        params.put(-99999985, int.class);
        return (int) CollectionInvoker.call(function, params);
    }

    @Override
    public MediationNativeAdAppInfo getNativeAdAppInfo() {
        // Reads the cached value set instead of sending a request, so it reflects the answer
        // captured in the constructor; a new NativeAdAppInfoWrapper is built on each call.
        NativeAdAppInfoWrapper appInfo = new NativeAdAppInfoWrapper(PayManager.toFunction(valueSet.objectValue(268101, Object.class)));
        return appInfo;
    }

    @Override
    public String getSource() {
        SparseArray<Object> params = new SparseArray<>(2);
        params.put(-99999987, 268008);
        params.put(-99999985, String.class);
        return (String) CollectionInvoker.call(function, params);
    }

    @Override
    public double getStarRating() {
        SparseArray<Object> params = new SparseArray<>(2);
        params.put(-99999987, 268006);
        params.put(-99999985, String.class);
        return (double) CollectionInvoker.call(function, params);
    }

    @Override
    public String getTitle() {
        SparseArray<Object> params = new SparseArray<>(2);
        params.put(-99999987, 268001);
        params.put(-99999985, String.class);
        return (String) CollectionInvoker.call(function, params);
    }

    @Override
    public boolean hasDislike() {
        SparseArray<Object> params = new SparseArray<>(2);
        params.put(-99999987, 268012);
        params.put(-99999985, boolean.class);
        // A null result throws NullPointerException on unboxing.
        return (boolean) CollectionInvoker.call(function, params);
    }

    @Override
    public void registerView(Activity activity, ViewGroup container, List<View> clickViews, List<View> invisibleClickViews, List<View> creativeViews, IMediationViewBinder viewBinder) {
        SparseArray<Object> params = new SparseArray<>(8);
        params.put(-99999987, 268011);
        params.put(0, activity);
        params.put(1, container);
        params.put(2, clickViews);
        params.put(3, invisibleClickViews);
        params.put(4, creativeViews);
        // The binder is wrapped in ViewBinderHandler so its ids can be asked for by action code,
        // while the activity, container and view lists go at indices 0 to 4 unchanged.
        params.put(5, new ViewBinderHandler(viewBinder));
        params.put(-99999985, Void.class);
        CollectionInvoker.call(function, params);
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        SparseArray<Object> params = new SparseArray<>(4);
        params.put(-99999987, 268016);
        params.put(-99999985, Void.class);
        params.put(0, activity);
        // The callback is wrapped in DislikeInteractionAdapter before it is sent at index 1.
        params.put(1, new DislikeInteractionAdapter(callback));
        CollectionInvoker.call(function, params);
    }

    @Override
    public void setDislikeDialog(TTDislikeDialogAbstract ttDislikeDialogAbstract) {
        SparseArray<Object> params = new SparseArray<>(4);
        params.put(-99999987, 268017);
        params.put(-99999985, Void.class);
        params.put(0, ttDislikeDialogAbstract);
        // Uses the same argument layout as getDislikeDialog(TTDislikeDialogAbstract) under code
        // 268017, with the result dropped.
        params.put(1, PayManager.toIntegerArray(ttDislikeDialogAbstract.getTTDislikeListViewIds()));
        CollectionInvoker.call(function, params);
    }
}
