package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

/**
 * Stand-in for GSYVideoPlayer's lock-button callback under the name the app's screens use; they
 * override the event as onLockChanged or as onLockClick.
 */
public interface VideoLockListener extends LockClickListener {

    default void onLockChanged(View view, boolean isLock) {
        onLockClick(view, isLock);
    }

    default void onLockClick(View view, boolean lock) {
    }

    @Override
    default void onClick(View view, boolean lock) {
        onLockChanged(view, lock);
    }
}
