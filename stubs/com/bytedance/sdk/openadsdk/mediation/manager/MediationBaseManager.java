package com.bytedance.sdk.openadsdk.mediation.manager;

/** Stand-in for the Pangle mediation manager of a loaded ad. */
public interface MediationBaseManager {
    MediationAdEcpmInfo getShowEcpm();

    void destroy();
}
