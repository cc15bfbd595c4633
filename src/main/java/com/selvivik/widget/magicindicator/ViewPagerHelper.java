package com.selvivik.widget.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {

    /**
     * Bind the indicator to a type of ViewPager.
     *
     * @param magicIndicator The MagicIndicator you used.
     * @param viewPager      The ViewPager which you used.
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        // Forwards every page change event unchanged, so the indicator follows the pager's scroll
        // offset, selection and scroll state. The listener is added and never removed, so calling
        // bind twice forwards each event twice.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.dispatchPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.dispatchPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.dispatchPageScrollStateChanged(state);
            }
        });
    }
}
