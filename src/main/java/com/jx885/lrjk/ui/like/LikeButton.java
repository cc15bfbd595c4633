/*
 * Heart toggle built on a TextView. A tap calls setLiked with the opposite state; setLiked redraws
 * the glyph and colour through show, then tells the like listener and the animation-end listener.
 * Setting the state the button already has does nothing, so listeners hear only real changes.
 */
package com.jx885.lrjk.ui.like;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import app.like.LikeListener;

/**
 * A heart that switches between liked and not liked on a tap, or when setLiked is called, and
 * tells its listener each switch.
 */
public class LikeButton extends TextView {

    private boolean liked;
    private LikeListener likeListener;
    private OnAnimationEndListener animationEndListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(v -> setLiked(!liked));
        // Draws the not-liked heart before any state is set.
        show();
    }

    public void setOnLikeListener(LikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setOnAnimationEndListener(OnAnimationEndListener listener) {
        this.animationEndListener = listener;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        // A repeated value also skips the redraw and both listeners.
        if (this.liked == liked) return;
        this.liked = liked;
        show();
        if (likeListener != null) {
            if (liked) {
                likeListener.onLike(this);
            } else {
                likeListener.onUnlike(this);
            }
        }
        if (animationEndListener != null) {
            // Called straight after the like listener; this class runs no animation of its own.
            animationEndListener.onAnimationEnd(this);
        }
    }

    private void show() {
        setText(liked ? "♥" : "♡");
        setTextColor(liked ? Color.parseColor("#FF4D4F") : Color.WHITE);
    }
}
