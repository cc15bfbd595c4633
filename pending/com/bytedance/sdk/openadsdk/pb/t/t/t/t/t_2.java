/*
 * Implements the play-again callback by packing each onConditionReturn Bundle into a SparseArray,
 * with code 123101 under key -99999987 and the Bundle under key 0. This is the layout the abstract
 * handler's 123101 case reads.
 */
package com.bytedance.sdk.openadsdk.pb.t.t.t.t;

import android.os.Bundle;
import android.util.SparseArray;

import cn.hutool.core.collection.o_2;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import bridge.BridgeDefaults;

import java.util.function.Function;

public class t_2 implements TTRewardVideoAd.RewardAdPlayAgainController.Callback {

    private final Function<SparseArray<Object>, Object> t;

    public t_2(Function<SparseArray<Object>, Object> handler) {
        // A null handler is replaced by BridgeDefaults.DEFAULT_HANDLER, so the field is never
        // null.
        this.t = handler == null ? BridgeDefaults.DEFAULT_HANDLER : handler;
    }

    @Override
    public void onConditionReturn(Bundle bundle) {
        SparseArray args = new SparseArray(3);
        args.put(-99999987, 123101);
        args.put(-99999985, Void.class);
        args.put(0, bundle);
        o_2.a(t, args);
    }
}
