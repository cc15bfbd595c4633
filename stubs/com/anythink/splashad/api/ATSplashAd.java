package com.anythink.splashad.api;

/** Stand-in for the TopOn splash ad (only the scenario report is called): no-op. */
public class ATSplashAd {
    public static void entryAdScenario(String placementId, String scenarioId) {
    }
}
