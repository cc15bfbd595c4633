/*
 * Draws a grey full ring, then a blue arc from the top, clockwise, covering value percent, with
 * the value's whole part centred as text. setValue stores the number and requests a redraw; the
 * paints and rectangle are reused on every draw.
 */
package com.selvivik.widget.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring filled to a value out of 100, with the value written in the middle. */
public class CircleProgress extends View {

    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float value;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(8 * density);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(28 * density);
        text.setColor(Color.parseColor("#237DED"));
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the arc rectangle by half the stroke so the 8 dp ring is not cut off at the
        // view's edges.
        float half = ring.getStrokeWidth() / 2;
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        ring.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawArc(bounds, 0, 360, false, ring);
        ring.setColor(Color.parseColor("#237DED"));
        // Sweep is capped at a full circle: value 25 gives 90 degrees, 150 gives 360.
        canvas.drawArc(bounds, -90, 360 * Math.min(value, 100f) / 100f, false, ring);
        // Baseline is shifted by half of ascent plus descent to centre the digits vertically; the
        // cast truncates, so 99.9 shows 99.
        canvas.drawText(String.valueOf((int) value), getWidth() / 2f,
                getHeight() / 2f - (text.descent() + text.ascent()) / 2, text);
    }
}
