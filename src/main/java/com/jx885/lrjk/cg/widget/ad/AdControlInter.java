/*
 * Callbacks AdControl uses to report closing, rendering, absence and clicks.
 */
package com.jx885.lrjk.cg.widget.ad;

public interface AdControlInter {
    void onADDismissed();

    void onRenderSuccess();

    void onNoAD();

    void onADClicked();
}
