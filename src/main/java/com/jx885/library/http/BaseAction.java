/*
 * Builds request URLs by joining a base server address read from stored preferences with an
 * optional module path and an action name, and chooses the base address for storage-bucket file
 * links from a user preference. Each public or protected helper fixes a server index and a module,
 * then delegates to getURL, or to getURLPay for the payment base. The constants hold fixed
 * endpoints, the bucket name and object-key prefixes.
 */
package com.jx885.library.http;

import android.text.TextUtils;

import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.library.storage.BaseUserPreferences;

public class BaseAction {

    public static final String OSS_ENDPOINT = "https://oss-cn-shanghai.aliyuncs.com";
    public static final String OSS_BUCKET_NAME = "coach-1";

    /**
     * Each key prefix ends with '/', so a file name appended to it forms a full object key, and
     * getOSSPath() plus that key forms a full link.
     */
    public static final String OSS_LRJK_LOGFILE = "lrjk/logFile/";
    public static final String OSS_FILENAME_LRJK_HEAD = "lrjk/image/head/";
    public static final String OSS_FILENAME_LRJK_REFUND = "lrjk/image/refund/";

    private static final String OSS_HTTP_CDN = "http://cdn.example/";
    private static final String OSS_ORIGIN = "https://coach-1.oss-cn-shanghai.aliyuncs.com/";


    public static final String DOMAIN_NET = "http://legacy.example/";
    public static final String DOMAIN_NET_TEST = "http://sandbox.example/";
    public static final String DOMAIN_JAVA_TEST = "https://main.example/";//测试version
    public static final String DOMAIN_JAVA_TEST2 = "http://staging.example/";
    public static final String DOMAIN_JAVA_JPCYJL = "http://coach.example/";
    /**
     * DOMAIN_JAVA_LRSTU and DOMAIN_JAVA_AXJK alias DOMAIN_JAVA_TEST, so all three hold the same
     * address.
     */
    public static final String DOMAIN_JAVA_LRSTU = DOMAIN_JAVA_TEST;
    public static final String DOMAIN_JAVA_AXJK = DOMAIN_JAVA_TEST;
    public static final String DOMAIN_JAVA_DEV = "http://192.168.123.4/";
    public static final String DOMAIN_JAVA_DEV_LOC = "http://192.168.123.4:8080/";
    public static final String DOMAIN_JAVA_DEV_WEB = "http://192.168.123.4:8081/";



    /**
     * Returns the CDN base only when the stored OSS type is 1, and the direct bucket origin for
     * any other value; both end with '/', so an object key can be appended as is.
     */
    public static String getOSSPath(){
        if(BaseUserPreferences.getOssType() == 1){
            return OSS_HTTP_CDN;
        }else{
            return OSS_ORIGIN;
        }
    }


    protected static String getNetURLCommon(String action) {
        return getURL(0, "Appapi/Common", action);
    }

    public static String getNetURLServer(String action) {
        return getURL(0, "jlapi/Service", action);
    }

    protected static String getNetUrlJK(String action) {
        return getURL(0, "jlapi/lrjk_app", action);
    }

    public static String getJavaURLLrjk(String action) {
        return getURL(2, "lrjkT5", action);
    }

    public static String getJavaURLLrStu(String action) {
        return getURL(3, "lrstu", action);
    }

    public static String getJavaURLLrStore(String action) {
        return getURL(2, "lrjkStore", action);
    }

    /**
     * A null module makes getURL skip the module segment, giving the stored base followed directly
     * by the action.
     */
    public static String getBasicLrStu(String action) {
        return getURL(3, null, action);
    }

    public static String getBasicAxjk(String action) {
        return getURL(2, null, action);
    }

    public static String getBasicPay(String action) {
        return getURLPay(2, null, action);
    }

    protected static String getNetURL(String module, String action) {
        return getURL(0, module, action);
    }


    private static String getURL(int server, String module, String action) {
        String netServer = "";
        if(server == 0) {
            netServer = BaseDefaultPreferences.getNetServer();
        }else if(server == 1){
            netServer = BaseDefaultPreferences.getJavaServerJpcyjl();
        }else if(server == 2){
            netServer = BaseDefaultPreferences.getJavaServerAxjk();
        }else if(server == 3){
            netServer = BaseDefaultPreferences.getJavaServerLrstu();
        }
        if(TextUtils.isEmpty(module)){
            return netServer + action;
        }else{
            return netServer + module +"/" + action;
        }
    }

    /**
     * Same joining rules as getURL, except that indexes 2 and 3 read the pay variants of the Axjk
     * and Lrstu bases. The only shown caller, getBasicPay, passes 2 and null, so its result is the
     * Axjk pay base + action.
     */
    private static String getURLPay(int server, String module, String action) {
        String netServer = "";
        if(server == 0) {
            netServer = BaseDefaultPreferences.getNetServer();
        }else if(server == 1){
            netServer = BaseDefaultPreferences.getJavaServerJpcyjl();
        }else if(server == 2){
            netServer = BaseDefaultPreferences.getJavaServerAxjkPay();
        }else if(server == 3){
            netServer = BaseDefaultPreferences.getJavaServerLrstuPay();
        }
        if(TextUtils.isEmpty(module)){
            return netServer + action;
        }else{
            return netServer + module +"/" + action;
        }
    }

}
