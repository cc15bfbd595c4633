/*
 * Adds nothing to NestedScrollView: both constructors only pass their arguments on, so it scrolls
 * exactly as its parent does.
 */
package com.selvivik.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/** The scrolling container of the VIP pages. */
public class OverNestedScrollView extends NestedScrollView {

    public OverNestedScrollView(Context context) {
        super(context);
    }

    public OverNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
