package com.anythink.core.api;

/** Stand-in for the TopOn ad SDK's revenue callback. */
public interface ATAdRevenueListener {
    void onAdRevenuePaid(ATAdInfo atAdInfo);
}
