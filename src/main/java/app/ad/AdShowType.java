package app.ad;

/**
 * Where the home page's interstitial is requested from: a cold launch, a return from the
 * background, or the way back from the VIP pages.
 */
public enum AdShowType {
    /**
     * Cold: the process started anew. Hot: the app returned from the background.
     */
    TYPE_LAUNCH_COLD_HOME_PAGE,
    TYPE_LAUNCH_HOT_HOME_PAGE,
    TYPE_FROM_OPEN_VIP
}
