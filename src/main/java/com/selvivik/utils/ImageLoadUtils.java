package com.selvivik.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Image loading the dialogs call through one shared instance: an animated GIF (a resource id or a
 * URL) played in an ImageView.
 */
public class ImageLoadUtils {

    /**
     * The class keeps no state, so one shared instance serves every caller.
     */
    private static final ImageLoadUtils INSTANCE = new ImageLoadUtils();

    public static ImageLoadUtils getInstance() {
        return INSTANCE;
    }

    public void displayImageGif(Context context, Object model, ImageView imageView) {
        // Glide ties the request to the context's lifecycle. model may be a resource id or a URL
        // string.
        Glide.with(context).asGif().load(model).into(imageView);
    }
}
