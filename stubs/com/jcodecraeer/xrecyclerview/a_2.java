package com.jcodecraeer.xrecyclerview;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Replacement for XRecyclerView's AppBar state listener under the obfuscated names the app uses
 * (a_3 = State, a(...) = onStateChanged).
 */
public abstract class a_2 implements AppBarLayout.OnOffsetChangedListener {
    public enum a_3 { EXPANDED, COLLAPSED, IDLE }

    private a_3 current = a_3.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        a_3 next;
        if (i == 0) {
            next = a_3.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            next = a_3.COLLAPSED;
        } else {
            next = a_3.IDLE;
        }
        if (next != current) {
            a(appBarLayout, next);
        }
        current = next;
    }

    public abstract void a(AppBarLayout appBarLayout, a_3 state);
}
