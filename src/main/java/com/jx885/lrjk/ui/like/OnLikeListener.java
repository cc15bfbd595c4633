package com.jx885.lrjk.ui.like;

/**
 * Callbacks fired when a LikeButton is switched on or off.
 */
public interface OnLikeListener {
    /**
     * Once like button is clicked
     *
     * @param likeButton
     */
    void liked(LikeButton likeButton);

    /**
     * Once un-liked button is clicked
     *
     * @param likeButton
     */
    void unLiked(LikeButton likeButton);

}
