/*
 * Forwards draw token loading to an invoker function. loadDrawAdByAdm sends the token at index 0
 * and the draw feed listener, wrapped in an adapter, at index 1, under method id 270031 with a
 * Void return type. A null invoker falls back to BridgeDefaults.DEFAULT_FUNCTION.
 */
package com.bytedance.sdk.openadsdk.mediation.er.t.t;

import android.util.SparseArray;

import cn.hutool.core.collection.o_2;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.mediation.IMediationDrawTokenInfo;

import bridge.BridgeDefaults;

import java.util.function.Function;

public class t_2 implements IMediationDrawTokenInfo {
    private final Function<SparseArray<Object>, Object> t;

    public t_2(Function<SparseArray<Object>, Object> invoker) {
        this.t = invoker == null ? BridgeDefaults.DEFAULT_FUNCTION : invoker;
    }

    @Override
    public void loadDrawAdByAdm(String token, TTAdNative.DrawFeedAdListener drawFeedAdListener) {
        SparseArray<Object> params = new SparseArray<>(3);
        params.put(-99999987,270031);
        params.put(-99999985,Void.class);
        params.put(0,token);
        params.put(1,new com.bytedance.sdk.openadsdk.n.t.t.t.t_2(drawFeedAdListener));
        o_2.a(t,params);
    }
}
