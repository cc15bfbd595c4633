/*
 * Turns a bridge callback, delivered as a SparseArray of keyed values, into calls on a native-ad
 * load listener. apply casts its argument and passes it to t. t builds a ValueSet, reads the event
 * code under key -99999987, and then either forwards an error code and message or converts the
 * returned list into TTNativeAd objects. Every path returns null.
 */
package com.bytedance.sdk.openadsdk.n.t.t.t;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.cn.settings.g_2;
import com.bytedance.sdk.openadsdk.cn.settings.mj;

import bridge.BridgeDefaults;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class eg implements Function {

    /**
     * May be null; t then returns before it reads its arguments.
     */
    private final TTAdNative.NativeAdListener t;

    public eg(TTAdNative.NativeAdListener listener) {
        this.t = listener;
    }

    @Override
    public Object apply(Object o_) {
        return t((SparseArray) o_);
    }

    public Object t(SparseArray<Object> args) {
        if (t == null) return null;
        ValueSet result = BridgeDefaults.from(args).build();
        // Any code other than 143101 and 143102 is ignored.
        switch (result.intValue(-99999987)) {
            case 143101:
                int code = result.intValue(0);
                String message = result.stringValue(1);
                t.onError(code, message);
                break;
            case 143102:
                List list = result.objectValue(0, List.class);
                // A missing list becomes an empty one, so the listener still receives
                // onNativeAdLoad, with zero ads.
                List listFunction = list == null ? new ArrayList<>(0) : list;
                List<TTNativeAd> nativeAdList = new ArrayList();
                for (Object i : listFunction) {
                    nativeAdList.add(new mj(g_2.t(i)));
                }
                t.onNativeAdLoad(nativeAdList);
                break;
            default:
                break;
        }
        return null;
    }

}
