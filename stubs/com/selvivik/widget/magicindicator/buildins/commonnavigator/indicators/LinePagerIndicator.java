package com.selvivik.widget.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import navigator.IndicatorView;

/**
 * Replacement for MagicIndicator's LinePagerIndicator: a rounded line at the bottom under the
 * current title, sliding between titles as the pager scrolls. Modes: 0 fills the title width,
 * 1 the title width less padding, 2 a fixed line width centred on the title.
 */
public class LinePagerIndicator extends View implements IndicatorView {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private int mode;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private float yOffset;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private List<Integer> colors = new ArrayList<>();
    private List<int[]> positions = new ArrayList<>();
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) { this.mode = mode; }
    public void setLineHeight(float lineHeight) { this.lineHeight = lineHeight; }
    public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; }
    public void setRoundRadius(float roundRadius) { this.roundRadius = roundRadius; }
    public void setYOffset(float yOffset) { this.yOffset = yOffset; }
    public void setStartInterpolator(Interpolator i) { this.startInterpolator = i == null ? new LinearInterpolator() : i; }
    public void setEndInterpolator(Interpolator i) { this.endInterpolator = i == null ? new LinearInterpolator() : i; }
    public void setColors(Integer... colors) { this.colors = Arrays.asList(colors); }

    private float[] span(int index) {
        int[] p = positions.get(index);
        // Modes 0 and 1 both take the title's full left and right edges in this stub, whereas
        // MagicIndicator's wrap-content mode spans the title's content bounds.
        float left = p[0], right = p[2];
        if (mode == MODE_EXACTLY) {
            float c = (left + right) / 2f;
            return new float[]{c - lineWidth / 2f, c + lineWidth / 2f};
        }
        return new float[]{left, right};
    }

    private void computeRect() {
        if (positions.isEmpty()) return;
        int cur = Math.min(position, positions.size() - 1);
        int next = Math.min(cur + 1, positions.size() - 1);
        float[] a = span(cur), b = span(next);
        float left = a[0] + (b[0] - a[0]) * startInterpolator.getInterpolation(offset);
        float right = a[1] + (b[1] - a[1]) * endInterpolator.getInterpolation(offset);
        lineRect.set(left, getHeight() - lineHeight - yOffset, right, getHeight() - yOffset);
        // This stub picks the colour by page index with no blending, whereas MagicIndicator blends
        // from the current colour to the next as the scroll offset grows.
        if (!colors.isEmpty()) paint.setColor(colors.get(cur % colors.size()));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!positions.isEmpty()) canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        computeRect();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        this.offset = 0;
        computeRect();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<int[]> dataList) {
        positions = dataList;
        computeRect();
    }
}
