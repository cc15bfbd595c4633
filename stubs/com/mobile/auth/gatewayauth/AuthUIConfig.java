package com.mobile.auth.gatewayauth;

/**
 * Stand-in for the Aliyun one-key login SDK's authorization page look (the native SDK and the
 * carrier service are absent, so the page never shows): the builder accepts the settings the
 * app makes.
 */
public class AuthUIConfig {
    /**
     * Every setter ignores its argument and returns the same builder, and create gives an empty
     * config; the Aliyun SDK's builder keeps each setting and uses it to lay out the authorization
     * page.
     */
    public static class Builder {
        public Builder setAppPrivacyColor(int p0, int p1) { return this; }
        public Builder setAppPrivacyOne(String p0, String p1) { return this; }
        public Builder setAuthPageActIn(String p0, String p1) { return this; }
        public Builder setAuthPageActOut(String p0, String p1) { return this; }
        public Builder setCheckboxHidden(boolean p0) { return this; }
        public Builder setDialogBottom(boolean p0) { return this; }
        public Builder setDialogHeight(int p0) { return this; }
        public Builder setLightColor(boolean p0) { return this; }
        public Builder setLogBtnBackgroundPath(String p0) { return this; }
        public Builder setLogBtnHeight(int p0) { return this; }
        public Builder setLogBtnMarginLeftAndRight(int p0) { return this; }
        public Builder setLogBtnOffsetY(int p0) { return this; }
        public Builder setLogBtnText(String p0) { return this; }
        public Builder setLogBtnTextSizeDp(int p0) { return this; }
        public Builder setLogBtnToastHidden(boolean p0) { return this; }
        public Builder setNavColor(int p0) { return this; }
        public Builder setNavHidden(boolean p0) { return this; }
        public Builder setNavReturnHidden(boolean p0) { return this; }
        public Builder setNavReturnImgDrawable(android.graphics.drawable.Drawable p0) { return this; }
        public Builder setNavText(String p0) { return this; }
        public Builder setNavTextColor(int p0) { return this; }
        public Builder setNumFieldOffsetY(int p0) { return this; }
        public Builder setNumberSizeDp(int p0) { return this; }
        public Builder setPageBackgroundPath(String p0) { return this; }
        public Builder setPrivacyBefore(String p0) { return this; }
        public Builder setPrivacyEnd(String p0) { return this; }
        public Builder setPrivacyOffsetY(int p0) { return this; }
        public Builder setPrivacyState(boolean p0) { return this; }
        public Builder setProtocolLayoutGravity(int p0) { return this; }
        public Builder setScreenOrientation(int p0) { return this; }
        public Builder setSloganHidden(boolean p0) { return this; }
        public Builder setStatusBarColor(int p0) { return this; }
        public Builder setSwitchAccHidden(boolean p0) { return this; }
        public Builder setVendorPrivacyPrefix(String p0) { return this; }
        public Builder setVendorPrivacySuffix(String p0) { return this; }
        public Builder setWebNavColor(int p0) { return this; }
        public Builder setWebNavTextColor(int p0) { return this; }
        public Builder setWebViewStatusBarColor(int p0) { return this; }

        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
