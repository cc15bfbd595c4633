package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/** Replacement for PhotoView's tap-on-photo callback (x, y as fractions of the photo). */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
