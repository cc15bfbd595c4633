package navigator;

import android.content.Context;

/** Part of the MagicIndicator replacement: supplies the tab count, titles and indicator (CommonNavigatorAdapter). */
public abstract class NavigatorAdapter {
    private Runnable observer;

    public abstract int getCount();

    public abstract TitleView getTitleView(Context context, int index);

    public abstract IndicatorView getIndicator(Context context);

    /**
     * Holds a single observer, replaced on each call, unlike CommonNavigatorAdapter, which keeps a
     * list.
     */
    public void setObserver(Runnable observer) {
        this.observer = observer;
    }

    public final void notifyDataSetChanged() {
        if (observer != null) {
            observer.run();
        }
    }
}
