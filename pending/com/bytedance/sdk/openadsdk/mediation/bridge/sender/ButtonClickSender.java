/*
 * Packs a button click into a SparseArray with call id 270025 and the button type at slot 0, then
 * hands it with the stored callback to o_2.a. AppDialogClickHandler reads this same layout. A null
 * callback is replaced by DefaultBridgeFunctions.EMPTY_HANDLER at construction.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.sender;

import android.util.SparseArray;

import cn.hutool.core.collection.o_2;

import bridge.DefaultBridgeFunctions;

import java.util.function.Function;

public class ButtonClickSender  {

    private final Function<SparseArray<Object>, Object> callback;

    public ButtonClickSender(Function<SparseArray<Object>, Object> callback) {
        this.callback = callback != null ? callback : DefaultBridgeFunctions.EMPTY_HANDLER;
    }

    public void sendButtonClick(int buttonType) {
        // -99999987 holds the call id, -99999985 the expected return type
        SparseArray<Object> array = new SparseArray<>(3);
        array.put(0, buttonType);
        array.put(-99999987, 270025);
        array.put(-99999985, Void.class);

        o_2.a(callback, array);
    }
}
