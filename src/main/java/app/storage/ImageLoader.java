/*
 * Loads images into ImageViews through Glide, with every request sharing one static listener and
 * using the caller's placeholder resource as the error drawable. loadImage and loadImageWithSize
 * send URLs ending in "gif" to loadGif, which builds the same kind of request; load just calls
 * loadImage. When a load fails with an exception, the listener stores a flag through UserStorage
 * and logs the cause.
 */
package app.storage;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.jx885.library.storage.UserStorage;

public class ImageLoader {

    /**
     * Shared by every request; both callbacks return false, so Glide still does its default
     * handling, showing the error drawable on failure and the image on success.
     */
    private static final RequestListener<Drawable> imageListener = new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // A failure reported without an exception is passed on without storing the flag or
            // logging.
            if (e == null) {
                return false;
            }
            // Stores the value 2 through UserStorage.setOssType on each failure that carries an
            // exception, before the error is logged.
            UserStorage.setOssType(2);
            Logger.error("GlideUtil", "图片读取失败-->" + e.getMessage() + "\n地址:" + model + "\n是否首次加载：" + isFirstResource);
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            return false;
        }
    };

    public static void load(ImageView imageView, String url, int placeholder) {
        loadImage(imageView, url, placeholder);
    }

    public static void loadImage(ImageView imageView, String url, int placeholder) {
        // The suffix check is case-sensitive and not limited to file extensions: "a.gif" and
        // "?type=gif" both match, "a.GIF" does not; a null URL skips the check and goes to Glide
        // directly.
        if(url!=null && url.endsWith("gif")){
            loadGif(imageView,url,placeholder);
        }else{
            Glide.with(imageView.getContext())
                    .load(url)
                    .apply(new RequestOptions()
                            .error(placeholder)
                    ).listener(imageListener)
                    .into(imageView);
        }
    }

    public static void loadImageWithSize(ImageView imageView, String url, int placeholder, int size) {
        if(url!=null && url.endsWith("gif")){
            loadGif(imageView,url,placeholder);
        }else{
            Glide.with(imageView.getContext())
                    .load(url)
                    .apply(new RequestOptions()
                            .error(placeholder)
                    ).placeholder(size)
                    .listener(imageListener)
                    .into(imageView);
        }
    }

    /**
     * The resource ID is boxed and may be null; it gets the same error placeholder and listener as
     * URL loads.
     */
    public static void loadResource(ImageView imageView, @Nullable @DrawableRes @RawRes Integer resourceId, int placeholder) {
        Glide.with(imageView.getContext())
                .load(resourceId)
                .apply(new RequestOptions()
                        .error(placeholder)
                ).listener(imageListener)
                .into(imageView);
    }

    /**
     * Builds the same request as the non-GIF branch of loadImage; Glide detects an animated GIF
     * from the loaded data itself.
     */
    public static void loadGif(ImageView imageView, String url, int placeholder) {
        Glide.with(imageView.getContext()).load(url).apply(new RequestOptions().error(placeholder)).listener(imageListener).into(imageView);
    }

}
