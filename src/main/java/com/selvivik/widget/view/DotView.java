/*
 * Text view that paints a filled, optionally outlined background whose corner radius is half the
 * view's height, giving a pill or circle behind the text. The colour and stroke come from XML
 * attributes read once in the constructor. The background is installed only when onSizeChanged
 * reports a size. It is rebuilt from the same shared GradientDrawable whenever the size or the
 * stroke width changes.
 */
package com.selvivik.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.selvivik.R;

@SuppressLint("AppCompatCustomView")
public class DotView extends TextView {

    private int bgColor = Color.parseColor("#FD481F");
    private int strokeWidth = dpToPx(1);
    private int strokeColor = Color.TRANSPARENT;
    private int bgWidth = dpToPx(18);
    private int smallWidth = dpToPx(7);
    private boolean widthHeightEqual = false;

    /**
     * Reused by every applyBackground call, so the corner radius set in applyCornerRadius survives
     * a later setStrokeWidth.
     */
    private GradientDrawable backgroundDrawable = new GradientDrawable();

    public DotView(Context context) {
        this(context, null);
    }

    public DotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        //读取XML属性
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DotView);

        bgColor = array.getColor(R.styleable.DotView_dot_bg, bgColor);
        strokeWidth = array.getDimensionPixelSize(R.styleable.DotView_dot_stroke_width, strokeWidth);
        strokeColor = array.getColor(R.styleable.DotView_dot_stroke_color, strokeColor);
        bgWidth = array.getDimensionPixelSize(R.styleable.DotView_dot_bg_width, bgWidth);
        smallWidth = array.getDimensionPixelSize(R.styleable.DotView_dot_small_width, smallWidth);
        widthHeightEqual = array.getBoolean(R.styleable.DotView_dot_width_height_equal, widthHeightEqual);

        array.recycle();
    }

    private void applyBackground() {
        StateListDrawable background = new StateListDrawable();

        backgroundDrawable.setColor(bgColor);
        backgroundDrawable.setStroke(strokeWidth, strokeColor);

        // Each rebuild registers the shared drawable for the not-pressed state of a fresh state
        // list.
        background.addState(new int[]{-android.R.attr.state_pressed}, backgroundDrawable);

        setBackground(background);
    }

    private void applyCornerRadius() {
        // Half the height fully rounds the short ends: a 20px-tall view gets a 10px radius, and a
        // square view becomes a circle.
        backgroundDrawable.setCornerRadius((float) getHeight() / 2);
        applyBackground();
    }

    protected int dpToPx(final float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyCornerRadius();
    }

    public void setStrokeWidth(int strokeWidth) {
        // The argument is in dp and is converted here, so 2 becomes 2 times the display density in
        // pixels; the background is then rebuilt with the new stroke.
        this.strokeWidth = dpToPx(strokeWidth);
        applyBackground();
    }
}
