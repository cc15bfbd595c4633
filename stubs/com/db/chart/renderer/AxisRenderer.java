package com.db.chart.renderer;

/** Replacement for WilliamChart 2.x axis settings (label positions). */
public class AxisRenderer {
    public enum LabelPosition { NONE, OUTSIDE, INSIDE }
}
