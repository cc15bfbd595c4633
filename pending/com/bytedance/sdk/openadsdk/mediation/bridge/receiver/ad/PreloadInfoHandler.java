/*
 * Answers bridge queries about a preload request by returning values rather than firing callbacks.
 * Id 271044 returns the ad type, 271045 returns the ad slot converted by AdSlotConverter, and
 * 271046 returns getPrimeRitList's result as is. Any other id passes BridgeDefaults.EMPTY_HANDLER
 * and the array to o_2.a, and that call's result is returned.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.receiver.ad;

import android.util.SparseArray;

import cn.hutool.core.collection.o_2;

import com.bytedance.sdk.openadsdk.core.adapter.slot.AdSlotConverter;
import com.bytedance.sdk.openadsdk.mediation.IMediationPreloadRequestInfo;

import bridge.BridgeDefaults;

import java.util.function.Function;

public class PreloadInfoHandler implements Function {

    private final IMediationPreloadRequestInfo preloadInfo;

    public PreloadInfoHandler(IMediationPreloadRequestInfo preloadInfo) {
        this.preloadInfo = preloadInfo;
    }

    @Override
    public Object apply(Object o) {
        return handleCall((SparseArray) o);
    }

    public Object handleCall(SparseArray<Object> array) {
        // A missing preload info answers every query with null.
        if (preloadInfo == null) return null;

        final int key = BridgeDefaults.fromArray(array).build().intValue(-99999987);
        switch (key) {
            case 271044:
                return Integer.class.cast(preloadInfo.getAdType());
            case 271045:
                SparseArray<Object> adSlot = AdSlotConverter.toSparseArray(preloadInfo.getAdSlot());
                // When conversion yields null an empty SparseArray is returned, so this id never
                // answers null.
                return adSlot != null ? adSlot : new SparseArray<>();
            case 271046:
                return preloadInfo.getPrimeRitList();
            default:
                return o_2.a(BridgeDefaults.EMPTY_HANDLER, array);
        }

    }

}
