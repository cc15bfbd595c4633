/*
 * Builds one clickable, vertically stacked, centred item from layout attributes. The constructor
 * reads the icon from src and the title from text, releases the attribute array, then adds a 36 dp
 * square image with a 13 sp centred title under it.
 */
package com.jx885.lrjk.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One entry of the home page's row of extra functions (pre-exam papers, hard questions, classify,
 * traffic signs): an icon over a title, both taken from the layout (android:src, android:text).
 */
public class ThirdFunView extends LinearLayout {

    /**
     * Index 0 is src and index 1 is text, which are the positions getDrawable(0) and getText(1)
     * read. A change of order must change both reads.
     */
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

    public ThirdFunView(Context context) {
        this(context, null);
    }

    public ThirdFunView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        // The one-argument constructor passes null attrs, so there are no layout values: the icon
        // comes back null and the title null, and the item is built with an empty image and empty
        // text.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        Drawable icon = a.getDrawable(0);
        CharSequence title = a.getText(1);
        // Both values are read before recycle, because the array must not be used after it is
        // recycled.
        a.recycle();

        // 36 dp is converted to pixels for this display. For example, at density 3.0 it is 108 px,
        // which is used for both width and height.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        ImageView iconView = new ImageView(context);
        iconView.setImageDrawable(icon);
        addView(iconView, new LayoutParams(size, size));

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
