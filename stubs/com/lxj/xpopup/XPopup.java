package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupSettings;

/** Replacement for XPopup's entry point: a Builder that applies its settings to a custom popup. */
public class XPopup {
    public static class Builder {
        private final Context context;
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;
        private boolean hasShadowBg = true;
        private boolean isDestroyOnDismiss;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(boolean value) {
            this.dismissOnBackPressed = value;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean value) {
            this.dismissOnTouchOutside = value;
            return this;
        }

        public Builder hasShadowBg(boolean value) {
            this.hasShadowBg = value;
            return this;
        }

        public Builder isDestroyOnDismiss(boolean value) {
            this.isDestroyOnDismiss = value;
            return this;
        }

        /** Dragging to close is a gesture nicety; the popup here closes by its own controls. */
        public Builder enableDrag(boolean value) {
            return this;
        }

        /** The Dialog window already resizes for the keyboard. */
        public Builder moveUpToKeyboard(boolean value) {
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            PopupSettings.apply(popupView, dismissOnBackPressed, dismissOnTouchOutside, hasShadowBg, isDestroyOnDismiss);
            return popupView;
        }
    }
}
