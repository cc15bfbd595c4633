/*
 * A frame layout that holds one pager navigator and passes page scroll, select and state callbacks
 * on to it. Swapping the navigator detaches the old one and clears the child views. The new one is
 * added as a full-size child only if it is a View.
 */
package com.selvivik.widget.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import navigator.PagerNavigator;

public class MagicIndicator extends FrameLayout {
    private PagerNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Each dispatch method does nothing while no navigator is set.
     */
    public void dispatchPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }

    public void dispatchPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void dispatchPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }


    public PagerNavigator getNavigator() {
        return navigator;
    }

    /**
     * Setting the same instance again does nothing. Passing null detaches the current navigator
     * and removes all child views.
     */
    public void setNavigator(PagerNavigator navigator) {
        if (this.navigator == navigator) {
            return;
        }
        if (this.navigator != null) {
            this.navigator.onDetachFromIndicator();
        }
        this.navigator = navigator;
        removeAllViews();
        // onAttachToIndicator is called only for a navigator that is a View; one that is not a
        // View is stored and receives dispatched callbacks but is never added or attached.
        if (this.navigator instanceof View) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addView((View) this.navigator, lp);
            this.navigator.onAttachToIndicator();
        }
    }
}
