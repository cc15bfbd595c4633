/*
 * Forwards native token loading to an invoker function. loadNativeAdByAdm packs the token at index
 * 0 and the feed listener, wrapped in an adapter, at index 1, under method id 270028 with a Void
 * return type. A null invoker is replaced by BridgeDefaults.DEFAULT_FUNCTION.
 */
package com.bytedance.sdk.openadsdk.mediation.er.t.t;

import android.util.SparseArray;

import cn.hutool.core.collection.o_2;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.mediation.IMediationNativeTokenInfo;

import bridge.BridgeDefaults;

import java.util.function.Function;

public class h_2 implements IMediationNativeTokenInfo {
    private final Function<SparseArray<Object>,Object> t;
    public h_2(Function<SparseArray<Object>, Object> invoker) {
        this.t = invoker == null ? BridgeDefaults.DEFAULT_FUNCTION : invoker;

    }

    @Override
    public void loadNativeAdByAdm(String token, TTAdNative.FeedAdListener listener) {
        SparseArray<Object> params = new SparseArray<>();
        params.put(0,token);
        params.put(1,new com.bytedance.sdk.openadsdk.n.t.t.t.er(listener));
        params.put(-99999987,270028);
        params.put(-99999985,Void.class);
        o_2.a(t,params);
    }
}
