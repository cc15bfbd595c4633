package app.storage;

import com.blankj.utilcode.util.CleanUtils;

/**
 * The app's cache folders, emptied from the settings screen ("清理缓存").
 */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Empties the internal and the external cache folder; the learn records and settings stay.
     */
    public boolean clear() {
        // Both cleans run before the results are combined, so one failure doesn't skip the other.
        boolean internal = CleanUtils.cleanInternalCache();
        boolean external = CleanUtils.cleanExternalCache();
        return internal && external;
    }
}
