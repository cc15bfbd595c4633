package com.selvivik.widget.shadowlayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A container drawn as a rounded card: fill colour or gradient, stroke, and corner radii, all set
 * from code. o(...) sets the four corners one by one and q(...) the gradient, as the adapters call
 * them.
 */
public class ShadowLayout extends FrameLayout {

    private final GradientDrawable background = new GradientDrawable();
    /**
     * Width and colour are kept together because setStroke always takes both; changing one
     * reapplies the other.
     */
    private int strokeWidth = 1;
    private int strokeColor = 0;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setShape(GradientDrawable.RECTANGLE);
        setBackground(background);
    }

    public void setLayoutBackground(int color) {
        // Drops any gradient from setGradientColor before the solid fill is applied.
        background.setColors(null);
        background.setColor(color);
        invalidate();
    }

    public void setGradientColor(int startColor, int endColor) {
        background.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        background.setColors(new int[]{startColor, endColor});
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        background.setStroke(strokeWidth, strokeColor);
        invalidate();
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
        background.setStroke(strokeWidth, strokeColor);
        invalidate();
    }

    /**
     * A uniform radius. A later setSpecialCorner replaces it, and this in turn replaces earlier
     * per-corner radii.
     */
    public void setCornerRadius(int radius) {
        background.setCornerRadius(radius);
        invalidate();
    }

    /** Corner radii in pixels: left-top, right-top, left-bottom, right-bottom. */
    public void setSpecialCorner(int leftTop, int rightTop, int leftBottom, int rightBottom) {
        // GradientDrawable takes x,y pairs clockwise from the top-left, so bottom-right comes
        // before bottom-left.
        background.setCornerRadii(new float[]{leftTop, leftTop, rightTop, rightTop,
                rightBottom, rightBottom, leftBottom, leftBottom});
        invalidate();
    }
}
