/*
 * A RecyclerView that caps its measured height at a value read from the maxHeight XML attribute.
 * The constructors that take attributes store that value. onMeasure then replaces the parent's
 * height spec with an AT_MOST spec of that size, so the list can be shorter but never taller.
 */
package com.selvivik.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.selvivik.R;

public class MaxHeightRecyclerView extends RecyclerView {
    private int maxHeight;

    /**
     * Reads no attributes, so maxHeight stays 0 and the height is never capped.
     */
    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.MaxHeightRecyclerView);
        // match_parent and wrap_content come back as negative constants, which the maxHeight > 0
        // check ignores. The current 0 is the default when the attribute is missing.
        maxHeight = attributes.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, maxHeight);
        attributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Cap the height at maxHeight when one is set
        if (maxHeight > 0) {
            // With maxHeight 300px, content 500px tall is measured at 300 and content 120px tall
            // stays 120. Any exact height from the parent is discarded.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }
}
