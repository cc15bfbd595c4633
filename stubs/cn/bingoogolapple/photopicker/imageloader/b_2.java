package cn.bingoogolapple.photopicker.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/** Replacement for BGAPhotoPicker's image display helper under its obfuscated name: b(...) = BGAImage.display, loading the path with Glide. */
public class b_2 {
    public static void b(ImageView imageView, int loadingResId, String path, int size) {
        Glide.with(imageView).load(path)
                .apply(new RequestOptions().placeholder(loadingResId).error(loadingResId).override(size, size))
                .into(imageView);
    }
}
