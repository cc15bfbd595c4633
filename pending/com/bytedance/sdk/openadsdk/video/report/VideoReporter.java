/*
 * Implements the feed ad's custom video interface by forwarding each call to a caller-supplied
 * function. Every method packs a call id from 162101–162109, an expected result type and any
 * arguments at keys 0 upward into a SparseArray, then passes it with the handler to o_2.a. Only
 * getVideoUrl uses the result; the report methods discard it.
 */
package com.bytedance.sdk.openadsdk.video.report;

import android.util.SparseArray;

import cn.hutool.core.collection.o_2;

import com.bytedance.sdk.openadsdk.TTFeedAd;

import bridge.BridgeDefaults;

import java.util.function.Function;

/**
 * 播放器上报接口
 */
public class VideoReporter implements TTFeedAd.CustomizeVideo {

    private final Function<SparseArray<Object>, Object> handler;

    public VideoReporter(Function<SparseArray<Object>, Object> handler) {
        // A null handler is replaced by BridgeDefaults.FALLBACK before it is stored.
        this.handler = handler != null ? handler : BridgeDefaults.FALLBACK;
    }

    @Override
    public String getVideoUrl() {
        // key -99999987 carries the call id, key -99999985 the expected result type
        SparseArray<Object> args = new SparseArray();
        args.put(-99999987, 162101);
        args.put(-99999985, String.class);
        // The String cast lets null through but throws ClassCastException for any other non-String
        // result.
        return (String) o_2.a(handler, args);
    }

    @Override
    public void reportVideoStart() {
        SparseArray<Object> args = new SparseArray(2);
        args.put(-99999987, 162102);
        // Void.TYPE is the primitive void class, a different Class object from the Void.class the
        // other report methods put under the same key.
        args.put(-99999985, Void.TYPE);
        o_2.a(handler, args);
    }

    @Override
    public void reportVideoPause(long percent) {
        SparseArray<Object> args = new SparseArray(3);
        args.put(-99999987, 162103);
        args.put(-99999985, Void.class);
        // The long percent is boxed to Long at key 0; putting it after the control keys changes
        // nothing, since SparseArray keeps its keys sorted.
        args.put(0, percent);
        o_2.a(handler, args);
    }

    @Override
    public void reportVideoContinue(long percent) {
        SparseArray<Object> args = new SparseArray(3);
        args.put(-99999987, 162104);
        args.put(-99999985, Void.class);
        args.put(0, percent);
        o_2.a(handler, args);
    }

    @Override
    public void reportVideoFinish() {
        SparseArray<Object> args = new SparseArray(2);
        args.put(-99999987, 162105);
        args.put(-99999985, Void.class);
        o_2.a(handler, args);
    }

    @Override
    public void reportVideoBreak(long percent) {
        SparseArray<Object> args = new SparseArray(3);
        args.put(-99999987, 162106);
        args.put(-99999985, Void.class);
        args.put(0, percent);
        o_2.a(handler, args);
    }

    @Override
    public void reportVideoAutoStart() {
        SparseArray<Object> args = new SparseArray(2);
        args.put(-99999987, 162107);
        args.put(-99999985, Void.class);
        o_2.a(handler, args);
    }

    @Override
    public void reportVideoStartError(int errorCode, int extra) {
        SparseArray<Object> args = new SparseArray(4);
        args.put(-99999987, 162108);
        args.put(-99999985, Void.class);
        // errorCode and extra are boxed to Integer at keys 0 and 1.
        args.put(0, errorCode);
        args.put(1, extra);
        o_2.a(handler, args);
    }

    @Override
    public void reportVideoError(long percent, int errorCode, int extra) {
        SparseArray<Object> args = new SparseArray(4);
        args.put(-99999987, 162109);
        args.put(-99999985, Void.class);
        // Here the percent takes key 0 as a Long, moving the two codes to keys 1 and 2, whereas
        // reportVideoStartError puts its codes at keys 0 and 1.
        args.put(0, percent);
        args.put(1, errorCode);
        args.put(2, extra);
        o_2.a(handler, args);
    }
}
