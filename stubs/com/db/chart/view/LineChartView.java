package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.db.chart.animation.Animation;
import com.db.chart.model.LineSet;
import com.db.chart.renderer.AxisRenderer;
import com.db.chart.tooltip.Tooltip;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for WilliamChart 2.x LineChartView (2.x is not on Maven Central): draws each line
 * set as a polyline with dots and x labels, optionally filled below, scaled to the view; entry
 * areas are the dots' bounds, and tooltips are child views placed over them.
 */
public class LineChartView extends RelativeLayout {
    private final List<LineSet> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderSpacing;
    private int labelsColor = 0xFF888888;
    /**
     * setXAxis, setYAxis and setYLabels only store these flags, and onDraw never reads them. No
     * axis lines or y labels are drawn, unlike the library, which draws them as configured.
     */
    private boolean xAxis = true;
    private boolean yAxis = true;
    private AxisRenderer.LabelPosition yLabels = AxisRenderer.LabelPosition.OUTSIDE;
    private Tooltip tooltip;

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void reset() {
        data.clear();
        dismissAllTooltips();
        invalidate();
    }

    public void addData(LineSet set) {
        data.add(set);
    }

    public LineChartView setBorderSpacing(int spacing) { this.borderSpacing = spacing; return this; }
    public LineChartView setYLabels(AxisRenderer.LabelPosition position) { this.yLabels = position; return this; }
    public LineChartView setLabelsColor(int color) { this.labelsColor = color; return this; }
    public LineChartView setXAxis(boolean show) { this.xAxis = show; return this; }
    public LineChartView setYAxis(boolean show) { this.yAxis = show; return this; }

    /**
     * The tooltip is only stored: nothing here shows it when an entry is touched, unlike the
     * library, which pops it up over the tapped entry.
     */
    public void setTooltips(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public void dismissAllTooltips() {
        removeAllViews();
    }

    /**
     * correctPosition is ignored here, while the library uses it to keep the tooltip inside the
     * chart.
     */
    public void showTooltip(Tooltip tip, boolean correctPosition) {
        if (tip.getParent() instanceof ViewGroup) {
            ((ViewGroup) tip.getParent()).removeView(tip);
        }
        addView(tip);
        tip.animateEnter();
    }

    /** Fades the chart in, then runs the animation's end action. */
    public void show(final Animation animation) {
        // The whole view's alpha is faded here, while the library's show animates the entries
        // themselves into place.
        setVisibility(VISIBLE);
        setAlpha(animation == null ? 1f : animation.getFromAlpha());
        android.view.ViewPropertyAnimator a = animate().alpha(1f).setDuration(animation == null ? 0 : animation.getDuration());
        if (animation != null && animation.getInterpolator() != null) a.setInterpolator(animation.getInterpolator());
        if (animation != null && animation.getEndAction() != null) a.withEndAction(animation.getEndAction());
        a.start();
        invalidate();
    }

    private float top() { return borderSpacing + getPaddingTop() + 20; }
    private float bottom() { return getHeight() - getPaddingBottom() - borderSpacing - 40; }

    private float[] point(LineSet set, int i, float max, float min) {
        float left = getPaddingLeft() + borderSpacing + 20, right = getWidth() - getPaddingRight() - borderSpacing - 20;
        float x = set.size() <= 1 ? (left + right) / 2 : left + (right - left) * i / (set.size() - 1);
        float range = max - min == 0 ? 1 : max - min;
        float y = bottom() - (bottom() - top()) * (set.values[i] - min) / range;
        return new float[]{x, y};
    }

    private float[] bounds() {
        float max = 0, min = 0;
        for (LineSet s : data) for (float v : s.values) { max = Math.max(max, v); min = Math.min(min, v); }
        return new float[]{max, min};
    }

    public ArrayList<Rect> getEntriesArea(int setIndex) {
        ArrayList<Rect> rects = new ArrayList<>();
        LineSet set = data.get(setIndex);
        float[] b = bounds();
        for (int i = 0; i < set.size(); i++) {
            float[] p = point(set, i, b[0], b[1]);
            int r = (int) set.dotsRadius;
            rects.add(new Rect((int) p[0] - r, (int) p[1] - r, (int) p[0] + r, (int) p[1] + r));
        }
        return rects;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[] b = bounds();
        for (LineSet set : data) {
            if (set.size() == 0) continue;
            Path line = new Path();
            for (int i = 0; i < set.size(); i++) {
                float[] p = point(set, i, b[0], b[1]);
                if (i == 0) line.moveTo(p[0], p[1]); else line.lineTo(p[0], p[1]);
            }
            if (set.hasFill) {
                Path fill = new Path(line);
                fill.lineTo(point(set, set.size() - 1, b[0], b[1])[0], bottom());
                fill.lineTo(point(set, 0, b[0], b[1])[0], bottom());
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.fill);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.thickness);
            paint.setColor(set.color);
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(labelsColor);
            paint.setTextSize(28);
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < set.size(); i++) {
                float[] p = point(set, i, b[0], b[1]);
                if (i < set.labels.length) canvas.drawText(set.labels[i], p[0], getHeight() - getPaddingBottom() - 10, paint);
            }
            paint.setColor(set.dotsColor);
            for (int i = 0; i < set.size(); i++) {
                float[] p = point(set, i, b[0], b[1]);
                canvas.drawCircle(p[0], p[1], set.dotsRadius, paint);
            }
        }
    }
}
