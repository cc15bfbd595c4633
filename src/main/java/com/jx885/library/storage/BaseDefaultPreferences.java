/*
 * Keeps app-wide settings in the platform's default shared preferences: server addresses, the
 * server-type switch, user ids, tokens, temporary storage credentials and developer flags. Every
 * static accessor goes through the single sPref instance, and each single-key write is committed
 * at once. The value saved by setServerType steers the address getters: 0 gives stored or fixed
 * production addresses, 1 and 2 give fixed test or local ones, and 3 gives the custom address from
 * setEditService in the Java-address getters. setServer records when addresses were stored, so
 * isNeedGetServer reports a refresh is due a day later.
 */
package com.jx885.library.storage;

import android.text.TextUtils;

public class BaseDefaultPreferences extends BasePreferences {

    /**
     * Created on first use of the class, so BaseApp.getContext() must be ready by then; this one
     * instance backs every static method here.
     */
    public static BaseDefaultPreferences sPref = new BaseDefaultPreferences();

    // 获取本文件名
    @Override
    protected String getFileName() {
        // Returning null makes the BasePreferences constructor open the default shared preferences
        // file, the same file BasePreferences(true) reads userId and userIdString from.
        return null;
    }

    protected BaseDefaultPreferences() {}

    /**
     * Stores both base addresses and stamps the current time, which restarts the one-day window
     * checked by isNeedGetServer; the three writes are separate commits.
     */
    public static void setServer(String sever, String javaServer) {
        sPref.setStringValue("server", sever);
        sPref.setStringValue("serverJava", javaServer);
        sPref.setLongValue("server_time", System.currentTimeMillis());
    }

    public static void setServerJk(String javaServer) {
        // A null or empty address is ignored, so the previously stored serverJava, or each
        // getter's fallback, stays in use.
        if (TextUtils.isEmpty(javaServer)) {
            return;
        }
        sPref.setStringValue("serverJava", javaServer);
    }

    public static String getNetServer() {
        // Types 1 and 2 share the test address; type 3 and any other value fall to the stored
        // server address, so the custom address is never returned here.
        switch (getServerType()) {
            case 1:
            case 2:
                return "http://test.school-app.example/";
            default:
                return sPref.getStringValue("server", "http://www.school-app.example/");//获取服务器
        }
    }

    public static String getJavaServerJpcyjl() {
        switch (getServerType()) {
            case 1:
                return "https://api.school-app.example/";
            case 2:
                return "http://192.168.123.4/";
            case 3:
                // Returns what setEditService stored, or the placeholder prompt text if nothing
                // was saved.
                return getEditService();
            default:
                // Production reads the address saved by setServer or setServerJk, falling back to
                // a fixed default.
                return sPref.getStringValue("serverJava", "http://java.school-app.example/");//获取服务器
        }
    }

    public static String getJavaServerLrstu() {
        switch (getServerType()) {
            case 1:
                return "https://api.school-app.example/";
            case 2:
                return "http://192.168.123.4/";
            case 3:
                return getEditService();
            default:
                // Production ignores the stored serverJava and returns the fixed address.
                return "https://api.school-app.example/";
        }
    }

    public static String getJavaServerAxjk() {
        switch (getServerType()) {
            case 1:
                return "https://api.school-app.example/";
            case 2:
                return "http://192.168.123.4/";
            case 3:
                return getEditService();
            default:
                return "https://api.school-app.example/";
        }
    }

    public static String getJavaServerLrstuPay() {
        switch (getServerType()) {
            case 1:
                return "http://paytest.pay-service.example/";
            case 2:
                return "http://192.168.123.4/";
            case 3:
                return getEditService();
            default:
                // Unlike getJavaServerJpcyjl, the fallback when serverJava was never stored is the
                // fixed api address.
                return sPref.getStringValue("serverJava", "https://api.school-app.example/");//获取服务器
        }
    }

    public static String getJavaServerAxjkPay() {
        switch (getServerType()) {
            case 1:
                return "http://paytest.pay-service.example/";
            case 2:
                return "http://192.168.123.4/";
            case 3:
                return getEditService();
            default:
                return sPref.getStringValue("serverJava", "https://api.school-app.example/");//获取服务器
        }
    }


    public static boolean isNeedGetServer() {
        // The window is 24*60*60*1000 = 86,400,000 ms; with no stored server_time the default 0
        // makes this true on first run.
        return System.currentTimeMillis() > (sPref.getLongValue("server_time", 0) + 24 * 60 * 60 * 1000);
    }

    public static void setServerType(int type) {
        sPref.setIntValue("ServerType", type);
    }

    public static int getServerType() {
        // 0 when never set, which every address getter treats as production.
        return sPref.getIntValue("ServerType", 0);
    }

    public static boolean isTestOrDevServer() {
        // 0 线上 1 测试 2 开发
        return getServerType() != 0;
    }

    public static void setUserIdInt(int id) {
        sPref.setIntValue("userId", id);
    }

    public static int getUserIdInt() {
        return sPref.getIntValue("userId", 0);
    }

    public static void setUserIdString(String id) {
        sPref.setStringValue("userIdString", id);
    }

    public static String getUserIdString() {
        return sPref.getStringValue("userIdString", "");
    }

    public static String getLrjkUserId() {
        String userIdString = getUserIdString();
        // Only ids longer than six characters are shown: "12345678" gives the prefix plus
        // "345678", while an empty or six-character id gives the not-logged-in text.
        if (userIdString.length() > 6) {
            return "懒人驾考" + userIdString.substring(userIdString.length() - 6);
        }
        return "未登录";
    }

    public static String getAxjkUserId() {
        String userIdString = getUserIdString();
        if (userIdString.length() > 6) {
            return "安行驾考" + userIdString.substring(userIdString.length() - 6);
        }
        return "未登录";
    }


    public static void setUmengDeviceToken(String token) {
        sPref.setStringValue("umengDeviceToken", token);
    }

    public static String getUmengDeviceToken() {
        return sPref.getStringValue("umengDeviceToken", "");
    }

    public static void setToken(String token) {
        sPref.setStringValue("token", token);
    }

    public static String getToken() {
        return sPref.getStringValue("token", "");
    }

    // oss
    public static void setOSS(String accessKeyId, String accessKeySecret, String securityToken) {
        sPref.setStringValue("AccessKeyId", accessKeyId);
        sPref.setStringValue("AccessKeySecret", accessKeySecret);
        sPref.setStringValue("SecurityToken", securityToken);
        sPref.setLongValue("OSS_ACCESS_TIME", System.currentTimeMillis());
    }

    public static String getAccessKeyId() {
        return sPref.getStringValue("AccessKeyId", "");
    }

    public static String getAccessKeySecret() {
        return sPref.getStringValue("AccessKeySecret", "");
    }

    public static String getSecurityToken() {
        return sPref.getStringValue("SecurityToken", "");
    }

    public static long getOSSTime() {
        return sPref.getLongValue("OSS_ACCESS_TIME", 0L);
    }

    public static boolean isIgnoreApiCache() {
        // Defaults to true, while the other developer flags here default to false.
        return sPref.getBooleanValue("test_ignore_cache_api", true);
    }

    public static boolean isUseTestStaticParam() {
        return sPref.getBooleanValue("test_use_static_param", false);
    }

    public static boolean isSupportPaint() {
        return sPref.getBooleanValue("dev_pref_support_paint", false);
    }

    // 自定义服务器地址
    public static void setEditService(String server) {
        sPref.setStringValue("dev_pref_edit_service", server);
    }

    public static String getEditService() {
        // The default is prompt text rather than an address, and it is what server type 3 returns
        // before any custom address is saved.
        return sPref.getStringValue("dev_pref_edit_service", "手动输入服务器地址");
    }

    public static void setCollect(int collect) {
        sPref.setIntValue("setCollect", collect);
    }

    public static int getCollect() {
        return sPref.getIntValue("setCollect", 0);
    }
}
