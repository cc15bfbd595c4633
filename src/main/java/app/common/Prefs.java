/*
 * Reads and writes typed values in one private SharedPreferences file, which is opened lazily
 * through the context from ContextHolder. Each getter takes or supplies a default, and each setter
 * commits with apply; the extra method names read and write the same keys.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import app.base.ContextHolder;

public class Prefs {
    private static SharedPreferences preferences;

    private static SharedPreferences getPrefs() {
        if (preferences == null) {
            // The file is opened on first use, so ContextHolder must already hold a context by
            // then.
            preferences = getContext().getSharedPreferences("preference_lazy", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public static Context getContext() {
        return ContextHolder.getContext();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        // apply updates memory at once and writes to disk in the background, so an immediate read
        // returns the new value.
        editor.apply();
    }

    public static String getString2(String key) {
         // A missing key yields an empty string, never null.
         return getStringOrDefault(key, "");
    }

    public static String getStringOrDefault(String key, String defvalue) {
        return getPrefs().getString(key, defvalue);
    }

    public static boolean getBoolean2(String key, boolean defvalue) {
        return getPrefs().getBoolean(key, defvalue);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public static int getIntDefault(String key) {
        // A missing key yields -1.
        return getInt2(key, -1);
    }

    public static int getInt2(String key, int defvalue) {
        return getPrefs().getInt(key, defvalue);
    }

    // Forms some screens call; they read and write the same keys as getInt2/putInt.

    public static int getInt(String key, int defvalue) {
        return getInt2(key, defvalue);
    }

    public static int getIntDefault2(String key, int defvalue) {
        return getInt2(key, defvalue);
    }

    public static void putInt2(String key, int value) {
        putInt(key, value);
    }
}
