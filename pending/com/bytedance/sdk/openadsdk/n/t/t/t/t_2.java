/*
 * Adapts a bridge callback into calls on a draw-feed ad listener. apply hands the SparseArray to
 * t, which builds a ValueSet and reads the event code under key -99999987. It then either reports
 * an error (code at key 0, message at key 1) or builds TTDrawFeedAd objects from the list at key
 * 0. Unrecognised codes are ignored, and the return value is always null.
 */
package com.bytedance.sdk.openadsdk.n.t.t.t;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.cn.settings.tx;

import bridge.BridgeDefaults;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class t_2 implements Function {

    private final TTAdNative.DrawFeedAdListener t;

    public t_2(TTAdNative.DrawFeedAdListener listener) {
        this.t = listener;
    }

    @Override
    public Object apply(Object o_) {
        return t((SparseArray) o_);
    }

    public Object t(SparseArray<Object> args) {
        if (t == null) return null;
        ValueSet result = BridgeDefaults.from(args).build();
        switch (result.intValue(-99999987)) {
            case 172101:
                int code = result.intValue(0);
                String message = result.stringValue(1);
                t.onError(code, message);
                break;
            case 172102:
                List list = result.objectValue(0, List.class);
                // A missing list is treated as empty. Each element is cast to Function, so any
                // other element type throws ClassCastException in the loop.
                List<Function> listFunction = list == null ? new ArrayList<>(0) : list;
                List<TTDrawFeedAd> nativeAdList = new ArrayList();
                for (Function i : listFunction) {
                    nativeAdList.add(new tx(i));
                }
                t.onDrawFeedAdLoad(nativeAdList);
                break;
            default:
                break;
        }
        return null;
    }

}
