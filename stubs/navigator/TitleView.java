package navigator;

/**
 * Part of the MagicIndicator replacement: a tab title (IPagerTitleView), with the events the app's
 * title views override.
 */
public interface TitleView {
    void onSelected(int index, int totalCount);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);
}
