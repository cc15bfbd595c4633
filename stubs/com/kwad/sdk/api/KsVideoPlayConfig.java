package com.kwad.sdk.api;

/** Stand-in for the Kuaishou ad SDK's playback settings. */
public interface KsVideoPlayConfig {
}
