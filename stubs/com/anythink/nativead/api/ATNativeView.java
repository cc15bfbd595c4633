package com.anythink.nativead.api;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for the TopOn native ad view. */
public class ATNativeView extends ATNativeAdView {
    public ATNativeView(Context context) {
        super(context);
    }

    public ATNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
