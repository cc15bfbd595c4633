package app.cache;

import app.storage.MmkvProvider;

/**
 * Short-video and live-room viewing state: whether the swipe guide is still to be shown (once per
 * install) and where each live room was left.
 */
public class WatchProgressCache {

    private static final String KEY_SHOW_GUIDE = "key_mmkv_short_video_show_guide";

    public static boolean shouldShowGuide() {
        // Defaults to true, so the guide shows until setShowGuide(false) is stored.
        return MmkvProvider.getMmkv().decodeBool(KEY_SHOW_GUIDE, true);
    }

    public static void setShowGuide(boolean show) {
        MmkvProvider.getMmkv().encode(KEY_SHOW_GUIDE, show);
    }

    /** Where playback of a live room stopped last time, in ms (0 if never watched). */
    public static int getRoomProgress(int roomId) {
        // One key per room, for example room 7 uses "key_mmkv_room_progress_7". saveRoomProgress
        // must build the same key.
        return MmkvProvider.getMmkv().decodeInt("key_mmkv_room_progress_" + roomId, 0);
    }

    /** Keeps where playback of a live room stopped. */
    public static void saveRoomProgress(int roomId, int progress) {
        MmkvProvider.getMmkv().encode("key_mmkv_room_progress_" + roomId, progress);
    }
}
