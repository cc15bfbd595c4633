package com.selvivik.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView showing a float via a format string.
 */
public class CountNumberView extends AppCompatTextView {
    private float number;
    private int duration = 1500;
    private String format;

    public CountNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public float getNumber() {
        return number;
    }

    /**
     * format is never set here; while it is null the number is shown as plain text.
     */
    public void setNumber(float number) {
        this.number = number;

        setText(format != null ? String.format(format, number) : String.valueOf(number));
    }



}
