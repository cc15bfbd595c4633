package com.lxj.xpopup.core;

/** Part of the XPopup replacement: hands the builder's settings to a popup. */
public final class PopupSettings {
    private PopupSettings() {
    }

    public static void apply(BasePopupView view, boolean dismissOnBackPressed, boolean dismissOnTouchOutside,
                             boolean hasShadowBg, boolean isDestroyOnDismiss) {
        view.dismissOnBackPressed = dismissOnBackPressed;
        view.dismissOnTouchOutside = dismissOnTouchOutside;
        view.hasShadowBg = hasShadowBg;
        view.isDestroyOnDismiss = isDestroyOnDismiss;
    }
}
