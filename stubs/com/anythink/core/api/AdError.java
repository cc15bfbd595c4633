package com.anythink.core.api;

/** Stand-in for the TopOn (AnyThink) ad SDK's error: code, description and full info. */
public class AdError {
    protected String code;
    protected String desc;
    /**
     * Always empty here. TopOn fills these from the ad network's own error.
     */
    protected String platformCode = "";
    protected String platformMSG = "";

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getFullErrorInfo() {
        return "code:[ " + code + " ]desc:[ " + desc + " ]platformCode:[ " + platformCode + " ]platformMSG:[ " + platformMSG + " ]";
    }

    @Override
    public String toString() {
        return getFullErrorInfo();
    }
}
