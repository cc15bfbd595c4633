package com.anythink.core.api;

/** Stand-in for the TopOn ad SDK's shown-ad info. No ad is ever shown here, so none is created by the stand-in. */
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
