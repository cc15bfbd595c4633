package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer's progress callback in its newer form (long values), under the
 * name the app's screens use; they override it as onProgress or as onProgressChanged. The player
 * stand-in's int form passes on to it.
 */
public interface VideoProgressListener extends GSYVideoProgressListener {

    default void onProgress(long progress, long secProgress, long currentPosition, long duration) {
        onProgressChanged(progress, secProgress, currentPosition, duration);
    }

    default void onProgressChanged(long progress, long secProgress, long currentPosition, long duration) {
    }

    @Override
    default void onProgress(int progress, int secProgress, int currentPosition, int duration) {
        onProgress((long) progress, (long) secProgress, (long) currentPosition, (long) duration);
    }
}
