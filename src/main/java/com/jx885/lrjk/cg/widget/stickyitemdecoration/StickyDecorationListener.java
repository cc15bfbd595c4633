package com.jx885.lrjk.cg.widget.stickyitemdecoration;

/**
 * Told by StickyItemDecoration whether a header row has scrolled off the top of the list.
 */
public interface StickyDecorationListener {
    /**
     * Called on every draw while no header should be pinned, so it can repeat many times in a row.
     */
    void hideHeader();

    /**
     * Also repeated on every draw; headerPosition is an adapter position.
     */
    void showHeader(int headerPosition);
}
