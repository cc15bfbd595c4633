package com.selvivik.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads images into views; a GIF (a resource id, file or URL) plays as an animation. */
public class ImageLoadUtils {

    private static final ImageLoadUtils INSTANCE = new ImageLoadUtils();

    public static ImageLoadUtils getInstance() {
        return INSTANCE;
    }

    public void displayImageGif(Context context, Object model, ImageView imageView) {
        Glide.with(context).asGif().load(model).into(imageView);
    }
}
