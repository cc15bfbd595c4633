package com.db.chart.model;

/** Replacement for WilliamChart 2.x line data set: labels, values and the line's look. */
public class LineSet {
    public final String[] labels;
    public final float[] values;
    public int color = 0xFF000000;
    public int fill;
    public boolean hasFill;
    public int dotsColor = 0xFF000000;
    public float dotsRadius = 4;
    public float thickness = 2;

    /**
     * The label and value arrays may differ in length here, unlike the library, which throws
     * IllegalArgumentException when they do. size() follows values, and onDraw skips labels past
     * the labels array.
     */
    public LineSet(String[] labels, float[] values) {
        this.labels = labels;
        this.values = values;
    }

    public LineSet setColor(int color) { this.color = color; return this; }
    public LineSet setFill(int fill) { this.fill = fill; this.hasFill = true; return this; }
    public LineSet setDotsColor(int color) { this.dotsColor = color; return this; }
    public LineSet setDotsRadius(float radius) { this.dotsRadius = radius; return this; }
    public LineSet setThickness(float thickness) { this.thickness = thickness; return this; }

    public int size() {
        return values.length;
    }
}
