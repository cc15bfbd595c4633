package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

/** Stand-in for GSYVideoPlayer's lock-button callback. */
public interface LockClickListener {
    void onClick(View view, boolean lock);
}
