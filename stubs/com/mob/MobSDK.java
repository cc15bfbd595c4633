package com.mob;

import android.content.Context;

/** Stand-in for MobTech's MobSDK (service absent): init and the privacy grant are recorded only. */
public class MobSDK {
    private static boolean policyGranted;
    private static Context context;

    public static void init(Context ctx, String appKey, String appSecret) {
        context = ctx;
    }

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        policyGranted = granted;
    }
}
