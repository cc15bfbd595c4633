/*
 * Callback that receives the LikeButton when it turns liked or unliked.
 */
package app.like;

import com.jx885.lrjk.ui.like.LikeButton;

public interface LikeListener {
    void onLike(LikeButton likeButton);

    void onUnlike(LikeButton likeButton);
}
