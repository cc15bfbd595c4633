/*
 * Turns the bridged shake view dismiss event into a MediationShakeViewListener call. apply casts
 * its argument to a SparseArray, and handle checks the code at -99999987.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.bridge.splash;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationShakeViewListener;

import bridge.BridgeDefaults;

import java.util.function.Function;

// Forwards the dismiss event of the shake view to the listener
public class ShakeViewHandler implements Function {

    private final MediationShakeViewListener shakeListener;

    public ShakeViewHandler(MediationShakeViewListener shakeListener) {
        this.shakeListener = shakeListener;
    }

    @Override
    public Object apply(Object objectSparseArray) {
        return handle((SparseArray) objectSparseArray);
    }

    public Object handle(SparseArray<Object> params) {
        if (shakeListener == null) {
            return null;
        }
        // Only code 270012 reaches the listener, and every path returns null.
        if (BridgeDefaults.wrap(params).valueSet().intValue(-99999987) == 270012) {
            shakeListener.onDismissed();
        }
        return null;
    }
}
