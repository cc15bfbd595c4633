/*
 * Delivers bridge results to an express native-ad listener. t turns the SparseArray from apply
 * into a ValueSet, and the code under key -99999987 selects the outcome. It is either an error
 * with its code and message, or a list of ads in which each element is passed to g_2.t and the
 * result is wrapped in u_2 as a TTNativeExpressAd. Other codes are ignored, and t always returns
 * null.
 */
package com.bytedance.sdk.openadsdk.n.t.t.t;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.cn.settings.g_2;
import com.bytedance.sdk.openadsdk.cn.settings.u_2;

import bridge.BridgeDefaults;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class gs implements Function {

    private final TTAdNative.NativeExpressAdListener t;

    public gs(TTAdNative.NativeExpressAdListener listener) {
        this.t = listener;
    }

    @Override
    public Object apply(Object o_) {
        return t((SparseArray) o_);
    }

    public Object t(SparseArray<Object> args) {
        // With no listener, nothing is read or delivered.
        if (t == null) return null;
        ValueSet result = BridgeDefaults.from(args).build();
        switch (result.intValue(-99999987)) {
            case 153101:
                int code = result.intValue(0);
                String message = result.stringValue(1);
                t.onError(code, message);
                break;
            case 153102:
                List list = result.objectValue(0, List.class);
                // A missing list counts as empty, so onNativeExpressAdLoad still fires with zero
                // ads.
                List listFunction = list == null ? new ArrayList<>(0) : list;
                List<TTNativeExpressAd> nativeAdList = new ArrayList();
                for (Object i : listFunction) {
                    nativeAdList.add(new u_2(g_2.t(i)));
                }
                t.onNativeExpressAdLoad(nativeAdList);
                break;
            default:
                break;
        }
        return null;
    }

}
