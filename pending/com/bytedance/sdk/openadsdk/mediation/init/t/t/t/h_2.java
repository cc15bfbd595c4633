/*
 * Flattens MediationConfigUserInfoForSegment into a bridge SparseArray under keys 265001 to
 * 265007, which init.t.er.t.h_2 reads back. Unlike the other converters, it stores values
 * directly, so later changes to the object are not seen. Null input returns null.
 */
package com.bytedance.sdk.openadsdk.mediation.init.t.t.t;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;

import bridge.BridgeDefaults;

public class h_2 {

    public static final SparseArray<Object> t(MediationConfigUserInfoForSegment userInfoForSegment) {
        BridgeDefaults builder = BridgeDefaults.create();
        if (userInfoForSegment == null) return null;
        {
            builder.putObject(265007, userInfoForSegment.getCustomInfos());
        }
        {
            builder.putString(265001, userInfoForSegment.getUserId());
        }
        {
            builder.putString(265002,userInfoForSegment.getChannel());
        }
        {
            builder.putString(265003, userInfoForSegment.getSubChannel());
        }
        {
            // Age is stored with putInt so that the reader's gs() can fetch it with intValue.
            builder.putInt(265004, userInfoForSegment.getAge());
        }
        {
            builder.putString(265005,userInfoForSegment.getGender());
        }
        {
            builder.putString(265006,userInfoForSegment.getUserValueGroup());
        }
        return builder.build().sparseArray();
    }
}
