/*
 * Keeps the signed-in user's phone, name and storage type in the "user" preferences file through a
 * shared static instance, while the nickname is read from MMKV instead.
 */
package com.jx885.library.storage;

import app.storage.MmkvProvider;

public class UserStorage extends PreferenceStorage {

    public static UserStorage instance = new UserStorage();

    protected UserStorage() {
        super();
    }

    @Override
    protected String getFileName() {
        return "user";
    }


    public static String getPhone() {
        return instance.getStringValue("phone", "");
    }

    public static String getNickname() {
        return MmkvProvider.getMmkv().decodeString("key_sp_nickname", "未登录");
    }

    public static void setName(String name) {
        instance.setStringValue("name", name);
    }

    public static void setOssType(int ossType) {
        instance.setIntValue("ossType", ossType);
    }

    /**
     * Returns 1 when no type has been saved.
     */
    public static int getOssType() {
        return instance.getIntValue("ossType", 1);
    }
}
