package com.bytedance.applog;

import com.bytedance.applog.picker.Picker;

/** Stand-in for the Volcengine AppLog SDK's init settings: holds what the app sets. */
public class InitConfig {
    private final String aid;
    private final String channel;
    private int uriConfig;
    private boolean abEnable;
    private boolean autoStart;
    private boolean autoTrackEnabled;
    private boolean h5CollectEnable;
    private ILogger logger;
    private Picker picker;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() { return aid; }
    public String getChannel() { return channel; }
    public void setUriConfig(int uriConfig) { this.uriConfig = uriConfig; }
    public void setAbEnable(boolean abEnable) { this.abEnable = abEnable; }
    public boolean isAbEnable() { return abEnable; }
    public void setAutoStart(boolean autoStart) { this.autoStart = autoStart; }
    public void setAutoTrackEnabled(boolean autoTrackEnabled) { this.autoTrackEnabled = autoTrackEnabled; }
    public void setH5CollectEnable(boolean h5CollectEnable) { this.h5CollectEnable = h5CollectEnable; }
    public void setLogger(ILogger logger) { this.logger = logger; }
    public ILogger getLogger() { return logger; }
    public void setPicker(Picker picker) { this.picker = picker; }
}
