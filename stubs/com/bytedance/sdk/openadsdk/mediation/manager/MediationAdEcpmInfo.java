package com.bytedance.sdk.openadsdk.mediation.manager;

/** Stand-in for the Pangle mediation eCPM info (price as text). */
public class MediationAdEcpmInfo {
    private final String ecpm;

    public MediationAdEcpmInfo(String ecpm) {
        this.ecpm = ecpm;
    }

    public String getEcpm() {
        return ecpm;
    }
}
