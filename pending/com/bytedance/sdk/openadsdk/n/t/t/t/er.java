/*
 * Adapts a bridge callback of keyed values into calls on a feed-ad listener. apply casts the
 * argument to a SparseArray and hands it to t. t builds a ValueSet, switches on the event code
 * under key -99999987, and reports either an error (code at key 0, message at key 1) or a list of
 * loaded feed ads. Unknown codes are ignored, and t always returns null.
 */
package com.bytedance.sdk.openadsdk.n.t.t.t;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.cn.settings.e_2;

import bridge.BridgeDefaults;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class er implements Function {

    private final TTAdNative.FeedAdListener t;

    public er(TTAdNative.FeedAdListener listener) {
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
            case 164101:
                int code = result.intValue(0);
                String message = result.stringValue(1);
                t.onError(code, message);
                break;
            case 164102:
                List list = result.objectValue(0, List.class);
                // A null list is replaced by an empty one, so onFeedAdLoad is still called.
                List<Function> listFunction = list == null ? new ArrayList<>(0) : list;
                List<TTFeedAd> infoList = new ArrayList();
                // The loop casts each element to Function, so an element of any other type throws
                // ClassCastException here.
                for (Function i : listFunction) {
                    infoList.add(new e_2(i));
                }
                t.onFeedAdLoad(infoList);
                break;
            default:
                break;
        }
        return null;
    }

}
