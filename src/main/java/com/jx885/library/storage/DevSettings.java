/*
 * Holds developer switches and a few user values in the app's default SharedPreferences, read
 * through static methods on one shared instance. Most URL getters branch on the stored
 * "ServerType": 1 picks fixed test addresses, 2 a local network address, and 3 the manually
 * entered "dev_pref_edit_service" value. Any other value, including the default 0, picks a
 * production address or a stored "server" or "serverJava" entry.
 */
package com.jx885.library.storage;

import android.util.Log;

public class DevSettings extends PreferenceStorage {

    public static DevSettings instance = new DevSettings();

    protected DevSettings() {
        super();
    }

    /**
     * A null name makes the base constructor use the default SharedPreferences. The base
     * constructor calls this method, so it must not rely on fields of this class.
     */
    @Override
    protected String getFileName() {
        return null;
    }

    public static String getApiUrl() {
        int serverType = getServerType();
        if (serverType == 1) return "https://api.example/";
        return serverType == 2 ? "http://192.168.123.4/" : (serverType != 3 ? "https://api.example/" : getManualServerUrl());
    }

    public static String getWebUrl() {
        int serverType = getServerType();
        if (serverType == 1) return "https://api.example/";
        return serverType == 2 ? "http://192.168.123.4/" : (serverType != 3 ? "https://api.example/" : getManualServerUrl());
    }

    public static String getServerUrl() {
        int serverType = getServerType();
        // Unlike the getters around it, type 3 here reads the stored "server" value, and types 1
        // and 2 share one test address.
        return serverType == 1 || serverType == 2 ? "http://test.example/" : instance.getStringValue("server", "http://web.example/");
    }

    public static String getServerJavaUrl() {
        int serverType = getServerType();
        if (serverType == 1) return "http://java-test.example/";
        // Type 3 returns the manually entered URL, and other types read "serverJava".
        return serverType == 2 ? "http://192.168.123.4/" : (serverType != 3 ? instance.getStringValue("serverJava", "https://api.example/") : getManualServerUrl());
    }

    public static String getServerJavaBackupUrl() {
        int serverType = getServerType();
        if (serverType == 1) return "http://java-test.example/";
        return serverType == 2 ? "http://192.168.123.4/" : (serverType != 3 ? instance.getStringValue("serverJava", "https://api.example/") : getManualServerUrl());
    }

    public static String getQnmUrl() {
        int serverType = getServerType();
        if (serverType == 1) return "https://api.example/";
        // The fallback default for "serverJava" here differs from the one in getServerJavaUrl.
        return serverType == 2 ? "http://192.168.123.4/" : (serverType == 3 ? getManualServerUrl() : instance.getStringValue("serverJava", "http://java.example/"));
    }

    public static int getServerType() {
        return instance.getIntValue("ServerType", 0);
    }

    public static String getManualServerUrl() {
        return instance.getStringValue("dev_pref_edit_service", "手动输入服务器地址");
    }

    public static boolean isPaintSupported() {
        return instance.getBooleanValue("dev_pref_support_paint", false);
    }

    public static int getTempFlag() {
        int a = instance.getIntValue("isTemp", 1);
        Log.d("isTemp01", a + "");

        return a;
    }

    public static void setTempFlag(int flag) {

        Log.d("isTemp00", flag + "");
        instance.setIntValue("isTemp", flag);
    }

    public static void setCollectFlag(int flag) {
        instance.setIntValue("setCollect", flag);
    }

    /**
     * The "userIdString" key in the default preferences is also what PreferenceStorage appends to
     * per-user file names when no positive numeric "userId" is stored.
     */
    public static void setUserId(String userId) {
        instance.setStringValue("userIdString", userId);
    }

    public static String getUserId() {
        return instance.getStringValue("userIdString", "");
    }

    /**
     * Builds a label from the last six characters of the stored user id: "12345678" gives
     * "学员345678", while an id of six characters or fewer gives "未登录".
     */
    public static String getDisplayUserName() {
        String userId = getUserId();
        if (userId.length() > 6) {
            return "学员" + userId.substring(userId.length() - 6);
        } else {
            return "未登录";
        }
    }
}
