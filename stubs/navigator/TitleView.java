package navigator;

/**
 * Part of the MagicIndicator replacement: a tab title (IPagerTitleView), under the obfuscated
 * method names the app's title views override: a = onSelected, c = onDeselected,
 * b = onEnter, d = onLeave.
 */
public interface TitleView {
    void a(int index, int totalCount);

    void b(int index, int totalCount, float enterPercent, boolean leftToRight);

    void c(int index, int totalCount);

    void d(int index, int totalCount, float leavePercent, boolean leftToRight);
}
