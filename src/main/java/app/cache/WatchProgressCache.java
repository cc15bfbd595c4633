package app.cache;

import app.storage.MmkvProvider;

/** Whether the swipe guide of the short-video pages is still to be shown (once per install). */
public class WatchProgressCache {

    private static final String KEY_SHOW_GUIDE = "key_mmkv_short_video_show_guide";

    public static boolean shouldShowGuide() {
        return MmkvProvider.getMmkv().decodeBool(KEY_SHOW_GUIDE, true);
    }

    public static void setShowGuide(boolean show) {
        MmkvProvider.getMmkv().encode(KEY_SHOW_GUIDE, show);
    }
}
