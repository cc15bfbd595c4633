/*
 * Loads an image source (any object Glide accepts) into an ImageView through one shared instance.
 * Two methods fit the image inside the view and one crops it to a circle. They differ in which
 * context owns the Glide request: the application context, or the view's own context.
 */
package app.common;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide图片加载器
 * 封装Glide的常用操作，提供统一的图片加载接口
 */
public class GlideImageLoader {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private volatile static GlideImageLoader instance;

    // 私有构造函数，防止外部实例化
    private GlideImageLoader() {
    }

    // 双重检查锁定获取单例实例
    public static GlideImageLoader getInstance() {
        if (instance == null) {
            synchronized (GlideImageLoader.class) {
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }

    // 简单加载图片
    public void loadImage(Context context,Object imagePath, ImageView imageView) {
        RequestOptions options = new RequestOptions().centerInside();
        // The application context ties the request to the app's lifecycle, so it is not paused or
        // cleared when the calling screen stops.
        Glide.with(context.getApplicationContext())
             .load(imagePath)
             .apply(options)
             .into(imageView);
    }

    // 从ImageView上下文加载图片
    public void loadImageFromView(Object imagePath, ImageView imageView) {
        RequestOptions options = new RequestOptions().centerInside();
        // The view's context binds the request to the lifecycle of the screen that hosts the view.
        Glide.with(imageView.getContext())
             .load(imagePath)
             .apply(options)
             .into(imageView);
    }

    // 圆形图片加载
    public void loadCircleImage(Context context,Object imagePath, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context.getApplicationContext())
             .load(imagePath)
             .apply(options)
             .into(imageView);
    }
}
