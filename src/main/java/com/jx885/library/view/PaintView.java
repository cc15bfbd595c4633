/*
 * Lets the user draw freehand red strokes with a finger on a transparent view. Touch events build
 * a Path, which onDraw paints live over an offscreen bitmap. On finger up the path is drawn into
 * that bitmap through its own Canvas and then discarded, so finished strokes persist. The bitmap
 * and canvas are created only by resetCanvas, which runs posted after construction and again
 * through scheduleReset, each time wiping all strokes.
 */
package com.jx885.library.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PaintView extends View {
    private Bitmap bitmap;
    private Paint strokePaint;
    private Paint bitmapPaint;
    private Canvas canvas;
    private Path path;
    /**
     * Previous touch point, used as the control point of the next curve segment.
     */
    private float lastX;
    private float lastY;

    public PaintView(Context context) {
        super(context);
        init(null);
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PaintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void handleTouch(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        switch (action) {
            // Each touch-down starts a fresh path; the previous one was already committed on
            // finger up.
            case MotionEvent.ACTION_DOWN:
                path = new Path();

                lastX = x;
                lastY = y;

                path.moveTo(x, y);
                break;

            case MotionEvent.ACTION_MOVE:
                // Example: moving from (10,10) to (12,14) gives dy 4, so a curve with control
                // (10,10) ending at the midpoint (11,12) is added; smaller moves add nothing, but
                // the last point still advances.
                float dx = Math.abs(x - lastX);
                float dy = Math.abs(y - lastY);

                // Smooth the stroke through the midpoint once the finger moved far enough
                if (dx >= 3 || dy >= 3) {
                    path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                }

                lastX = x;
                lastY = y;
                break;

            case MotionEvent.ACTION_UP:
                // Commits the stroke to the bitmap so it survives later redraws; clearing path
                // stops onDraw from drawing it a second time.
                canvas.drawPath(path, strokePaint);
                path.reset();
                path = null;
                break;
        }
    }

    private void init(AttributeSet attrs) {
        setBackgroundColor(Color.TRANSPARENT);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        strokePaint.setStrokeWidth(10);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.RED);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        bitmapPaint = new Paint(Paint.DITHER_FLAG);

        scheduleReset();
    }

    private void resetCanvas() {
        // The view size is zero during construction, and createBitmap rejects a zero width or
        // height, which is why this is only reached through post.
        bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        canvas = new Canvas(bitmap);
        // Adds anti-aliasing and bitmap filtering to every draw on the offscreen canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawColor(Color.TRANSPARENT);
        lastY = 0;

        invalidate();
    }

    public void scheduleReset() {
        post(() -> resetCanvas());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);

            if (path != null) {
                canvas.drawPath(path, strokePaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // If both modes are EXACTLY, the specs are passed through. An AT_MOST width becomes 200 px
        // with the height's spec size; failing that, an AT_MOST height becomes 200 px. Otherwise
        // the size from super stands.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(200, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, 200);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the whole gesture, so MOVE and UP events arrive after DOWN;
        // invalidate redraws the in-progress path on each event.
        handleTouch(event);
        invalidate();

        return true;
    }
}
