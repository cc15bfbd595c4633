package com.jx885.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** The question-number grid of the answer sheet, no taller than its maximum height. */
public class BottomSheetGridView extends GridView {

    private int maxHeight = 0;

    public BottomSheetGridView(Context context) {
        super(context);
    }

    public BottomSheetGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
