/*
 * Delivers native ad token results arriving over the bridge to an IMediationNativeAdTokenCallback.
 * Call id 270026 carries a code id in slot 0 and an object in slot 1; that object goes through
 * PayManager.toFunction and into a NativeTokenInfoProxy before onAdTokenLoaded runs. Call id
 * 270027 carries an error code and a message for onAdTokenLoadedFail. These ids and slots match
 * what NativeAdTokenSender writes.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.receiver.ad;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.core.adapter.function.PayManager;
import com.bytedance.sdk.openadsdk.mediation.IMediationNativeAdTokenCallback;
import com.bytedance.sdk.openadsdk.mediation.token.proxy.NativeTokenInfoProxy;

import bridge.BridgeDefaults;

import java.util.function.Function;

public class NativeAdTokenHandler implements Function {

    private final IMediationNativeAdTokenCallback callback;

    public NativeAdTokenHandler(IMediationNativeAdTokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object apply(Object o) {
        return handleCall((SparseArray) o);
    }

    public Object handleCall(SparseArray<Object> array) {
        // Without a callback nothing is parsed and null is returned.
        if (callback == null) return null;

        ValueSet values = BridgeDefaults.fromArray(array).build();
        final int key = values.intValue(-99999987);
        switch (key) {
            case 270026:
                String codeId = values.stringValue(0);
                // Read as a plain Object because the sender stores the relay object itself in this
                // slot.
                Object function = values.objectValue(1, Object.class);
                NativeTokenInfoProxy proxy = new NativeTokenInfoProxy(PayManager.toFunction(function));
                callback.onAdTokenLoaded(codeId, proxy);
                break;
            case 270027:
                int code = values.intValue(0);
                String msg = values.stringValue(1);
                callback.onAdTokenLoadedFail(code, msg);
                break;
        }
        return null;
    }

}
