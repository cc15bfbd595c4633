/*
 * Adapts IMediationManager to a single invoker function. Each interface method packs its arguments
 * into a SparseArray at indices 0 to 4 and adds the method id and the expected return type. It
 * then hands the array and the current invoker to o_2.a, and returns that result, cast where the
 * method declares a value. Listeners are wrapped in bridge adapter objects, and AdSlot, privacy
 * and segment objects are converted into nested SparseArrays first. The invoker is the only state,
 * and t(Function) can swap it so that later calls use the new one.
 */
package com.bytedance.sdk.openadsdk.mediation.er.t.t;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import cn.hutool.core.collection.o_2;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.IMediationDrawAdTokenCallback;
import com.bytedance.sdk.openadsdk.mediation.IMediationManager;
import com.bytedance.sdk.openadsdk.mediation.IMediationNativeAdTokenCallback;
import com.bytedance.sdk.openadsdk.mediation.IMediationPreloadRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.MediationAppDialogClickListener;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationAdClassLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.receiver.ad.eg;
import com.bytedance.sdk.openadsdk.mediation.bridge.receiver.ad.gs;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;

import bridge.BridgeDefaults;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class er implements IMediationManager {
    // Bridge calls carry the method id under key -99999987 and the expected return type under key -99999985.
    private Function<SparseArray<Object>, Object> t;
    public er(Function<SparseArray<Object>, Object> invoker) {
        this.er(invoker);
    }
    /**
     * The constructor and t(Function) both route through here, so a null invoker is never stored
     * and becomes BridgeDefaults.DEFAULT_FUNCTION.
     */
    private void er(Function<SparseArray<Object>, Object> invoker) {
        this.t = invoker == null ? BridgeDefaults.DEFAULT_FUNCTION : invoker;
    }

    @Override
    public Map<String, Object> getMediationExtraInfo() {
        SparseArray<Object> arguments = new SparseArray<>(2);
        arguments.put(-99999987, 270024);
        arguments.put(-99999985, Map.class);
        // The cast checks only that the result is a Map, not its key or value types, and a null
        // result passes through as null.
        return (Map<String, Object>) o_2.a(t, arguments);
    }

    @Override
    public void loadDrawToken(Context context,AdSlot adSlot,
                              IMediationDrawAdTokenCallback iMediationDrawAdTokenCallback) {
        SparseArray<Object> params = new SparseArray<>();
        params.put(0, context);
        // The slot goes through the private t(AdSlot) converter, so the receiver gets a
        // SparseArray that carries the class loader under 8302, not the AdSlot itself; the same
        // loader is also sent at index 3.
        params.put(1, t(adSlot));
        // The callback is wrapped in the sibling package's t_2 adapter; with a Void return type,
        // the token only comes back through that wrapper.
        params.put(2, new com.bytedance.sdk.openadsdk.mediation.er.t.er.t_2(iMediationDrawAdTokenCallback));
        params.put(3, MediationAdClassLoader.getInstance());
        params.put(-99999987, 270022);
        params.put(-99999985, Void.class);
        o_2.a(t, params);
    }

    @Override
    public void loadNativeToken(Context context, AdSlot adSlot,
                                IMediationNativeAdTokenCallback mediationNativeAdTokenCallback) {
        SparseArray<Object> params = new SparseArray<>();
        params.put(0, context);
        params.put(1, t(adSlot));
        // This has the same layout as loadDrawToken and differs only in the h_2 wrapper and the
        // method id.
        params.put(2, new com.bytedance.sdk.openadsdk.mediation.er.t.er.h_2(mediationNativeAdTokenCallback));
        params.put(3, MediationAdClassLoader.getInstance());
        params.put(-99999987, 270021);
        params.put(-99999985, Void.class);
        o_2.a(t, params);
    }



    @Override
    public Object mtool(int subFunc, SparseArray<Object> args) {
        SparseArray<Object> arguments = new SparseArray<>(3);
        arguments.put(-99999987, 271043);
        arguments.put(-99999985, Object.class);
        arguments.put(0, subFunc);
        // Index 1 is always filled, because a null args becomes an empty array; for example
        // mtool(5, null) sends 0 = 5 and 1 = an empty SparseArray.
        if (args != null) {
            arguments.put(1, args);
        }else {
            arguments.put(1, new SparseArray<>());
        }
        return o_2.a(t, arguments);
    }

    @Override
    public void preload(Activity activity, List<IMediationPreloadRequestInfo> infoList, int type, int status) {
        SparseArray<Object> params = new SparseArray<>();
        params.put(0,activity);
        // A null infoList leaves index 1 absent rather than holding an empty list; otherwise each
        // entry is wrapped in eg, keeping its order.
        if (infoList != null) {
            List<Object> arrayList = new LinkedList<>();
            for (IMediationPreloadRequestInfo info: infoList) {
                arrayList.add(new eg(info));
            }
            params.put(1,arrayList);
        }
        params.put(2,type);
        params.put(3,status);
        params.put(4, MediationAdClassLoader.getInstance());
        params.put(-99999987, 270013);
        params.put(-99999985, Void.class);
        o_2.a(t, params);
    }

    @Override
    public void requestPermissionIfNecessary(Context context) {
        SparseArray<Object> params = new SparseArray<>(3);
        params.put(-99999987, 270017);
        params.put(-99999985, Void.class);
        params.put(0, context);
        o_2.a(t, params);
    }

    @Override
    public void setPulisherDid(String did) {
        SparseArray<Object> params = new SparseArray<>(2);
        params.put(-99999987, 270015);
        params.put(-99999985, Void.class);
        params.put(0, did);
        o_2.a(t, params);
    }

    @Override
    public void setThemeStatus(int status) {
        SparseArray<Object> params = new SparseArray<>(3);
        params.put(-99999987, 270019);
        params.put(-99999985, Void.class);
        params.put(0, status);
        o_2.a(t, params);
    }

    @Override
    public void setUserInfoForSegment(MediationConfigUserInfoForSegment mediationConfigUserInfoForSegment) {
        SparseArray<Object> params = new SparseArray<>(3);
        params.put(-99999987, 270014);
        params.put(-99999985, Void.class);
        // The segment info is flattened by init.t.t.t.h_2.t, which returns null for a null
        // argument, so index 0 may hold null.
        params.put(0, com.bytedance.sdk.openadsdk.mediation.init.t.t.t.h_2.t(mediationConfigUserInfoForSegment));
        o_2.a(t, params);
    }

    @Override
    public int showOpenOrInstallAppDialog(MediationAppDialogClickListener mediationAppDialogClickListener) {
        SparseArray<Object> params = new SparseArray<>(3);
        params.put(-99999987, 270020);
        // The (int) cast below unboxes the returned Object through Integer, so a null result
        // throws NullPointerException and a non-Integer throws ClassCastException.
        params.put(-99999985, Integer.TYPE);
        params.put(0, new gs(mediationAppDialogClickListener));
        return (int) o_2.a(t, params);
    }

    @Override
    public void requestPermissionIfNecessary(Context context, int[] permissions) {
        SparseArray<Object> params = new SparseArray<>(3);
        params.put(-99999987, 270018);
        params.put(-99999985, Void.class);
        params.put(0, context);
        // Unlike the one-argument overload, this one adds the permission array at index 1 under
        // its own method id.
        params.put(1, permissions);
        o_2.a(t, params);
    }

    /**
     * This lets the invoker be replaced after construction; passing null resets it to the default
     * function.
     */
    public void t(Function<SparseArray<Object>, Object> invoker) {
        this.er(invoker);
    }

    @Override
    public void updateLocalExtra(Map<String, Object> map) {
        SparseArray<Object> params = new SparseArray<>(3);
        params.put(-99999987, 271050);
        params.put(-99999985, Void.class);
        params.put(0, map);
        o_2.a(t, params);
    }

    @Override
    public void updatePrivacyConfig(TTCustomController controller) {
        SparseArray<Object> params = new SparseArray<>(3);
        params.put(-99999987, 270016);
        params.put(-99999985, Void.class);
        params.put(0, com.bytedance.sdk.openadsdk.cn.t.h.eg.t(controller));
        o_2.a(t, params);
    }

    private SparseArray<Object> t(AdSlot adSlot) {
        // The converted AdSlot values are taken and the shared MediationAdClassLoader is added
        // under 8302 before building, so both token loaders send the loader inside the slot array.
        BridgeDefaults builder = BridgeDefaults.from(com.bytedance.sdk.openadsdk.cn.t.h.er.t(adSlot));
        builder.putObject(8302,MediationAdClassLoader.getInstance());
        return builder.build().sparseArray();
    }
}
