package com.anythink.core.api;

/** Stand-in for the TopOn ad SDK's shown-ad info; the stand-in ads create an empty one when a test makes them fill. */
public class ATAdInfo {
    private double ecpm;
    private int networkFirmId;
    private String adsourceId = "";

    public double getEcpm() {
        return ecpm;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public String getAdsourceId() {
        return adsourceId;
    }
}
