package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

/** Replacement for XPopup's BottomPopupView: a popup at the bottom of its window. */
public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getPopupGravity() {
        return Gravity.BOTTOM;
    }
}
