/*
 * Holds only string constants: broadcast action names for login, exit, user-info and
 * payment-refresh events, and the keys used to store user and VIP data in preferences and MMKV. It
 * has no state or logic. ModuleUserPreferences reads KEY_SP_ISLOGIN and the VIP list keys from
 * MMKV.
 */
package com.jx885.module.loginandpay.storage;

/**
 * 用户信息
 */

public class UserInfo {
    //登录状态变化广播
    public final static String ACTION_LOGIN_APP = "android.findplace.action.login_app";
    /**
     * Pairs with ACTION_LOGIN_APP; both carry the android.findplace prefix, while the refresh
     * actions below use android.lrjk, so senders and receivers must use these exact strings.
     */
    public final static String ACTION_EXIT_APP = "android.findplace.action.exit_app";
    //刷新用户信息
    public final static String ACTION_USER_INFO = "android.findplace.action.user_info";
    public final static String ACTION_REFRESH_PAY = "android.lrjk.action.refresh.pay";
    public final static String ACTION_REFRESH_USER_INFO = "android.lrjk.action.refresh.user_info";

    public final static String KEY_NOW_CITY = "key_sp_user_city";

    //是否第一次访问app
    public final static String KEY_SP_ISFRIST_OPEN_APP = "key_sp_isfrist_open_app";

    /**
     * isLogin reads this key as a boolean from MMKV.
     */
    public final static String KEY_SP_ISLOGIN = "key_sp_islogin";
    public final static String KEY_SP_ACCOUNT = "key_sp_account";
    public final static String KEY_SP_AUTHORIZATION = "key_sp_authorization";

    //用户ID
    public final static String KEY_SP_USERID = "key_sp_userid";

    //用户头像
    public final static String KEY_SP_FACEPATH = "key_sp_facepath";
    //性别
    public final static String KEY_SP_SEX = "key_sp_sex";
    //昵称
    public final static String KEY_SP_NICKNAME = "key_sp_nickname";
    //生日
    public final static String KEY_SP_BIRTHDAY = "key_sp_birthday";
    //手机号
    public final static String KEY_SP_MOBILE = "key_sp_mobile";

    public final static String KEY_SP_USERVIP_INFO = "key_sp_uservip_info";

    public final static String KEY_CAR_SUBJECT = "key_sp_car_subject";
    public final static String KEY_CAR_TYPE = "key_sp_car_type";
    public final static String KEY_AGREE_XY = "key_sp_agree_xy";

    public final static String KEY_OAID = "key_sp_oaid";

    //微信、qq用户昵称
    public final static String KEY_SP_WX_NICKNAME = "key_sp_wx_nickname";

    public final static String KEY_IS_VIP = "key_sp_is_vip";

    //VIP的信息
    public final static String KEY_VIP_INFO = "key_sp_vip_info";
    //sp 多类型VIP列表
    public final static String KEY_VIP_LIST = "key_mmkv_vip_list";
    //sp lrjk VIP列表
    public final static String KEY_VIP_LIST_FOREVER = "key_mmkv_vip_list_forever";
    public final static String KEY_K1_ID_LIST = "key_mmkv_k1_ids";
    //sp k2 VIP列表
    public final static String KEY_VIP_LIST_K2 = "key_mmkv_vip_list_k2";
    //sp k3 VIP列表
    public final static String KEY_VIP_LIST_K3 = "key_mmkv_vip_list_k3";
    public final static String KEY_K4_ID_LIST = "key_mmkv_k4_ids";
    //sp k4取门模拟 VIP列表
    public final static String KEY_VIP_LIST_KQMJ = "key_mmkv_vip_list_KQMJ";
    /**
     * isVip(5) reads this key; together with the forever key read for type 1, it decides the
     * no-argument isVip().
     */
    public final static String KEY_VIP_LIST_30 = "key_mmkv_vip_list_30";

}
