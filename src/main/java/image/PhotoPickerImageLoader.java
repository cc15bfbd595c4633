package image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * The photo picker's image loader (set on BGAImage by the correction screen): thumbnails load
 * through Glide, with the loading picture while they load and the fail picture on error.
 */
public class PhotoPickerImageLoader {

    /**
     * Width and height set the decoded size in pixels. The request follows the image view's
     * lifecycle.
     */
    public void display(ImageView imageView, String path, int loadingResId, int failResId, int width, int height) {
        Glide.with(imageView).load(path)
                .apply(new RequestOptions().placeholder(loadingResId).error(failResId).override(width, height))
                .into(imageView);
    }
}
