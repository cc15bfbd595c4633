/*
 * Hosts a horizontal, centered row of tab views and recolors them so that only the chosen tab
 * shows its selected icon and text color. Two parallel lists, one of tab views and one of tab
 * style items, are matched by index. A click reads the tab's index from its view tag, restyles the
 * row if that item is selectable, and reports the click to two analytics trackers. Attaching to a
 * window gives each tab an equal share of the screen width, and detaching empties both lists.
 */
package com.selvivik.widget.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.R;
import com.bytedance.applog.tracker.Tracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面中的主导航
 */
public class TabView extends LinearLayout implements View.OnClickListener {

    /**
     * Parallel to tabViews: item i styles the view at index i, so both lists must keep the same
     * order and length.
     */
    private List<TabItem> tabItems;
    private List<View> tabViews;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        tabViews = new ArrayList<>();
        tabItems = new ArrayList<>();
    }

    /**
     * Sets every tab to its selected or normal icon and color. Each tab view must contain the
     * custom_tab_text and custom_tab_icon children, and tabItems must have an entry for every
     * index in tabViews.
     */
    private void updateTabStyles(int position) {
        for (int i = 0; i < tabViews.size(); i++) {
            View vItem = tabViews.get(i);
            TextView tabText = (TextView) vItem.findViewById(R.id.custom_tab_text);
            ImageView tabImage = (ImageView) vItem.findViewById(R.id.custom_tab_icon);
            if (i == position) {
                tabImage.setImageResource(tabItems.get(i).selectedIconRes);
                tabText.setTextColor(tabItems.get(i).selectedTextColor);
            } else {
                tabImage.setImageResource(tabItems.get(i).normalIconRes);
                tabText.setTextColor(tabItems.get(i).normalTextColor);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (int i = 0; i < tabViews.size(); i++) {
            View v = tabViews.get(i);
            // Splits the full screen width equally, not this view's width; for example 1080 px
            // with 4 items gives each tab 270 px. The division happens only inside the loop, so an
            // empty tab list never divides by zero.
            int width = getResources().getDisplayMetrics().widthPixels / tabItems.size();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            v.setLayoutParams(lp);
        }
    }

    /**
     * Both trackers are called on every click, even when the tab is not selectable and the styles
     * stay unchanged.
     */
    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        // Each tab view's tag must hold its Integer index; a missing or non-Integer tag throws
        // when cast.
        int position = (int) v.getTag();
        if (tabItems.get(position).selectable) {
            updateTabStyles(position);
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    /**
     * After this both lists are empty, so tabs have to be supplied again before any styling or
     * selection runs.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (tabViews != null) {
            tabViews.clear();
        }
        if (tabItems != null) {
            tabItems.clear();
        }
    }

    public void setOnTabCheckListener(OnTabCheckListener listener) {
    }

    public void setCurrentItem(int position) {
        // Any index outside 0 to size minus 1 falls back to the first tab; for example 5 with 3
        // items becomes 0.
        if (position >= tabItems.size() || position < 0) {
            position = 0;
        }
        // performClick runs whatever click listener the tab view has. updateTabStyles is then
        // called directly, so the styles change even without a listener or when the item is not
        // selectable.
        tabViews.get(position).performClick();
        updateTabStyles(position);
    }

    public interface OnTabCheckListener {

    }


    /**
     * Style data for one tab: icon resource ids and color ints for the normal and selected states.
     * selectable starts as true, and when it is false a click leaves the styles unchanged.
     */
    public static class TabItem {
        private boolean selectable = true;
        private int normalIconRes;
        private int selectedIconRes;
        private int normalTextColor;
        private int selectedTextColor;
    }

}
