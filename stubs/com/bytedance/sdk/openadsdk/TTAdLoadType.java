package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle (CSJ) ad SDK's load types. */
public enum TTAdLoadType { UNKNOWN, PRELOAD, LOAD }
