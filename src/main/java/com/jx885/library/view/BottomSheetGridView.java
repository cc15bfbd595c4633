package com.jx885.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Question-number grid of the practice pages' bottom sheet: a GridView whose height can be
 * capped (setMaxHeight) so the sheet does not cover the whole screen.
 */
public class BottomSheetGridView extends GridView {

    /**
     * Any value of 0 or less means no cap; the value is in pixels.
     */
    private int maxHeight = -1;

    public BottomSheetGridView(Context context) {
        super(context);
    }

    public BottomSheetGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            // AT_MOST replaces the parent's spec, so the grid is as tall as its rows up to
            // maxHeight, whatever the parent allowed.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
