package com.bun.miitmdid.provider.huawei;

/** Stand-in for the MSA OAID SDK's Huawei provider (type only; the native SDK is absent). */
public class HWProvider {
}
