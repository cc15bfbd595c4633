package com.db.chart.tooltip;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Replacement for WilliamChart 2.x tooltip: an inflated view placed over an entry, showing its value. */
public class Tooltip extends RelativeLayout {
    public enum Alignment { BOTTOM_TOP, TOP_BOTTOM, TOP_TOP, CENTER, BOTTOM_BOTTOM, LEFT_LEFT, RIGHT_LEFT, RIGHT_RIGHT, LEFT_RIGHT }

    private final TextView valueView;
    private Alignment verticalAlignment = Alignment.CENTER;
    private ObjectAnimator enterAnimator;
    private ObjectAnimator exitAnimator;

    public Tooltip(Context context, int layoutId, int valueId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this, true);
        valueView = findViewById(valueId);
    }

    public void setVerticalAlignment(Alignment alignment) {
        this.verticalAlignment = alignment;
    }

    public ObjectAnimator setEnterAnimation(PropertyValuesHolder... values) {
        enterAnimator = ObjectAnimator.ofPropertyValuesHolder(this, values);
        return enterAnimator;
    }

    public ObjectAnimator setExitAnimation(PropertyValuesHolder... values) {
        exitAnimator = ObjectAnimator.ofPropertyValuesHolder(this, values);
        return exitAnimator;
    }

    /** Places the tooltip at the entry area and shows the value. */
    public void prepare(Rect rect, float value) {
        if (valueView != null) {
            valueView.setText(value == (int) value ? String.valueOf((int) value) : String.valueOf(value));
        }
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int w = getMeasuredWidth(), h = getMeasuredHeight();
        LayoutParams lp = new LayoutParams(w, h);
        lp.leftMargin = rect.centerX() - w / 2;
        // Only BOTTOM_TOP lifts the tooltip above the entry; every other vertical alignment
        // centres it on the entry. The library places each alignment differently and also has
        // horizontal ones, whereas here x is always centred.
        lp.topMargin = verticalAlignment == Alignment.BOTTOM_TOP ? rect.top - h : rect.centerY() - h / 2;
        setLayoutParams(lp);
    }

    public void animateEnter() {
        if (enterAnimator != null) enterAnimator.start();
    }

    public void animateExit() {
        if (exitAnimator != null) exitAnimator.start();
    }
}
