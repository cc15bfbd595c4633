/*
 * Translates bridge events into calls on a reward-video listener. apply passes its SparseArray to
 * t, which builds a ValueSet and switches on the code under key -99999987. The code selects an
 * error, a loaded ad, a cached ad, or a cache notice with no ad. Loaded and cached ads are both
 * read from key 0, passed to g_2.t and wrapped in tt.
 */
package com.bytedance.sdk.openadsdk.n.t.t.t;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.cn.settings.g_2;
import com.bytedance.sdk.openadsdk.cn.settings.tt;

import bridge.BridgeDefaults;

import java.util.function.Function;

public class i_2 implements Function {

    private final TTAdNative.RewardVideoAdListener t;

    public i_2(TTAdNative.RewardVideoAdListener listener) {
        this.t = listener;
    }

    @Override
    public Object apply(Object o_) {
        return t((SparseArray<Object>) o_  );
    }

    public Object t(SparseArray<Object> args) {
        if (t == null) return null;
        ValueSet result = BridgeDefaults.from(args).build();
        // A null ValueSet returns null without notifying the listener.
        if (result == null) return null;
        switch (result.intValue(-99999987)) {
            case 124101:
                int code = result.intValue(0);
                String message = result.stringValue(1);
                t.onError(code, message);
                break;
            case 124102:
                final Object adInfo = result.objectValue(0, Object.class);
                tt rewardVideoAd_1 = new tt(g_2.t(adInfo));
                t.onRewardVideoAdLoad(rewardVideoAd_1);
                break;
            case 124103:
                Object adInfo_1 = result.objectValue(0, Object.class);
                tt rewardVideoAd_2 = new tt(g_2.t(adInfo_1));
                t.onRewardVideoCached(rewardVideoAd_2);
                break;
            // Calls the no-argument onRewardVideoCached, so no ad is read from the values.
            case 124104:
                t.onRewardVideoCached();
                break;
            default:
                break;
        }
        return null;
    }
}
