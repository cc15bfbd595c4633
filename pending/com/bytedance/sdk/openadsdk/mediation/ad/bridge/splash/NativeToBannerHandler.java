/*
 * Lets the bridged side ask the app for a banner view built from a native ad. On code 266013, the
 * object at index 0 is made into a NativeAdInfoWrapper and passed to the listener, and the
 * listener's result is returned.
 */
package com.bytedance.sdk.openadsdk.mediation.ad.bridge.splash;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.cn.settings.impl.PayManager;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationNativeToBannerListener;
import com.bytedance.sdk.openadsdk.mediation.ad.bridge.dislike.NativeAdInfoWrapper;

import bridge.BridgeDefaults;

import java.util.function.Function;

// Wraps the native ad passed at index 0 and asks the listener for a banner view
public class NativeToBannerHandler implements Function {

    private final IMediationNativeToBannerListener listener;

    public NativeToBannerHandler(IMediationNativeToBannerListener listener) {
        this.listener = listener;
    }

    @Override
    public Object apply(Object objectSparseArray) {
        return handle((SparseArray) objectSparseArray);
    }

    public Object handle(SparseArray<Object> params) {
        // A null listener, or any code other than 266013, yields null.
        if (listener == null) {
            return null;
        }
        ValueSet valueSet = BridgeDefaults.wrap(params).valueSet();
        switch (valueSet.intValue(-99999987)) {
            case 266013:
                // Building the wrapper already sends its constructor request to the object at
                // index 0, before the listener runs.
                NativeAdInfoWrapper wrapper = new NativeAdInfoWrapper(PayManager.toFunction(valueSet.
                        objectValue(0, Object.class)));
                return listener.getMediationBannerViewFromNativeAd(wrapper);
        }

        return null;
    }
}
