package channel;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.jx885.library.BaseApp;

import app.storage.MmkvProvider;

/**
 * What the app knows about its install: channel, package, OAID, whether this channel gives free
 * questions, and the "places left" count the VIP offer pages show and count down.
 */
public final class ChannelInfo {

    /**
     * All the remaining-count getters and setters below read and write this one key, so they
     * always share a single value.
     */
    private static final String KEY_REMAINING = "key_channel_remaining_count";

    private ChannelInfo() {
    }

    /** The channel the package was built for (manifest meta-data "lrjk_flavor"), "" if none. */
    public static String getChannelId() {
        // A failed package lookup gives "" rather than an exception, so callers never see null.
        try {
            ApplicationInfo info = BaseApp.getContext().getPackageManager()
                    .getApplicationInfo(BaseApp.getContext().getPackageName(), PackageManager.GET_META_DATA);
            String flavor = info.metaData == null ? null : info.metaData.getString("lrjk_flavor");
            return flavor == null ? "" : flavor;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageName() {
        return BaseApp.getContext().getPackageName();
    }

    public static String getOaid() {
        // Empty until setGravityOaid has stored a value.
        return MmkvProvider.getMmkv().decodeString("key_channel_gravity_oaid", "");
    }

    public static void setGravityOaid(String oaid) {
        MmkvProvider.getMmkv().encode("key_channel_gravity_oaid", oaid);
    }

    /** Whether this install counts free questions (on unless turned off for the channel). */
    public static boolean isEnabled() {
        // An install that never stored this flag counts free questions.
        return MmkvProvider.getMmkv().decodeBool("key_channel_count_free_enabled", true);
    }

    /**
     * isChannelEnabled, isCountFreeEnabled and isFreeCountEnabled all answer the same stored flag
     * as isEnabled.
     */
    public static boolean isChannelEnabled() {
        return isEnabled();
    }

    public static boolean isCountFreeEnabled() {
        return isEnabled();
    }

    public static boolean isFreeCountEnabled() {
        return isEnabled();
    }

    /** Places left in the limited offer, 0 until a page has set it. */
    public static int getRemainingCount() {
        return MmkvProvider.getMmkv().decodeInt(KEY_REMAINING, 0);
    }

    public static void setRemainingCount(int count) {
        MmkvProvider.getMmkv().encode(KEY_REMAINING, count);
    }

    /**
     * saveRemainingCount, setCount, setCachedCount, savePassedCount and setLimitCount all write
     * the same value, and every matching getter reads it back.
     */
    public static void saveRemainingCount(int count) {
        setRemainingCount(count);
    }

    public static int getCount() {
        return getRemainingCount();
    }

    public static void setCount(int count) {
        setRemainingCount(count);
    }

    public static int getCachedCount() {
        return getRemainingCount();
    }

    public static void setCachedCount(int count) {
        setRemainingCount(count);
    }

    public static int getPassedCount() {
        return getRemainingCount();
    }

    public static void savePassedCount(int count) {
        setRemainingCount(count);
    }

    public static int getLimitCount() {
        return getRemainingCount();
    }

    public static void setLimitCount(int count) {
        setRemainingCount(count);
    }
}
