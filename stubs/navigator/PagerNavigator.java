package navigator;

/**
 * Part of the replacement for MagicIndicator (vendored under com.selvivik.widget.magicindicator,
 * whose navigator parts are missing): what MagicIndicator forwards page events to.
 */
public interface PagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToIndicator();

    void onDetachFromIndicator();

    void notifyDataSetChanged();
}
