package navigator;

import java.util.List;

/** Part of the MagicIndicator replacement: the indicator drawn under the titles (IPagerIndicator). */
public interface IndicatorView {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The title bounds, once laid out: for each title {left, top, right, bottom}. */
    void onPositionDataProvide(List<int[]> dataList);
}
