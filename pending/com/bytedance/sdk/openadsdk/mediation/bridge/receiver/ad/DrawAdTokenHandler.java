package com.bytedance.sdk.openadsdk.mediation.bridge.receiver.ad;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.core.adapter.function.PayManager;
import com.bytedance.sdk.openadsdk.mediation.IMediationDrawAdTokenCallback;
import com.bytedance.sdk.openadsdk.mediation.token.proxy.DrawTokenInfoProxy;

import bridge.BridgeDefaults;

import java.util.function.Function;

/**
 * Delivers draw ad token results arriving over the bridge to an IMediationDrawAdTokenCallback.
 * Call id 270029 carries a code id in slot 0 and an object in slot 1; that object goes through
 * PayManager.toFunction and into a DrawTokenInfoProxy before onAdTokenLoaded runs. Call id 270030
 * carries an error code and a message for onAdTokenLoadedFail. These ids and slots match what
 * DrawAdTokenSender writes, so a change on one side needs the same change on the other.
 */
public class DrawAdTokenHandler implements Function {

    private final IMediationDrawAdTokenCallback callback;

    public DrawAdTokenHandler(IMediationDrawAdTokenCallback callback) {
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
        values.objectValue(-99999985, Class.class);

        switch (key) {
            case 270029:
                String codeId = values.stringValue(0);
                // Read as a plain Object because the sender stores the relay object itself in this
                // slot.
                Object function = values.objectValue(1, Object.class);
                DrawTokenInfoProxy tokenInfo = new DrawTokenInfoProxy(PayManager.toFunction(function));
                callback.onAdTokenLoaded(codeId, tokenInfo);
                break;
            case 270030:
                int code = values.intValue(0);
                String msg = values.stringValue(1);
                callback.onAdTokenLoadedFail(code, msg);
                break;
        }
        return null;
    }

}
