/*
 * Builds one closed path per draw: a single cubic wave across the width at a height set by
 * progress, then down the sides to the bottom, filled with a vertical gradient from the start
 * colour at the wave line to the close colour at the bottom. Each setter stores its value and
 * requests a redraw.
 */
package com.selvivik.widget.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/** A wave filled up to a progress (0..1), shaded from a start to a close colour. */
public class MultiWaveHeader extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float progress;
    private int startColor = 0xff00bceb;
    private int closeColor = 0x6600bceb;

    public MultiWaveHeader(Context context) {
        this(context, null);
    }

    public MultiWaveHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        // Clamped to 0..1, so 1.5 draws as full.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public void setStartColor(int color) {
        startColor = color;
        invalidate();
    }

    public void setCloseColor(int color) {
        closeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Wave line measured from the top: height 200 and progress 0.25 give 150.
        float top = h * (1 - progress);
        // Wave rises and dips 4% of the height, 8 px at height 200.
        float amp = h * 0.04f;
        path.reset();
        path.moveTo(0, top);
        path.cubicTo(w / 3f, top - amp, w * 2 / 3f, top + amp, w, top);
        path.lineTo(w, h);
        path.lineTo(0, h);
        path.close();
        paint.setShader(new LinearGradient(0, top, 0, h, startColor, closeColor, Shader.TileMode.CLAMP));
        canvas.drawPath(path, paint);
    }
}
