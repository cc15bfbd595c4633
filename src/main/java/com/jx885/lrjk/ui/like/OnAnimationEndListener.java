package com.jx885.lrjk.ui.like;

/**
 * Interface for Animating End Listener.
 */
public interface OnAnimationEndListener {
    /**
     * Called When Animation End.
     *
     * @param likeButton the like button
     */
    void onAnimationEnd(LikeButton likeButton);
}
