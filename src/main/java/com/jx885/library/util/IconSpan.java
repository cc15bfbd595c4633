package com.jx885.library.util;

import android.content.Context;
import android.text.style.ImageSpan;

/** A drawable shown inline in text, aligned to the text baseline. */
public class IconSpan extends ImageSpan {

    public IconSpan(Context context, int drawableRes) {
        // ALIGN_BASELINE puts the drawable's bottom on the text baseline, not on the line bottom.
        super(context, drawableRes, ImageSpan.ALIGN_BASELINE);
    }
}
