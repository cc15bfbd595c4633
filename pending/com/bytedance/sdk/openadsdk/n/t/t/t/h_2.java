/*
 * Forwards bridge events to a full-screen video listener. t builds a ValueSet from the SparseArray
 * passed to apply and dispatches on the code under key -99999987. The code selects an error, a
 * loaded ad, a cached ad, or a cache notice with no ad. Ads are read from key 0 as a Function and
 * wrapped in ur before delivery.
 */
package com.bytedance.sdk.openadsdk.n.t.t.t;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.cn.settings.ur;

import bridge.BridgeDefaults;

import java.util.function.Function;

public class h_2 implements Function {

    private final TTAdNative.FullScreenVideoAdListener t;

    public h_2(TTAdNative.FullScreenVideoAdListener listener) {
        this.t = listener;
    }

    @Override
    public Object apply(Object o_) {
        return t((SparseArray<Object>) o_);
    }

    public Object t(SparseArray<Object> args) {
        if (t == null) return null;
        ValueSet result = BridgeDefaults.from(args).build();
        switch (result.intValue(-99999987)) {
            case 132101:
                int code = result.intValue(0);
                String message = result.stringValue(1);
                t.onError(code, message);
                break;
            case 132102:
                t.onFullScreenVideoAdLoad(new ur(result.objectValue(0, Function.class)));
                break;
            case 132103:
                t.onFullScreenVideoCached(new ur(result.objectValue(0, Function.class)));
                break;
            // Unlike 132103, this code calls the no-argument cached overload and reads no ad from
            // the values.
            case 132104:
                t.onFullScreenVideoCached();
                break;
            default:
                break;
        }
        return null;
    }
}
