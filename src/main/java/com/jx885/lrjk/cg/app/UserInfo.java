/*
 * Collects shared string constants and holds no state or logic: action names under two prefixes,
 * and key strings for stored values, most starting with key_sp_ or key_mmkv_. Because they are
 * compile-time constants, the strings are inlined into every class that uses them. A stored value
 * is found again only under exactly the same string, so changing a value here leaves data saved
 * under the old string unreachable. In this document only KEY_VIP_LIST_KCVIP is read, as a boolean
 * from MMKV by VideoExpandableAdapter to unlock course groups.
 */
package com.jx885.lrjk.cg.app;

public class UserInfo {
    /**
     * The first three actions share the android.findplace.action prefix, while the next four use
     * android.lrjk.action; a sender and a receiver match only if both use the same full string.
     */
    public static final String ACTION_USER_INFO = "android.findplace.action.user_info";
    public static final String ACTION_LOGIN_APP = "android.findplace.action.login_app";
    public static final String ACTION_EXIT_APP = "android.findplace.action.exit_app";

    public static final String ACTION_REFRESH_USER_INFO = "android.lrjk.action.refresh.user_info";
    public static final String ACTION_REFRESH_USER_INFO_VIP = "android.lrjk.action.refresh.user_info_vip";
    public static final String ACTION_REFRESH_PAY = "android.lrjk.action.refresh.pay";
    public static final String ACTION_REFRESH_VIDEO = "android.lrjk.action.refresh.video";

    /**
     * 第一次使用app
     */
    public static final String KEY_SP_ISFRIST_OPEN_APP = "key_sp_isfrist_open_app";
    public static final String KEY_SP_ISLOGIN = "key_sp_islogin";
    public static final String KEY_SP_NICKNAME = "key_sp_nickname";
    public static final String KEY_SP_BIRTHDAY = "key_sp_birthday";
    public static final String KEY_SP_USERID = "key_sp_userid";
    public static final String KEY_SP_MOBILE = "key_sp_mobile";
    public static final String KEY_SP_ACCOUNT = "key_sp_account";
    public static final String KEY_SP_SEX = "key_sp_sex";
    public static final String KEY_SP_FACEPATH = "key_sp_facepath";
    public static final String KEY_SP_WX_NICKNAME = "key_sp_wx_nickname";
    public static final String KEY_SP_WX_IS_BIND = "key_sp_wx_is_bind";
    public static final String KEY_SP_USERVIP_INFO = "key_sp_uservip_info";
    /**
     * Its value key_sp_vip_info differs from KEY_SP_USERVIP_INFO's key_sp_uservip_info, so the two
     * constants address separate entries.
     */
    public static final String KEY_VIP_INFO = "key_sp_vip_info";
    /**
     * Unlike its KEY_SP_ neighbours this value carries the key_mmkv_static_ prefix, so lookups
     * must use the constant rather than a string rebuilt from the key_sp_ pattern.
     */
    public static final String KEY_USER_CREAT_TIME = "key_mmkv_static_user_creat_time";
    public static final String KEY_SP_AUTHORIZATION = "key_sp_authorization";
    public static final String KEY_CAR_TYPE = "key_sp_car_type";
    public static final String KEY_CAR_SUBJECT = "key_sp_car_subject";
    public static final String KEY_AGREE_XY = "key_sp_agree_xy"; //存储是否同意协议
    public static final String KEY_OAID = "key_sp_oaid"; //存储oaid
    public static final String KEY_IS_VIP = "key_sp_is_vip";
    public static final String KEY_NOW_CITY = "key_sp_user_city";
    public static final String KEY_NOW_CITY_ID = "key_sp_user_city_id";

    /**
     * 存储静态值
     */
    public static final String KEY_STATIC_INFO = "key_sp_static_info";
    public static final String KEY_STATIC_VIDEOS_ATTRACT = "key_mmkv_static_videos_attract";//所有非vip显示吸引开通弹窗
    public static final String KEY_STATIC_VIDEOS_ATTRACT_USER = "key_mmkv_static_videos_attract_user";// 未开通vip用户显示吸引开通弹窗
    public static final String KEY_STATIC_AD_SWITCH = "key_mmkv_static_ad_switch";//开屏广告开关
    public static final String KEY_STATIC_LOGIN_CHECKBOX = "key_mmkv_static_login_checkbox";//登录页默认勾选协议
    public static final String KEY_STATIC_AGREE_DIALOG = "key_mmkv_static_agree_dialog";//隐私协议弹框展示
    public static final String KEY_STATIC_AGREE_ONE_KEY_CHECKBOX = "key_mmkv_static_agree_one_key_checkbox";
    public static final String KEY_STATIC_FREE_COUNT = "key_mmkv_static_free_count";
    public static final String KEY_STATIC_COURSE_TAB1 = "key_mmkv_static_course_tab1";
    public static final String KEY_STATIC_COURSE_TAB2 = "key_mmkv_static_course_tab2";
    public static final String KEY_STATIC_REFUND_BTN = "key_mmkv_static_refund_btn";
    public static final String KEY_STATIC_AD_VIP_CLOSE = "key_mmkv_static_ad_vip_close";
    public static final String KEY_STATIC_AD_NO_VIP_CLOSE = "key_mmkv_static_ad_no_vip_close";
    public static final String KEY_STATIC_AD_REFUND = "key_mmkv_static_ad_refund";
    public static final String KEY_STATIC_AD_SETTING = "key_mmkv_static_ad_setting";
    public static final String KEY_UPDATA_AAPS = "key_mmkv_static_updata_apps";
    public static final String KEY_TEACHER_WX = "key_mmkv_static_teacher_wx";
    /**
     * Every list key below begins with this value, so a suffix appended to it can land on one of
     * them: KEY_VIP_LIST + "_k2" gives key_mmkv_vip_list_k2, which is the value of
     * KEY_VIP_LIST_K2.
     */
    public static final String KEY_VIP_LIST = "key_mmkv_vip_list";// 结尾代表不同分类
    public static final String KEY_VIP_LIST_FOREVER = "key_mmkv_vip_list_forever";// 结尾代表永久分类
    public static final String KEY_VIP_LIST_ONDATE = "key_mmkv_vip_list_ondate"; // KEY_VIP_LIST+forever 对应的到期日期列表
    public static final String KEY_VIP_LIST_CREATE_TIME = "key_mmkv_vip_list_create_time";// 获取列表的时间
    public static final String KEY_VIP_LIST_ORDERID = "key_mmkv_vip_list_orderid";// KEY_VIP_LIST+forever 对应的订单id列表

    /**
     * Suffix case differs across these keys (KQMJ, KCVIP and KCTY upper, k2 and k3 lower), and
     * keys compare case-sensitively, so key_mmkv_vip_list_K2 would not match KEY_VIP_LIST_K2.
     */
    public static final String KEY_VIP_LIST_KQMJ = "key_mmkv_vip_list_KQMJ";// 题库4分类下拥有全部权益
    public static final String KEY_VIP_LIST_KCVIP = "key_mmkv_vip_list_KCVIP";// 精品课程全库VIP权益（精品题典+精品视频课程免费使用)
    public static final String KEY_VIP_LIST_KCTY = "key_mmkv_vip_list_KCTY";// 科三初阶
    public static final String KEY_VIP_LIST_K2 = "key_mmkv_vip_list_k2";// K2驾考包
    public static final String KEY_VIP_LIST_K3 = "key_mmkv_vip_list_k3";// K3驾考包
    public static final String KEY_VIP_LIST_30 = "key_mmkv_vip_list_30";// 是否开通30天内到期的权益
    public static final String KEY_K1_ID_LIST = "key_mmkv_k1_ids";// k1其他题典下的所有题典id
    public static final String KEY_K4_ID_LIST = "key_mmkv_k4_ids";// k4其他题典下的所有题典id
    /**
     * This constant and the three ACTION_ constants after it carry key_mmkv_static_ values in the
     * storage-key form, not the dotted action form used at the top.
     */
    public static final String IS_SEND_SSID = "key_mmkv_static_send_ssid";// 是否需要发送ssid接口，记录是否发送成功
    public static final String ACTION_IS_LAST_LOGIN = "key_mmkv_static_last_login";// 是否已经退出登录
    public static final String ACTION_IS_OPEN_CLICK = "key_mmkv_static_open_click";// 是否有_openclick表
    public static final String ACTION_IS_SHOW_COUPON = "key_mmkv_static_isshow_coupon";// 动态弹出红包提示框一次

    public static final String KEY_COUPONS_INFO = "key_sp_coupons_info";//优惠券 key : 时间+id
    public static final String KEY_COUPONS_INFO_DAY = "key_sp_coupons_info_day";//优惠券 key : 时间
    /**
     * This value is also the leading text of KEY_COUPONS_INFO and KEY_COUPONS_INFO_DAY, so a
     * composed key such as "key_sp_coupons_" + "info" equals KEY_COUPONS_INFO's value and would
     * share its entry.
     */
    public static final String KEY_COUPONS_ON_DATE = "key_sp_coupons_";//优惠券 key : 时间+预约的id


}
