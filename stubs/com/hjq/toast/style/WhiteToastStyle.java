package com.hjq.toast.style;

/** Replacement for Toaster's WhiteToastStyle: dark text on a light rounded background. */
public class WhiteToastStyle extends BlackToastStyle {
    @Override
    protected int getTextColor() {
        return 0xBB000000;
    }

    @Override
    protected int getBackgroundColor() {
        return 0xFFEAEAEA;
    }
}
