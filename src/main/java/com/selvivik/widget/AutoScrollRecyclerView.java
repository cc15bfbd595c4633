/*
 * Scrolls itself by posting a Runnable to its own view: startAutoScroll stores speed and
 * direction, sets running and queues step, which moves two pixels and reposts itself until
 * detachment clears running. With looping on, reaching the end jumps back to position 0; with
 * canTouch false, all touch handling is refused.
 */
package com.selvivik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/** A list that scrolls by itself (e.g. the recent buyers), optionally over and over. */
public class AutoScrollRecyclerView extends RecyclerView {

    private int speed;
    private boolean reverse;
    private boolean loopEnabled;
    private boolean canTouch = true;
    private boolean running;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            int dy = reverse ? -2 : 2;
            // Without looping, scrollBy keeps being called at the end and simply moves nothing.
            if (!canScrollVertically(dy) && loopEnabled) {
                scrollToPosition(0);
            } else {
                scrollBy(0, dy);
            }
            // A speed of 0 or less still waits at least 1 ms between steps.
            postDelayed(this, Math.max(1, speed));
        }
    };

    public AutoScrollRecyclerView(Context context) {
        super(context);
    }

    public AutoScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    /** Scrolls two pixels every speed ms, up when reverse. */
    public void startAutoScroll(int speed, boolean reverse) {
        this.speed = speed;
        this.reverse = reverse;
        running = true;
        // Removing first keeps repeated starts from queuing two chains, which would double the
        // scroll rate.
        removeCallbacks(step);
        post(step);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return canTouch && super.onTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return canTouch && super.onInterceptTouchEvent(e);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing running and the queued step ends the repost chain, so it does not outlive the
        // view.
        running = false;
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
