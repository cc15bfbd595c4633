package com.jcodecraeer.xrecyclerview;

import com.google.android.material.appbar.AppBarLayout;

/** Replacement for XRecyclerView's AppBar state listener: reports expanded / collapsed / idle once per change. */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    public enum State { EXPANDED, COLLAPSED, IDLE }

    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        State next;
        if (i == 0) {
            next = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            next = State.COLLAPSED;
        } else {
            next = State.IDLE;
        }
        if (next != mCurrentState) {
            onStateChanged(appBarLayout, next);
        }
        mCurrentState = next;
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
