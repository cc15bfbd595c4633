package com.lxj.xpopup.core;

import android.content.Context;

/** Replacement for XPopup's CenterPopupView: a popup centred in its window. */
public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }
}
