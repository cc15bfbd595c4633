/*
 * Adds a login check and three stored credential strings to the base default preference store.
 * Each getter returns an empty string until its setter has run.
 */
package com.jx885.lrjk.storage;

import com.jx885.library.storage.BaseDefaultPreferences;

public class DefaultPreferences extends BaseDefaultPreferences {


    /**
     * A user counts as logged in whenever UserPreferences does not mark them as a temporary user.
     */
    public static boolean isLogin() {
        return !UserPreferences.isTempUser();
    }


    public static void setAccessKeyId(String accessKeyId) {
        sPref.setStringValue("accessKeyId", accessKeyId);
    }

    public static String getAccessKeyId() {
        return sPref.getStringValue("accessKeyId", "");
    }

    /**
     * This setter has no "set" prefix, but it writes the same key that getAccessKeySecret reads.
     */
    public static void accessKeySecret(String accessKeySecret) {
        sPref.setStringValue("accessKeySecret", accessKeySecret);
    }

    public static String getAccessKeySecret() {
        return sPref.getStringValue("accessKeySecret", "");
    }

    public static void securityToken(String securityToken) {
        sPref.setStringValue("securityToken", securityToken);
    }

    public static String getSecurityToken() {
        return sPref.getStringValue("securityToken", "");
    }
}
