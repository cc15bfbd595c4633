package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Replacement for RealtimeBlurView (its RenderScript blur does not run under Robolectric): draws
 * the overlay colour over what is behind it, without the blur.
 */
public class RealtimeBlurView extends View {
    private int overlayColor = 0xAAFFFFFF;

    /**
     * The XML attributes are ignored, unlike the library, which reads its overlay colour from
     * them.
     */
    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOverlayColor(int color) {
        if (overlayColor != color) {
            overlayColor = color;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(overlayColor);
    }
}
