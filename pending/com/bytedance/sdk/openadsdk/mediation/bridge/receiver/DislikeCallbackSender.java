/*
 * Turns dislike events from the mediation callback interface into SparseArray messages for a
 * bridge function. Each event stores its call id under -99999987 (268013 for selected, 268014 for
 * cancel, 268015 for show) and Void.class under -99999985. It adds any arguments at slots 0 and 1,
 * then passes the array with the callback to o_2.a.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.receiver;

import android.util.SparseArray;

import cn.hutool.core.collection.o_2;

import com.bytedance.sdk.openadsdk.mediation.ad.IMediationDislikeCallback;

import bridge.BridgeDefaults;

import java.util.function.Function;

public class DislikeCallbackSender implements IMediationDislikeCallback {

    private final Function<SparseArray<Object>, Object> callback;

    public DislikeCallbackSender(Function<SparseArray<Object>, Object> callback) {
        // A null callback is replaced by BridgeDefaults.EMPTY_HANDLER, so the event methods never
        // hold a null function.
        this.callback = callback != null ? callback : BridgeDefaults.EMPTY_HANDLER;
    }

    @Override
    public void onCancel() {
        SparseArray<Object> array = new SparseArray<>(1);
        array.put(-99999987, 268014);
        array.put(-99999985, Void.class);

        o_2.a(callback, array);
    }

    @Override
    public void onSelected(int index, String msg) {
        // The capacity is only a sizing hint; four entries end up stored, which SparseArray
        // accommodates by growing.
        SparseArray<Object> array = new SparseArray<>(3);
        array.put(0, index);
        array.put(1, msg);
        array.put(-99999987, 268013);
        array.put(-99999985, Void.class);

        o_2.a(callback, array);
    }

    @Override
    public void onShow() {
        SparseArray<Object> array = new SparseArray<>(1);
        array.put(-99999987, 268015);
        array.put(-99999985, Void.class);

        o_2.a(callback, array);
    }

}
