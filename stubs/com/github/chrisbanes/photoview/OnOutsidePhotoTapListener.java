package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/** Replacement for PhotoView's tap-outside-photo callback. */
public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}
