/*
 * Tab layout that never selects the tab at specialTabIndex. A tap on that tab goes to a
 * SpecialTabListener instead, and all other tabs select normally.
 */
package com.jx885.lrjk.cg.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

public class HomeCourseTabLayout extends TabLayout {
    /**
     * With 2, tapping the third tab leaves the current tab selected and only calls the listener.
     */
    private int specialTabIndex = 2;

    public HomeCourseTabLayout(@NonNull Context context) {
        super(context);
    }

    public HomeCourseTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeCourseTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void selectTab(@Nullable Tab tab) {
        // A null tab or any other position goes to the normal selection logic.
        if (tab != null && tab.getPosition() == specialTabIndex) {
            if (listener != null) listener.onSpecialTabSelected();
        } else {
            super.selectTab(tab);
        }
    }

    /**
     * May be null, in which case the special tab ignores taps entirely.
     */
    private SpecialTabListener listener;

    public interface SpecialTabListener {
        void onSpecialTabSelected();
    }

    public SpecialTabListener getListener() {
        return listener;
    }

    public void setListener(SpecialTabListener listener) {
        this.listener = listener;
    }
}
