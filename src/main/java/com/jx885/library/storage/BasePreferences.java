/*
 * Wraps one SharedPreferences file with typed getters and setters used by the storage classes. The
 * constructor picks the file once from getFileName: the default preferences when the name is null
 * or empty, otherwise a private file by that name, optionally suffixed with the current user's id.
 * Every setter creates its own editor and commits straight away; callers that need several keys
 * written together take getEditor and commit once themselves.
 */
package com.jx885.library.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.jx885.library.BaseApp;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class BasePreferences {

    // 获取本文件名
    protected abstract String getFileName();

    /**
     * Fixed at construction; a later change of user id does not move an existing instance to
     * another file.
     */
    private final SharedPreferences mSharedPreferences;

    protected BasePreferences() {
        String fileName = getFileName();
        if (TextUtils.isEmpty(fileName)) {
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(BaseApp.getContext());
        } else {
            mSharedPreferences = BaseApp.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        }
    }

    /**
     * @param useUserId true:则用UserId做后缀,false 此功能与BasePreference一致
     */
    protected BasePreferences(boolean useUserId) {
        String fileName = getFileName();

        if (TextUtils.isEmpty(fileName)) {
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(BaseApp.getContext());
        } else {
            if (useUserId) {
                // The id comes from the default file's userId key, the one
                // BaseDefaultPreferences.setUserIdInt writes.
                int userId = PreferenceManager.getDefaultSharedPreferences(BaseApp.getContext()).getInt("userId", 0);
                // A positive numeric id wins, e.g. file "user" with id 42 becomes "user_42";
                // otherwise the string id is appended, and an empty one leaves "user_".
                if (userId > 0) {
                    fileName += "_" + userId;
                    mSharedPreferences = BaseApp.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
                } else {
                    fileName += "_" + PreferenceManager.getDefaultSharedPreferences(BaseApp.getContext()).getString("userIdString", "");
                    mSharedPreferences = BaseApp.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
                }

            } else {
                mSharedPreferences = BaseApp.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
            }
        }
    }

    protected boolean has(String key) {
        return mSharedPreferences.contains(key);
    }

    public SharedPreferences.Editor getEditor() {
        // Each call returns a fresh editor, so edits land only when that same editor is committed.
        return mSharedPreferences.edit();
    }

    public String getStringValue(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }

    public void setStringValue(String key, String value) {
        // commit writes synchronously on the calling thread; its success result is discarded.
        getEditor().putString(key, value).commit();
    }

    public int getIntValue(String key, int defaultValue) {
        return mSharedPreferences.getInt(key, defaultValue);
    }

    public void setIntValue(String key, int value) {
        getEditor().putInt(key, value).commit();
    }

    public float getFloatValue(String key, float defaultValue) {
        return mSharedPreferences.getFloat(key, defaultValue);
    }

    public void setFloatValue(String key, float value) {
        getEditor().putFloat(key, value).commit();
    }

    public void setLongValue(String key, long value) {
        getEditor().putLong(key, value).commit();
    }

    public long getLongValue(String key, long defaultValue) {
        return mSharedPreferences.getLong(key, defaultValue);
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    public void setBooleanValue(String key, boolean value) {
        getEditor().putBoolean(key, value).commit();
    }

    public void setStringSet(String key, Set<String> values) {
        getEditor().putStringSet(key, values).commit();
    }

    public Set<String> getStringSet(String key) {
        // A new empty set is returned for each call where the key is missing.
        return mSharedPreferences.getStringSet(key, new HashSet<String>());
    }

    public Map<String, ?> getAll() {
        return mSharedPreferences.getAll();
    }


}
