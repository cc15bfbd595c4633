package com.jx885.library.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Page transformer for a ViewPager2: keeps a gap of marginDp between neighbouring pages and,
 * when scale is set, shrinks the pages beside the current one.
 */
public class MarginPageTransformer2 implements ViewPager2.PageTransformer {

    private final int marginDp;
    private final boolean scale;

    public MarginPageTransformer2(int marginDp, boolean scale) {
        this.marginDp = marginDp;
        this.scale = scale;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        float margin = marginDp * page.getResources().getDisplayMetrics().density;
        // position is -1 for the left neighbour, 0 for the current page and 1 for the right one;
        // e.g. 8 dp at density 3 shifts the right page by 24 px.
        page.setTranslationX(position * margin);
        if (scale) {
            // Scale never falls below 0.9, reached by pages one or more positions away.
            float s = 1f - Math.min(1f, Math.abs(position)) * 0.1f;
            page.setScaleX(s);
            page.setScaleY(s);
        }
    }
}
