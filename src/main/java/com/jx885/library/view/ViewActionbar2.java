package com.jx885.library.view;

import android.content.Context;
import android.util.AttributeSet;

/** A variant of ViewActionbar used by some layouts; it looks and works the same. */
public class ViewActionbar2 extends ViewActionbar {

    public ViewActionbar2(Context context) {
        super(context);
    }

    public ViewActionbar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
