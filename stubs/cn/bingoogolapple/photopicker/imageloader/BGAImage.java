package cn.bingoogolapple.photopicker.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/** Replacement for BGAPhotoPicker's image-loader registry: holds the loader the app sets (photos here load through Glide). */
public class BGAImage {
    /**
     * Holds the loader but never uses it: display below always goes through Glide, unlike the
     * library, which hands display to the set loader.
     */
    private static Object imageLoader;

    public static void setImageLoader(Object loader) {
        imageLoader = loader;
    }

    public static void display(ImageView imageView, int loadingResId, String path, int size) {
        Glide.with(imageView).load(path)
                .apply(new RequestOptions().placeholder(loadingResId).error(loadingResId).override(size, size))
                .into(imageView);
    }
}
