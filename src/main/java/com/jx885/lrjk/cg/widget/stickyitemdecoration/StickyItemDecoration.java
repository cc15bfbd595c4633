package com.jx885.lrjk.cg.widget.stickyitemdecoration;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Watches a list while it draws: the last header row (rows of headerViewType) at or above the
 * top of the list is reported to the listener as the one to pin; none is reported while the top
 * row is a header still fully in view.
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeadContainer headContainer;
    private final int headerViewType;
    private StickyDecorationListener stickyListener;

    public StickyItemDecoration(StickyHeadContainer headContainer, int headerViewType) {
        this.headContainer = headContainer;
        this.headerViewType = headerViewType;
    }

    public void setStickyListener(StickyDecorationListener stickyListener) {
        this.stickyListener = stickyListener;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // Needs a listener, items, a linear layout manager and at least one child; otherwise this
        // draw reports nothing, not even hideHeader.
        if (stickyListener == null || adapter == null || adapter.getItemCount() == 0
                || !(parent.getLayoutManager() instanceof LinearLayoutManager) || parent.getChildCount() == 0) {
            return;
        }
        // The cast holds because the check above returned for any other layout manager.
        int firstPosition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (firstPosition == RecyclerView.NO_POSITION) {
            return;
        }
        View firstView = parent.getChildAt(0);
        int headerPosition = -1;
        // Walk up from the first visible row; the nearest header at or above it owns the top rows.
        // Example: headers at 0 and 5, first visible 7, gives 5.
        for (int i = firstPosition; i >= 0; i--) {
            if (adapter.getItemViewType(i) == headerViewType) {
                headerPosition = i;
                break;
            }
        }
        // A header that is itself the top row with its top at or below the list edge is still
        // fully drawn, so nothing is pinned; once its top goes below 0 it is pinned.
        if (headerPosition < 0 || (headerPosition == firstPosition && firstView.getTop() >= 0)) {
            stickyListener.hideHeader();
        } else {
            stickyListener.showHeader(headerPosition);
        }
    }
}
