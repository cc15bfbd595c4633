package com.kwad.sdk.api.model;

/** Stand-in for the Kuaishou ad SDK's lost-bid report. */
public class AdExposureFailedReason {
    public int winEcpm;
    public int adnType;
    public String adnName;
}
