/*
 * A SeekBar with max 3 maps progress 0–3 to the four SIZES entries. A user drag calls the listener
 * with SIZES[progress]. setSliderGrade turns a 1-based grade into progress. Changes made in code
 * never reach the listener because their fromUser flag is false. The listener may be set at any
 * time, and drags before it is set are simply not reported.
 */
package com.jx885.module.learn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

/**
 * Font-size slider of the practice settings: four grades (1 to 4) standing for 15, 18, 21 and 25
 * sp. Moving it reports the size of the grade reached.
 */
public class FontResizeView extends FrameLayout {

    private static final float[] SIZES = {15f, 18f, 21f, 25f};

    public interface OnFontChangeListener {
        void onFontChange(float fontSize);
    }

    private final SeekBar slider;
    private OnFontChangeListener listener;

    public FontResizeView(Context context) {
        this(context, null);
    }

    public FontResizeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontResizeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        slider = new SeekBar(context);
        slider.setMax(SIZES.length - 1);
        // Starts at progress 1, which is 18 sp, until setSliderGrade moves it.
        slider.setProgress(1);
        addView(slider, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only touches are reported, so setSliderGrade does not echo back to the listener.
                // The array index is always in range because progress is between 0 and max.
                if (fromUser && listener != null) {
                    listener.onFontChange(SIZES[progress]);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /** Grade 1 to 4; shows it without reporting a change. */
    public void setSliderGrade(int grade) {
        // Converts and clamps the grade. Grade 3 gives progress 2 (21 sp), grade 0 gives 0 (15
        // sp), and grade 7 gives 3 (25 sp).
        slider.setProgress(Math.max(0, Math.min(SIZES.length - 1, grade - 1)));
    }

    public void setOnFontChangeListener(OnFontChangeListener listener) {
        this.listener = listener;
    }
}
