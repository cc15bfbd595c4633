package com.db.chart.animation;

import android.view.animation.Interpolator;

/** Replacement for WilliamChart 2.x chart entry animation: a fade-in with an end action. */
public class Animation {
    Interpolator interpolator;
    float fromAlpha = 1f;
    Runnable endAction;
    long duration = 1000;

    public Animation setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public Animation fromAlpha(int alpha) {
        this.fromAlpha = alpha;
        return this;
    }

    public Animation withEndAction(Runnable endAction) {
        this.endAction = endAction;
        return this;
    }

    public Interpolator getInterpolator() { return interpolator; }
    public float getFromAlpha() { return fromAlpha; }
    public Runnable getEndAction() { return endAction; }
    public long getDuration() { return duration; }
}
