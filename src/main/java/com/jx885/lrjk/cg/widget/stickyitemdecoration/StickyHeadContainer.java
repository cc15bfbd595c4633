package com.jx885.lrjk.cg.widget.stickyitemdecoration;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Overlay laid over the top of a list that holds a copy of the header row currently pinned; the
 * screen fills it in when told which header position it shows.
 */
public class StickyHeadContainer extends FrameLayout {

    /**
     * -1 means nothing is pinned; no adapter position is -1, so the first real position always
     * reaches the callback.
     */
    private int headerPosition = -1;
    private DataCallback dataCallback;

    public StickyHeadContainer(Context context) {
        super(context);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDataCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    /**
     * The callback runs only when the pinned header changes.
     */
    public void setHeaderPosition(int headerPosition) {
        // Same position as before: return without calling back, so repeated calls do not refill
        // the copy.
        if (this.headerPosition == headerPosition) {
            return;
        }
        this.headerPosition = headerPosition;
        if (dataCallback != null) {
            dataCallback.onHeaderPosition(headerPosition);
        }
    }

    public void clear() {
        // Forgets the position without calling back, so the next setHeaderPosition fires even for
        // the header shown before.
        headerPosition = -1;
    }

    public interface DataCallback {
        void onHeaderPosition(int position);
    }
}
