package com.kwad.components.core.internal.api;

import com.kwad.sdk.api.KsVideoPlayConfig;

/** Stand-in for the Kuaishou ad SDK's default playback settings. */
public class VideoPlayConfigImpl implements KsVideoPlayConfig {
}
