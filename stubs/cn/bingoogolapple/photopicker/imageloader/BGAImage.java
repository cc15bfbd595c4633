package cn.bingoogolapple.photopicker.imageloader;

/** Replacement for BGAPhotoPicker's image-loader registry: holds the loader the app sets (photos here load through Glide). */
public class BGAImage {
    private static Object imageLoader;

    public static void setImageLoader(Object loader) {
        imageLoader = loader;
    }
}
