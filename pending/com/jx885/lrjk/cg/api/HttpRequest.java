/*
 * Client for the app's backend. Each public method builds a request body from its arguments, from
 * preferences or from stored MMKV values, sends it through the shared HttpUtils builder, and turns
 * the reply into listener calls, toasts, broadcasts or stored keys. Most calls attach getHeader(),
 * which reads the token that loginDevice, getToken and the phone, one-key and WeChat logins write
 * to "key_sp_authorization", so one of those must succeed before later calls carry a non-blank
 * token. Replies are unwrapped with AppHelper.httpRequest, httpRequestList or httpRequestBoolean,
 * and many results are cached under keys that other screens read. getAppList and uploadPic run
 * their work through RxJavaUtils, and uploadPic sends the file to OSS rather than to the API.
 */
package com.jx885.lrjk.cg.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.selvivik.utils.AppUtils;
import com.selvivik.utils.CalendarUtil;
import com.selvivik.utils.HttpUtils;
import app.common.JsonUtils;
import com.selvivik.utils.PreferenceUtils;
import com.selvivik.utils.ToastUtils;
import com.selvivik.utils.UpdateUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bytedance.applog.AppLog;
import com.danikula.videocache.HttpProxyCacheServer;
import com.jx885.library.http.BaseAction;
import com.jx885.library.http.ossModel.OssUtils;
import com.jx885.library.util.Common;
import com.jx885.library.util.MmkvUtil;
import com.jx885.library.util.NLog;
import com.jx885.library.util.UtilTime;
import com.jx885.lrjk.App;
import com.jx885.lrjk.cg.Interface.ApiInter.OnRequestListener;
import com.jx885.lrjk.cg.Interface.ApiInter.OnWxBuyListener;
import com.jx885.lrjk.cg.app.AppHelper;
import com.jx885.lrjk.cg.model.BaseResponse;
import com.jx885.lrjk.cg.model.dto.AddressResponse;
import com.jx885.lrjk.cg.model.dto.CouponsDto;
import com.jx885.lrjk.cg.model.dto.StaticInfoDto;
import com.jx885.lrjk.cg.model.dto.UpdateDto;
import com.jx885.lrjk.cg.model.dto.UserVipInfo;
import com.jx885.lrjk.cg.model.dto.UserVo;
import com.jx885.lrjk.cg.model.dto.WXPayDto;
import com.jx885.lrjk.cg.model.dto.WxInfoDto;
import com.jx885.lrjk.cg.model.vo.AddCourseEC;
import com.jx885.lrjk.cg.model.vo.CommonVo;
import com.jx885.lrjk.cg.model.vo.CourseRecordVo;
import com.jx885.lrjk.cg.ui.dialog.UpdateDialog;
import com.jx885.lrjk.model.kv.UserKv;
import com.jx885.lrjk.storage.DefaultPreferences;
import com.jx885.module.learn.model.BeanExamRecord;
import com.jx885.module.loginandpay.storage.ModulePreferences;
import com.jx885.module.loginandpay.storage.ModuleUserPreferences;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.xuexiang.rxutil2.rxjava.RxJavaUtils;
import com.xuexiang.rxutil2.rxjava.task.RxAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Apart from the lazily built proxy cache, the class holds no per-request state. Every request
 * method returns void, so callers learn the outcome only through listener callbacks, user-info
 * broadcasts or values written to MMKV and preferences.
 */
public class HttpRequest {
    /**
     * Log tag used by the Logger and NLog calls below. A few calls pass the literal "HttpRequest"
     * instead, which matches this value only while the field is left unchanged.
     */
    public static String TAG = "HttpRequest";

    /**
     * A holder class gives lazy, thread-safe creation of the single instance through class
     * initialization.
     */
    private static class SingletonHolder {
        private static final HttpRequest INSTANCE = new HttpRequest();
    }

    /**
     * The holder class is loaded, and the instance built, on the first call here. Every later call
     * returns that same object, which the methods below also use when they call getInstance() on
     * themselves.
     */
    public static final HttpRequest getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Joins the path to ApiConst.BASE_URL by plain concatenation with no separator added, so the
     * base and the path must agree on the slash between them. Most endpoints in this class go
     * through here.
     */
    public String getUrl(String url) {
        return ApiConst.BASE_URL + url;
    }

    /**
     * The same concatenation against ApiConst.COMMON_URL. Only getPicToken and getBanksTest use
     * this host.
     */
    public String getCommonUrl(String url) {
        return ApiConst.COMMON_URL + url;
    }

    /**
     * Builds exactly the same string as getUrl, from the same base constant.
     */
    public String getUrlOld(String url) {
        return ApiConst.BASE_URL + url;
    }

    /**
     * Built on the first getProxyUrl call and kept for the life of the singleton, so every proxied
     * URL shares one cache server and its cache.
     */
    private HttpProxyCacheServer proxy;

    /**
     * The cache server is created lazily on first use and then reused. The null check is not
     * synchronized, so this should be called from one thread.
     */
    public String getProxyUrl(String url) {
        if (proxy == null)
            proxy = new HttpProxyCacheServer(App.getContext());
        // The returned address points at the local proxy, which fetches the remote url and caches
        // it while serving it. A player should be given this address instead of the original.
        return proxy.getProxyUrl(url);
    }


    /**
     * A new map is built on each call, so each request carries the token as it stands when that
     * request is built, and a token stored later is seen only by later requests.
     */
    public Map<String, String> getHeader() {
        Map<String, String> map = new HashMap<>();
        // An empty string is sent when no token is stored yet, so requests made before loginDevice
        // or getToken completes carry a blank Authorization header.
        map.put("Authorization", MmkvUtil.getMMKV().decodeString("key_sp_authorization", ""));
        return map;
    }

    /**
     * Looks up the device's city from the server and caches it. The listener gets the city name
     * through onSuccess or the fallback value through onError, so an onError argument here is a
     * usable city rather than an error message.
     */
    public void getCity(OnRequestListener onRequestListener) {
        // The body is an empty TreeMap. Unlike most calls, no header is attached and GET_CITY is
        // used as given, without getUrl.
        TreeMap<String, String> params = new TreeMap<>();
        HttpUtils.getInstance().url(ApiConst.GET_CITY).post(params).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                Logger.t(TAG).e(errorMsg);
                // As in the success path, the listener runs before the value is persisted, so a
                // listener that reads the city key at once still sees the previous value.
                onRequestListener.onError("全国");
                // On failure the listener receives "全国" and the same value is persisted, so later
                // reads of the city key see "全国" instead of a missing value.
                MmkvUtil.getMMKV().encode("key_sp_user_city", "全国");
            }

            @Override
            public void onResponse(String response) {
                Logger.t(TAG).json(response);
                // Parse failures are swallowed; a null or empty city falls through to the same
                // "全国" fallback as a network error.
                AddressResponse addressResponse = null;
                try {
                    addressResponse = JsonUtils.fromJson(response, AddressResponse.class);
                } catch (Exception ignored) {
                }

                if (addressResponse != null && !TextUtils.isEmpty(addressResponse.getCity())) {
                    // The listener is called before the city is written, so a listener that reads
                    // "key_sp_user_city" synchronously sees the old value. For example, with a
                    // stored "A" and a reply of "B", the listener receives "B" while the key still
                    // holds "A".
                    onRequestListener.onSuccess(addressResponse.getCity());
                    MmkvUtil.getMMKV().encode("key_sp_user_city", addressResponse.getCity());
                    // The city code is stored only when present, so an earlier city id can remain
                    // alongside a newly stored city name.
                    if (!TextUtils.isEmpty(addressResponse.getCityCode()))
                        MmkvUtil.getMMKV().encode("key_sp_user_city_id", addressResponse.getCityCode());
                } else {
                    onRequestListener.onError("全国");
                    MmkvUtil.getMMKV().encode("key_sp_user_city", "全国");
                }
            }
        });
    }


    /**
     * 重新获取权限
     */
    public void getToken(OnRequestListener onRequestListener) {
        // Refreshes the access token for the stored user id, then updates cached profile fields,
        // depending on the logout state. The listener may be null, and each callback checks for
        // that.
        Logger.t(TAG).d("getUserBefore:" + DefaultPreferences.getUserIdString());
        // The body carries only the stored user id, and no Authorization header is attached, so
        // the refresh does not depend on the token currently held.
        CommonVo.getToken sendToken = new CommonVo.getToken(DefaultPreferences.getUserIdString());
        HttpUtils.getInstance().url(getUrl(ApiConst.USER_RETOKEN)).postJson(JsonUtils.getJsonString(sendToken)).start(new HttpUtils.BaseCallBack() {

            @Override
            public void onError(String errorMsg) {
                if (onRequestListener != null) onRequestListener.onError(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                // The reply is unwrapped into a UserVo. A null result is treated as failure and
                // reported to the listener with an empty message.
                UserVo userVo = AppHelper.httpRequest(response, UserVo.class);
                if (userVo != null) {
                    // The token must be stored before anything that sends getHeader(), because
                    // getHeader reads "key_sp_authorization" on every call.
                    MmkvUtil.getMMKV().encode("key_sp_authorization", userVo.getAccessToken());

                    DefaultPreferences.setUserIdString(userVo.getUser().getId());

                    // Profile fields and the login flag are overwritten only if the user has not
                    // logged out or is currently logged in, so a token refresh after logout does
                    // not bring the profile back. The token and user id above are stored in every
                    // case.
                    if (!UserKv.getLogout() || AppHelper.isLogin()) {
                        MmkvUtil.getMMKV().encode("key_sp_mobile", userVo.getUser().getPhone());
                        MmkvUtil.getMMKV().encode("key_sp_nickname", userVo.getUser().getNickName());
                        MmkvUtil.getMMKV().encode("key_sp_facepath", userVo.getUser().getHeadImgUrl());
                        MmkvUtil.getMMKV().encode("key_sp_islogin", true);
                    }

                    // The broadcast is sent even when the profile block above was skipped, so
                    // receivers reread values that may not have changed.
                    AppHelper.sendBroadcast("android.lrjk.action.refresh.user_info");
                    // The creation time is stored here whatever its value. loginDevice writes the
                    // same key only when the string is non-empty.
                    MmkvUtil.getMMKV().encode("key_mmkv_static_user_creat_time", userVo.getUser().getCreateTime());

                    // loginDevice makes this same call, so whichever of the two completes first
                    // supplies the activation_time value, as far as setUserProfileOnce keeps only
                    // one value.
                    AppHelper.setUserProfileOnce("activation_time", userVo.getUser().getCreateTime());

                    if (onRequestListener != null)
                        onRequestListener.onSuccess(userVo.getAccessToken());
                } else {
                    if (onRequestListener != null)
                        onRequestListener.onError("");
                }
            }
        });
    }

    /**
     * Fetches server-side switches and limits and stores each known key under its own MMKV key.
     * Success is reported only when the whole list was handled. No header is attached to this
     * request.
     */
    public void getStaticInfo(OnRequestListener onRequestListener) {
        // Only the app's version name varies between calls. The other three fields are fixed at 0
        // and two empty strings.
        CommonVo.StaticInfoList sendStaticInfo = new CommonVo.StaticInfoList(0, "", "", AppUtils.getAppVersionName(App.getContext()));
        HttpUtils.getInstance().url(getUrl(ApiConst.GET_STATIC_INFO)).postJson(JsonUtils.getJsonString(sendStaticInfo)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                onRequestListener.onError(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                NLog.d(TAG, response);
                // The list part of the reply comes back as JSON text. A null result goes to the
                // else branch, which uses the same error text as an exception while the entries
                // are processed.
                String pList = AppHelper.httpRequestList(response);
                if (pList != null) {
                    try {
                        // Entries are applied in server order. If a key appears twice, the later
                        // entry's value is the one left stored.
                        for (StaticInfoDto dto : JsonUtils.fromJsonList(pList, StaticInfoDto.class)) {
                            // Keys not listed are ignored. Each value is stored as the raw string
                            // returned by the server.
                            switch (dto.getKey()) {
                                case "feeMaxCount"://免费刷题最大题数
                                    MmkvUtil.getMMKV().encode("key_mmkv_static_free_count", dto.getValue());

                                    // Integer.parseInt throws on a non-numeric value. The catch
                                    // below then reports an error, and keys later in the list are
                                    // not processed. The raw string has already been stored under
                                    // "key_mmkv_static_free_count".
                                    ModulePreferences.setLearnMaxFreeCount(Integer.parseInt(dto.getValue()));
                                    // The same limit is written to the ModulePreferences of two
                                    // modules, the loginandpay one imported above and the learn
                                    // one named in full, so both modules read the same maximum.
                                    com.jx885.module.learn.storage.ModulePreferences.setLearnMaxFreeCount(Integer.parseInt(dto.getValue()));
                                    break;
                                case "advertSetting"://广告激励奖励数量
                                    // This key and the ones that follow are stored as raw strings,
                                    // with no parsing, so readers of these keys must do their own
                                    // conversion.
                                    MmkvUtil.getMMKV().encode("key_mmkv_static_ad_setting", dto.getValue());
                                    break;
                                case "advertSwitch"://广告激励开关
                                    MmkvUtil.getMMKV().encode("key_mmkv_static_ad_switch", dto.getValue());

                                    break;
                                case "orderAdvert"://退款激励广告
                                    MmkvUtil.getMMKV().encode("key_mmkv_static_ad_refund", dto.getValue());
                                    break;
                                case "refundIsOpen"://订单退款
                                    MmkvUtil.getMMKV().encode("key_mmkv_static_refund_btn", dto.getValue());
                                    break;
                                case "agreeDialog"://协议弹窗
                                    MmkvUtil.getMMKV().encode("key_mmkv_static_agree_dialog", dto.getValue());
                                    break;
                                case "oneKeyCheckbox"://一键登录协议勾选
                                    MmkvUtil.getMMKV().encode("key_mmkv_static_agree_one_key_checkbox", dto.getValue());
                                    break;
                                case "isVideoAttract"://视频吸粉功能开关
                                    MmkvUtil.getMMKV().encode("key_mmkv_static_videos_attract", dto.getValue());
                                    break;
                            }
                        }
                        // Success is reported only after every entry has been processed without an
                        // exception.
                        if (onRequestListener != null)
                            onRequestListener.onSuccess("");
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (onRequestListener != null)
                            onRequestListener.onError("请求数据异常");
                    }
                } else {
                    if (onRequestListener != null)
                        onRequestListener.onError("请求数据异常");
                }
            }
        });
    }

    /**
     * Fetches the latest version information and compares it with the installed one through
     * UpdateUtils. Request errors and null replies are ignored with no feedback, and isShow
     * selects between the two behaviours described below.
     */
    public void getNowVersion(final Activity activity, final boolean isShow) {
        // An empty JSON body is posted with the auth header. The reply carries the version string
        // and the isTips flag that this method uses.
        HttpUtils.getInstance().url(getUrl(ApiConst.GET_NOW_VERSION)).header(getHeader()).postJson("").start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
            }

            @Override
            public void onResponse(String response) {
                UpdateDto updateDto = AppHelper.httpRequest(response, UpdateDto.class);
                if (updateDto != null) {
                    // In each branch, isShow decides the behaviour. With isShow true, a dialog
                    // appears only when getIsTips() is 1, and "already latest" is toasted. With
                    // isShow false, any newer version shows the dialog and no toast appears.
                    if (UpdateUtils.httpProcessVersionString(activity, updateDto.getVersion())) {             //有新版本
                        // A dialog is not shown on an activity that is finishing, because the
                        // window may be gone by the time the response arrives.
                        if (activity != null && !activity.isFinishing()) {
                            if (isShow) {
                                if (updateDto.getIsTips() == 1) {
                                    new UpdateDialog(activity, updateDto).show();
                                }
                            } else {
                                new UpdateDialog(activity, updateDto).show();
                            }
                        }
                    } else {
                        if (isShow) {
                            // This toast is shown only when isShow is true and no newer version
                            // was found. It does not depend on the activity, so it still appears
                            // after the activity has finished.
                            ToastUtils.makeToast("当前已是最新版本");
                        }
                    }
                }
            }
        });
    }


    /**
     * 注销
     */
    public void httpLogoutAccount(OnRequestListener onRequestListener) {
        // Deletes the account on the server. A network error only shows a toast and never reaches
        // the listener, and a negative reply produces no callback at all, so callers must not wait
        // on the listener for those cases.
        HttpUtils.getInstance().url(getUrl(ApiConst.POST_LOGOUT_ACCOUNT)).header(getHeader()).postJson("").start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                ToastUtils.makeToast(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                // After a successful deletion the app state is cleared first, then a fresh device
                // login is started so the app again holds a device token. The listener is notified
                // without waiting for that login.
                if (AppHelper.httpRequestBoolean(response)) {
                    AppHelper.exitApp();
                    // The listener given to this device login ignores both outcomes, so a failed
                    // device login here is reported only by the toast that loginDevice itself
                    // shows.
                    HttpRequest.getInstance().loginDevice(new OnRequestListener() {
                        @Override
                        public void onSuccess(String userToken) {

                        }

                        @Override
                        public void onError(String msg) {

                        }
                    });
                    onRequestListener.onSuccess("");
                }
            }
        });
    }

    /**
     * 登录
     */
    public void loginDevice(OnRequestListener onRequestListener) {
        // Logs the device in with a DeviceVo made from the MAC string, the Android ID, the IMEI
        // (on older releases) and the stored OAID. On success the returned token and user id
        // replace the stored ones.
        String addressIp = Common.getMacString(App.getContext());
        // The IMEI is read only below API 23, and an empty string is sent otherwise.
        String IMEI = Build.VERSION.SDK_INT < 23 ? Common.getIMEI() : "";
        CommonVo.DeviceVo deviceVo = new CommonVo.DeviceVo(DeviceUtils.getAndroidID(), IMEI, addressIp, ModuleUserPreferences.getOaid());
        // The full device JSON is written to the error log on every call.
        Log.e("device", JsonUtils.getJsonString(deviceVo));
        // No Authorization header is attached. The reply supplies the token that getHeader sends
        // on later calls.
        HttpUtils.getInstance().url(getUrl(ApiConst.LOGIN_DEVICE)).postJson(JsonUtils.getJsonString(deviceVo)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                // A failure calls the listener and also shows a toast with the error text appended
                // to a fixed prefix, so callers should not show the same error a second time.
                onRequestListener.onError(errorMsg);
                ToastUtils.makeToast("网络异常" + errorMsg);
            }

            @Override
            public void onResponse(String response) {
                UserVo userVo = AppHelper.httpRequest(response, UserVo.class);
                if (userVo != null) {
                    // Unlike getToken and the other logins, no profile fields or login flag are
                    // written, so a device login leaves "key_sp_islogin" and the cached nickname
                    // as they were.
                    MmkvUtil.getMMKV().encode("key_sp_authorization", userVo.getAccessToken());

                    DefaultPreferences.setUserIdString(userVo.getUser().getId());
                    // The first-open time and the creation time are stored only when createTime is
                    // non-empty. A parse failure only skips setFirstOpenTime, and the raw string
                    // is still stored.
                    if (!TextUtils.isEmpty(userVo.getUser().getCreateTime())) {
                        try {
                            ModulePreferences.setFirstOpenTime(TimeUtils.string2Millis(userVo.getUser().getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        MmkvUtil.getMMKV().encode("key_mmkv_static_user_creat_time", userVo.getUser().getCreateTime());
                    }
                    // The listener receives the user id here, whereas the token and phone logins
                    // pass the access token.
                    onRequestListener.onSuccess(userVo.getUser().getId());

                    // This runs after the listener, so an exception thrown by the listener skips
                    // it.
                    AppHelper.setUserProfileOnce("activation_time", userVo.getUser().getCreateTime());
                } else {
                    onRequestListener.onError("请求异常");
                }
            }
        });
    }

    /**
     * Posts the phone number to SEND_VERIFY_CODE. The only feedback is a toast: the error text on
     * failure, a fixed message on a positive reply, and nothing on a negative reply.
     */
    public void httpGetCode(String phone) {
        CommonVo.SendPhone sendPhone = new CommonVo.SendPhone(phone);
        HttpUtils.getInstance().url(getUrl(ApiConst.SEND_VERIFY_CODE)).header(getHeader()).postJson(JsonUtils.getJsonString(sendPhone)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                ToastUtils.makeToast(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                if (AppHelper.httpRequestBoolean(response)) {
                    ToastUtils.makeToast("发送成功");
                }
            }
        });
    }

    /**
     * 验证码登录
     */
    public void httpLoginPhone(String phone, String code, OnRequestListener onRequestListener) {
        // Logs in with a phone number and verification code. On success it stores the token and
        // profile, marks the session as logged in and passes the access token to the listener.
        CommonVo.SendPhone sendPhone = new CommonVo.SendPhone(phone, code);
        HttpUtils.getInstance().url(getUrl(ApiConst.LOGIN_PHONE)).header(getHeader()).postJson(JsonUtils.getJsonString(sendPhone)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                ToastUtils.makeToast(errorMsg);
                onRequestListener.onError(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                UserVo userVo = AppHelper.httpRequest(response, UserVo.class);
                if (userVo != null) {
                    // Order matters: the token is stored first, then the profile fields and login
                    // flag, then the broadcast goes out, so receivers of the refresh read the new
                    // session.
                    MmkvUtil.getMMKV().encode("key_sp_authorization", userVo.getAccessToken());

                    MmkvUtil.getMMKV().encode("key_sp_mobile", userVo.getUser().getPhone());
                    MmkvUtil.getMMKV().encode("key_sp_nickname", userVo.getUser().getNickName());
                    MmkvUtil.getMMKV().encode("key_sp_facepath", userVo.getUser().getHeadImgUrl());
                    MmkvUtil.getMMKV().encode("key_sp_islogin", true);
                    DefaultPreferences.setUserIdString(userVo.getUser().getId());
                    AppHelper.sendBroadcast("android.lrjk.action.refresh.user_info");
                    // login_time is recorded as the current local time formatted with
                    // STR_FOMATER_DATA_TIME.
                    AppHelper.setUserProfileOnce("login_time", CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA_TIME));

                    onRequestListener.onSuccess(userVo.getAccessToken());
                } else {
                    onRequestListener.onError("请求异常");
                }
            }
        });
    }

    /**
     * 绑定手机号
     */
    public void httpBindPhone(String phone, String code, OnRequestListener onRequestListener) {
        // Binds a phone number to the current account. The body includes the stored user id,
        // whereas httpUnBindPhone sends only the phone and code.
        CommonVo.SendPhoneBind sendPhoneBind = new CommonVo.SendPhoneBind(phone, code, DefaultPreferences.getUserIdString());
        HttpUtils.getInstance().url(getUrl(ApiConst.Bind_PHONE)).header(getHeader()).postJson(JsonUtils.getJsonString(sendPhoneBind)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                onRequestListener.onError(errorMsg);
                ToastUtils.makeToast(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                // The reply body is a bare user DTO rather than a UserVo, so no token comes back
                // and the stored token is left as it is.
                UserVo.UserDTO userInfo = AppHelper.httpRequest(response, UserVo.UserDTO.class);
                if (userInfo != null) {


                    MmkvUtil.getMMKV().encode("key_sp_mobile", userInfo.getPhone());
                    MmkvUtil.getMMKV().encode("key_sp_nickname", userInfo.getNickName());
                    MmkvUtil.getMMKV().encode("key_sp_facepath", userInfo.getHeadImgUrl());
                    MmkvUtil.getMMKV().encode("key_sp_islogin", true);
                    DefaultPreferences.setUserIdString(userInfo.getId());
                    AppHelper.sendBroadcast("android.lrjk.action.refresh.user_info");

                    onRequestListener.onSuccess("");
                } else {
                    onRequestListener.onError("请求异常");
                }
            }
        });
    }

    /**
     * 解绑手机号
     */
    public void httpUnBindPhone(String phone, String code, OnRequestListener onRequestListener) {
        // Unbinds the phone number. On success only the mobile key is removed, and the nickname,
        // avatar and login flag stay.
        CommonVo.SendPhoneBind sendPhoneBind = new CommonVo.SendPhoneBind(phone, code);
        HttpUtils.getInstance().url(getUrl(ApiConst.UN_Bind_PHONE)).header(getHeader()).postJson(JsonUtils.getJsonString(sendPhoneBind)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                onRequestListener.onError(errorMsg);
                ToastUtils.makeToast(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                if (AppHelper.httpRequestBoolean(response)) {
                    // The listener is told first and the mobile key is removed afterwards, so a
                    // listener that reads "key_sp_mobile" at once still sees the old number.
                    onRequestListener.onSuccess("");
                    MmkvUtil.getMMKV().remove("key_sp_mobile");
                    AppHelper.sendBroadcast("android.lrjk.action.refresh.user_info");
                } else {
                    onRequestListener.onError("解绑失败");
                }
            }
        });
    }

    /**
     * 一键登录
     */
    public void httpOneKeyLogin(String url, String accessToken, OnRequestListener onRequestListener) {
        // The caller supplies both the endpoint path, which getUrl prefixes, and the access token
        // that is sent as the body. On success the session values are stored as in the other
        // logins.
        CommonVo.SendToken sendToken = new CommonVo.SendToken(accessToken);
        HttpUtils.getInstance().url(getUrl(url)).header(getHeader()).postJson(JsonUtils.getJsonString(sendToken)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                ToastUtils.makeToast(errorMsg);
                onRequestListener.onError(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                UserVo userVo = AppHelper.httpRequest(response, UserVo.class);
                if (userVo != null) {
                    // The token is replaced only when a non-empty one is returned, so the current
                    // token is kept otherwise.
                    if (!TextUtils.isEmpty(userVo.getAccessToken()))
                        MmkvUtil.getMMKV().encode("key_sp_authorization", userVo.getAccessToken());

                    // The profile fields and login flag are overwritten even when the token above
                    // was kept, so a reply with an empty token still switches the cached profile
                    // to the returned user.
                    MmkvUtil.getMMKV().encode("key_sp_mobile", userVo.getUser().getPhone());
                    MmkvUtil.getMMKV().encode("key_sp_nickname", userVo.getUser().getNickName());
                    MmkvUtil.getMMKV().encode("key_sp_facepath", userVo.getUser().getHeadImgUrl());
                    MmkvUtil.getMMKV().encode("key_sp_islogin", true);
                    DefaultPreferences.setUserIdString(userVo.getUser().getId());

                    // Unlike the phone and WeChat logins, no user-info broadcast is sent, and
                    // onSuccess receives an empty string instead of the token.
                    AppHelper.setUserProfileOnce("login_time", CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA_TIME));
                    onRequestListener.onSuccess("");
                } else {
                    onRequestListener.onError("请求异常");
                }
            }
        });
    }

    /**
     * 登录
     */
    public void httpLoginByWx(String code, String appId, String openId, String unionId) {
        // Has no listener, so results are visible only as stored values, the refresh broadcast and
        // the last-login marker. Failures show a toast, and a reply that cannot be unwrapped does
        // nothing.
        CommonVo.WXLogin accountVo = new CommonVo.WXLogin(code, appId, openId, unionId);
        HttpUtils.getInstance().url(getUrl(ApiConst.LOGIN_WCHART)).header(getHeader()).postJson(JsonUtils.getJsonString(accountVo)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                ToastUtils.makeToast(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                UserVo userVo = AppHelper.httpRequest(response, UserVo.class);
                if (userVo != null) {
                    MmkvUtil.getMMKV().encode("key_sp_authorization", userVo.getAccessToken());

                    MmkvUtil.getMMKV().encode("key_sp_mobile", userVo.getUser().getPhone());
                    MmkvUtil.getMMKV().encode("key_sp_nickname", userVo.getUser().getNickName());
                    MmkvUtil.getMMKV().encode("key_sp_facepath", userVo.getUser().getHeadImgUrl());
                    MmkvUtil.getMMKV().encode("key_sp_islogin", true);
                    DefaultPreferences.setUserIdString(userVo.getUser().getId());
                    AppHelper.sendBroadcast("android.lrjk.action.refresh.user_info");
                    // Records WeChat as the last login method with the value 2.
                    MmkvUtil.getMMKV().encode("key_mmkv_static_last_login", 2);

                    AppHelper.setUserProfileOnce("login_time", CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA_TIME));
                }
            }
        });
    }

    /**
     * 绑定
     */
    public void httpBindByWx(String code, String appId, String openId, String unionId) {
        // Binds WeChat to the current account with the same body type as httpLoginByWx. Only a
        // positive reply triggers the refresh broadcast; a negative reply is silent, and no stored
        // values change either way.
        CommonVo.WXLogin wxLogin = new CommonVo.WXLogin(code, appId, openId, unionId);
        HttpUtils.getInstance().url(getUrl(ApiConst.BIND_WCHART)).header(getHeader()).postJson(JsonUtils.getJsonString(wxLogin)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String error) {
                ToastUtils.makeToast(error);
            }

            @Override
            public void onResponse(String response) {
                if (AppHelper.httpRequestBoolean(response)) {
                    AppHelper.sendBroadcast("android.lrjk.action.refresh.user_info");
                }
            }
        });
    }

    /**
     * 解绑
     */
    public void httpUnBindByWx(final OnRequestListener onRequestListener) {
        // The listener hears only success. Errors are shown as a toast, and a negative reply
        // produces no callback.
        HttpUtils.getInstance().url(getUrl(ApiConst.WX_UN_BIND)).header(getHeader()).postJson("").start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                ToastUtils.makeToast(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                if (AppHelper.httpRequestBoolean(response)) {
                    AppHelper.sendBroadcast("android.lrjk.action.refresh.user_info");
                    onRequestListener.onSuccess("");
                }
            }
        });

    }


    /**
     * 查询微信信息
     */
    public void httpWxInfo(final OnRequestListener onRequestListener) {
        // Checks whether the current user has a WeChat account linked. The user id is sent in the
        // same getToken body type that the token refresh uses.
        CommonVo.getToken sendToken = new CommonVo.getToken(DefaultPreferences.getUserIdString());
        HttpUtils.getInstance().url(getUrl(ApiConst.CHECK_WEIXIN_INFO)).header(getHeader()).postJson(JsonUtils.getJsonString(sendToken)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                // The error codes separate the cases: "0" means the request failed, and "1" means
                // the server answered with no WeChat open id bound.
                onRequestListener.onError("0");
            }

            @Override
            public void onResponse(String response) {
                WxInfoDto wxInfoDto = AppHelper.httpRequest(response, WxInfoDto.class);
                // The account counts as linked only when the reply carries a non-empty open id. A
                // reply that cannot be unwrapped is reported the same way as one with no open id.
                if (wxInfoDto != null && !TextUtils.isEmpty(wxInfoDto.getWxAppOpenId())) {
                    onRequestListener.onSuccess("");
                } else {
                    onRequestListener.onError("1");
                }
            }
        });
    }

    /**
     * Sends type and content together as a UserUpdateInfo body. No cached profile value is updated
     * here, so callers that change a displayed field must store it themselves or refetch.
     */
    public void updateUserInfo(String type, String content, OnRequestListener onRequestListener) {
        CommonVo.UserUpdateInfo sendUpdateUserInfo = new CommonVo.UserUpdateInfo(type, content);
        HttpUtils.getInstance().url(getUrl(ApiConst.USER_UPDATE_INFO)).header(getHeader()).postJson(JsonUtils.getJsonString(sendUpdateUserInfo)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                ToastUtils.makeToast(errorMsg);
                // The error text goes only to the toast. The listener receives an empty string.
                onRequestListener.onError("");
            }

            @Override
            public void onResponse(String response) {
                // The boolean result is not used, so the listener gets onSuccess even when the
                // server rejects the update.
                AppHelper.httpRequestBoolean(response);
                onRequestListener.onSuccess("");
            }
        });
    }

    /**
     * 查询会员
     */
    public void getVipList(final OnRequestListener onRequestListener) {
        // Fetches the VIP product list, caches its raw JSON and passes that same text to the
        // listener, which may be null.
        HttpUtils.getInstance().url(getUrl(ApiConst.GRT_VIP_LIST)).header(getHeader()).postJson("").start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                ToastUtils.makeToast(errorMsg);
                if (onRequestListener != null)
                    onRequestListener.onError(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                String pList = AppHelper.httpRequestList(response);
                if (pList != null) {
                    // The raw list JSON is cached before the listener runs, so readers of
                    // "key_sp_vip_info" see the same data that was passed on.
                    MmkvUtil.getMMKV().encode("key_sp_vip_info", pList);
                    if (onRequestListener != null)
                        onRequestListener.onSuccess(pList);
                } else {
                    if (onRequestListener != null)
                        onRequestListener.onError("请求数据异常");
                }
            }
        });
    }

    /**
     * 查询会员
     */
    public void getVipUserList() {
        // Rebuilds the local VIP flags from the server's list of the user's VIP records, then
        // broadcasts so that screens reread them. No listener is involved, and errors only show a
        // toast.
        HttpUtils.getInstance().url(getUrl(ApiConst.GRT_USER_VIP)).header(getHeader()).postJson("").start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                ToastUtils.makeToast(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                String pList = AppHelper.httpRequestList(response);
                // Every VIP flag is reset to false before the list is applied, so a type missing
                // from the response, or a null list, reads as not owned. Without the reset, a flag
                // from an earlier response would survive.
                MmkvUtil.getMMKV().encode("key_mmkv_vip_list_forever", false);
                MmkvUtil.getMMKV().encode("key_mmkv_vip_list_k2", false);
                MmkvUtil.getMMKV().encode("key_mmkv_vip_list_k3", false);
                MmkvUtil.getMMKV().encode("key_mmkv_vip_list_KQMJ", false);
                MmkvUtil.getMMKV().encode("key_mmkv_vip_list_30", false);
                MmkvUtil.getMMKV().encode("key_mmkv_vip_list_KCTY", false);
                MmkvUtil.getMMKV().encode("key_mmkv_vip_list_KCVIP", false);
                if (pList != null) {
                    for (UserVipInfo userVipInfo : JsonUtils.fromJsonList(pList, UserVipInfo.class)) {
                        // Type 1 is split by isPermanent into the forever flag and the 30 flag.
                        // For types 1 to 6, the last matching entry in the list wins for its key,
                        // and unknown types are ignored.
                        if (userVipInfo.getVipType() == 1) {
                            if (userVipInfo.getIsPermanent() == 1) {
                                // For example, a single entry with vipType 1, isPermanent 1 and
                                // enable 1 sets the forever flag to true, and the 30 flag keeps
                                // the false written by the reset above.
                                MmkvUtil.getMMKV().encode("key_mmkv_vip_list_forever", userVipInfo.getEnable() == 1);
                            } else {
                                MmkvUtil.getMMKV().encode("key_mmkv_vip_list_30", userVipInfo.getEnable() == 1);
                            }
                            // These three keys are written only for type 1 entries, so they keep
                            // the values of the last type 1 entry seen, or their old values if
                            // none arrives.
                            MmkvUtil.getMMKV().encode("key_mmkv_vip_list_create_time", userVipInfo.getCreateTime());
                            MmkvUtil.getMMKV().encode("key_mmkv_vip_list_ondate", userVipInfo.getOnDate());
                            MmkvUtil.getMMKV().encode("key_mmkv_vip_list_orderid", userVipInfo.getOrderId());
                            AppHelper.setUserProfileOnce("openVipTime", userVipInfo.getCreateTime());
                        } else if (userVipInfo.getVipType() == 2) {
                            // For example, two type 2 entries with enable 1 and then enable 0
                            // leave k2 false, because each entry overwrites the key in list order.
                            MmkvUtil.getMMKV().encode("key_mmkv_vip_list_k2", userVipInfo.getEnable() == 1);
                        } else if (userVipInfo.getVipType() == 3) {
                            MmkvUtil.getMMKV().encode("key_mmkv_vip_list_k3", userVipInfo.getEnable() == 1);
                        } else if (userVipInfo.getVipType() == 4) {
                            MmkvUtil.getMMKV().encode("key_mmkv_vip_list_KQMJ", userVipInfo.getEnable() == 1);
                        }  else if (userVipInfo.getVipType() == 5) {
                            MmkvUtil.getMMKV().encode("key_mmkv_vip_list_KCTY", userVipInfo.getEnable() == 1);
                        }  else if (userVipInfo.getVipType() == 6) {
                            MmkvUtil.getMMKV().encode("key_mmkv_vip_list_KCVIP", userVipInfo.getEnable() == 1);
                        }
                    }
                }
                // Broadcast even on a failed parse or a null list, so listeners always re-read the
                // flags, which have just been reset.
                AppHelper.sendBroadcast("android.lrjk.action.refresh.user_info_vip");
            }
        });
    }

    /**
     * Creates an order for goodsId at GRT_PAY_WX and turns the reply into a PayReq for the WeChat
     * SDK. A couponId of 0 sends no coupon and keeps the coupon cache.
     */
    public void getPayWX(String goodsId, int couponId, final OnWxBuyListener onWxBuyListener) {
        // The second field of WXPay is sent as an empty string. getPayZFB builds the same body.
        CommonVo.WXPay wxPay = new CommonVo.WXPay(goodsId, "", couponId);
        HttpUtils.getInstance().url(getUrl(ApiConst.GRT_PAY_WX)).header(getHeader()).postJson(JsonUtils.getJsonString(wxPay)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                ToastUtils.makeToast(errorMsg);
                onWxBuyListener.onError(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                WXPayDto wxPayDto = AppHelper.httpRequest(response, WXPayDto.class);
                // A null DTO makes getWxPayResult show its own long toast, and the listener then
                // gets an error as well, so the user can see two messages for one failure.
                PayReq req = getWxPayResult(wxPayDto);
                if (req != null)
                    onWxBuyListener.onSuccess(req);
                else
                    onWxBuyListener.onError("请求失败,请检查您的网络");
                // The cached coupons for the current user are removed whenever a coupon was used
                // (couponId other than 0), whatever the outcome of the order request.
                if (couponId != 0)
                    MmkvUtil.getMMKV().remove("key_sp_coupons_" + DefaultPreferences.getUserIdString());
            }
        });
    }

    /**
     * Copies the server's prepay fields into a WeChat PayReq. A null DTO shows a long toast and
     * returns null.
     */
    private PayReq getWxPayResult(WXPayDto wxPayDto) {
        // The fields below are copied one to one. WeChat checks the sign against these same
        // fields, so none of them may be altered between the server reply and the SDK call.
        if (wxPayDto != null) {
            PayReq req = new PayReq();
            req.appId = wxPayDto.getAppId();
            req.partnerId = wxPayDto.getPartnerId();
            req.prepayId = wxPayDto.getPrepayId();
            req.nonceStr = wxPayDto.getNonceStr();
            req.timeStamp = wxPayDto.getTimeStamp();
            req.packageValue = wxPayDto.getPackageValue();
            req.sign = wxPayDto.getSign();
            return req;
        } else {
            Toast.makeText(App.getContext(), "请求失败,请检查您的网络", Toast.LENGTH_LONG).show();
            return null;
        }
    }

    /**
     * Creates an order for goodsId at GRT_PAY_ZFB with the same body as getPayWX and passes the
     * reply's body string to the listener on code 200.
     */
    public void getPayZFB(String goodsId, int couponId, final OnRequestListener onRequestListener) {
        CommonVo.WXPay wxPay = new CommonVo.WXPay(goodsId, "", couponId);
        HttpUtils.getInstance().url(getUrl(ApiConst.GRT_PAY_ZFB)).header(getHeader()).postJson(JsonUtils.getJsonString(wxPay)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                ToastUtils.makeToast(errorMsg);
                onRequestListener.onError(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                Logger.t(TAG).json(response);
                // Logs the reply in full and then resolves it into a BaseResponse, whose code
                // decides the branch below.
                BaseResponse baseResponse = BaseResponse.resolve(response);
                // Only code 200 counts as success, and its body is passed on as a String.
                if (baseResponse.getCode() == 200) {
                    // The body must be a String here; a body of any other type fails this cast.
                    onRequestListener.onSuccess((String) baseResponse.getBody());
                } else {
                    onRequestListener.onError("订单异常");
                }
                // As in getPayWX, the per-user coupon cache is cleared after the listener runs,
                // whatever code was returned.
                if (couponId != 0)
                    MmkvUtil.getMMKV().remove("key_sp_coupons_" + DefaultPreferences.getUserIdString());
            }
        });
    }

    /**
     * 获取分类题库列表
     */
    public void getClassifyBank(int id, OnRequestListener onRequestListener) {

        // Car type and subject are read from PreferenceUtils, each defaulting to 1 when unset, and
        // id is sent as the third field of the LocationBank body.
        CommonVo.LocationBank locationBank = new CommonVo.LocationBank(PreferenceUtils.getInt("key_sp_car_type", 1), PreferenceUtils.getInt("key_sp_car_subject", 1), id);
        // getInstance() returns this same object, so these calls are equivalent to calling getUrl
        // and getHeader directly.
        HttpUtils.getInstance().url(getInstance().getUrl(ApiConst.POST_CUSTOM_CLASSIFY_LIST)).header(getInstance().getHeader()).postJson(JsonUtils.getJsonString(locationBank)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                onRequestListener.onError(errorMsg);
                ToastUtils.makeToast(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                String pList = AppHelper.httpRequestList(response);
                // An empty or null list is treated as no data, and the user sees a toast.
                if (TextUtils.isEmpty(pList)) {
                    ToastUtils.makeToast("请求出错");
                    onRequestListener.onError("暂无数据");
                } else {
                    onRequestListener.onSuccess(pList);
                }
            }
        });
    }

    public void getCouponsListNew(OnRequestListener onRequestListener) {
        // A GET request. The coupons are cached under "key_sp_coupons_info", which is a different
        // key from the per-user "key_sp_coupons_" key that the payment methods remove.
        HttpUtils.getInstance().url(getUrl(ApiConst.GRT_COUPONS_LIST_NEW)).header(getHeader()).get().start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                onRequestListener.onError(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                CouponsDto couponsDto = AppHelper.httpRequest(response, CouponsDto.class);
                // The coupons are cached only when the list is non-empty. An empty list is
                // reported as an error and leaves the earlier cache untouched.
                if (couponsDto != null && couponsDto.getCoupons() != null && couponsDto.getCoupons().size() > 0) {
                    MmkvUtil.getMMKV().encode("key_sp_coupons_info", JsonUtils.getJsonString(couponsDto.getCoupons()));
                    onRequestListener.onSuccess("");
                } else {
                    onRequestListener.onError("");
                }
            }
        });
    }

    /**
     * page and limit are sent as given, with no range check.
     */
    public void getVideoListAlive(int page, int limit, OnRequestListener onRequestListener) {
        CommonVo.VideoListLive videoList = new CommonVo.VideoListLive(page,limit);
        HttpUtils.getInstance().url(getUrl(ApiConst.GRT_VIDEO_ALIVE_LIST)).header(getHeader()).postJson(JsonUtils.getJsonString(videoList)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                onRequestListener.onError(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                // A reply that cannot be unwrapped is handled like an empty list: no callback is
                // made.
                String pList = AppHelper.httpRequestList(response);
                // An empty list produces no callback at all, so callers must not wait for one in
                // that case.
                if (!TextUtils.isEmpty(pList)) {
                    onRequestListener.onSuccess(pList);
                }
            }
        });
    }
    /**
     * Fetches the first entry of GRT_VIDEO_ALIVE_LIST_TL. An empty result produces no callback.
     */
    public void getVideoListAliveTl(OnRequestListener onRequestListener) {
        // Always requests page 1 with a limit of 1.
        CommonVo.VideoListLive videoList = new CommonVo.VideoListLive(1,1);
        HttpUtils.getInstance().url(getUrl(ApiConst.GRT_VIDEO_ALIVE_LIST_TL)).header(getHeader()).postJson(JsonUtils.getJsonString(videoList)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                onRequestListener.onError(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                String pList = AppHelper.httpRequestList(response);
                if (!TextUtils.isEmpty(pList)) {
                    onRequestListener.onSuccess(pList);
                }
            }
        });
    }
    /**
     * The body combines a fixed 0 with the stored car type and subject, each defaulting to 1. An
     * empty result produces no callback.
     */
    public void getVideoList(OnRequestListener onRequestListener) {
        CommonVo.VideoList videoList = new CommonVo.VideoList(0, PreferenceUtils.getInt("key_sp_car_type", 1), PreferenceUtils.getInt("key_sp_car_subject", 1));
        HttpUtils.getInstance().url(getUrl(ApiConst.GRT_VIDEO_LIST)).header(getHeader()).postJson(JsonUtils.getJsonString(videoList)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                onRequestListener.onError(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                String pList = AppHelper.httpRequestList(response);
                if (!TextUtils.isEmpty(pList)) {
                    onRequestListener.onSuccess(pList);
                }
            }
        });
    }

    /**
     * Unlike the neighbouring calls, this one sends a map through post(map) instead of postJson.
     * The subject is converted to a string, so 4 becomes "4".
     */
    public void getSubjectVideoList(int subjects, OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("subject", subjects + "");
        HttpUtils.getInstance().url(getUrl(ApiConst.GRT_SUBJECT_VIDEO_LIST)).header(getHeader()).post(map).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                onRequestListener.onError(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                String pList = AppHelper.httpRequestList(response);
                if (!TextUtils.isEmpty(pList)) {
                    onRequestListener.onSuccess(pList);
                } else {
                    // Unlike getVideoList, an empty result is reported through onError, so this
                    // listener always gets exactly one callback once a reply arrives.
                    onRequestListener.onError("暂无数据");
                }
            }
        });
    }

    /**
     * Fire-and-forget report carrying the stored user id. Both the reply and any error are
     * discarded.
     */
    public void sendActive() {
        CommonVo.getToken token = new CommonVo.getToken(DefaultPreferences.getUserIdString());
        HttpUtils.getInstance().url(getUrl(ApiConst.SEND_AD_ACTIVITY)).header(getHeader()).postJson(JsonUtils.getJsonString(token)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onResponse(String response) {

            }
        });
    }

    public void getCityList(final OnRequestListener onRequestListener) {
        // A GET request with the auth header. An empty list goes to onError with a fixed message.
        HttpUtils.getInstance().url(getUrl(ApiConst.GET_CITY_LIST)).header(getHeader()).get().start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                onRequestListener.onError(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                String pList = AppHelper.httpRequestList(response);
                if (!TextUtils.isEmpty(pList)) {
                    onRequestListener.onSuccess(pList);
                } else {
                    onRequestListener.onError("请求异常");
                }
            }
        });
    }


    /**
     * extra fills the slot that getBanksClassifyId fills with the stored subject, and the city id
     * comes from the caller instead of from storage.
     */
    public void getBanksCount(String cityId, final int extra, final OnRequestListener onRequestListener) {
        CommonVo.BanksCount banksCount = new CommonVo.BanksCount(PreferenceUtils.getInt("key_sp_car_type", 1), extra, cityId);
        HttpUtils.getInstance().url(getUrl(ApiConst.POST_BANKS_COUNT)).header(getHeader()).postJson(JsonUtils.getJsonString(banksCount)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onResponse(String response) {
                String pList = AppHelper.httpRequestList(response);
                if (!TextUtils.isEmpty(pList)) {
                    onRequestListener.onSuccess(pList);
                } else {
                    onRequestListener.onError("请求异常");
                }
            }

            @Override
            public void onError(String errorMsg) {
                onRequestListener.onError(errorMsg);
            }
        });
    }


    /**
     * The raw reply, not an unwrapped list, goes to the listener, so the caller must parse the
     * envelope and check the result code itself.
     */
    public void getBanksClassifyId(final OnRequestListener onRequestListener) {
        // If no city id has been stored, "0" is sent.
        CommonVo.BanksCount banksCount = new CommonVo.BanksCount(PreferenceUtils.getInt("key_sp_car_type", 1), PreferenceUtils.getInt("key_sp_car_subject", 1), MmkvUtil.getMMKV().decodeString("key_sp_user_city_id", "0"));
        HttpUtils.getInstance().url(getUrl(ApiConst.POST_BANKS_COUNT_ALL)).header(getHeader()).postJson(JsonUtils.getJsonString(banksCount)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                onRequestListener.onError(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                onRequestListener.onSuccess(response);
            }
        });
    }

    /**
     * Sends the same body as getBanksClassifyId to POST_CITI_MK, but unwraps the list. An empty
     * list produces no callback.
     */
    public void getBanksMK(final OnRequestListener onRequestListener) {

        CommonVo.BanksCount banksCount = new CommonVo.BanksCount(PreferenceUtils.getInt("key_sp_car_type", 1), PreferenceUtils.getInt("key_sp_car_subject", 1), MmkvUtil.getMMKV().decodeString("key_sp_user_city_id", "0"));
        HttpUtils.getInstance().url(getUrl(ApiConst.POST_CITI_MK)).header(getHeader()).postJson(JsonUtils.getJsonString(banksCount)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                onRequestListener.onError(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                String pList = AppHelper.httpRequestList(response);
                if (!TextUtils.isEmpty(pList)) {
                    onRequestListener.onSuccess(pList);
                }
            }
        });
    }

    /**
     * The listener receives the raw reply as in getBanksClassifyId. type is sent in the body and
     * also selects the endpoint below.
     */
    public void getBanksQuery(final int type, int extra, int classifyId, String[] chapterIds, final OnRequestListener onRequestListener) {
        String path;
        // Type 3 uses the by-number query endpoint, and every other type uses the typed endpoint.
        if (type == 3)
            path = ApiConst.POST_BANKS_CLASSIFYIDS_QUERY;//按题号练习
        else
            path = ApiConst.POST_BANKS_CLASSIFYIDS_QUERY_TYPE;
        // chapterIds is put into the body exactly as given.
        CommonVo.BanksQuery banksQuery = new CommonVo.BanksQuery(type, extra, classifyId, chapterIds);
        HttpUtils.getInstance().url(getUrl(path)).header(getHeader()).postJson(JsonUtils.getJsonString(banksQuery)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                onRequestListener.onError(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                onRequestListener.onSuccess(response);
            }
        });
    }

    /**
     * A null array throws a NullPointerException at the length check, before any request is made.
     */
    public void getCourseIdQuery(String[] classifyIds, OnRequestListener onRequestListener) {
        // Returns early on an empty array. Only the first classify id is sent, and the rest are
        // ignored.
        if (classifyIds.length < 1) {
            onRequestListener.onError("暂无数据");
            return;
        }
        CommonVo.CourseIdQuerry querry = new CommonVo.CourseIdQuerry(classifyIds[0]);
        HttpUtils.getInstance().url(getUrl(ApiConst.POST_COURSEID_QUERRY)).header(getHeader()).postJson(JsonUtils.getJsonString(querry)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                onRequestListener.onError(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                String pList = AppHelper.httpRequestList(response);
                if (!TextUtils.isEmpty(pList)) {
                    // A non-empty list goes to onSuccess. An empty one produces no callback, even
                    // though an empty input array does produce onError above.
                    onRequestListener.onSuccess(pList);
                }
            }
        });
    }


    public void getECCount(int subjects, final OnRequestListener onRequestListener) {
        // Car type and subject come from preferences, and subjects is sent as the third field, in
        // the same ECcount layout that getECInfoList fills with a question id.
        CommonVo.ECcount ecInfo = new CommonVo.ECcount(PreferenceUtils.getInt("key_sp_car_type", 1), PreferenceUtils.getInt("key_sp_car_subject", 1), subjects);
        HttpUtils.getInstance().url(getUrl(ApiConst.POST_ERROR_COLLECT_COUNT)).header(getHeader()).postJson(JsonUtils.getJsonString(ecInfo)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                onRequestListener.onError(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                // The reply is unwrapped as a plain String rather than as a list, so the body is
                // expected to hold a single count.
                String pList = AppHelper.httpRequest(response, String.class);
                if (!TextUtils.isEmpty(pList)) {
                    // The count stays 0 when the body is not numeric, so a malformed value still
                    // reports "0" as a success rather than an error.
                    double count = 0;
                    try {
                        // Parsed as a double and then truncated so that a body such as "12.0" is
                        // accepted; (int) drops the fraction, giving "12".
                        count = Double.parseDouble(pList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The int cast saturates, so any count above 2147483647 is reported as
                    // "2147483647", and a fraction such as 3.9 becomes "3".
                    onRequestListener.onSuccess(((int) count) + "");
                } else {
                    onRequestListener.onError("");
                }
            }
        });
    }

    public void getECInfo(OnRequestListener onRequestListener) {
        // Posts the stored car type and subject. A non-empty list goes to onSuccess, and an empty
        // one produces no callback.
        CommonVo.ECInfo ecInfo = new CommonVo.ECInfo(PreferenceUtils.getInt("key_sp_car_type", 1), PreferenceUtils.getInt("key_sp_car_subject", 1));
        HttpUtils.getInstance().url(getUrl(ApiConst.POST_ERROR_COLLECT_LIST)).header(getHeader()).postJson(JsonUtils.getJsonString(ecInfo)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                onRequestListener.onError(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                String pList = AppHelper.httpRequestList(response);
                if (!TextUtils.isEmpty(pList)) {
                    onRequestListener.onSuccess(pList);
                }
            }
        });
    }

    public void getECInfoCourse(int questionId, OnRequestListener onRequestListener) {
        String path = ApiConst.POST_COURSEID_ERROR_COLLECT_EASY;
        // The car type and the subject are fixed at 1 here, instead of being read from preferences
        // as in the other error and collect calls.
        CommonVo.ECcount ecInfo = new CommonVo.ECcount(1, 1, questionId);
        HttpUtils.getInstance().url(getUrl(path)).header(getHeader()).postJson(JsonUtils.getJsonString(ecInfo)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                onRequestListener.onError(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                String pList = AppHelper.httpRequestList(response);
                if (!TextUtils.isEmpty(pList)) {
                    onRequestListener.onSuccess(pList);
                }
            }
        });
    }


    public void getECInfoList(int type, int questionId, OnRequestListener onRequestListener) {
        String path;
        // Type 0 queries wrong-question details, and any other value queries the collected course
        // list.
        if (type == 0)
            path = ApiConst.POST_ERROR_COLLECT_LIST_INFO;//获取错题明细
        else
            path = ApiConst.POST_COURSEID_ERROR_COLLECT_QUERRY;//收藏课程列表
        // questionId goes into the ECcount slot that getECCount uses for subjects, with the stored
        // car type and subject before it.
        CommonVo.ECcount ecInfo = new CommonVo.ECcount(PreferenceUtils.getInt("key_sp_car_type", 1), PreferenceUtils.getInt("key_sp_car_subject", 1), questionId);
        HttpUtils.getInstance().url(getUrl(path)).header(getHeader()).postJson(JsonUtils.getJsonString(ecInfo)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                onRequestListener.onError(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                // The raw reply is logged at error level before it is unwrapped.
                NLog.e(TAG, response);
                String pList = AppHelper.httpRequestList(response);
                if (!TextUtils.isEmpty(pList)) {
                    onRequestListener.onSuccess(pList);
                }
            }
        });
    }


    /**
     * Saves one question to the wrong-question or collected list. Errors are ignored, and the
     * fourth ECAdd field is always sent as 0.
     */
    public void getECAdd(int type, String questionId, final String content) {
        String path = ApiConst.POST_ERROR_COLLECT_SAVE;
        // ecInfo is read again inside the callback to choose the toast, so its type must stay the
        // one that was sent.
        final CommonVo.ECAdd ecInfo = new CommonVo.ECAdd(PreferenceUtils.getInt("key_sp_car_type", 1), PreferenceUtils.getInt("key_sp_car_subject", 1), type, 0, questionId, content);
        String toString = JsonUtils.getJsonString(ecInfo);
        HttpUtils.getInstance().url(getUrl(path)).header(getHeader()).postJson(toString).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
            }

            @Override
            public void onResponse(String response) {
                Log.e(TAG, response);


                // The toast is chosen from the request's type (0 means wrong questions) and shown
                // whatever the response says.
                if (ecInfo.getType() == 0)
                    ToastUtils.makeToast("已存入错题");
                else
                    ToastUtils.makeToast("已存入收藏题");
            }
        });
    }

    /**
     * Posts the whole list in one request. The reply is only logged, and no toast is shown, unlike
     * getECAdd.
     */
    public void getECAddAll(List<CommonVo.ECAdd> ecAddList) {
        HttpUtils.getInstance().url(getUrl(ApiConst.POST_ERROR_COLLECT_LIST_SAVE)).header(getHeader()).postJson(JsonUtils.getJsonString(ecAddList)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
            }

            @Override
            public void onResponse(String response) {
                Log.e(TAG, response);
            }
        });
    }

    public void getECAddCourse(int type, String classType, String questionId) {
        // The body holds a one-element collects list for questionId, with its first two fields
        // fixed at 1. The type argument matters only for the toast below.
        AddCourseEC.CollectsDTO collectsDTO = new AddCourseEC.CollectsDTO(1, 1, questionId);
        List<AddCourseEC.CollectsDTO> list = new ArrayList<>();
        list.add(collectsDTO);
        AddCourseEC addCourseEC = new AddCourseEC();
        addCourseEC.setCollects(list);
        HttpUtils.getInstance().url(getUrl(ApiConst.POST_COURSEID_ADD_COLLECT)).header(getHeader()).postJson(JsonUtils.getJsonString(addCourseEC)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
            }

            @Override
            public void onResponse(String response) {
                Log.e(TAG, response);


                // As in getECAdd, the toast depends only on the type argument and is shown for any
                // reply; no toast appears on a request error.
                if (type == 0)
                    ToastUtils.makeToast("已存入错题");
                else
                    ToastUtils.makeToast("已存入收藏题");
            }
        });
    }

    public void getErrorAddCourse(int extra, String classType, String questionId, String errorType, int rightWrong) {
        // The five arguments go into AddCourseErrorVo in order, followed by two fixed 1 values.
        // The reply is only logged.
        CommonVo.AddCourseErrorVo addCourseErrorVo = new CommonVo.AddCourseErrorVo(extra, classType, questionId, errorType, rightWrong, 1, 1);
        HttpUtils.getInstance().url(getUrl(ApiConst.POST_COURSEID_ADD_ERROR)).header(getHeader()).postJson(JsonUtils.getJsonString(addCourseErrorVo)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
            }

            @Override
            public void onResponse(String response) {
                Log.e(TAG, response);
            }
        });
    }

    public void getDebLocking(String qustionId) {
        // Sends a DebLocking body with the given id and three fixed 1 values. The outcome is only
        // logged.
        CommonVo.DebLocking debLocking = new CommonVo.DebLocking(qustionId, 1, 1, 1);
        HttpUtils.getInstance().url(getUrl(ApiConst.POST_COURSEID_DEBLOCKING)).header(getHeader()).postJson(JsonUtils.getJsonString(debLocking)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onResponse(String response) {
                NLog.e(TAG, response);
            }
        });
    }

    public void sendKcRecord(List<CommonVo.KcRecord> kcRecordList) {
        // The records are wrapped as the exercises of a single CourseRecordVo and sent in one
        // request. Errors are ignored.
        CourseRecordVo kcRecord = new CourseRecordVo();
        kcRecord.setExercises(kcRecordList);
        HttpUtils.getInstance().url(getUrl(ApiConst.POST_COURSEID_RECORD)).header(getHeader()).postJson(JsonUtils.getJsonString(kcRecord)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onResponse(String response) {
                NLog.e(TAG, response);
            }
        });
    }

    /**
     * 删除题目
     */
    public void getECRemove(int questionId, int type, final OnRequestListener onRequestListener) {
        // Removes one question of the given type, using the stored car type and subject. The raw
        // reply reaches onSuccess whatever it says, so the caller must inspect it, and both
        // callbacks accept a null listener.
        CommonVo.ECRemove ecRemove = new CommonVo.ECRemove(questionId, type, PreferenceUtils.getInt("key_sp_car_type", 1), PreferenceUtils.getInt("key_sp_car_subject", 1));
        String path = ApiConst.POST_ERROR_COLLECT_REMOVE;
        HttpUtils.getInstance().url(getUrl(path)).header(getHeader()).postJson(JsonUtils.getJsonString(ecRemove)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                if (onRequestListener != null)
                    onRequestListener.onError(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                Log.e(TAG, response);
                if (onRequestListener != null)
                    onRequestListener.onSuccess(response);
            }
        });
    }

    public void getECRemoveCourse(String courseType, int questionId, final OnRequestListener onRequestListener) {
        // Car type and subject are fixed at 1 here, and courseType and questionId identify the
        // record to clear. The raw reply is passed on unchecked.
        CommonVo.ECRemoveCourse ecRemoveCourse = new CommonVo.ECRemoveCourse(courseType, questionId, 1, 1);
        String path = ApiConst.POST_COURSEID_RECORD_CLEAN;
        HttpUtils.getInstance().url(getUrl(path)).header(getHeader()).postJson(JsonUtils.getJsonString(ecRemoveCourse)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                if (onRequestListener != null)
                    onRequestListener.onError(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                Log.e(TAG, response);
                if (onRequestListener != null)
                    onRequestListener.onSuccess(response);
            }
        });
    }

    /**
     * 删除全部错题
     */
    public void getECRemoveAll(int type, final OnRequestListener onRequestListener) {
        // Uses the same endpoint as getECRemove, with a body that carries only type.
        CommonVo.ECRemoveAll ecRemoveAll = new CommonVo.ECRemoveAll(type);
        HttpUtils.getInstance().url(getUrl(ApiConst.POST_ERROR_COLLECT_REMOVE)).header(getHeader()).postJson(JsonUtils.getJsonString(ecRemoveAll)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                if (onRequestListener != null)
                    onRequestListener.onError(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                Log.e(TAG, response);

                // Success is reported only when the response is positive and a listener is
                // present; the return skips the error call.
                if (AppHelper.httpRequestBoolean(response)) {
                    if (onRequestListener != null) {
                        onRequestListener.onSuccess(response);
                        return;
                    }
                }
                // For example, a negative reply with a listener present gives onError with a fixed
                // message; with no listener, a reply of either kind does nothing.
                if (onRequestListener != null)
                    onRequestListener.onError("网络异常");
            }
        });
    }

    /**
     * 查询退款信息
     */
    public void getRefundQuery(final OnRequestListener onRequestListener) {
        // A GET request whose raw reply is logged and passed to the listener unparsed.
        HttpUtils.getInstance().url(getUrl(ApiConst.GET_REFUND_INFO)).header(getHeader()).get().start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                onRequestListener.onError(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                NLog.e("HttpRequest", response);
                onRequestListener.onSuccess(response);
            }
        });
    }

    public void getPicToken(final OnRequestListener onRequestListener) {
        // Posted to the COMMON_URL host with an empty body and the auth header. The raw reply goes
        // to the listener unparsed.
        HttpUtils.getInstance().url(getCommonUrl(ApiConst.UPDATE_GET_TOKEN)).header(getHeader()).postJson("").start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String s) {
                onRequestListener.onError(s);
            }

            @Override
            public void onResponse(String response) {
                NLog.e("HttpRequest", response);
                onRequestListener.onSuccess(response);
            }
        });
    }

    /**
     * 发送退款
     */
    public void getRefundSend(String alipayOrderNo, String alipayNickName, String alipayAccount, String alipayAmount, final OnRequestListener onRequestListener) {
        // The four strings go into RefundSend in the order given. The raw reply is passed on, so
        // an error reported inside the body still arrives through onSuccess.
        CommonVo.RefundSend refundSend = new CommonVo.RefundSend(alipayOrderNo, alipayNickName, alipayAccount, alipayAmount);
        HttpUtils.getInstance().url(getUrl(ApiConst.POST_REFUND_INFO)).header(getHeader()).postJson(JsonUtils.getJsonString(refundSend)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                onRequestListener.onError(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                NLog.e(TAG, response);
                onRequestListener.onSuccess(response);
            }
        });
    }


    /**
     * 上报ssid
     */
    public void httpSendSsid() {
        // The ssid is reported once per install: only when logged in, and only until a positive
        // response sets the flag.
        if (AppHelper.isLogin() && !MmkvUtil.getMMKV().decodeBool("key_mmkv_static_send_ssid")) {
            // The ssid is read from AppLog when the request is built, so an ssid that becomes
            // available only later is not sent by this call.
            CommonVo.SendSsid sendSsid = new CommonVo.SendSsid(AppLog.getSsid());
            HttpUtils.getInstance().url(getUrl(ApiConst.USER_HS_SSID)).header(getHeader()).postJson(JsonUtils.getJsonString(sendSsid)).start(new HttpUtils.BaseCallBack() {
                @Override
                public void onError(String errorMsg) {

                }

                @Override
                public void onResponse(String response) {
                    if (AppHelper.httpRequestBoolean(response)) {
                        // A failed or negative reply leaves the flag false, so the next call tries
                        // again.
                        MmkvUtil.getMMKV().encode("key_mmkv_static_send_ssid", true);
                    }
                }
            });
        }
    }


    /**
     * Fetches records for the stored subject, which defaults to 1 when unset.
     */
    public void getMokaoRecord(final OnRequestListener onRequestListener) {
        CommonVo.SubjectInfo subjectInfo = new CommonVo.SubjectInfo(PreferenceUtils.getInt("key_sp_car_subject", 1));
        HttpUtils.getInstance().url(getUrl(ApiConst.POST_QUERRY_MOKAO_RECORD)).header(getHeader()).postJson(JsonUtils.getJsonString(subjectInfo)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                onRequestListener.onError(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                String pList = AppHelper.httpRequestList(response);
                // Unlike most list calls, the unwrapped list is passed on even when it is null or
                // empty, so the listener must handle both.
                onRequestListener.onSuccess(pList);
            }
        });
    }

    public void sendMokaoRecord(BeanExamRecord beanExamRecord) {
        // The record bean is serialised as it stands. The boolean result is computed and then
        // dropped, so the caller learns nothing about the outcome.
        HttpUtils.getInstance().url(getUrl(ApiConst.POST_UPDATE_MOKAO_RECORD)).header(getHeader()).postJson(JsonUtils.getJsonString(beanExamRecord)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onResponse(String response) {
                AppHelper.httpRequestBoolean(response);
            }
        });
    }

    public void getUserVideoList(final OnRequestListener onRequestListener) {
        // Car type and subject are fixed at 1 rather than read from preferences. The raw reply is
        // passed on.
        CommonVo.ECInfo ecInfo = new CommonVo.ECInfo(1, 1);
        HttpUtils.getInstance().url(getUrl(ApiConst.POST_USER_VIDEO_LIST)).header(getHeader()).postJson(JsonUtils.getJsonString(ecInfo)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                onRequestListener.onError(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                NLog.e(TAG, response);
                onRequestListener.onSuccess(response);
            }
        });
    }

    public void sendOpenClick() {
        // Sent once per install; the flag is set on any response, but not when the request fails.
        if (MmkvUtil.getMMKV().decodeBool("key_mmkv_static_open_click", false)) {
            return;
        }
        // The TJCount body is built with 1, and the flag check above keeps this from being sent
        // again once any reply has arrived.
        CommonVo.TJCount tjCount = new CommonVo.TJCount(1);
        // These statistics calls use the ApiConst value directly, without getUrl, so the constant
        // must already be a full URL.
        HttpUtils.getInstance().url(ApiConst.POST_BANKS_OPEN_CLICK).header(getHeader()).postJson(JsonUtils.getJsonString(tjCount)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onResponse(String response) {
                // Because the flag is set on any reply, a server-side rejection still stops later
                // sends.
                MmkvUtil.getMMKV().encode("key_mmkv_static_open_click", true);
                NLog.e(TAG, response);
            }
        });
    }

    public void sendSkillRecord(String record) {
        // The body carries the stored car type and subject, the stored user id and the caller's
        // record string. The request is sent without getUrl, as the comment above sendOpenClick
        // describes.
        CommonVo.BanksRecord banksRecord = new CommonVo.BanksRecord(PreferenceUtils.getInt("key_sp_car_type", 1), PreferenceUtils.getInt("key_sp_car_subject", 1), DefaultPreferences.getUserIdString(), record);
        HttpUtils.getInstance().url(ApiConst.POST_BANKS_SKILL_RECORD).header(getHeader()).postJson(JsonUtils.getJsonString(banksRecord)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onResponse(String response) {
                NLog.e(TAG, response);
            }
        });
    }

    public void sendRecordTop100(List<CommonVo.BanksRecordAll> banksRecord) {
        // Posts the list as one JSON array to the full-URL constant. The reply is only logged.
        HttpUtils.getInstance().url(ApiConst.POST_BANKS_RECORD_TOP100).header(getHeader()).postJson(JsonUtils.getJsonString(banksRecord)).start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onResponse(String response) {
                NLog.e(TAG, response);
            }
        });
    }

    public void getAppList() {
        // Runs once per install; the flag is set in the UI callback after the scan, even when the
        // scan threw an exception.
        if (MmkvUtil.getMMKV().decodeBool("key_mmkv_static_updata_apps")) return;
        // getInstalledPackages and loadLabel run in doInIOThread, off the UI thread. Only
        // doInUIThread sets the done flag, after the IO step has returned.
        RxJavaUtils.executeAsyncTask(new RxAsyncTask<String, String>("") {
            @Override
            public String doInIOThread(String str) {
                try {
                    PackageManager packageManager = App.getContext().getPackageManager();
                    // With flags 0, each PackageInfo still carries its applicationInfo, which is
                    // enough to read the flags and labels used below. On Android 11 and later,
                    // only packages visible to this app are listed.
                    List<PackageInfo> packageInfo = packageManager.getInstalledPackages(0);
                    for (PackageInfo packageInfo1 : packageInfo) {
                        // Only non-system apps are checked. Labels containing one of the listed
                        // keywords are added to the user profile.
                        if ((packageInfo1.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                            Log.e("appList", "packageInfo=" + packageInfo1.applicationInfo.loadLabel(packageManager).toString());//应用名
                            // Matching uses contains, so a label that holds any keyword as a
                            // substring matches, and each matching app is added to the profile on
                            // its own.
                            String name = packageInfo1.applicationInfo.loadLabel(packageManager).toString();
                            if (name.contains("驾考") || name.contains("驾校") || name.contains("驾培") || name.contains("科目一") || name.contains("科目四") || name.contains("理论") || name.contains("驾照") || name.contains("驾校教练") || name.contains("交规") || name.contains("路考")  || name.contains("驾驶证")|| name.contains("学车")) {
                                AppHelper.addUserProfile(name);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            public void doInUIThread(String s) {
                MmkvUtil.getMMKV().encode("key_mmkv_static_updata_apps", true);
            }
        });
    }

    /**
     * Uploads a local file to OSS with the given STS credential provider, under a folder named
     * after the upload day, and reports the resulting public URL to the listener.
     */
    public void uploadPic(Context context, OSSStsTokenCredentialProvider provider, String filePath, OnRequestListener onRequestListener) {
        RxJavaUtils.executeAsyncTask(new RxAsyncTask<String, String>("") {
            @Override
            public String doInIOThread(String str) {
                // Objects are grouped by upload day under the head image folder, using a yyyyMMdd
                // path segment.
                String extra = "lrjk/image/head/" + UtilTime.yyyyMMdd() + "/";
                // The object key is built inside OssUtils from these arguments. The success
                // callback reads it back from the request, so the URL always matches the key that
                // was actually used.
                OssUtils.putFileToOss(context, provider, filePath, "", extra, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                        // The public URL is built from the OSS base path and the object key. The
                        // listener may run on the callback thread of the OSS SDK, not the UI
                        // thread.
                        String url = BaseAction.getOSSPath() + putObjectRequest.getObjectKey();
                        onRequestListener.onSuccess(url);
                    }

                    @Override
                    public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                        // Client and service failures are both reduced to onError with an empty
                        // message, and the exceptions are not passed on.
                        onRequestListener.onError("");
                    }
                });
                // Returns at once, without waiting for the upload. The result arrives only through
                // the OSS callback, so doInUIThread has nothing to do.
                return "";
            }

            @Override
            public void doInUIThread(String s) {

            }
        });
    }

    public void getBanksTest(OnRequestListener onRequestListener){
        // A GET on the COMMON_URL host. The list is parsed as integers before it is passed on, and
        // an empty list goes to onError.
        HttpUtils.getInstance().url(getCommonUrl(ApiConst.TEST_BANK)).header(getHeader()).get().start(new HttpUtils.BaseCallBack() {
            @Override
            public void onError(String errorMsg) {
                onRequestListener.onError(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                String pList = AppHelper.httpRequestList(response);
                if (!TextUtils.isEmpty(pList)) {
                    // getListInt must accept the unwrapped text as a JSON integer array; the
                    // joined string below is built from whatever it returns.
                    List<Integer> listString = JsonUtils.getListInt(pList);
                    // Turns the parsed integer list into a bare comma-separated string, e.g. [3,
                    // 7, 12] becomes "3,7,12", by stripping the brackets and the spaces that
                    // List.toString inserts.
                    onRequestListener.onSuccess(listString.toString().replace("[","").replace("]","").replaceAll(" ",""));
                } else {
                    onRequestListener.onError("请求异常");
                }
            }
        });
    }
}
