/*
 * Reports draw ad token outcomes over the bridge as SparseArray messages. Success (270029) puts
 * the code id at slot 0 and the relay object itself at slot 1. Failure (270030) puts an error code
 * and a message in those same slots. DrawAdTokenHandler reads this layout on the receiving side.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.sender;

import android.util.SparseArray;

import cn.hutool.core.collection.o_2;

import com.bytedance.sdk.openadsdk.mediation.bridge.base.AbstractDrawAdTokenRelay;

import bridge.DefaultBridgeFunctions;

import java.util.function.Function;

public class DrawAdTokenSender  {

    private final Function<SparseArray<Object>, Object> callback;

    public DrawAdTokenSender(Function<SparseArray<Object>, Object> callback) {
        // Substituting EMPTY_HANDLER for null keeps both send methods from dereferencing a null
        // function.
        this.callback = callback != null ? callback : DefaultBridgeFunctions.EMPTY_HANDLER;
    }

    public void sendAdTokenLoaded(String codeId, AbstractDrawAdTokenRelay relay) {
        SparseArray<Object> array = new SparseArray<>(4);
        array.put(0, codeId);
        // The relay implements Function and answers 270031 and -99999986 messages, which lets the
        // other end call back into it.
        array.put(1, relay);
        array.put(-99999987, 270029);
        array.put(-99999985, Void.class);

        o_2.a(callback, array);
    }

    public void sendAdTokenLoadedFail(int code, String msg) {
        SparseArray<Object> array = new SparseArray<>(4);
        array.put(0, code);
        array.put(1, msg);
        array.put(-99999987, 270030);
        array.put(-99999985, Void.class);

        o_2.a(callback, array);
    }
}
