/*
 * Pager title view that recolours itself only from the onEnter and onLeave progress callbacks,
 * using changePercent as the point where it flips.
 */
package com.jx885.lrjk.cg.widget;

import android.content.Context;

import com.selvivik.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Title that switches between the selected and normal colours once the page transition passes
 * changePercent, instead of blending them.
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {
    /**
     * Threshold on the 0 to 1 transition progress. With 0.5, an entering title turns to the
     * selected colour at 0.5 or more and stays normal at 0.4.
     */
    private float changePercent = 0.5f;

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    /**
     * Left empty, because colour is set only by onEnter and onLeave.
     */
    @Override
    public void onSelected(int index, int totalCount) {

    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (enterPercent >= changePercent) {
            setTextColor(mSelectedColor);
        } else {
            setTextColor(mNormalColor);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Mirror of onEnter: a leaving title goes back to the normal colour once leavePercent
        // reaches changePercent, e.g. at 0.7 with the default 0.5.
        if (leavePercent >= changePercent) {
            setTextColor(mNormalColor);
        } else {
            setTextColor(mSelectedColor);
        }
    }

    public float getChangePercent() {
        return changePercent;
    }

    public void setChangePercent(float changePercent) {
        this.changePercent = changePercent;
    }
}
