/*
 * Clips the image to the largest centred circle on each draw, then strokes a ring over its edge
 * once a non-zero border colour is set; the colour starts at 0, so no ring is drawn until then.
 */
package com.selvivik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image shown in a circle, with a coloured ring round it. */
public class CircleImageView extends AppCompatImageView {

    private final Path clip = new Path();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
        // Ring is 2 dp wide; at density 3 that is 6 px.
        border.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        border.setColor(0);
    }

    public void setBorderColor(int color) {
        border.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (border.getColor() != 0) {
            // Inset by half the stroke so the ring's outer edge meets the circle's edge: 100 px
            // wide with a 6 px stroke gives radius 50 - 3 = 47.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - border.getStrokeWidth() / 2, border);
        }
    }
}
