package com.anythink.core.api;

/** Stand-in for the TopOn ad SDK's cache status. */
public class ATAdStatusInfo {
    private final boolean ready;

    public ATAdStatusInfo(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Always false here; the SDK reports a load in progress.
     */
    public boolean isLoading() {
        return false;
    }
}
