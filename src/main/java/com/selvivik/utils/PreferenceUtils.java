/*
 * Static wrappers around one private SharedPreferences file, opened from the app context that
 * AngHelper supplies. Typed getters default to false, "", -1 or -1L, and every put call writes
 * asynchronously with apply. A string set of question ids records which free questions have been
 * used. getLaveFreeCount subtracts the size of that set from a stored limit, which defaults to 10.
 */
package com.selvivik.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvivik.AngHelper;

import java.util.HashSet;
import java.util.Set;

public class PreferenceUtils {

    private static final String NAME = "preference_lazy";

    public static Context getContext() {
        return AngHelper.getContext();
    }

    private static SharedPreferences mPreferences;

    private static SharedPreferences getPreferences() {
        // Opened on the first call, then reused by every later call for the life of the process.
        if (mPreferences == null) {
            mPreferences = getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
        return mPreferences;
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean val) {
        SharedPreferences.Editor ed = getPreferences().edit();
        ed.putBoolean(key, val);
        ed.apply();
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public static void putString(String key, String val) {
        SharedPreferences.Editor ed = getPreferences().edit();
        ed.putString(key, val);
        ed.apply();
    }

    public static int getInt(String key) {
        return getInt(key, -1);
    }

    public static int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public static void putInt(String key, int val) {
        SharedPreferences.Editor ed = getPreferences().edit();
        ed.putInt(key, val);
        ed.apply();
    }

    public static long getLong(String key) {
        return getLong(key, -1L);
    }

    /**
     * Returns "" when the key is absent or holds -1, otherwise the number as text. A stored 42
     * gives "42".
     */
    public static String getLong2(String key) {
        if (getLong(key, -1L) == -1L) {
            return "";
        } else {
            return getLong(key, -1L) + "";
        }
    }

    public static long getLong(String key, long defaultValue) {
        return getPreferences().getLong(key, defaultValue);
    }

    public static void putLong(String key, long val) {
        SharedPreferences.Editor ed = getPreferences().edit();
        ed.putLong(key, val);
        ed.apply();
    }

    public static boolean isInFreeQuestionIds(int id) {
        // Ids are kept as decimal strings, so the int is converted before lookup.
        return getFreeQuestionIds().contains(id+"");
    }

    /**
     * 获取剩余多少免费题
     */
    public static int getLaveFreeCount() {
        Set<String> freeQuestionIds = getFreeQuestionIds();
        int usedCount = freeQuestionIds.size();
        // With the limit at 10 and 3 ids used, the result is 7. With 12 ids used it is 0 rather
        // than negative.
        int freeCount = PreferenceUtils.getInt("module_learn_free_count", 10);
        if (usedCount > freeCount)
            return 0;
        else
            return freeCount - usedCount;
    }

    private static Set<String> getFreeQuestionIds() {
        return getStringSet("FreeCountQuestionIds");
    }

    public static void setStringSet(String key, Set<String> value) {
        getPreferences().edit().putStringSet(key, value).apply();
    }

    public static Set<String> getStringSet(String key) {
        // Falls back to a new empty HashSet when the key is absent.
        return getPreferences().getStringSet(key, new HashSet<String>());
    }

    /**
     * Returns true only when the id was not yet recorded. The id is added as text and the set is
     * written back under the same key.
     */
    public static boolean addFreeQuestionIds(int id) {
        if (!isInFreeQuestionIds(id)) {
            Set<String> freeIds = getFreeQuestionIds();
            freeIds.add(id+"");
            setStringSet("FreeCountQuestionIds", freeIds);
            return true;
        } else {
            return false;
        }
    }
}
