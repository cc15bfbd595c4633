/*
 * Sends full-screen ad events over the bridge: video error, show failure, leaving the app, opening
 * and reward verification, with ids 131107, 131106, 131109, 131108 and 131110. Each method builds
 * a fresh SparseArray holding the id under -99999987, Void.class under -99999985, and any
 * arguments from slot 0 up. It then hands the array with the callback to o_2.a. This class's field
 * holds EMPTY_HANDLER when the argument is null, while the superclass constructor receives the
 * argument unchanged.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.sender;

import android.os.Bundle;
import android.util.SparseArray;

import cn.hutool.core.collection.o_2;

import com.bytedance.sdk.openadsdk.host.listener.ad.fullscreen.FullScreenAdBaseSender;

import bridge.DefaultBridgeFunctions;

import java.util.function.Function;

public class FullScreenAdSender extends FullScreenAdBaseSender {

    private final Function<SparseArray<Object>, Object> callback;

    public FullScreenAdSender(Function<SparseArray<Object>, Object> callback) {
        super(callback);
        this.callback = callback != null ? callback : DefaultBridgeFunctions.EMPTY_HANDLER;
    }

    public void sendVideoError() {
        SparseArray<Object> array = new SparseArray<>(2);
        array.put(-99999987, 131107);
        array.put(-99999985, Void.class);

        o_2.a(callback, array);
    }

    public void sendFullShowFail(int code, String msg) {
        SparseArray<Object> array = new SparseArray<>(4);
        array.put(0, code);
        array.put(1, msg);
        array.put(-99999987, 131106);
        array.put(-99999985, Void.class);

        o_2.a(callback, array);
    }

    public void sendAdLeftApplication() {
        SparseArray<Object> array = new SparseArray<>(2);
        array.put(-99999987, 131109);
        array.put(-99999985, Void.class);

        o_2.a(callback, array);
    }

    public void sendAdOpened() {
        SparseArray<Object> array = new SparseArray<>(2);
        array.put(-99999987, 131108);
        array.put(-99999985, Void.class);

        o_2.a(callback, array);
    }

    /**
     * FullScreenAdListenerHandler reads slot 0 back as a Bundle and passes it to onRewardVerify.
     */
    public void sendRewardVerify(Bundle bundle) {
        SparseArray<Object> array = new SparseArray<>(3);
        array.put(0, bundle);
        array.put(-99999987, 131110);
        array.put(-99999985, Void.class);

        o_2.a(callback, array);
    }
}
