package com.jx885.library.view;

import android.content.Context;
import android.util.AttributeSet;

/** A variant of ViewActionbar used by some layouts; it looks and works the same. */
public class ViewActionbar3 extends ViewActionbar {

    public ViewActionbar3(Context context) {
        // Layout inflation uses the two-argument constructor, so layouts may name either class.
        super(context);
    }

    public ViewActionbar3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
