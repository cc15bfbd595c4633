/*
 * Keeps the current user's profile fields and some device values in the private "user" preferences
 * file through the shared sPref instance. The name is the exception: its getter reads an MMKV
 * store, while the setters write to this file.
 */
package com.jx885.library.storage;

import android.content.SharedPreferences;

import com.jx885.library.util.MmkvUtil;

public class BaseUserPreferences extends BasePreferences {

    public static BaseUserPreferences sPref = new BaseUserPreferences();

    // 获取本文件名
    @Override
    protected String getFileName() {
        // A fixed name used with the no-argument constructor, so this file is not suffixed per
        // user.
        return "user";
    }

    protected static final String USER_NAME = "name";
    protected static final String USER_PHONE = "phone";
    protected static final String USER_HEADPIC = "headpic";

    protected BaseUserPreferences() {}

    public static int getOssType() {
        // Defaults to 1 when never set.
        return sPref.getIntValue("ossType", 1);
    }

    public static void setOssType(int ossType) {
        sPref.setIntValue("ossType", ossType);
    }

    public static void setBaseUser(String name, String phone, String head) {
        // One editor and one commit, so the three profile fields are written together rather than
        // in three separate writes.
        SharedPreferences.Editor editor = sPref.getEditor();
        editor.putString(USER_NAME, name);
        editor.putString(USER_PHONE, phone);
        editor.putString(USER_HEADPIC, head);
        editor.commit();
    }

    public static String getName() {
        // Reads a nickname key from MMKV, not USER_NAME in this file, so values from setName or
        // setBaseUser are not what it returns; the fallback is the not-logged-in text.
        return MmkvUtil.getMMKV().decodeString("key_sp_nickname", "未登录");
    }

    public static void setName(String name) {
        sPref.setStringValue(USER_NAME, name);
    }

    public static String getPhone() {
        return sPref.getStringValue(USER_PHONE, "");
    }

    public static void setPhone(String phone) {
        sPref.setStringValue(USER_PHONE, phone);
    }

    public static String getHeadUrl() {
        return sPref.getStringValue(USER_HEADPIC, "");
    }

    public static void setHeadUrl(String head) {
        sPref.setStringValue(USER_HEADPIC, head);
    }

    /**
     * Alias of setHeadUrl; both pairs use the same USER_HEADPIC key.
     */
    public static void setHead(String head) {
        setHeadUrl(head);
    }

    public static String getHead() {
        return getHeadUrl();
    }

    public static void setAndroidId(String androidId) {
        sPref.setStringValue("AndroidId", androidId);
    }

    public static String getAndroidId() {
        return sPref.getStringValue("AndroidId", "");
    }


}
