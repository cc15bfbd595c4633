/*
 * Adds the ad SDK setup, loading its local strategy asset first, through the initExtraSdks hook.
 */
package com.jx885.lrjk;

import com.anythink.core.api.ATSDK;

import app.ad.AdPlacement;

public class ChannelApp extends App {
    @Override
    protected void initExtraSdks() {
        // ATSDK 本地策略文件加载
        ATSDK.setLocalStrategyAssetPath(this, "localStrategy");

        AdPlacement.init(this, AdPlacement.DEFAULT_CONFIG);
    }
}
