package com.jx885.library.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The title bar of the container screen (about, mock exam, exam results); the same bar as
 * ViewActionbar, with the record button on the right.
 */
public class ViewActionbar2 extends ViewActionbar {

    public ViewActionbar2(Context context) {
        super(context);
    }

    public ViewActionbar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
