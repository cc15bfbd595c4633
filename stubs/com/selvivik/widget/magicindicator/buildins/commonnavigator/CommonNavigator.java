package com.selvivik.widget.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import navigator.IndicatorView;
import navigator.NavigatorAdapter;
import navigator.PagerNavigator;
import navigator.TitleView;

/**
 * Replacement for MagicIndicator's CommonNavigator: a row of tab titles from the adapter (equal
 * widths in adjust mode, else scrollable) with the adapter's indicator drawn over them; page events
 * select / enter / leave the titles and move the indicator.
 */
public class CommonNavigator extends FrameLayout implements PagerNavigator {
    private NavigatorAdapter adapter;
    private LinearLayout titleContainer;
    private FrameLayout indicatorContainer;
    private HorizontalScrollView scrollView;
    private IndicatorView indicator;
    private boolean adjustMode;
    private float scrollPivotX = 0.5f;
    private int selected = -1;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setScrollPivotX(float pivot) {
        this.scrollPivotX = pivot;
    }

    public NavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(NavigatorAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setObserver(this::notifyDataSetChanged);
        }
        build();
    }

    public TitleView getPagerTitleView(int index) {
        return titleContainer == null ? null : (TitleView) titleContainer.getChildAt(index);
    }

    private void build() {
        removeAllViews();
        titleContainer = new LinearLayout(getContext());
        indicatorContainer = new FrameLayout(getContext());
        FrameLayout content = new FrameLayout(getContext());
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(titleContainer, new LayoutParams(adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        if (adjustMode) {
            scrollView = null;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            TitleView title = adapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                LinearLayout.LayoutParams lp = adjustMode
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, lp);
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        titleContainer.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> providePositions());
        if (selected >= 0 && selected < count) {
            onPageSelected(selected);
        }
    }

    private void providePositions() {
        if (indicator == null || titleContainer == null) return;
        List<int[]> list = new ArrayList<>();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            list.add(new int[]{v.getLeft(), v.getTop(), v.getRight(), v.getBottom()});
        }
        indicator.onPositionDataProvide(list);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (adapter == null) return;
        int count = adapter.getCount();
        TitleView leaving = getPagerTitleView(position);
        TitleView entering = getPagerTitleView(position + 1);
        // Both calls always pass true as the direction flag, with the page offset as the fraction;
        // MagicIndicator's navigator works out which way the pages are moving and passes that
        // instead.
        if (leaving != null) leaving.onLeave(position, count, positionOffset, true);
        if (entering != null) entering.onEnter(position + 1, count, positionOffset, true);
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        if (adapter == null || titleContainer == null) return;
        int count = adapter.getCount();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            TitleView t = (TitleView) titleContainer.getChildAt(i);
            if (i == position) t.onSelected(i, count);
            else t.onDeselected(i, count);
        }
        if (indicator != null) indicator.onPageSelected(position);
        if (scrollView != null && position < titleContainer.getChildCount()) {
            View v = titleContainer.getChildAt(position);
            scrollView.smoothScrollTo((int) (v.getLeft() - scrollView.getWidth() * scrollPivotX + v.getWidth() / 2f), 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) indicator.onPageScrollStateChanged(state);
    }

    @Override
    public void onAttachToIndicator() {
        build();
    }

    @Override
    public void onDetachFromIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        build();
    }
}
