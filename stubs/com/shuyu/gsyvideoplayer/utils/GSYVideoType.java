package com.shuyu.gsyvideoplayer.utils;

/** Stand-in for GSYVideoPlayer's global display settings. */
public class GSYVideoType {
    public static final int SCREEN_TYPE_DEFAULT = 0;
    public static final int TEXTURE = 0;
    private static int showType = SCREEN_TYPE_DEFAULT;
    /**
     * This stub fixes the render type and has no setter, whereas the library's setRenderType can
     * change it.
     */
    private static int renderType = TEXTURE;

    public static void setShowType(int type) {
        showType = type;
    }

    public static int getShowType() {
        return showType;
    }

    public static int getRenderType() {
        return renderType;
    }
}
