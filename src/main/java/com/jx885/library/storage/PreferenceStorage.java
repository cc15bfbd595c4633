/*
 * Binds each subclass to one SharedPreferences file chosen at construction and exposes typed
 * get/set helpers over it. The subclass supplies the file name through getFileName, which the
 * constructor calls; a null or empty name selects the app's default preferences. Every setter
 * writes through a fresh editor and commits synchronously before returning.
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

public abstract class PreferenceStorage {

    /**
     * Fixed for the lifetime of the object, so later changes to the user id do not move an
     * existing instance to another file.
     */
    private final SharedPreferences mSharedPreferences;

    protected abstract String getFileName();

    /**
     * With filePerUser, the name gets a user suffix from the default preferences: "user" with an
     * int "userId" of 42 becomes "user_42". With no positive userId and a "userIdString" of "abc",
     * it becomes "user_abc".
     */
    protected PreferenceStorage(boolean filePerUser) {
        String fileName = getFileName();
        if (TextUtils.isEmpty(fileName)) {
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(BaseApp.getContext());
        } else {
            if (filePerUser) {
                int userId = PreferenceManager.getDefaultSharedPreferences(BaseApp.getContext()).getInt("userId", 0);
                if (userId>0){
                    fileName = fileName + "_" + userId;
                    mSharedPreferences = BaseApp.getContext()
                            .getSharedPreferences(fileName, Context.MODE_PRIVATE);
                }else{
                    fileName = fileName + "_" + PreferenceManager.getDefaultSharedPreferences(BaseApp.getContext()).getString("userIdString", "");
                    mSharedPreferences = BaseApp.getContext()
                            .getSharedPreferences(fileName, Context.MODE_PRIVATE);
                }

            } else {
                mSharedPreferences = BaseApp.getContext()
                        .getSharedPreferences(fileName, Context.MODE_PRIVATE);
            }
        }
    }

    /**
     * Makes the same file choice as above without a per-user suffix; DevSettings and UserStorage
     * use this form.
     */
    protected PreferenceStorage() {
        String fileName = getFileName();
        if (TextUtils.isEmpty(fileName)) {
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(BaseApp.getContext());
        } else {
            mSharedPreferences = BaseApp.getContext()
                    .getSharedPreferences(fileName, Context.MODE_PRIVATE);
        }
    }

    public SharedPreferences.Editor getEditor() {
        return mSharedPreferences.edit();
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    public void setBooleanValue(String key, boolean newValue) {
        // The boolean from commit is not passed back to the caller, here or in the other setters.
        getEditor().putBoolean(key, newValue).commit();
    }

    public int getIntValue(String key, int defaultValue) {
        return mSharedPreferences.getInt(key, defaultValue);
    }

    public void setIntValue(String key, int newValue) {
        getEditor().putInt(key, newValue).commit();
    }

    public long getLongValue(String key, long defaultValue) {
        return mSharedPreferences.getLong(key, defaultValue);
    }

    public void setLongValue(String key, long newValue) {
        getEditor().putLong(key, newValue).commit();
    }

    public float getFloatValue(String key, float defaultValue) {
        return mSharedPreferences.getFloat(key, defaultValue);
    }

    public void setFloatValue(String key, float newValue) {
        getEditor().putFloat(key, newValue).commit();
    }

    public String getStringValue(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }

    public void setStringValue(String key, String newValue) {
        getEditor().putString(key, newValue).commit();
    }

    public Set<String> getStringSet(String key) {
        // A missing key yields a new empty set rather than null.
        return mSharedPreferences.getStringSet(key, new HashSet<String>());
    }

    public void setStringSet(String key, Set<String> set) {
        getEditor().putStringSet(key, set).commit();
    }

    public Map<String, ?> getAll() {
        return mSharedPreferences.getAll();
    }

    /**
     * Lets subclasses tell a stored value apart from one that only equals the default.
     */
    protected boolean has(String key) {
        return mSharedPreferences.contains(key);
    }

}
