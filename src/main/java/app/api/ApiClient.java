/*
 * Collects the app's backend calls into one lazily created singleton. Each method builds a URL
 * from one of three host prefixes (buildUrl for the log host, buildUrl3 for the lrjk host,
 * buildUrl2 for the monitor host). It attaches either the signed header set from
 * buildHeaders/getHeaders or the token header set from getCommonHeaders, then sends JSON, form or
 * GET through the HttpRequest builder. Response callbacks unwrap the envelope through
 * VipLoginHelper or the shared gson, write results such as the token, profile, VIP flags and
 * server settings into MMKV, send in-app refresh broadcasts and pass data on to ApiCallback,
 * ObjectCallback, PayCallback or a raw HttpCallback. Login methods store the token under
 * key_sp_authorization, which getHeaders and getCommonHeaders read, so authenticated calls depend
 * on a login having completed. A reply code of 2001 on login triggers a follow-up device or token
 * refresh.
 */
package app.api;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.bytedance.hume.readapk.HumeSDK;
import com.google.gson.Gson;
import com.jx885.lrjk.cg.model.BaseResponse;
import com.jx885.lrjk.cg.model.MyCorrectBean;
import com.jx885.lrjk.cg.model.UpPicBean;
import com.jx885.lrjk.cg.model.dto.ADLogErrorDto;
import com.jx885.lrjk.cg.model.dto.BankUpdateDto;
import com.jx885.lrjk.cg.model.dto.UserVo;
import com.jx885.lrjk.cg.model.dto.WXPayDto;
import com.jx885.lrjk.cg.model.vo.CommonVo;
import com.jx885.lrjk.cg.ui.dialog.BankUpdateDialog;
import com.jx885.lrjk.cg.ui.dialog.UpdateAppDialog;
import com.jx885.lrjk.model.kv.AppKv;
import com.jx885.lrjk.model.kv.CoupleKv;
import com.jx885.lrjk.skit.beans.LastestTrailerBean;
import com.jx885.library.storage.DevSettings;
import com.jx885.module.learn.db.BeanLearn;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

import app.ad.AdResponseError;
import app.ad.ThirdPartyAdBean;
import app.common.DateFormatter;
import app.common.HttpRequest;
import app.common.JsonUtils;
import app.common.Prefs;
import app.common.ToastUtils2;
import app.helper.VipLoginHelper;
import app.storage.AppInfo;
import app.storage.LogUtil;
import app.storage.Logger;
import app.storage.MmkvProvider;
import app.track.GravityTrackUtil;

import org.json.JSONObject;

import http.HttpClient;
import httpcallback.StringCallback;
import net.ApiResult;
import callback.AdCallback;
import callback.ApiCallback;
import callback.ObjectCallback;
import callback.PayCallback;
import event.EventLogger;
import com.jx885.lrjk.cg.model.dto.UserVipInfo;
import com.jx885.lrjk.cg.model.dto.VipListDto;
import com.jx885.lrjk.cg.model.dto.WxInfoDto;
import com.jx885.lrjk.model.PassRatePredictionBean;
import com.jx885.module.learn.common.EnumLearnType;
import abtest.AbTestUtils;
import callback.LoginCallback;
import android.os.Build;
import app.channel.AppUtils;
import crypto.RsaUtil;
import tracker.AppTimeTracker;
import channel.ChannelInfo;
import app.track.RemoteSwitches;
import com.jx885.library.BaseApp;
import com.jx885.lrjk.cg.model.ClassifyResBean;
import com.jx885.lrjk.cg.model.dto.AddressResponse;
import com.jx885.lrjk.cg.model.dto.RefundRecordRes;
import com.jx885.lrjk.cg.model.vo.ClassifyVo;
import java.util.Random;
import app.common.DeviceInfoHelper;
import app.helper.ClassifyCache;
import com.jx885.lrjk.cg.model.ClassifyOuterLayerBean;
import com.jx885.lrjk.cg.model.QnmDataBean;
import com.jx885.lrjk.cg.model.dto.CouponInfoDto;
import com.jx885.lrjk.cg.model.dto.QueryImageUrlDto;
import com.jx885.lrjk.cg.model.dto.QueryImageUrlVo;
import com.jx885.lrjk.cg.model.dto.StaticInfoDto;
import com.jx885.lrjk.model.kv.UserKv;
import com.jx885.module.learn.storage.ModulePreferences;
import java.util.Arrays;
import com.blankj.utilcode.util.ToastUtils;
import com.jx885.lrjk.cg.model.dto.BannerRecord;
import com.jx885.lrjk.cg.model.vo.AddCourseEC;
import com.jx885.lrjk.model.kv.TestAbKv;
import com.jx885.lrjk.skit.beans.AllSkitBean;
import com.jx885.lrjk.skit.beans.PlaySkitBean;
import com.jx885.lrjk.skit.beans.SkitInfoPageBean;
import java.util.HashSet;
import app.track.ToastUtil;
import com.jx885.lrjk.model.kv.PriceKv;
import com.jx885.lrjk.skit.beans.PromotionInfoBean;
import app.api.ApiPaths;
import com.blankj.utilcode.util.DeviceUtils;
import com.jx885.lrjk.cg.model.dto.ABCodeDto;
import com.jx885.lrjk.cg.model.vo.CourseRecordVo;
import com.jx885.lrjk.cg.model.vo.LocalScoreVo;
import com.jx885.module.learn.model.BeanExamRecord;
import com.hjq.toast.Toaster;
import callback.AbCallback;
import android.content.Intent;
import androidx.annotation.NonNull;
import com.blankj.utilcode.util.ActivityUtils;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.CardLockedRes;
import com.jx885.lrjk.cg.model.dto.AppVersionUpDto;
import com.jx885.lrjk.cg.model.dto.BanksDto2;
import com.jx885.lrjk.cg.ui.activity.LoginActivity;
import app.common.DateUtils;
import app.common.DialogUtils;
import app.common.HttpRequest.HttpCallback;

/**
 * 统一接口请求类
 */
public class ApiClient {
    /**
     * Log tag used by many callbacks below; it is public and not final, so any code that reassigns
     * it changes the tag of every later log line written with TAG.
     */
    public static String TAG = "HttpRequest";
    /**
     * Shared parser for response bodies; it is assigned only inside getInstance, which builds a
     * new Gson on every call, so callbacks that parse with this field depend on getInstance having
     * run at least once before their reply arrives.
     */
    private static Gson gson;
    private boolean stateFlag;
    private UpdateAppDialog updateAppDialog;
    /**
     * Last android id produced by getAndroidId; loginDevice and loginByDevice read this field
     * directly when they build the device payload, which is why each calls getAndroidId first to
     * fill it.
     */
    private String androidId;
    /**
     * In-memory learning list returned by getLearnBeans as the live object; setLearnBeans and
     * onLogout swap in a different list instead of editing this one.
     */
    private List<BeanLearn> learnBeans = new ArrayList<>();
    /**
     * Public per-id boolean flags kept for the life of the singleton; onLogout empties this map in
     * place, so every holder of the reference sees the clear.
     */
    public HashMap<Integer, Boolean> flagMap = new HashMap<>();
    /**
     * Integer-to-integer cache exposed by getIdMap and replaced wholesale by setIdMap; onLogout
     * assigns a fresh SparseArray instead of clearing the old one.
     */
    private SparseArray<Integer> sparseCache = new SparseArray<>();



    /**
     * Holder idiom: the JVM initialises this nested class on first access to INSTANCE, so the
     * single ApiClient is created lazily and exactly once, even when several threads call
     * getInstance at the same moment.
     */
    private static class SingletonHolder {
        private static final ApiClient INSTANCE = new ApiClient();
    }

    /**
     * Returns the one instance from SingletonHolder; each call also assigns a new Gson to the
     * static gson field, and this is the only place that field is set.
     */
    public static final ApiClient getInstance() {
        gson = new Gson();
        return SingletonHolder.INSTANCE;
    }

    /**
     * Strips the four dashes from a random UUID string, so a 36-character UUID becomes 32
     * hexadecimal characters.
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ==================== Hume SDK 渠道识别 ====================

    /**
     * 获取 Hume 渠道号，仅限 douyin/kuaishou，其他返回空串。
     */
    private String getHumeChannel(String platform) {
        // Any other platform value, including null, returns the empty string here; calling equals
        // on the literal means a null platform needs no separate check.
        if (!"douyin".equals(platform) && !"kuaishou".equals(platform)) {
            return "";
        }
        // The SDK is read only for the two accepted platforms, and a null or empty result is
        // normalised to "" so callers can test the value with TextUtils.isEmpty.
        String channel = HumeSDK.getChannel(Utils.getApp());
        return TextUtils.isEmpty(channel) ? "" : channel;
    }

    /**
     * 构建带公共参数的 TreeMap。
     */
    private Map<String, String> buildCommonParams(long timestamp, String flavor) {
        // TreeMap keeps the keys sorted, so iterating these params gives brand, device-code,
        // flavor, os, timestamp, version in that order; buildHeaders copies every entry into the
        // outgoing headers.
        Map<String, String> params = new TreeMap<>();
        params.put("brand", android.os.Build.BRAND);
        params.put("device-code", getAndroidId());
        params.put("flavor", flavor);
        params.put("os", "android");
        // The timestamp passed in by buildHeaders comes from getGmt8TimeMillis, so it is whole
        // seconds expressed in milliseconds and always ends in 000.
        params.put("timestamp", "" + timestamp);
        params.put("version", AppInfo.getVersionName());
        return params;
    }

    /**
     * 上报广告日志
     */
    private void reportAdLog(ThirdPartyAdBean adBean, String logType, String biddingResult, Object responseData,
            boolean hasAdMats) {
        // Builds one ad log entry from the ad's show data plus its request and space-request ids;
        // the optional keys below are added only when they carry information, so the server sees a
        // missing key rather than false or an empty string.
        Map<String, Object> params = new HashMap<>();
        params.put("adnAdSpaceId", adBean.getAdShowData().getAdnAdSpaceId());
        params.put("adnAppId", adBean.getAdShowData().getAdnAppId());
        params.put("qnmAdSpaceId", adBean.getAdShowData().getQnmAdSpaceId());
        params.put("adRequestId", adBean.getAdRequestId());
        params.put("adSpaceRequestId", adBean.getAdSpaceRequestId());
        // hasAdMats is sent only as true; a false flag leaves the key out entirely instead of
        // sending false.
        if (hasAdMats) {
            params.put("hasAdMats", Boolean.TRUE);
        }
        if (!TextUtils.isEmpty(biddingResult)) {
            params.put("biddingResult", biddingResult);
        }
        if (!TextUtils.isEmpty(logType)) {
            params.put("logType", logType);
        }
        // Only an AdResponseError is attached as responseData, wrapped with the fixed client
        // version tag, its code and its message; any other object passed as responseData is
        // dropped.
        if (responseData instanceof AdResponseError) {
            AdResponseError error = (AdResponseError) responseData;
            params.put("responseData", new ADLogErrorDto("android-2.14.0", error.getCode(), error.getMsg()));
        }
        // User id and the stored phone number are added only when present, so entries logged
        // before any login carry neither key.
        String userId = DevSettings.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        String mobile = MmkvProvider.getMmkv().decodeString("key_sp_mobile", "");
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobilePhone", mobile);
        }
        // occurrenceTime is stamped here from the device clock at send time, as a formatted string
        // from TimeUtils.
        params.put("occurrenceTime", TimeUtils.getNowString());
        // Ad logs go to the log host through buildUrl; this method takes no callback, so callers
        // get no success or failure signal from it.
        String url = buildUrl("/ad-aggregation-log/app/api/adlog/add");
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getHeaders())
                .setJsonBody(GsonUtils.toJson(params))
                .execute(null);
    }

    /**
     * 以 GMT+08 时区取当前时间（精确到秒），解析失败时返回本机时间。
     */
    private long getGmt8TimeMillis() {
        // Formats now in GMT+08 to second precision and parses the text back with the same
        // formatter and zone; the zone cancels out, so the result is the current epoch time with
        // milliseconds dropped, e.g. 10:15:30.789 becomes the millis of 10:15:30.000.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String now = format.format(new Date());
        try {
            return format.parse(now).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return System.currentTimeMillis();
        }
    }

    public void fetchKefuConfig(HttpRequest.HttpCallback callback) {
        // Plain GET of a fixed JSON file through ApiPaths.host with the authenticated header set;
        // the caller's HttpCallback receives the raw response and does all the parsing.
        HttpRequest.createDefault()
                .setUrl(ApiPaths.host("https://img.appcdn.example/app/json/kefu.json"))
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(callback);
    }

    public void loginByPhone(String phone, String code, final ApiCallback callback) {
        // The body carries phone, verification code and the fixed client version string
        // "android-2.14.0", which the other login requests in this class also send.
        CommonVo.SendPhone token = new CommonVo.SendPhone(phone, code, "android-2.14.0");
        HttpRequest.createDefault()
                .setUrl(buildUrl3(ApiPaths.loginByPhonePath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(token))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // A null UserVo from parseResponseObject leads to onError("请求异常") even
                        // though the transport succeeded; a non-null one drives all the local
                        // state writes below.
                        UserVo resp = VipLoginHelper.parseResponseObject(result, UserVo.class);
                        if(resp != null) {
                            // Token and profile fields are written to MMKV before anything else
                            // runs; getHeaders reads key_sp_authorization, so any request started
                            // from the callbacks below is already sent with the new token.
                            MmkvProvider.getMmkv().encode("key_sp_authorization", resp.getAccessToken());
                            MmkvProvider.getMmkv().encode("key_sp_mobile", resp.getUser().getPhone());
                            MmkvProvider.getMmkv().encode("key_sp_nickname", resp.getUser().getNickName());
                            MmkvProvider.getMmkv().encode("key_sp_facepath", resp.getUser().getHeadImgUrl());
                            MmkvProvider.getMmkv().encode("key_sp_islogin", true);
                            DevSettings.setTempFlag(resp.getUser().getIsTemp());

                            // 保存本次登陆用户的 userid
                            DevSettings.setUserId(resp.getUser().getId());

                            // The refresh broadcast goes out after the user id is saved, so
                            // receivers that reload user info read the new values.
                            VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.user_info");
                            // 用户属性设置：登陆时间
                            VipLoginHelper.profileSetOnce("login_time",
                                    DateFormatter.formatNow(DateFormatter.DATE_TIME_FORMAT));
                            // Creation time is both logged and reported as a page event, as given
                            // by the server without parsing.
                            LogUtil.d("用户创建时间", "" + resp.getUser().getCreateTime());
                            EventLogger.reportPageEvent("USER_CREATE_TIME", resp.getUser().getCreateTime());

                            // The caller receives the access token here, before tracking
                            // initialisation and history saving run, so code inside onSuccess runs
                            // while those steps are still pending.
                            callback.onSuccess(resp.getAccessToken());

                            // gravity: 初始化sdk
                            GravityTrackUtil.initOnConfigReady(DevSettings.getUserId(), resp.getUser().getCreateTime());

                            // 保存历史记录
                            VipLoginHelper.saveMobileHistory(resp.getUser().getPhone(), resp.getUser().getId());
                            // Phone-code login records "last_login_dx" as the last login type; the
                            // token and WeChat login paths write their own values to the same key.
                            MmkvProvider.getMmkv().encode("key_sp_last_login_type",
                                    "last_login_dx");

                            // code=2001 时以设备重新登录获取 token
                            BaseResponse baseResponse = BaseResponse.resolve(result);
                            if (baseResponse != null && baseResponse.getCode() == 2001) {
                                // loginByDevice(null) posts the device details and overwrites the
                                // stored token when it gets a user back; it has no callback, so
                                // nothing tells this method's caller when that follow-up ends.
                                loginByDevice(null);
                            }
                        }else {
                            callback.onError("请求异常");
                        }
                    }

                    @Override
                    public void onFailure2(String r) {
                        // On a transport failure the message is toasted and also passed to the
                        // caller, so the user has already seen it when onError runs.
                        ToastUtils2.showShort(r);
                        callback.onError(r);
                    }
                });
    }

    /**更新用户昵称、头像
     *
     */
    public void updateUserInfo(String nickName, String headUrl, final ApiCallback callback) {
        // Body holds only the new nickname and avatar URL; the user id comes from the token in the
        // headers.
        CommonVo.UserUpdateInfo userInfo = new CommonVo.UserUpdateInfo(nickName, headUrl);
        HttpRequest.createDefault()
                .setUrl(buildUrl3(ApiPaths.updateUserPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(userInfo))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // The result of checkResponseSuccess is not used here: every success-path
                        // reply produces onSuccess(""), and a transport failure produces a toast
                        // followed by onError("") with no message.
                        VipLoginHelper.checkResponseSuccess(result);
                        callback.onSuccess("");
                    }

                    @Override
                    public void onFailure2(String r) {
                        ToastUtils2.showShort(r);
                        callback.onError("");
                    }
                });
    }

    public void uploadUserRelatedInfo() {
        String userid = DevSettings.getUserId();
        // Without a stored user id the method returns before building anything, and nothing is
        // logged or reported.
        if (TextUtils.isEmpty(userid)) {
            return;
        }

        // Subject and car type fall back to 1, city id to "0" and city name to "全国" when nothing
        // has been stored yet.
        int subject = Prefs.getInt2("key_sp_car_subject", 1);
        int drivingLicenseType = Prefs.getInt2("key_sp_car_type", 1);
        String cityId = MmkvProvider.getMmkv().decodeString("key_sp_user_city_id", "0");
        String cityName = MmkvProvider.getMmkv().decodeString("key_sp_user_city", "全国");
        // These replaces remove each suffix wherever it occurs in the name, not only at the end,
        // e.g. "广州市" becomes "广州" and "延边朝鲜族自治州" becomes "延边朝鲜族".
        cityName = cityName.replace("市", "");
        cityName = cityName.replace("自治州", "");
        cityName = cityName.replace("地区", "");

        // All values are sent as strings, so car type 2 and subject 4 go out as "2" and "4".
        Map<String, String> params = new HashMap<>();
        params.put("carType", drivingLicenseType + "");
        params.put("cityCode", cityId);
        params.put("cityText", cityName);
        params.put("subject", subject + "");
        params.put("userId", userid);

        // Posted to the lrjk host through buildUrl3; the reply and any failure are only written to
        // the log under "tracePage".
        String url = buildUrl3("/lrjkapp/user/updateUserRelatedInfo");

        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getHeaders())
                .setJsonBody(GsonUtils.toJson(params))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("tracePage", result);
                    }

                    @Override
                    public void onFailure2(String r) {
                        Log.e("tracePage", r);
                    }
                });
    }

    // 拼接完整请求地址
    public String buildUrl(String path){
        // Prefixes the log host with no separator inserted, so the path must begin with "/", e.g.
        // "/ad" gives logHostUrl followed by "/ad".
        return ApiPaths.logHostUrl + path;
    }

    /**
     * Uses the stored subject, default 1, and then follows queryBanksCount's mapping for subject
     * 5.
     */
    public void queryBanksCountBySubject(ApiCallback callback) {
        int subject = Prefs.getInt2("key_sp_car_subject", 1);
        queryBanksCount(subject, callback);
    }


    /**获取题库总数
     */
    public void queryBanksCount(int subject, final ApiCallback callback) {
        // Subject 5 on any car type other than 1 is sent as subject 1: car type 2 with subject 5
        // queries subject 1, while car type 1 with subject 5 keeps 5 and every other subject is
        // sent unchanged.
        int drivingLicenseType = Prefs.getInt2("key_sp_car_type", 1);

        int sub = subject;
        if (drivingLicenseType != 1
                && subject == 5) {
            sub = 1;
        }

        // City id falls back to "0" when none is stored; the BanksCount body is car type, mapped
        // subject and city id.
        CommonVo.BanksCount banksCount = new CommonVo.BanksCount(drivingLicenseType, sub, MmkvProvider.getMmkv().decodeString("key_sp_user_city_id", "0"));
        HttpRequest.createDefault()
                .setUrl(buildUrl3(ApiPaths.queryClassifyPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(banksCount))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String r) {
                        // The raw body is forwarded unparsed, so callers must read the envelope
                        // and its code themselves.
                        callback.onSuccess(r);
                    }

                    @Override
                    public void onFailure2(String r) {
                        callback.onError(r);
                    }
                });
    }

    /**获取题库列表
     */
    public void queryBankList(String cityId, int subject, final ApiCallback callback) {
        // The variable first holds the stored subject: subject 5 sends car type 1, any other
        // subject sends the stored car type, e.g. subject 5 on car type 3 sends 1 and subject 4 on
        // car type 3 sends 3.
        int cartype = Prefs.getInt2("key_sp_car_subject", 1);
        if (cartype == 5) {
            cartype = 1;
        } else {
            cartype = Prefs.getInt2("key_sp_car_type", 1);
        }
        CommonVo.BanksCount banksCount = new CommonVo.BanksCount(cartype, subject, cityId);
        HttpRequest.createDefault()
                .setUrl(buildUrl3(ApiPaths.queryTypeCountPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(banksCount))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String r) {
                        // An empty or missing data field becomes onError("请求异常"); onFailure2 below
                        // is empty, so on a transport failure the callback is not invoked at all.
                        String data = VipLoginHelper.parseResponseString(r);
                        if (!TextUtils.isEmpty(data)) {
                            callback.onSuccess(data);
                        } else {
                            callback.onError("请求异常");
                        }
                    }

                    @Override
                    public void onFailure2(String r) {
                    }
                });
    }

    public void requestWxPay(String userId, String taskId, String msisdn, PayCallback callback) {
        // Short-drama WeChat payment order: the body carries user, task, phone number and the
        // device's android id, and the signed payment fields come back under the "result" key.
        String url = buildUrl3("/qnmApp/app/skit/wxPay");

        CommonVo.SkitWXPayBean skitWXPayBean = new CommonVo.SkitWXPayBean(userId, taskId, msisdn, getAndroidId());

        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getCommonHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(skitWXPayBean))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String r) {
                        LogUtil.log("banner55", r);
                        try {
                            JSONObject jsonObject = new JSONObject(r);
                            // Only code 200 is handled; any other code leaves the callback without
                            // a call, and a JSON error is printed and sent to the crash reporter
                            // instead of reaching the caller.
                            if (jsonObject.getInt("code") == 200) {
                                String data = jsonObject.getString("result");
                                WXPayDto payResult = gson.fromJson(data, WXPayDto.class);
                                // A null DTO from Gson becomes a null PayReq here, which the
                                // caller receives as the network-error message instead of a
                                // payment request.
                                PayReq payReq = toPayReq(payResult);
                                if (payReq != null) {
                                    callback.onPayReady(payReq);
                                } else {
                                    callback.onError("请求失败,请检查您的网络");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashReport.postCatchedException(e);
                        }
                    }

                    @Override
                    public void onFailure2(String r) {
                        // Transport failures are toasted, logged and then forwarded to the
                        // PayCallback.
                        ToastUtils2.showShort(r);
                        LogUtil.log("banner551", r);
                        callback.onError(r);
                    }
                });
    }

    /**
     * Copies the seven WeChat signing fields one to one into a PayReq without checking them, so a
     * DTO with blank fields still produces a request object; a null DTO gives null, which both
     * payment flows treat as a failed order.
     */
    private PayReq toPayReq(WXPayDto bean) {
        if (bean != null) {
            PayReq req = new PayReq();
            req.appId = bean.getAppId();
            req.partnerId = bean.getPartnerId();
            req.prepayId = bean.getPrepayId();
            req.nonceStr = bean.getNonceStr();
            req.timeStamp = bean.getTimeStamp();
            req.packageValue = bean.getPackageValue();
            req.sign = bean.getSign();
            return req;
        }
        return null;
    }

    // 凭 token 登录，path 为登录接口路径
    public void loginByToken(String path, final String token, final ApiCallback callback) {
        // When the report-error switch is on, a fixed suffix is appended to the token, so the
        // request carries a different token from the one passed in.
        String finalToken = token;
        if (AppKv.getReportErrorSwitch()) {
            finalToken = token + "11111";
        }
        CommonVo.SendToken requestBody = new CommonVo.SendToken(finalToken, "android-2.14.0");
        HttpRequest.createDefault()
                .setUrl(buildUrl3(path))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(requestBody))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // Same reply handling as loginByPhone, but the token is written only when
                        // the server returns a non-empty one.
                        UserVo resp = VipLoginHelper.parseResponseObject(result, UserVo.class);
                        if(resp != null) {
                            // An empty access token in the reply leaves the stored token in place,
                            // whereas loginByPhone writes the returned value whatever it is.
                            if (!TextUtils.isEmpty(resp.getAccessToken())) {
                                MmkvProvider.getMmkv().encode("key_sp_authorization", resp.getAccessToken());
                            }

                            MmkvProvider.getMmkv().encode("key_sp_mobile", resp.getUser().getPhone());
                            MmkvProvider.getMmkv().encode("key_sp_nickname", resp.getUser().getNickName());
                            MmkvProvider.getMmkv().encode("key_sp_facepath", resp.getUser().getHeadImgUrl());
                            MmkvProvider.getMmkv().encode("key_sp_islogin", true);
                            DevSettings.setTempFlag(resp.getUser().getIsTemp());

                            DevSettings.setUserId(resp.getUser().getId());
                            // 用户属性设置：登陆时间
                            VipLoginHelper.profileSetOnce("login_time",
                                    DateFormatter.formatNow(DateFormatter.DATE_TIME_FORMAT));
                            LogUtil.d("用户创建时间", "" + resp.getUser().getCreateTime());
                            EventLogger.reportPageEvent("USER_CREATE_TIME", resp.getUser().getCreateTime());
                            // The caller is told of success with an empty string, not the token,
                            // before tracking initialisation and history saving run.
                            callback.onSuccess("");

                            // gravity: 初始化sdk
                            GravityTrackUtil.initOnConfigReady(DevSettings.getUserId(), resp.getUser().getCreateTime());

                            VipLoginHelper.saveMobileHistory(resp.getUser().getPhone(), resp.getUser().getId());
                            // Token login records "last_login_onekey" as the last login type.
                            MmkvProvider.getMmkv().encode("key_sp_last_login_type",
                                    "last_login_onekey");

                            // code=2001 时以设备重新登录获取 token
                            BaseResponse baseResponse = BaseResponse.resolve(result);
                            if (baseResponse != null && baseResponse.getCode() == 2001) {
                                loginByDevice(null);
                            }
                        }else {
                            callback.onError("请求异常");
                        }
                    }

                    @Override
                    public void onFailure2(String r) {
                        ToastUtils2.showShort(r);
                        callback.onError(r);
                    }
                });
    }

    public void uploadFile(File file, final ApiCallback callback){
        // Multipart upload through the HttpClient wrapper instead of HttpRequest; the token
        // travels in X-Access-Token, the same header name getCommonHeaders uses, and tag(this)
        // marks the request with this singleton.
        HttpClient.post(ApiClient.this.buildUrl3("/qnmApp/app/view/ossFile/upload"))
                .tag(this)
                .headers("X-Access-Token", MmkvProvider.getMmkv().decodeString("key_sp_authorization", ""))
                .params("file", file)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(ApiResult<String> response) {
                        Logger.d("saveToInternet000",response.body());
                        UpPicBean upPicBean = new Gson().fromJson(response.body(), UpPicBean.class);
                        // Code 200 passes getResult() on; any other code sends the message through
                        // string concatenation, so a null message reaches the caller as the text
                        // "null".
                        if (upPicBean.getCode()==200){
                            callback.onSuccess(upPicBean.getResult());
                        }else {
                            callback.onError(""+upPicBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(ApiResult<String> response) {
                        // super.onError runs the base StringCallback handling before the body is
                        // parsed here.
                        super.onError(response);
                        Logger.d("saveToInternet002",response.toString());
                        UpPicBean upPicBean = new Gson().fromJson(response.body(), UpPicBean.class);
                        // 请求失败时可能没有响应体
                        callback.onError(upPicBean != null ? ""+upPicBean.getMessage() : "");
                    }
                });

    }

    /**
     * 查看我的纠错列表。
     *
     * @param operationResult       处理结果，小于 0 时不按处理结果筛选
     * @param pageNo                页码
     * @param pageSize              每页条数
     */
    public void queryMyCorrections(int operationResult, int pageNo, int pageSize, ObjectCallback callback) {
        // The user id is read at call time and concatenated into the query, so an empty id
        // produces "userId=" with no value.
        String userId = DevSettings.getUserId();

        String url = buildUrl3("/qnmApp/app/questionCorrect/queryUserCorrectList")
                + "?pageNo=" + pageNo + "&pageSize=" + pageSize + "&userId=" + userId;

        // A negative operationResult leaves the filter out: -1 lists every correction, while 0
        // appends &operationResults=0.
        if (operationResult >= 0) {
            url += "&operationResults=" + operationResult;
        }

        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getCommonHeaders())
                .setGetMethod()
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // Parsed with the shared gson; code 200 forwards getResult(), and other
                        // codes forward the server message.
                        MyCorrectBean response = gson.fromJson(result, MyCorrectBean.class);
                        if (response.getCode() == 200) {
                            callback.onSuccess(response.getResult());
                        } else {
                            callback.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure2(String r) {
                        // Transport failures are toasted and then forwarded to the callback.
                        ToastUtils2.showShort(r);
                        callback.onError(r);
                    }
                });
    }

    public void fetchOperationConfig(HttpRequest.HttpCallback callback) {
        // Uses a short-timeout request (createWithTimeout(2)) and buildHeaders(false), so no
        // Authorization header is sent even when a token is stored; the caller parses the reply.
        String url = buildUrl3(ApiPaths.certificatePath);

        HttpRequest.createWithTimeout(2)
                .setUrl(url)
                .setHeaders(buildHeaders(false))
                .setGetMethod()
                .execute(callback);
    }

    /**
     * 最新预告片
     */
    public void fetchLatestTrailer(ObjectCallback callback) {
        String url = buildUrl3("/qnmApp/app/skit/latestTrailer");
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getCommonHeaders())
                .setGetMethod()
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // Code and message are read with org.json first, so a non-200 reply
                            // becomes "code-message" (code 500 with message "x" gives "500-x")
                            // before the whole body is mapped to LastestTrailerBean.
                            JSONObject resultJson = new JSONObject(result);
                            int code = resultJson.getInt("code");
                            String msg = resultJson.getString("message");
                            if (code == 200) {
                                LastestTrailerBean response = gson.fromJson(result, LastestTrailerBean.class);
                                callback.onSuccess(response);
                            } else {
                                callback.onError(code + "-" + msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("异常预告片", e.getMessage());
                            CrashReport.postCatchedException(e);
                        }
                    }

                    @Override
                    public void onFailure2(String r) {
                        Log.e("异常预告片", r);
                        callback.onError(r);
                    }
                });
    }

    public void logout(final ApiCallback callback) {
        // Logout is a POST with an empty body; every local clearing step waits for the server to
        // confirm success.
        HttpRequest.createDefault()
                .setUrl(buildUrl3(ApiPaths.logoutPath))
                .setHeaders(getHeaders())
                .setJsonBody("")
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String r) {
                        // A failed check leaves local login state untouched and does not call the
                        // callback.
                        if(VipLoginHelper.checkResponseSuccess(r)) {

                            // The couple data is cleared and its floating button hidden before the
                            // general login data is wiped.
                            CoupleKv.setCouple(null);// 清空情侣信息
                            VipLoginHelper.sendAppBroadcast("hide_couple_float");// 通知隐藏情侣浮动按钮

                            // Login data and saved login history are cleared and the exit
                            // broadcast goes out before a new device session is requested.
                            VipLoginHelper.clearLoginData();
                            VipLoginHelper.clearLoginHistory();// 清空登录历史记录
                            VipLoginHelper.sendAppBroadcast("android.findplace.action.exit_app");
                            // After logout the app logs in again as a device so it still holds a
                            // token; when that succeeds the VIP flags are reloaded through
                            // syncVipList, and errors from this device login are ignored.
                            ApiClient.getInstance().loginDevice(new ApiCallback() {

                                @Override
                                public void onSuccess(String r) {
                                    ApiClient.getInstance().syncVipList();
                                }

                                @Override
                                public void onError(String r) {

                                }
                            });
                            // The caller is notified at once, without waiting for the device login
                            // started above to finish.
                            if (callback != null) {
                                callback.onSuccess("");
                            }
                        }
                    }

                    @Override
                    public void onFailure2(String r) {
                        // Transport failures are only toasted; the callback is not called on this
                        // path.
                        ToastUtils2.showShort(r);
                    }
                });
    }

    public void checkBankUpdate(Activity ctx, AdCallback callback) {
        // Car type and subject select both the request body and the MMKV key that holds the last
        // seen content version.
        int drivingLicenseType = Prefs.getInt2("key_sp_car_type", 1);
        int subject_last = Prefs.getInt2("key_sp_car_subject", 1);

        CommonVo.BankUpdate body = new CommonVo.BankUpdate(drivingLicenseType, subject_last);

        HttpRequest.createDefault()
                .setUrl(buildUrl3(ApiPaths.getContentUpdatePath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(body))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String r) {
                        BankUpdateDto bean = VipLoginHelper.parseResponseObject(r, BankUpdateDto.class);
                        if (bean != null) {
                            // The key is the prefix followed by subject and then car type as
                            // digits with no separator, e.g. subject 1 and car type 2 give
                            // "key_mmkv_static_bank_update_12"; this method only reads the key.
                            String mmkvKey = "key_mmkv_static_bank_update_" + subject_last + drivingLicenseType;

                            int dbCurrentVersion = MmkvProvider.getMmkv().decodeInt(mmkvKey, 0);
                            // A server version above the stored one (default 0) shows
                            // BankUpdateDialog; every other outcome, including parse and transport
                            // failures, completes the callback at once, so callers can chain their
                            // next step on onComplete.
                            if (bean.getVersion() > dbCurrentVersion) {
                                // 弹出版本更新提示框
                                Dialog mBankUpdateDialog = new BankUpdateDialog(ctx, bean.getTitle(),
                                        bean.getContext(), bean.getVersion());
                                // When the dialog is shown, completion waits until the dialog is
                                // dismissed, whichever way it closes.
                                mBankUpdateDialog.setOnDismissListener(dialog -> {
                                    if (callback != null) {
                                        callback.onComplete();
                                    }
                                });
                                mBankUpdateDialog.show();

                            } else {
                                if (callback != null) {
                                    callback.onComplete();
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onComplete();
                            }
                        }
                    }

                    @Override
                    public void onFailure2(String r) {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    // 本地没有城市 id 时先获取城市，无论成败随后都请求
    public void queryCityDataWithLocation(final ApiCallback callback) {
        // A missing or empty stored city id triggers a fetch first. loadBankStats runs afterwards
        // whether or not the fetch succeeded.
        if (TextUtils.isEmpty(MmkvProvider.getMmkv().decodeString("key_sp_user_city_id"))) {
            // getInstance() returns this same singleton, so the fetch runs on this client.
            getInstance().fetchUserCity(new ApiCallback() {
                @Override
                public void onSuccess(String r) {
                    // Both branches call loadBankStats, so the bank counts are requested even when
                    // the city lookup failed and the city id is still empty.
                    ApiClient.this.loadBankStats(callback);
                }

                @Override
                public void onError(String r) {
                    ApiClient.this.loadBankStats(callback);
                }
            });
        } else {
            loadBankStats(callback);
        }
    }
    /**
     * Caches the user's agreement to the rules; once AppKv reports true this flag stays true for
     * the life of the singleton and storage is not read again.
     */
    private boolean agreeRule;

    /*
     * 查询题id列表
     * */
    public void fetchBanksIds(String[] banksIds, final ApiCallback callback) {
        // Question ids go to the log host's course-question path; an empty parsed result produces
        // no callback, so callers get neither success nor error in that case.
        CommonVo.BanksIdsQuery banksIdsQuery = new CommonVo.BanksIdsQuery(banksIds);

        HttpRequest
                .createDefault().setUrl(buildUrl(ApiPaths.courseQuestionPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(banksIdsQuery))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onSuccess(String t) {
                        String s = VipLoginHelper.parseResponseString(t);
                        if (!TextUtils.isEmpty(s)) {
                            callback.onSuccess(s);
                        }
                    }
                });
    }

    /*
     * 根据类型查询题id列表
     * */
    public void fetchBanksIdsByType(String[] banksIds, int type, final ApiCallback callback) {
        // Same endpoint and handling as fetchBanksIds, with the type field added to the request
        // body.
        CommonVo.BanksIdsQueryByType banksIdsQueryByType = new CommonVo.BanksIdsQueryByType(banksIds, type);

        HttpRequest
                .createDefault().setUrl(buildUrl(ApiPaths.courseQuestionPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(banksIdsQueryByType))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onSuccess(String t) {
                        String s = VipLoginHelper.parseResponseString(t);
                        if (!TextUtils.isEmpty(s)) {
                            callback.onSuccess(s);
                        }
                    }
                });
    }


    /*
     * 题库列表
     * */
    public void fetchQuestions(EnumLearnType learnType, int subject, int ksmk, int type, String[] ids, final ApiCallback callback) {
        // Endpoint choice: subject 3 with TYPE_NORMAL and AB value question_ab_286 equal to 1 uses
        // the paged classify path, any other subject 3 request uses the subject-3 path, and all
        // other subjects use the generic question path; e.g. subject 3, TYPE_NORMAL, AB 0 goes to
        // the subject-3 path.
        String url;
        if (subject == 3) {
            int test = AbTestUtils.getInt("question_ab_286", 0);
            if (learnType == EnumLearnType.TYPE_NORMAL && test == 1) {
                url = buildUrl(ApiPaths.queryPageQuestionByClassifyIdPath);
            } else {
                url = buildUrl(ApiPaths.banksQuerySubject3Path);
            }
        } else {
            url = buildUrl(ApiPaths.queryQuestionPath);
        }
        // The body has the same shape for all three endpoints, and the raw response is forwarded
        // without parsing.
        CommonVo.BanksQuery banksQuery = new CommonVo.BanksQuery(subject, ksmk, type, ids);

        HttpRequest
                .createDefault().setUrl(url)
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(banksQuery))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onSuccess(String t) {
                        callback.onSuccess(t);
                    }
                });
    }

    /*
    获取章节目录
    * */
    public void fetchCategoryList(int ksmk, final ApiCallback callback) {
        // The category is ksmk plus one, so ksmk 0 asks for category 1 and ksmk 3 for category 4.
        String url = buildUrl(ApiPaths.commonClassifyPath) + "?category=" + (ksmk + 1);
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String e) {
                        ToastUtils2.showShort(e);
                        callback.onError(e);
                    }

                    @Override
                    public void onSuccess(String t) {
                        // An empty parsed result becomes onError(""); transport failures are
                        // toasted and then forwarded.
                        String s = VipLoginHelper.parseResponseString(t);
                        if (!TextUtils.isEmpty(s)) {
                            callback.onSuccess(s);
                        } else {
                            callback.onError("");
                        }
                    }
                });
    }

    /*
    模拟考试 通过率预测接口
    * */
    public void fetchPassRatePrediction(int carType, LoginCallback callback) {
        // The carType argument is sent as the subject query value.
        String url = buildUrl("/lrjkapp/modelTestRecord/passRatePrediction") + "?subject=" + carType;

        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String e) {
                        LogUtil.error("getPassRatePrediction01", e);
                        callback.onError(e);
                    }

                    @Override
                    public void onSuccess(String t) {
                        LogUtil.debug("getPassRatePrediction02", t);
                        // Only code 200 reaches the callback, carrying the body value; other codes
                        // produce no callback at all.
                        PassRatePredictionBean bean = gson.fromJson(t, PassRatePredictionBean.class);
                        int code = bean.getCode();
                        int body = bean.getBody();
                        if (code == 200) {
                            body = bean.getBody();
                            callback.onSuccess(body);
                        }
                    }
                });
    }

    public void fetchChapterList(int subject, final HttpRequest.HttpCallback callback) {
        // The argument is sent as carType, and the raw response goes straight to the caller's
        // HttpCallback.
        String url = buildUrl("/lrjkapp/chapter/list") + "?carType=" + subject;
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(callback);


    }

    public void fetchChapterQuestions(int carType, int chapterId, String courseType, final HttpRequest.HttpCallback callback) {
        // The three arguments fill the carType, subject and chapterId query values in parameter
        // order, and none of them is URL-encoded.
        String url = buildUrl("/lrjkapp/chapter/getChapterQuestion") + "?carType=" + carType + "&subject=" + chapterId + "&chapterId=" + courseType;

        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(callback);
    }

    /*
     * 模拟考试 删除
     * */
    public void deleteMokaoRecord(String id) {
        // Deletes one mock exam record for the current user; this is fire and forget, with
        // failures dropped and success only logged.
        CommonVo.MokaoDelete order = new CommonVo.MokaoDelete(id, DevSettings.getUserId());

        HttpRequest
                .createDefault().setUrl(buildUrl(ApiPaths.deleteSimulationItemPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(order))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String e) {

                    }

                    @Override
                    public void onSuccess(String t) {
                        Logger.tag("HttpRequest").log(t);
                    }
                });
    }

    /*
     * 模拟考试 查询列表
     * */
    public void fetchCarSubject(final ApiCallback callback) {
        // The stored subject selects the mock exam records; the parsed data is passed on even when
        // it is null or empty.
        int car = Prefs.getInt2("key_sp_car_subject", 1);
        CommonVo.SubjectInfo info = new CommonVo.SubjectInfo(car);

        HttpRequest
                .createDefault().setUrl(buildUrl(ApiPaths.queryModelTestRecordPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(info))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onSuccess(String t) {
                        String s = VipLoginHelper.parseResponseString(t);
                        callback.onSuccess(s);
                    }
                });
    }

    /*
     * 获取题目总量
     * */
    public void fetchBanksCount(int subject, final ApiCallback callback) {
        // Sends the stored car type, the given subject and the stored city id (default "0") to the
        // city mock path; an empty parsed result produces no callback.
        int carType = Prefs.getInt2("key_sp_car_type", 1);
        String userCityId = MmkvProvider.getMmkv().decodeString("key_sp_user_city_id", "0");
        CommonVo.BanksCount info = new CommonVo.BanksCount(carType, subject, userCityId);

        HttpRequest
                .createDefault().setUrl(buildUrl(ApiPaths.cityMockPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(info))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onSuccess(String t) {
                        String s = VipLoginHelper.parseResponseString(t);
                        if (!TextUtils.isEmpty(s)) {
                            callback.onSuccess(s);
                        }
                    }
                });
    }

    public void fetchUserInfo(final ApiCallback callback) {
        // The user id is appended as a query value; a transport failure is toasted without calling
        // the callback, while success forwards the parsed data, possibly null, when a callback was
        // given.
        String url = buildUrl(ApiPaths.userInfoPath) + "?userId=" + DevSettings.getUserId();

        HttpRequest
                .createDefault()
                .setUrl(url)
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String e) {
                        ToastUtils2.showShort(e);
                    }

                    @Override
                    public void onSuccess(String t) {
                        String res = VipLoginHelper.parseResponseString(t);
                        if (callback != null) {
                            callback.onSuccess(res);
                        }
                    }
                });

    }

    /*
    解绑手机
    * */
    public void unbindPhone(String phoneNumber, String code, final ApiCallback callback) {
        // The body carries only the phone number and the verification code.
        CommonVo.SendPhoneBind bind = new CommonVo.SendPhoneBind(phoneNumber, code);
        HttpRequest.createDefault().setUrl(buildUrl(ApiPaths.unBindPhonePath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(bind))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String e) {
                        callback.onError(e);
                        ToastUtils2.showShort(e);
                    }

                    @Override
                    public void onSuccess(String t) {
                        if (VipLoginHelper.checkResponseSuccess(t)) {
                            // The caller hears of success before key_sp_mobile is removed and the
                            // refresh broadcast goes out, so code inside onSuccess still reads the
                            // old phone number.
                            callback.onSuccess("");
                            MmkvProvider.getMmkv().remove("key_sp_mobile");
                            //发送app内部广播
                            VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.user_info");
                        } else
                            callback.onError("解绑失败");
                    }
                });

    }

    public void fetchQuestionPdf(int carType, int ksmkid, final ApiCallback callback) {
        // Uses getCommonHeaders and reads the reply with the UpPicBean type; code 200 forwards
        // getResult() and other codes forward the message.
        String url = buildUrl("/qnmApp/app/question/questionPdf") + "?carType=" + carType + "&subject=" + ksmkid;

        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getCommonHeaders())
                .setGetMethod()
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onSuccess(String t) {
                        UpPicBean pdfBean = gson.fromJson(t, UpPicBean.class);
                        if (pdfBean.getCode() == 200) {
                            callback.onSuccess(pdfBean.getResult());
                        } else {
                            callback.onError(pdfBean.getMessage());
                        }
                    }
                });
    }

    public void sendSsidOnce() {
        // Three guards in order: the user must be logged in, the sent flag (default false) must
        // still be unset, and AppLog must supply a non-empty ssid; any failing guard returns
        // without a request.
        if (!VipLoginHelper.isLoggedIn())
            return;
        boolean b = MmkvProvider.getMmkv().decodeBool("key_mmkv_static_send_ssid");
        if (b)
            return;
        if (TextUtils.isEmpty(com.bytedance.applog.AppLog.getSsid()))
            return;

        CommonVo.SendSsid ssid = new CommonVo.SendSsid(com.bytedance.applog.AppLog.getSsid());
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.reSsIdPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(ssid))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String e) {
                    }

                    @Override
                    public void onSuccess(String t) {
                        // The flag is set only after a success reply, so a failed send is retried
                        // the next time this method runs.
                        MmkvProvider.getMmkv().encode("key_mmkv_static_send_ssid", true);
                    }
                });
    }

    public void refreshUserInfo(final ApiCallback listener) {
        // POST with an empty body; the reply is only checked for success, and the refresh
        // broadcast lets listeners reload user info.
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.refreshUserInfoPath))
                .setHeaders(getHeaders())
                .setJsonBody("")
                .execute(new HttpRequest.HttpCallback() {

                    @Override
                    public void onFailure2(String e) {
                        // Transport failures are toasted; the listener receives no onError call.
                        ToastUtils2.showShort(e);
                    }

                    @Override
                    public void onSuccess(String t) {
                        if (VipLoginHelper.checkResponseSuccess(t)) {
                            //发送app内部广播
                            VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.user_info");
                            if (listener != null) {
                                listener.onSuccess("");
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }
                });
    }

    /*
     *  按当前科目获取题目总量
     **/
    public void fetchBanksCountDefault(final ApiCallback callback) {
        // Uses the stored subject, default 1.
        fetchBanksCount(Prefs.getInt2("key_sp_car_subject", 1), callback);
    }


    /**
     * 根据订单id查询订单
     *
     * @param orderId
     * @param callback
     */
    public void fetchOrderById(String orderId, final ApiCallback callback) {
        // On code 200 the whole JSON text is passed on, not only the body, so callers parse it
        // again; any other code reports the fixed "订单异常".
        String url = buildUrl(ApiPaths.getOrderPath) + "?id=" + orderId;

        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String error) {
                        ToastUtils2.showShort(error);
                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(String json) {
                        Logger.tag(TAG).log(json);
                        BaseResponse baseResponse = BaseResponse.resolve(json);
                        if (baseResponse.getCode() == 200) {
                            callback.onSuccess(json);
                        } else {
                            String msg = "订单异常";
                            callback.onError(msg);
                        }
                    }
                });
    }

    /**
     * 获取绑定的微信昵称
     *
     * @param callback
     */
    public void fetchWxNickname(final ApiCallback callback) {
        // Error codes separate the causes: "0" means the request failed, "1" means the reply
        // carried no WeChat open id.
        CommonVo.getToken getToken=new CommonVo.getToken(DevSettings.getUserId());

        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.wxInfoPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(getToken))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String e) {
                        callback.onError("0");
                    }

                    @Override
                    public void onSuccess(String t) {
                        WxInfoDto data = VipLoginHelper.parseResponseObject(t, WxInfoDto.class);
                        if (data != null && !TextUtils.isEmpty(data.getWxAppOpenId())) {
                            callback.onSuccess(data.getNickname());
                        } else {
                            callback.onError("1");
                        }
                    }
                });
    }

    /**
     * Saves a comment for the given id and URL; the success check result is not used and failures
     * are only logged.
     */
    public void sendVipVideoMessage(String id, String url) {
        CommonVo.VipVideoMessage message = new CommonVo.VipVideoMessage(id, url);
        HttpRequest.createDefault().setUrl(buildUrl(ApiPaths.saveCommentPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(message))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String e) {
                        Log.e(TAG, e);
                    }

                    @Override
                    public void onSuccess(String t) {
                        VipLoginHelper.checkResponseSuccess(t);
                    }
                });

    }

    /*
     * 服务端下单
     * */
    public void requestPayOrder(VipListDto vipListDto, long couponId, String token, final ApiCallback callback) {
        // A null product is toasted and dropped without calling the callback.
        if (vipListDto == null) {
            ToastUtils2.showShort("订单异常，请稍后再试！");
            return;
        }
        // With the report-error switch on, the id is overwritten with 11111 on the caller's own
        // VipListDto, so the caller sees the changed id afterwards.
        if (AppKv.getReportErrorSwitch()) {
            vipListDto.setId(11111);
        }
        // The body carries the product id as a string, the coupon id, the device id, the token and
        // the bundle flag from the DTO.
        CommonVo.WXPay wxPay = new CommonVo.WXPay(vipListDto.getId() + "", couponId, getAndroidId(), token, vipListDto.isBundleLogic());

        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.createAliOrderPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(wxPay))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onSuccess(String t) {
                        Logger.tag(TAG).log(t);

                        BaseResponse baseResponse = BaseResponse.resolve(t);
                        // A code other than 200 reports the fixed "订单异常" instead of the server's
                        // message.
                        if (baseResponse.getCode() == 200) {
                            String body = (String) baseResponse.getBody();
                            callback.onSuccess(body);
                        } else {
                            String msg = "订单异常";
                            callback.onError(msg);
                        }
                        if (couponId != 0) { //清理优惠券缓存
                            // The per-user coupon cache is removed after any server reply when a
                            // coupon was used, whether the order succeeded or not; a coupon id of
                            // 0 leaves it alone.
                            MmkvProvider.getMmkv().remove("key_sp_coupons_" + DevSettings.getUserId());
                        }
                    }
                });
    }

    /**
     * 微信支付下单
     *
     * @param vipListDto
     * @param couponId
     * @param token
     * @param payCallback
     */
    public void requestWxPay(VipListDto vipListDto, long couponId, String token, final PayCallback payCallback) {
        // Same guards and id override as requestPayOrder, but sent to the WeChat order path and
        // delivering a PayReq instead of a string.
        if (vipListDto == null) {
            ToastUtils2.showShort("订单异常，请稍后再试！");
            return;
        }
        if (AppKv.getReportErrorSwitch()) {
            vipListDto.setId(11111);
        }

        CommonVo.WXPay wxPay = new CommonVo.WXPay(vipListDto.getId() + "", couponId, getAndroidId(), token, vipListDto.isBundleLogic());

        HttpRequest.createDefault().setUrl(buildUrl(ApiPaths.createWxOrderPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(wxPay))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String e) {
                        payCallback.onError(e);
                    }

                    @Override
                    public void onSuccess(String t) {
                        // parseResponseBody yields the WXPayDto; a null result goes to the error
                        // branch, which uses the server's message when the envelope parses and a
                        // network hint when it does not.
                        WXPayDto wxPayDto = (WXPayDto) VipLoginHelper.parseResponseBody(t, WXPayDto.class);
                        //解析数据异常，不继续动作
                        PayReq parseVIPWxPay = toPayReq(wxPayDto);
                        if (parseVIPWxPay != null) {
                            payCallback.onPayReq(parseVIPWxPay);
                        } else {
                            BaseResponse baseResponse = VipLoginHelper.parseBaseResponse(t);
                            if (baseResponse == null) {
                                payCallback.onError("请求失败,请检查您的网络");
                            } else {
                                payCallback.onError(baseResponse.getMsg());
                            }
                        }
                        if (couponId != 0) { //清理优惠券缓存
                            MmkvProvider.getMmkv().remove("key_sp_coupons_" + DevSettings.getUserId());
                        }
                    }
                });
    }

    /**
     * 微信支付用
     *
     * @param id
     * @param payCallback
     */
    public void requestWxPayById(String id, int couponId, final PayCallback payCallback) {
        // A non-numeric id throws NumberFormatException, which is caught and printed, and then no
        // callback is called; the int coupon id widens to long.
        try {
            VipListDto vipListDto = new VipListDto();
            vipListDto.setId(Integer.parseInt(id));
            requestWxPay(vipListDto, couponId, "", payCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 同步会员列表到本地
     */
    public void syncVipList() {
        // Posts the device's android id and rebuilds every local VIP flag from the reply.
        CommonVo.AndroidIdInfo info = new CommonVo.AndroidIdInfo(getAndroidId());
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.queryVipsPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(info))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String error) {
                    }

                    @Override
                    public void onSuccess(String json) {
                        //先全部置空，再赋值
                        String list = VipLoginHelper.parseResponseString(json);
                        // Twelve boolean flags and the type name are reset before the list is
                        // read, even when the body fails to parse, so a bad reply leaves no VIP
                        // flag set.
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_forever", false);
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_k2", false);
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_k3", false);
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_KQMJ", false);
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_30", false);
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_180", false);
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_3", false);
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_year_10", false);
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_KCTY", false);
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_KCVIP", false);
                        MmkvProvider.getMmkv().remove("key_sp_vip_type_name");
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_21", false);
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_year_1", false);
                        if (list != null) {
                            List<UserVipInfo> vipList = JsonUtils.fromJsonList(list, UserVipInfo.class);
                            // Mapping by vip type: 1 splits by permanence and then by vip id (27
                            // to key 21, 26 to year_1, 29 to 180, anything else to 30); types 2,
                            // 3, 4, 5, 6, 7 and 15 each set one flag; other types are ignored.
                            // Each flag is enable == 1.
                            for (UserVipInfo userVipInfo : vipList) {
                                if (userVipInfo.getVipType() == 1) {
                                    if (userVipInfo.getIsPermanent() == 1) {
                                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_forever", userVipInfo.getEnable() == 1);
                                    } else {
                                        if ("27".equals(userVipInfo.getVipId())) {
                                            MmkvProvider.getMmkv().encode("key_mmkv_vip_list_21", userVipInfo.getEnable() == 1);
                                        } else if ("26".equals(userVipInfo.getVipId())) {
                                            MmkvProvider.getMmkv().encode("key_mmkv_vip_list_year_1", userVipInfo.getEnable() == 1);
                                        } else if ("29".equals(userVipInfo.getVipId())) {
                                            MmkvProvider.getMmkv().encode("key_mmkv_vip_list_180", userVipInfo.getEnable() == 1);
                                        } else {
                                            MmkvProvider.getMmkv().encode("key_mmkv_vip_list_30", userVipInfo.getEnable() == 1);
                                        }
                                    }
                                    // Types 1, 7 and 15 also overwrite the shared create time, end
                                    // date, order id and name keys, so when several such entries
                                    // exist the last one in the list wins.
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_create_time", userVipInfo.getCreateTime());
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_ondate", userVipInfo.getOnDate());
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_orderid", userVipInfo.getOrderId());
                                    MmkvProvider.getMmkv().encode("key_sp_vip_type_name", userVipInfo.getVipName());
                                    // openVipTime is set through profileSetOnce for each type-1
                                    // entry.
                                    VipLoginHelper.profileSetOnce("openVipTime", userVipInfo.getCreateTime());
                                } else if (userVipInfo.getVipType() == 2) {
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_k2", userVipInfo.getEnable() == 1);
                                } else if (userVipInfo.getVipType() == 3) {
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_k3", userVipInfo.getEnable() == 1);
                                } else if (userVipInfo.getVipType() == 4) {
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_KQMJ", userVipInfo.getEnable() == 1);
                                } else if (userVipInfo.getVipType() == 5) {
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_KCTY", userVipInfo.getEnable() == 1);
                                } else if (userVipInfo.getVipType() == 6) {
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_KCVIP", userVipInfo.getEnable() == 1);
                                } else if (userVipInfo.getVipType() == 7) {
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_year_10", userVipInfo.getEnable() == 1);
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_create_time", userVipInfo.getCreateTime());
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_ondate", userVipInfo.getOnDate());
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_orderid", userVipInfo.getOrderId());
                                    MmkvProvider.getMmkv().encode("key_sp_vip_type_name", userVipInfo.getVipName());
                                } else if (userVipInfo.getVipType() == 15) {
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_3", userVipInfo.getEnable() == 1);
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_create_time", userVipInfo.getCreateTime());
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_ondate", userVipInfo.getOnDate());
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_orderid", userVipInfo.getOrderId());
                                    MmkvProvider.getMmkv().encode("key_sp_vip_type_name", userVipInfo.getVipName());
                                }
                            }
                        }
                        //发送app内部广播
                        VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.user_info_vip");
                    }
                });
    }
    /**
     * The update dialog currently tracked; checkUpdateWithCallback and checkAppVersion dismiss it
     * before replacing it, and dismissDialog closes it.
     */
    private UpdateAppDialog dialog;

    /**
     * 上报城市、车型与科目埋点
     */
    public void reportCarInfo(String desc, String pageName) {
        // Builds a readable summary with the same suffix stripping as uploadUserRelatedInfo; with
        // nothing stored it reads "城市:全国,城市编号:0,车型:1,科目1".
        int subject = Prefs.getInt2("key_sp_car_subject", 1);
        int carType = Prefs.getInt2("key_sp_car_type", 1);
        String cityId = MmkvProvider.getMmkv().decodeString("key_sp_user_city_id", "0");
        StringBuilder sb = new StringBuilder();
        String userCity = MmkvProvider.getMmkv().decodeString("key_sp_user_city", "全国")
                .replace("市", "")
                .replace("自治州", "")
                .replace("地区", "");
        sb.append("城市:").append(userCity);
        sb.append(",城市编号:").append(cityId);
        sb.append(",车型:").append(carType);
        sb.append(",科目").append(subject);
        // The summary is passed as reportTracking's desc and this method's desc argument as its
        // key, so reportTracking's switch check and numeric user id requirement apply.
        reportTracking(sb.toString(), desc, pageName);
    }

    /**
     * 获取卡券数据
     */
    public void getCardInfo(int memoryCardId, ApiCallback callback) {
        // Sends cardId in the query; a non-empty raw body is forwarded, and transport failures are
        // toasted and then passed on.
        String url = buildUrl(ApiPaths.memoryCardListPath) + "?cardId=" + memoryCardId;
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String error) {
                        ToastUtils2.showShort(error);
                        callback.onError(error);

                    }

                    @Override
                    public void onSuccess(String body) {
                        if (!TextUtils.isEmpty(body)) {
                            callback.onSuccess(body);
                        } else {
                            callback.onError("");
                        }
                    }
                });
    }

    /**
     * 获取须知数据
     */
    public void getStudyInfo(ApiCallback callback) {
        // An empty parsed result becomes onError(""); transport failures are toasted and
        // forwarded.
        String url = buildUrl(ApiPaths.openingConditionPath);
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(new HttpRequest.HttpCallback() {

                    @Override
                    public void onFailure2(String error) {
                        ToastUtils2.showShort(error);
                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(String body) {
                        String result = VipLoginHelper.parseResponseString(body);
                        if (!android.text.TextUtils.isEmpty(result)) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError("");
                        }
                    }
                });
    }

    /**
     * 用户点击量匿名数据上报
     */
    public void postAnonymousEvent() {
        // Empty-body POST that records one anonymous click; the reply is only logged.
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.userClickPath))
                .setHeaders(getHeaders())
                .setJsonBody("")
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String body) {
                        Logger.tag("HttpRequest").debug(body);
                    }

                    @Override
                    public void onFailure2(String error) {
                    }
                });
    }

    /**
     * 上传设备信息并登录
     */
    public void loginDevice(ApiCallback callback) {
        // Collects device identifiers; the serial is read only below API 23 and stays empty on
        // newer systems.
        String imei = AppInfo.getImei(BaseApp.getContext());
        String serial = "";
        if (Build.VERSION.SDK_INT < 23) {
            serial = AppInfo.getSerial();
        }
        // getAndroidId both fills the androidId field used in the DeviceVo below and writes the
        // same value back under key_mmkv_system_android_id.
        MmkvProvider.getMmkv().encode("key_mmkv_system_android_id", getAndroidId());
        String oaid = MmkvProvider.getMmkv().decodeString("key_UMENG_OAID");
        String promotionOrChannel = AppUtils.getPromotionOrChannel();
        String promotion = AppUtils.getPromotion();
        // The install attribution result may be null when never stored, and is passed through as
        // is.
        String openInstallResult = MmkvProvider.getMmkv().decodeString("key_openinstall_result");
        CommonVo.DeviceVo req = new CommonVo.DeviceVo(
                androidId, serial, imei, ChannelInfo.getChannelId(),
                "android-2.14.0",
                promotionOrChannel,
                oaid,
                promotion,
                openInstallResult
        );
        Log.e("device/login", JsonUtils.toJsonOrEmpty(req));

        String t = JsonUtils.toJsonOrEmpty(req);
        // The request map holds the device JSON plus values that RsaUtil derives from it with the
        // key strings in the code, together with a signature and a millisecond timestamp.
        Map<String, String> m1 = new HashMap<>();
        RsaUtil.encrypt(t, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCIAo+zeoGoUOVqU/YySofFJLcefHsgYWJs3SZeV2D/pG6kuAlgI68CEptr1g1ch6nIf3D/qJM9DE3xOXqu1NHhU8I4JmmqN53lAgOknJZRQoGgthQV20DLy1bhAm3O1SPNU1pSJGwqXUKcovIeVYijS3kT9CrN/esSGi3zxWZCYwIDAQAB");
        m1.put("result", t);
        m1.put("auth", RsaUtil.authToken(t, "MIGfMA0GCSzCRBd6DXSWRLNQW5MUEEOKoMGBgBHNRw+gntZxAYKqF/ReTuhYCSapbLixGPAn9MHyA4U/iK0oeHsrM64QNxjh7s4hn2aMl7D/rUT4DD5yCNek5LPbC9R6WjppX57fAbMwrQFXZnBvvvUH61CGr1khVs8C3ZXGT2jZZJtvCKKyezEhKQywX5dN9IdP/clJGn0lyPHGBfCZHADH"));
        m1.put("params", RsaUtil.encrypt(t, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCIAo+zeoGoUOVqU/YySofFJLcefHsgYWJs3SZeV2D/pG6kuAlgI68CEptr1g1ch6nIf3D/qJM9DE3xOXqu1NHhU8I4JmmqN53lAgOknJZRQoGgthQV20DLy1bhAm3O1SPNU1pSJGwqXUKcovIeVYijS3kT9CrN/esSGi3zxWZCYwIDAQAB"));
        //加密后的签名
        m1.put("sign", RsaUtil.sign(t));
        // This timestamp is raw device milliseconds, unlike the second-truncated value used in the
        // headers.
        m1.put("timestamp", System.currentTimeMillis() + "");
        // Two random path segments, a UUID and a random long that may be negative, are appended,
        // so each call goes to a distinct URL such as .../<uuid>/-4821...
        String url = buildUrl(ApiPaths.deviceLoginPath) + "/" + UUID.randomUUID() + "/" + (new Random().nextLong());
        // buildHeaders(false) leaves out Authorization, since this call is the one that obtains
        // the token.
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(buildHeaders(false))
                .setJsonBody(GsonUtils.toJson(m1))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String error) {
                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(String body) {
                        UserVo loginVo = VipLoginHelper.parseResponseObject(body, UserVo.class);
                        if (null != loginVo) {
                            // A reply with no user object exits the app outright without calling
                            // the callback.
                            if (null == loginVo.getUser()) {
                                com.blankj.utilcode.util.AppUtils.exitApp();
                                return;
                            }
                            // Tracking is initialised before the token and user id are stored.
                            GravityTrackUtil.initOnConfigReady(loginVo.getUser().getId(),loginVo.getUser().getCreateTime());
                            MmkvProvider.getMmkv().encode("key_sp_authorization", loginVo.getAccessToken());
                            DevSettings.setUserId(loginVo.getUser().getId());
                            DevSettings.setTempFlag(loginVo.getUser().getIsTemp());

                            if (!TextUtils.isEmpty(loginVo.getUser().getCreateTime())) {
                                try {
                                    // Creation time is parsed with the pattern yyyy-MM-dd
                                    // HH:mm:ss; a failure is caught and reported, and the raw
                                    // string is still stored below.
                                    AppTimeTracker.recordCreateTime(TimeUtils.string2Millis(loginVo.getUser().getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                                    Logger.debug("用户创建时间", loginVo.getUser().getCreateTime() + "");
                                    EventLogger.record("USER_CREATE_TIME", TimeUtils.string2Millis(loginVo.getUser().getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CrashReport.postCatchedException(e);
                                }
                                MmkvProvider.getMmkv().encode("key_mmkv_static_user_creat_time", loginVo.getUser().getCreateTime());
                            }

                            // Remote switches are registered only once the token and user id are
                            // in place.
                            RemoteSwitches.registerAll();

                            // The callback receives the user id rather than the token; it is
                            // called directly, so callers must pass a non-null callback.
                            callback.onSuccess(loginVo.getUser().getId());
                            // 用户个人数据设置
                            VipLoginHelper.profileSetOnce("activation_time", loginVo.getUser().getCreateTime());
                        } else {
                            callback.onError("请求异常");
                        }
                    }
                });
    }

    /**
     * 获取IP定位城市
     */
    public void fetchUserCity(ApiCallback callback) {
        // Posts an empty form to the IP lookup URL, without any of this class's headers.
        TreeMap<String, String> m1 = new TreeMap<>();
        HttpRequest.createDefault()
                .setUrl(ApiPaths.whoisUrl)
                .setFormParams(m1)
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String error) {
                        Logger.tag(TAG).error(error);
                        // Failures and unusable replies both store "全国" as the city name and pass
                        // it as the error text; the stored city id is left as it was.
                        callback.onError("全国");
                        MmkvProvider.getMmkv().encode("key_sp_user_city", "全国");
                    }

                    @Override
                    public void onSuccess(String body) {
                        Logger.tag(TAG).debug(body);
                        AddressResponse addBean = null;
                        try {
                            // A parse exception is caught and reported, leaving addBean null and
                            // sending the flow to the fallback branch.
                            addBean = JsonUtils.fromJson2(body, AddressResponse.class);

                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashReport.postCatchedException(e);
                        }
                        if (addBean != null && !TextUtils.isEmpty(addBean.getCity())) {
                            MmkvProvider.getMmkv().encode("key_sp_user_city", addBean.getCity());
                            // The city code is stored only when present, so a reply with a city
                            // but no code keeps any earlier id.
                            if (!TextUtils.isEmpty(addBean.getCityCode())) {
                                MmkvProvider.getMmkv().encode("key_sp_user_city_id", addBean.getCityCode());
                            }
                            callback.onSuccess(addBean.getCity());
                        } else {
                            callback.onError("全国");
                            MmkvProvider.getMmkv().encode("key_sp_user_city", "全国");
                        }
                    }
                });
    }

    /**
     * 设备活动状态上报
     */
    public void postStatusPing() {
        // Empty-body POST that marks the device active; failures are dropped and the reply is only
        // logged.
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.statusPingPath))
                .setHeaders(getHeaders())
                .setJsonBody("")
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String error) {
                    }

                    @Override
                    public void onSuccess(String body) {
                        Logger.tag("HttpRequest").debug(body);
                    }
                });
    }

    public void fetchWithCallback(HttpRequest.HttpCallback callback) {
        // Empty-body POST to the fetch path, with the raw reply handed to the caller's
        // HttpCallback.
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.fetchPath))
                .setHeaders(getHeaders())
                .setJsonBody("")
                .execute(callback);
    }

    /**
     * 查询vip卡券Id查询信息
     *
     * @param id          卡券id
     * @param currentType 类型id
     */
    public void queryVipById(String id, int currentType, ApiCallback callback) {
        // A non-numeric id is caught and printed without a callback; currentType is passed in
        // requestPayOrder's coupon position and the token is empty.
        try {
            VipListDto vipListDto = new VipListDto();
            vipListDto.setId(Integer.parseInt(id));

            requestPayOrder(vipListDto, currentType, "", callback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据上报埋点
     */
    public void reportTracking(String desc, String key, String pageName) {
        // A true page-trace switch suppresses the report; unlike uploadPageTrace, the agreement
        // flag is not checked here.
        if (AppKv.getPageTraceSwitch()) {
            return;
        }
        // The stored user id must be numeric: Long.parseLong throws NumberFormatException for an
        // empty or non-numeric id before any request is built.
        long userId = Long.parseLong(DevSettings.getUserId());
        CommonVo.JkTrackingVo vo = new CommonVo.JkTrackingVo(desc, pageName, key, "1", String.valueOf(userId));
        Logger.debug("reportingSection", vo.toString());
        String path = "/qnmApp/app/jkTrackingStatistics/add";
        String url = buildUrl(path);
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getCommonHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(vo))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String error) {
                        LogUtil.log("jkTrackingAdd01", error);
                    }

                    @Override
                    public void onSuccess(String body) {
                        LogUtil.print("jkTrackingAdd02", body);
                    }
                });
    }

    /**
     * 获取热门列表
     */
    public void getPopularList(ApiCallback callback) {
        // An empty parsed result becomes onError("请求异常"); transport failures are forwarded as they
        // come.
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.queryAllCityPath))
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String error) {
                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(String body) {
                        String decryptedData = VipLoginHelper.parseResponseString(body);
                        if (!TextUtils.isEmpty(decryptedData)) {
                            callback.onSuccess(decryptedData);
                        } else {
                            callback.onError("请求异常");
                        }
                    }
                });
    }

    /**
     * 按类型获取热门列表
     */
    public void getPopularByType(ApiCallback callback) {
        // popType is fixed at 2 and the raw body is forwarded.
        String url = buildUrl(ApiPaths.getConfigAppPopPath) + "?popType=2";
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String error) {
                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(String body) {
                        callback.onSuccess(body);
                    }
                });
    }

    public void queryClassifyInfo(String classifyType, String classifyId, ObjectCallback callback) {
        // course starts at 1 because subject 5 on a car type other than 1 passes through the
        // branches below without assigning it; subject 3 gives 4, subject 4 gives 4, and subject 5
        // on car type 1 reaches the else and gives 5.
        int course = 1;
        int subject = Prefs.getInt2("key_sp_car_subject", 1);
        int carType = Prefs.getInt2("key_sp_car_type", 1);
        // 车型1的科目5保持不变；其他车型的科目5按科目1，科目2、3按科目4查询
        if (subject != 5 || carType != 1) {
            if (subject != 5) {
                if (subject == 2 || subject == 3) {
                    course = 4;
                } else {
                    course = subject;
                }
            }
        } else {
            course = subject;
        }

        ClassifyVo req = new ClassifyVo();
        req.setCarType(carType);
        req.setCourse(course);
        req.setClassifyId(classifyId);
        req.setClassifyType(classifyType);
        // City number falls back to "0" when none is stored.
        req.setCityNo(MmkvProvider.getMmkv().decodeString("key_sp_user_city_id", "0"));

        String api = "/qnmApp/app/questionClassify/queryClassifyInfoList";
        HttpRequest.createDefault()
                .setUrl(buildUrl(api))
                .setHeaders(getCommonHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(req))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String error) {
                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(String body) {
                        // Parsed with the shared gson; code 200 forwards getResult(), and other
                        // codes forward the server message.
                        ClassifyResBean bean = gson.fromJson(body, ClassifyResBean.class);
                        if (bean.getCode() == 200) {
                            callback.onSuccess(bean.getResult());
                        } else {
                            callback.onError(bean.getMessage());
                        }
                    }
                });
    }

    public void showPrompt(ThirdPartyAdBean adSlot, String label, String position, Object data) {
        // Reports an ad log with hasAdMats false; label becomes logType and position becomes
        // biddingResult.
        reportAdLog(adSlot, label, position, data, false);
    }

    public void showPromptStrict(ThirdPartyAdBean adSlot, String label, String position, Object data, boolean b) {
        // Same as showPrompt except that the caller supplies the hasAdMats flag.
        reportAdLog(adSlot, label, position, data, b);
    }

    public void showPromptIfEnabled(ThirdPartyAdBean adSlot, String label, String position, Object data) {
        // The log is sent only while RemoteSwitches.bannerSwitchOn is true; otherwise the call
        // does nothing.
        if (RemoteSwitches.bannerSwitchOn) {
            reportAdLog(adSlot, label, position, data, false);
        }
    }

    /**
     * 按条目id获取数据
     */
    public void getItemInfo(int itemId, ApiCallback callback) {
        // Sends itemId in the query; a non-empty raw body is forwarded, and failures are toasted
        // and passed on.
        String url = buildUrl(ApiPaths.itemInfoPath) + "?itemId=" + itemId;
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String error) {
                        ToastUtils2.showShort(error);
                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(String body) {
                        if (!TextUtils.isEmpty(body)) {
                            callback.onSuccess(body);
                        } else {
                            callback.onError("");
                        }
                    }
                });
    }

    public void showPromptQuiet(ThirdPartyAdBean adSlot, String label, String position, Object data) {
        // Identical to showPrompt, with no extra check or state.
        reportAdLog(adSlot, label, position, data, false);
    }

    public void showPromptOnce(ThirdPartyAdBean adSlot, String label, String position, Object data) {
        // Identical to showPrompt: every call sends a log entry, with nothing recorded to limit
        // repeats.
        reportAdLog(adSlot, label, position, data, false);
    }

    public void showPromptDefault(ThirdPartyAdBean adSlot, String label, String position, Object data) {
        // Identical to showPrompt, with hasAdMats false.
        reportAdLog(adSlot, label, position, data, false);
    }

    /**
     * 获取退款查询结果
     */
    public void getRefundQuery(ApiCallback callback) {
        // GET of the refund status; the raw body is logged and forwarded.
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.queryRefundStatusPath))
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String error) {
                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(String body) {
                        LogUtil.log("getRefundQuery", body);
                        callback.onSuccess(body);
                    }
                });
    }

    /**
     * 电子秘籍商品 (the materials commodity: price, original price, validity in minutes)
     */
    public void getMaterialsCommodity(ApiCallback callback) {
        // GET of the commodity data; the raw body is forwarded and callers parse it.
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.commodityPath))
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String error) {
                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(String body) {
                        callback.onSuccess(body);
                    }
                });
    }

    /**
     * 获取订单状态
     */
    public void getOrderStatus(ApiCallback callback) {
        // GET of the user's orders; the body or error is logged under "nan" and then forwarded.
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.getUserOrdersPath))
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(new HttpRequest.HttpCallback() {

                    @Override
                    public void onFailure2(String error) {
                        Log.e("nan", error);

                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(String body) {
                        Log.e("nan", body);

                        callback.onSuccess(body);
                    }
                });
    }


    /**
     * VIP申请退款
     */
    public void sendRefund(String idCard, String phone, String userName, String scoreUrls, ApiCallback callback) {
        // The body carries ID card number, phone, name and the score image URLs.
        CommonVo.RefundSend bean = new CommonVo.RefundSend(idCard, phone, userName, scoreUrls);
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.saveRefundApplyPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(bean))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onError(int code, String message) {
                        // onError(int, String) from HttpRequest is relayed with its code, and
                        // non-200 server replies also arrive through this two-argument form, so
                        // callers can branch on the numeric code.
                        callback.onError(code, message);
                    }

                    @Override
                    public void onFailure2(String error) {

                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(String body) {
                        BaseResponse response = VipLoginHelper.parseBaseResponse(body);

                        // If the envelope cannot be parsed, neither callback runs; the body is
                        // logged either way.
                        if (response != null) {
                            if (response.getCode() == 200) {
                                callback.onSuccess(body);
                            } else {
                                callback.onError(response.getCode(), response.getMsg());
                            }
                        }

                        LogUtil.log(TAG, body);
                    }
                });
    }

    /**
     * 获取版本信息
     */
    public void getVersionInfo(ApiCallback callback) {
        // GET of ApiPaths.userExpirePath; the raw body is logged and forwarded.
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.userExpirePath))
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String error) {
                        Log.e("nan", error);

                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(String body) {
                        Log.e("nan", body);

                        callback.onSuccess(body);
                    }
                });
    }



    /**
     * 获取通知公告列表
     */
    public void getNotice(ApiCallback callback) {
        // An empty parsed result becomes onError(""); the raw body is logged first.
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.materialsCarouselListPath))
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String error) {
                        Log.e("nan", error);
                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(String body) {
                        Log.e("nan", body);
                        String decryptedData = VipLoginHelper.parseResponseString(body);
                        if (!TextUtils.isEmpty(decryptedData)) {
                            callback.onSuccess(decryptedData);
                        } else {
                            callback.onError("");
                        }
                    }
                });
    }

    /**
     * 获取轮播图
     */
    public void getBannerList(ApiCallback callback) {
        // A non-empty raw body is forwarded; failures are toasted and passed on.
        String url = buildUrl(ApiPaths.itemListPath);
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String error) {
                        ToastUtils2.showShort(error);
                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(String body) {
                        if (!TextUtils.isEmpty(body)) {
                            callback.onSuccess(body);
                        } else {
                            callback.onError("");
                        }
                    }
                });
    }

    /**
     * 按技巧关键词搜索
     */
    public void searchBySkill(String keyword, HttpRequest.HttpCallback callback) {
        // The keyword is appended without URL encoding, so text containing & or spaces reaches the
        // URL as is; course takes the stored subject.
        int carType = Prefs.getInt2("key_sp_car_type", 1);
        int subject = Prefs.getInt2("key_sp_car_subject", 1);
        String url = buildUrl(ApiPaths.getQuestionsBySkillTextPath) + "?carType=" + carType + "&course=" + subject + "&skillText=" + keyword;
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(callback);
    }

    /**
     * 获取banner页
     */
    public void getHomeBanner(HttpRequest.HttpCallback callback) {
        // Requests the first 200 cards as one page and hands the raw reply to the caller.
        String url = buildUrl(ApiPaths.cardListPath) + "?pageNum=1&pageSize=200";
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(callback);
    }

    /**
     * 获取退款记录列表
     */
    public void queryRefundList(int pageNum, int status, ObjectCallback callback) {
        // Page size is fixed at 10; a negative status leaves the filter out, so -1 lists all
        // records and 1 lists only status 1.
        Map<String, Object> param = new HashMap<>();
        param.put("pageNo", pageNum);
        param.put("pageSize", 10);
        if (status >= 0) {
            param.put("status", status);
        }
        param.put("userId", DevSettings.getUserId());
        HttpRequest.createDefault()
                .setUrl(buildUrl("/qnmApp/app/view/refund/queryRefundList"))
                .setHeaders(getCommonHeaders())
                .setJsonBody(GsonUtils.toJson(param))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String error) {
                        if (callback != null) callback.onError(error);
                    }

                    @Override
                    public void onSuccess(String body) {

                        // A null from parseResultObject becomes onError(""); every callback use is
                        // null-checked, so passing null makes this call fire and forget.
                        RefundRecordRes result = VipLoginHelper.parseResultObject(body, RefundRecordRes.class);
                        if (result != null) {
                            if (callback != null) callback.onSuccess(result);
                        } else {
                            if (callback != null) callback.onError("");
                        }
                    }
                });
    }

    public void queryRefundListAsync(HttpRequest.HttpCallback callback) {
        // Requests the first page of status-1 refund records and hands the raw reply to the
        // caller.
        Map<String, Object> param = new HashMap<>();
        param.put("pageNo", 1);
        param.put("pageSize", 10);
        param.put("status", 1);
        param.put("userId", DevSettings.getUserId());
        HttpRequest.createDefault()
                .setUrl(buildUrl("/qnmApp/app/view/refund/queryRefundList"))
                .setHeaders(getCommonHeaders())
                .setJsonBody(GsonUtils.toJson(param))
                .execute(callback);
    }

    public void queryDistributionQuestions(final int selectType, String[] classifyIds, String examType, final HttpRequest.HttpCallback httpCallback) {
        int carType = Prefs.getInt2("key_sp_car_type", 1);
        final int subjectId = Prefs.getInt2("key_sp_car_subject", 1);
        // The default classify id is subject followed by car type, e.g. subject 1 and car type 2
        // give "12"; classifyIds are sent only when the passed array differs from that one-element
        // default.
        String classify = subjectId + "" + carType;
        String[] defaultClassifyIds = new String[]{classify};//默认使用当前用户开通驾照分类的Id

        Map<String, Object> params = new HashMap<>();
        params.put("subject", subjectId);//科目
        params.put("carType", carType);//汽车类型
        if (!Arrays.equals(defaultClassifyIds, classifyIds)) {
            params.put("classifyIds", classifyIds);
        }
        // examType is sent as questionIds, and page 1 of 30 is requested.
        params.put("questionIds", examType);
        params.put("pageNum", 1);
        params.put("pageSize", 30);
        String url = buildUrl3(ApiPaths.queryDistributionQuestionPath);
        HttpRequest.createDefault().setUrl(url).setHeaders(getHeaders()).setJsonBody(GsonUtils.toJson(params)).execute(httpCallback);
    }

    public void queryClassify(final ObjectCallback objectCallback) {
        int subjectType = Prefs.getInt2("key_sp_car_subject", 1);
        int carType = Prefs.getInt2("key_sp_car_type", 1);
        // subject 5 on a car type other than 1 maps to course 1, subjects 2 and 3 map to course 4
        int carSubject;
        // Subject 5 on car type 1 matches neither of the first two branches and stays 5.
        if(subjectType == 5 && carType != 1){
            carSubject = 1;
        }else if(subjectType == 2 || subjectType == 3){
            carSubject = 4;
        }else{
            carSubject = subjectType;
        }
        String url = buildUrl3("/qnmApp/app/questionClassify/queryClassify") + "?carType=" + carType + "&course=" + carSubject;
        HttpRequest.createDefault().setUrl(url).setHeaders(getCommonHeaders()).setGetMethod().execute(new HttpRequest.HttpCallback() {
            // onFailure is empty: with a null callback the old cache stays as it was, and a
            // non-null callback receives no error call.
            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onSuccess(String response) {
                // A null objectCallback switches the method into cache mode: the result list is
                // keyed by classify name into ClassifyCache.classifyMap, replacing every earlier
                // entry; when two entries share a name, the later one wins.
                ClassifyOuterLayerBean data = gson.fromJson(response, ClassifyOuterLayerBean.class);
                if (data.getCode() == 200) {
                    if (objectCallback != null) {
                        objectCallback.onSuccess(data.getResult());
                    } else {
                        List<ClassifyOuterLayerBean.OuterLayerDTO> temp = data.getResult();
                        Map<String, ClassifyOuterLayerBean.OuterLayerDTO> map = new HashMap<>();
                        for (ClassifyOuterLayerBean.OuterLayerDTO outerLayerDTO : temp) {
                            map.put(outerLayerDTO.getClassifyName(), outerLayerDTO);
                        }
                        // The new map is built first and swapped in afterwards, so an exception
                        // while building leaves the previous cache untouched.
                        ClassifyCache.classifyMap.clear();
                        ClassifyCache.classifyMap.putAll(map);
                    }

                } else if (objectCallback != null) {
                    objectCallback.onError(data.getMessage());
                }
            }
        });
    }

    /**
     * course is sent as the form field "subject", not as a JSON body.
     */
    public void fetchVideoListBySubject(int course, ApiCallback apiCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("subject", "" + course);
        String url = buildUrl3(ApiPaths.queryVideoListPath);

        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getHeaders())
                .setFormParams(params)
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure(String error) {
                        apiCallback.onError(error);
                    }

                    @Override
                    public void onSuccess(String response) {
                        String result = VipLoginHelper.parseResponseString(response);
                        if (!TextUtils.isEmpty(result)) {
                            apiCallback.onSuccess(result);
                        } else {
                            apiCallback.onError("暂无数据");
                        }
                    }
                });
    }

    public void queryCurrentQuestion(int type, ApiCallback apiCallback) {
        // An empty parsed result produces no callback; transport failures are forwarded.
        String url = buildUrl3(ApiPaths.queryCurrentQuestionPath);
        int carType = Prefs.getInt2("key_sp_car_type", 1);
        int subjectType = Prefs.getInt2("key_sp_car_subject", 1);

        Map<String, Object> params = new HashMap<>();
        params.put("subject", subjectType);//科目
        params.put("carType", carType);//汽车类型
        params.put("type", type);
        HttpRequest.createDefault().setUrl(url).setHeaders(getHeaders()).setJsonBody(JsonUtils.toJsonOrEmpty(params)).execute(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure(String error) {
                apiCallback.onError(error);
            }

            @Override
            public void onSuccess(String response) {
                Logger.error(TAG, response);
                String result = VipLoginHelper.parseResponseString(response);
                if (!TextUtils.isEmpty(result)) {
                    apiCallback.onSuccess(result);
                }
            }
        });
    }

    /**
     * Posts stored subject, stored car type and the given type; the raw reply goes to the caller.
     */
    public void queryQuestionDetail(int type, final HttpRequest.HttpCallback httpCallback) {
        int carType = Prefs.getInt2("key_sp_car_type", 1);
        int subjectId = Prefs.getInt2("key_sp_car_subject", 1);//科目

        Map<String, Object> params = new HashMap<>();
        params.put("subject", subjectId);//科目
        params.put("carType", carType);//汽车类型
        params.put("type", type);
        String url = buildUrl3(ApiPaths.queryQuestionDetailPath);
        HttpRequest.createDefault().setUrl(url).setHeaders(getHeaders()).setJsonBody(GsonUtils.toJson(params)).execute(httpCallback);
    }

    /**
     * Same body shape as queryQuestionDetail, sent to the distribution path with selectType as the
     * type.
     */
    public void queryQuestionDistribution(final int selectType, final HttpRequest.HttpCallback httpCallback) {
        int carType = Prefs.getInt2("key_sp_car_type", 1);
        int subjectId = Prefs.getInt2("key_sp_car_subject", 1);//科目
        Map<String, Object> params = new HashMap<>();
        params.put("subject", subjectId);//科目
        params.put("carType", carType);//汽车类型
        params.put("type", selectType);
        String url = buildUrl3(ApiPaths.queryQuestionDistributionPath);
        HttpRequest.createDefault().setUrl(url).setHeaders(getHeaders()).setJsonBody(GsonUtils.toJson(params)).execute(httpCallback);
    }

    public void queryCoupons(final HttpRequest.HttpCallback httpCallback) {
        // GET with the user id in the query; the raw reply goes to the caller.
        String url = buildUrl3(ApiPaths.getCouponByUserIdPath) + "?userId=" + DevSettings.getUserId();
        HttpRequest.createDefault().setUrl(url).setHeaders(getHeaders()).setGetMethod().execute(httpCallback);
    }

    /**
     * Coupon eligibility depends on the stored installed-app list; with none stored, the cached
     * coupon is removed and no request is made.
     */
    public void queryAbTestCoupon() {
        Map<String, Object> params = new HashMap<>();
        String installApps = MmkvProvider.getMmkv().decodeString("key_mmkv_static_install_apps");
        if (TextUtils.isEmpty(installApps)) {
            MmkvProvider.getMmkv().remove("key_sp_coupons_info_a");
            return;
        }
        // The comma-separated app list is sent as an array, so "a,b" becomes ["a","b"], along with
        // the device model.
        params.put("appName", installApps.split(","));
        params.put("phoneType", DeviceUtils.getModel());
        HttpRequest.createDefault().setUrl(buildUrl3(ApiPaths.queryAbTestCouponPath)).setHeaders(getHeaders()).setJsonBody(GsonUtils.toJson(params)).execute(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure(String error) {
                MmkvProvider.getMmkv().remove("key_sp_coupons_info_a");
                LogUtil.error(error);
            }

            @Override
            public void onSuccess(String response) {
                // The cached coupon is removed on both success and failure and rewritten only when
                // a CouponInfoDto parses, so an earlier coupon does not survive a completed call.
                MmkvProvider.getMmkv().remove("key_sp_coupons_info_a");
                CouponInfoDto couponInfo = VipLoginHelper.parseResponseObject(response, CouponInfoDto.class);
                if (couponInfo != null) {
                    MmkvProvider.getMmkv().encode("key_sp_coupons_info_a", JsonUtils.toJsonOrEmpty(couponInfo));
                }
            }
        });
    }

    public void fetchStaticInfo(final ApiCallback callback) {
        // Requests the data dictionary with device info and without Authorization, then applies
        // each known key to local settings; keys with no case are skipped.
        CommonVo.StaticInfoList staticInfoList = new CommonVo.StaticInfoList(0, "", "", DeviceInfoHelper.getDeviceInfo(BaseApp.getContext()));
        String url = buildUrl3(ApiPaths.dataDictListPath);

        HttpRequest.createDefault().setUrl(url).setHeaders(buildHeaders(false)).setJsonBody(JsonUtils.toJsonOrEmpty(staticInfoList)).execute(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure(String error) {
                Logger.error("获取静态参数异常error:", error);
                if (null != callback) {
                    callback.onError(error);
                }
            }

            @Override
            public void onSuccess(String response) {
                Logger.debug(TAG, response);
                String datas = VipLoginHelper.parseResponseString(response);
                // Null parsed data reports "请求数据异常"; an exception while applying entries reports
                // the same text, after the entries handled before it have already been applied.
                if (null != datas) {
                    try {
                        List<StaticInfoDto> staticInfoDtos = JsonUtils.fromJsonList(datas, StaticInfoDto.class);
                        for (StaticInfoDto dto : staticInfoDtos) {
                            switch (dto.getKey()) {
                                case "pay_channel":
                                    // For flag-like keys the value "1" means true and every other
                                    // value false.
                                    AppKv.setOriginPayChannel("1".equals(dto.getValue()));
                                    break;
                                case "skill_practice_questions":
                                    ModulePreferences.setServerLearnFreeCount(dto.getValue());
                                    break;
                                case "electronic_materials_popud_status":
                                    AppKv.setShowCheatsDialogDict("1".equals(dto.getValue()));
                                    break;
                                case "electronic_materials_unlock_expire":
                                    AppKv.setUnlockExpireTime(dto.getValue());
                                    break;
                                case "electronic_materials_purchase_show":
                                    AppKv.setShowCheatsPurchase(dto.getValue());
                                    break;
                                case "question_record":
                                    AppKv.setShowErrRate(dto.getValue());
                                    break;
                                case "collect_error_question_days":
                                    AppKv.setShowErrColADDays(dto.getValue());
                                    break;
                                case "homepage_interstitial_ad":
                                    AppKv.setLaunchHomeADDays(dto.getValue());
                                    break;
                                case "not_permant_vip_adv_days":
                                    AppKv.setNotForverVipInterstitialAdDay(dto.getValue());
                                    break;
                                case "android_client_id_switch_start":
                                    AppKv.setClientIdSwitchStart(dto.getValue());
                                    break;
                                case "gravity_use_umengoaid":
                                    AppKv.setGravityUseUmengOaid("1".equals(dto.getValue()));
                                    break;
                                case "InformationFlowAdStopTime":
                                    AppKv.setFeedAdStopTouchTime(dto.getValue());
                                    break;
                                case "feeMaxCount":
                                    // Free practice count: AB value jiqiaolianti_cishu 1 forces
                                    // "7", 2 forces "5", otherwise the server value stands; it is
                                    // written only while isSetFeeMaxCount is false, and a
                                    // non-numeric value throws in parseInt into the catch below.
                                    String count = dto.getValue();
                                    if (AbTestUtils.getIntegerValue("jiqiaolianti_cishu", 0).intValue() == 1) {
                                        count = "7";
                                    } else if (AbTestUtils.getIntegerValue("jiqiaolianti_cishu", 0).intValue() == 2) {
                                        count = "5";
                                    }
                                    if (!AppKv.isSetFeeMaxCount()) {
                                        MmkvProvider.getMmkv().encode("key_mmkv_static_free_count", count);
                                        AppTimeTracker.setLearnMaxFreeCount(Integer.parseInt(count));
                                        ModulePreferences.setLearnMaxFreeCount(Integer.parseInt(count));
                                        // The set flag is written last, so if parseInt throws, the
                                        // flag stays false and the next call tries again.
                                        AppKv.setSetFeeMaxCount(true);
                                    }
                                    break;
                                case "advertSetting":
                                    MmkvProvider.getMmkv().encode("key_mmkv_static_ad_setting", dto.getValue());
                                    break;
                                case "advertSwitch":
                                    MmkvProvider.getMmkv().encode("key_mmkv_static_ad_switch", dto.getValue());
                                    break;
                                case "orderAdvert":
                                    MmkvProvider.getMmkv().encode("key_mmkv_static_ad_refund", dto.getValue());
                                    break;
                                case "refundIsOpen":
                                    MmkvProvider.getMmkv().encode("key_mmkv_static_refund_btn", dto.getValue());
                                    break;
                                case "agreeDialog":
                                    MmkvProvider.getMmkv().encode("key_mmkv_static_agree_dialog", dto.getValue());
                                    break;
                                case "oneKeyCheckbox":
                                    MmkvProvider.getMmkv().encode("key_mmkv_static_agree_one_key_checkbox", dto.getValue());
                                    break;
                                case "isVideoAttract":
                                    MmkvProvider.getMmkv().encode("key_mmkv_static_videos_attract", dto.getValue());
                                    break;
                                case "subject5":
                                    Logger.error("获取静态参数subject5:", dto.getValue());
                                    MmkvProvider.getMmkv().encode("key_mmkv_static_subject5", dto.getValue());
                                    break;
                            }
                        }
                        if (null != callback) {
                            callback.onSuccess("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.error("获取静态参数异常:", e.getMessage());
                        if (null != callback) {
                            callback.onError("请求数据异常");
                        }
                        CrashReport.postCatchedException(e);
                    }
                } else {
                    Logger.error("获取静态参数异常:", "获取数据为 null");
                    if (null != callback) {
                        callback.onError("请求数据异常");
                    }
                }
            }
        });
    }

    public void checkUserExpired(String location, final ApiCallback callback) {
        // Location and user id are concatenated into the path before buildUrl3; code 200 passes
        // the boolean result on as "true" or "false".
        String url = buildUrl3("/qnmApp/app/view/user/queryExpiredUser?location=" + location + "&userId=" + DevSettings.getUserId());
        HttpRequest.createDefault().setUrl(url).setHeaders(getCommonHeaders()).setGetMethod().execute(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure(String error) {
                Logger.error("queryExpiredUser1", error);
                callback.onError(error);
            }

            @Override
            public void onSuccess(String response) {
                Logger.error("queryExpiredUser2", response);

                QnmDataBean data = gson.fromJson(response, QnmDataBean.class);
                if (data.getCode() == 200) {
                    callback.onSuccess(data.isResult() + "");
                } else {
                    callback.onError(data.getMessage());
                }
            }
        });

    }

    public boolean checkDeviceAppsUploaded() {
        // The upload flag is kept per user id; when set, the coupon query starts as a side effect
        // and true is returned at once.
        String appsUploadedKey = "key_mmkv_static_devices_app" + DevSettings.getUserId();
        boolean appsUploaded = MmkvProvider.getMmkv().decodeBool(appsUploadedKey);
        if (appsUploaded) {
            ApiClient.getInstance().queryAbTestCoupon();
            return true;
        }
        return false;
    }

    public void queryItemImageUrl(long examTypeId, long paperPaperItemId, long itemId, ApiCallback callback) {
        // The user id must parse as a long, or NumberFormatException is thrown before the request
        // is built.
        long userId = Long.parseLong(DevSettings.getUserId());
        QueryImageUrlDto queryImageUrlBean = new QueryImageUrlDto(examTypeId, paperPaperItemId, userId, itemId);
        Logger.debug("queryImageUrlBean", queryImageUrlBean.toString());
        String url = buildUrl3("/app/question/queryItemImageUrl");
        HttpRequest.createDefault().setUrl(url).setHeaders(getCommonHeaders()).setJsonBody(JsonUtils.toJsonOrEmpty(queryImageUrlBean)).execute(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure(String error) {
                callback.onError(error);
                Logger.error("queryImageUrlBean", error + " ,onError = " + queryImageUrlBean.toString() + " ,url=" + url);
            }

            @Override
            public void onSuccess(String response) {
                QueryImageUrlVo vo = gson.fromJson(response, QueryImageUrlVo.class);
                // Code 200 forwards the question image URL from the result; other codes forward
                // the message, and both paths log the reply with the request body.
                if (vo.getCode() == 200) {
                    callback.onSuccess(vo.getResult().getQImageUrl());
                } else {
                    callback.onError(vo.getMessage());
                }
                Logger.debug("queryImageUrlBean", response + " ,onResponse = " + queryImageUrlBean.toString() + " ,url=" + url);
            }
        });
    }

    public void fetchProCourseBanners(ApiCallback apiCallback) {
        // A non-empty raw body is forwarded; failures are toasted and passed on.
        String url = buildUrl3(ApiPaths.proCourseBannersPath);
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure(String error) {
                        ToastUtils2.showShort(error);
                        apiCallback.onError(error);
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            apiCallback.onSuccess(response);
                        } else {
                            apiCallback.onError("");
                        }
                    }
                });
    }

    public void loginByToken(String token, ApiCallback apiCallback) {
        CommonVo.getToken getToken = new CommonVo.getToken(token, "android-2.14.0");
        String url = buildUrl3(ApiPaths.refreshTokenPath);
        // Exchanges a token at the refresh path, reading the reply through parseResultObject
        // instead of parseResponseObject.
        HttpRequest.createDefault().setUrl(url).setHeaders(getHeaders()).setJsonBody(JsonUtils.toJsonOrEmpty(getToken)).execute(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure(String error) {
                if (apiCallback != null) {
                    apiCallback.onError(error);
                }
            }


            @Override
            public void onSuccess(String response) {
                UserVo userVo = VipLoginHelper.parseResultObject(response, UserVo.class);
                if (userVo != null) {
                    // Stores the token and profile and marks the user logged in, like the other
                    // login paths.
                    MmkvProvider.getMmkv().encode("key_sp_authorization", userVo.getAccessToken());
                    MmkvProvider.getMmkv().encode("key_sp_mobile", userVo.getUser().getPhone());
                    MmkvProvider.getMmkv().encode("key_sp_nickname", userVo.getUser().getNickName());
                    MmkvProvider.getMmkv().encode("key_sp_facepath", userVo.getUser().getHeadImgUrl());
                    MmkvProvider.getMmkv().encode("key_sp_islogin", true);

                    DevSettings.setUserId(userVo.getUser().getId());
                    DevSettings.setTempFlag(userVo.getUser().getIsTemp());

                    VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.user_info");
                    VipLoginHelper.profileSetOnce("login_time", DateFormatter.formatNow(DateFormatter.DATE_TIME_FORMAT));
                    // On success apiCallback is called directly, so it must be non-null; only the
                    // failure path accepts null.
                    apiCallback.onSuccess(userVo.getAccessToken());
                    Logger.debug("用户创建时间", "" + userVo.getUser().getCreateTime());
                    EventLogger.logEvent("USER_CREATE_TIME", TimeUtils.string2Millis(userVo.getUser().getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                    VipLoginHelper.saveMobileHistory(userVo.getUser().getPhone(), userVo.getUser().getId());
                    MmkvProvider.getMmkv().encode("key_sp_last_login_type", "last_login_onekey");
                    BaseResponse resolve = BaseResponse.resolve(response);
                    // Code 2001 triggers refreshUserState(null) here, whereas the other login
                    // paths react to 2001 with loginByDevice.
                    if (resolve != null && resolve.getCode() == 2001){
                        ApiClient.this.refreshUserState(null);
                    }
                } else {
                    apiCallback.onError("请求异常");
                }
            }
        });
    }

    public void queryCourse(String[] ids, final ApiCallback callback) {
        // An empty id array fails at once with "暂无数据"; otherwise only the first id is sent and the
        // rest are ignored.
        if (ids.length < 1) {
            callback.onError("暂无数据");
            return;
        }

        String url = buildUrl3(ApiPaths.queryQuestionsPath);
        CommonVo.CourseIdQuerry courseIdQuerry = new CommonVo.CourseIdQuerry(ids[0]);
        String json = JsonUtils.toJsonOrEmpty(courseIdQuerry);

        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getHeaders())
                .setJsonBody(json)
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String errorMsg) {
                        callback.onError(errorMsg);
                    }

                    @Override
                    public void onSuccess(String response) {
                        String res = VipLoginHelper.parseResponseString(response);
                        // An empty parsed result produces no callback.
                        if (!TextUtils.isEmpty(res)) {
                            callback.onSuccess(res);
                        }
                    }
                });
    }

    /**
     * Prefixes the lrjk host with no separator inserted, e.g. "/qnmApp/x" gives lrjkHostUrl
     * followed by "/qnmApp/x".
     */
    public String buildUrl3(String url3) {
        return ApiPaths.lrjkHostUrl + url3;
    }

//======================短剧=======================================

    public void getSkitInfoPage(int pageNo, int pageSize, ObjectCallback callback) {
        // Page number, page size and android id go into the query; the reply is mapped to
        // SkitInfoPageBean.
        String url3 = "/qnmApp/app/skit/skitInfoPage?pageNo=" + pageNo + "&pageSize=" + pageSize
                + "&androidId=" + getAndroidId();
        String url = buildUrl3(url3);
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getCommonHeaders())
                .setGetMethod()
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String errorMsg) {
                        Logger.error("banner332", errorMsg);
                        callback.onError(errorMsg);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Logger.error("banner33", response);
                        SkitInfoPageBean bean = ApiClient.gson.fromJson(response, SkitInfoPageBean.class);
                        // Code 200 passes the whole bean on; other codes forward the server
                        // message.
                        if (bean.getCode() == 200) {
                            callback.onSuccess(bean);
                        } else {
                            callback.onError(bean.getMessage());
                        }
                    }
                });
    }

    public void loadSkitList(int pageNum, ApiCallback callback) {
        // Page size is fixed at 10, and a non-empty raw body is forwarded.
        String url3 = ApiPaths.PAGED_LIST + "?pageNum=" + pageNum + "&pageSize=10";
        String url = buildUrl3(url3);
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String errorMsg) {
                        ToastUtils2.showShort(errorMsg);
                        callback.onError(errorMsg);
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            callback.onSuccess(response);
                        } else {
                            callback.onError("");
                        }
                    }
                });
    }

    public void querySkitInfo(String skitId, ObjectCallback callback) {
        // Skit id and android id go into the query; code 200 passes the parsed AllSkitBean on.
        String url3 = "/qnmApp/app/skit/queryUserSkitInfo?skitId=" + skitId
                + "&androidId=" + getAndroidId();
        String url = buildUrl3(url3);
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getCommonHeaders())
                .setGetMethod()
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String errorMsg) {
                        Logger.error("banner332", errorMsg);
                        callback.onError(errorMsg);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Logger.error("banner33", response);
                        AllSkitBean bean = ApiClient.gson.fromJson(response, AllSkitBean.class);
                        if (bean.getCode() == 200) {
                            callback.onSuccess(bean);
                        } else {
                            callback.onError(bean.getMessage());
                        }
                    }
                });
    }

    public void loadUserShopIds(final ApiCallback callback) {
        // Loads the ids of items the user owns into AppKv and forwards onFinish when a callback is
        // present.
        String url = buildUrl3(ApiPaths.queryUserCommodityPath);
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String errorMsg) {
                        if (callback != null) {
                            callback.onError(errorMsg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            String data = VipLoginHelper.parseResponseString(response);
                            // An empty data field stores an empty set, clearing ids from earlier
                            // calls; otherwise the list replaces the set, and duplicate ids
                            // collapse into one.
                            if (TextUtils.isEmpty(data)) {
                                AppKv.setUserShopIdSet(new HashSet<>());
                            } else {
                                List<String> shopIds = JsonUtils.fromJsonList(data, String.class);
                                AppKv.setUserShopIdSet(new HashSet<>(shopIds));
                            }
                            if (callback != null) {
                                // The raw response, not the parsed id list, goes to the caller.
                                callback.onSuccess(response);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError("");
                            }
                        }
                    }
                });
    }

    public void querySkitById(String realDramaId, ObjectCallback callback) {
        // Drama id and android id go into the query; code 200 passes the parsed PlaySkitBean on.
        String url3 = "/qnmApp/app/skit/queryById?realDramaId=" + realDramaId
                + "&androidId=" + getAndroidId();
        String url = buildUrl3(url3);
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getCommonHeaders())
                .setGetMethod()
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String errorMsg) {
                        Logger.error("banner441", errorMsg);
                        callback.onError(errorMsg);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Logger.error("banner44", response);
                        PlaySkitBean bean = ApiClient.gson.fromJson(response, PlaySkitBean.class);
                        if (bean.getCode() == 200) {
                            callback.onSuccess(bean);
                        } else {
                            callback.onError(bean.getMessage());
                        }
                    }
                });
    }

    public void reportBanner(BannerRecord bannerRecord) {
        // Posts one banner record; both outcomes are only logged together with the record and URL.
        String url = buildUrl3("/qnmApp/app/banner/addBannerRecord");
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getCommonHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(bannerRecord))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String errorMsg) {
                        Logger.error("banner上报异常", errorMsg + " ,bannerRecord = " + bannerRecord.toString() + " ,url=" + url);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Logger.error("banner上报成功", response + " ,bannerRecord = " + bannerRecord.toString() + " ,url=" + url);
                    }
                });
    }

    public void addToCollection(final int type, String content, String answer) {


        // The body carries stored car type and subject, the given type, a literal 0, the content
        // and the answer.
        int carType = Prefs.getInt2("key_sp_car_type", 1);
        int subject = Prefs.getInt2("key_sp_car_subject", 1);
        String url3 = ApiPaths.collectRecordPath;

        final CommonVo.ECAdd add = new CommonVo.ECAdd(carType, subject, type, 0, content, answer);
        String json = JsonUtils.toJsonOrEmpty(add);

        HttpRequest.createDefault()
                .setUrl(buildUrl3(url3))
                .setHeaders(getHeaders())
                .setJsonBody(json)
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String errorMsg) {
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.e(TAG, response);
                        // Type 0 shows the wrong-question toast through blankj ToastUtils; every
                        // other type shows the favourite toast through ToastUtil.
                        if (add.getType() == 0) ToastUtils.showShort("已存入错题");
                        else ToastUtil.showToast("收藏成功");
                    }
                });
    }

    public void queryEcInfo(final ApiCallback callback) {
        String url3 = ApiPaths.queryECInfoPath;

        // ECInfo is built with fixed values 1 and 1, not the stored car type and subject; the raw
        // reply is forwarded.
        CommonVo.ECInfo addList = new CommonVo.ECInfo(1, 1);
        String json = JsonUtils.toJsonOrEmpty(addList);

        HttpRequest.createDefault()
                .setUrl(buildUrl3(url3))
                .setHeaders(getHeaders())
                .setJsonBody(json)
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String errorMsg) {
                        callback.onError(errorMsg);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Logger.error(TAG, response);
                        callback.onSuccess(response);
                    }
                });
    }

    public void syncVipInfo(SuccessCallback callback) {
        String url = ApiPaths.queryVipsPath;

        // Same reset-and-map as syncVipList, except that key_mmkv_vip_list_180 is neither reset
        // nor set here and vip id 29 falls to the 30-day key.
        CommonVo.AndroidIdInfo androidIdInfo = new CommonVo.AndroidIdInfo(getAndroidId());
        String json = JsonUtils.toJsonOrEmpty(androidIdInfo);

        HttpRequest.createDefault()
                .setUrl(buildUrl3(url))
                .setHeaders(getHeaders())
                .setJsonBody(json)
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String errorMsg) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        String res = VipLoginHelper.parseResponseString(response);

                        //重置vip值
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_forever", false);
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_k2", false);
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_k3", false);
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_KQMJ", false);
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_30", false);
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_3", false);
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_year_10", false);
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_KCTY", false);
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_KCVIP", false);
                        MmkvProvider.getMmkv().remove("key_sp_vip_type_name");

                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_21", false);
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_year_1", false);


                        if (res != null) {
                            List<UserVipInfo> cartList = JsonUtils.fromJsonList(res, UserVipInfo.class);
                            for (UserVipInfo vipInfo : cartList) {
                                // For each type-1 entry the callback's onSuccess and the VIP
                                // broadcast run, so a reply with two type-1 entries calls them
                                // twice and one with none calls neither.
                                if (vipInfo.getVipType() == 1) {
                                    if (vipInfo.getIsPermanent() == 1) {
                                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_forever", vipInfo.getEnable() == 1);
                                    } else if ("27".equals(vipInfo.getVipId())) {
                                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_21", vipInfo.getEnable() == 1);
                                    } else if ("26".equals(vipInfo.getVipId())) {
                                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_year_1", vipInfo.getEnable() == 1);
                                    } else {
                                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_30", vipInfo.getEnable() == 1);
                                    }
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_create_time", vipInfo.getCreateTime());
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_ondate", vipInfo.getOnDate());
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_orderid", vipInfo.getOrderId());
                                    MmkvProvider.getMmkv().encode("key_sp_vip_type_name", vipInfo.getVipName());
                                    VipLoginHelper.profileSetOnce("openVipTime", vipInfo.getCreateTime());
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                    VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.user_info_vip");
                                } else if (vipInfo.getVipType() == 2) {
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_k2", vipInfo.getEnable() == 1);
                                } else if (vipInfo.getVipType() == 3) {
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_k3", vipInfo.getEnable() == 1);
                                } else if (vipInfo.getVipType() == 4) {
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_KQMJ", vipInfo.getEnable() == 1);
                                } else if (vipInfo.getVipType() == 5) {
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_KCTY", vipInfo.getEnable() == 1);
                                } else if (vipInfo.getVipType() == 6) {
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_KCVIP", vipInfo.getEnable() == 1);
                                } else if (vipInfo.getVipType() == 7) {
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_year_10", vipInfo.getEnable() == 1);

                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_create_time", vipInfo.getCreateTime());
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_ondate", vipInfo.getOnDate());
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_orderid", vipInfo.getOrderId());
                                    MmkvProvider.getMmkv().encode("key_sp_vip_type_name", vipInfo.getVipName());
                                } else if (vipInfo.getVipType() == 15) {
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_3", vipInfo.getEnable() == 1);

                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_create_time", vipInfo.getCreateTime());
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_ondate", vipInfo.getOnDate());
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_orderid", vipInfo.getOrderId());
                                    MmkvProvider.getMmkv().encode("key_sp_vip_type_name", vipInfo.getVipName());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Argument-less completion hook used by syncVipInfo.
     */
    public interface SuccessCallback {
        void onSuccess();
    }

    public void trackEvent(String eventName, Map<String, String> props, String testCode) {
        // Once AppKv reports agreement, the cached flag stays true and storage is not read again.
        if (!agreeRule) {
            agreeRule = AppKv.getAgreeRule();
        }
        // events are only sent once the user has agreed to the rules
        if (!agreeRule) {
            return;
        }
        // sendEventLog is given a null callback, so the outcome is not observed here.
        sendEventLog(eventName, props, testCode, null);
    }

    public void submitEcAdds(List<CommonVo.ECAdd> ecAdds) {
        // The whole list is sent as one JSON array; the reply is only logged.
        String url3 = ApiPaths.errorRecordPath;
        String json = JsonUtils.toJsonOrEmpty(ecAdds);

        HttpRequest.createDefault()
                .setUrl(buildUrl3(url3))
                .setHeaders(getHeaders())
                .setJsonBody(json)
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String errorMsg) {
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.e(TAG, response);
                    }
                });
    }

    public void getVideoList(final ApiCallback callback) {
        String url3 = ApiPaths.queryVideoListPath;
        int subject = Prefs.getInt2("key_sp_car_subject", 1);
        // Subject 5 is sent as 1; the first VideoList field is a literal 0 and car type comes from
        // storage.
        subject = subject == 5 ? 1 : subject;

        CommonVo.VideoList videoList = new CommonVo.VideoList(0, Prefs.getInt2("key_sp_car_type", 1)
                , subject);
        String json = JsonUtils.toJsonOrEmpty(videoList);

        HttpRequest.createDefault()
                .setUrl(buildUrl3(url3))
                .setHeaders(getHeaders())
                .setJsonBody(json)
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String errorMsg) {
                        callback.onError(errorMsg);
                    }

                    @Override
                    public void onSuccess(String response) {
                        String res = VipLoginHelper.parseResponseString(response);
                        if (!TextUtils.isEmpty(res)) {
                            callback.onSuccess(res);
                        }
                    }
                });
    }

    public void queryTypedList(int type, final HttpRequest.HttpCallback callback) {
        int carType = Prefs.getInt2("key_sp_car_type", 1);
        int subject = Prefs.getInt2("key_sp_car_subject", 1);

        Map<String, Object> params = new HashMap<>();
        params.put("subject", subject);
        params.put("carType", carType);
        params.put("type", type);

        // Posts stored subject, stored car type and the given type to the type-count path; the raw
        // reply goes to the caller.
        String TEXT2 = buildUrl3(ApiPaths.queryTypeCountPath);
        HttpRequest.createDefault()
                .setUrl(TEXT2)
                .setHeaders(getHeaders())
                .setJsonBody(GsonUtils.toJson(params))
                .execute(callback);
    }

    public void sendEventLog(String eventsName, Map<String, String> eventProps, String testCode, final HttpRequest.HttpCallback callback) {
        // Builds a string-only body: event name, optional test code and content, serialized props,
        // the user id and a fixed type.
        Map<String, String> params = new HashMap<>();
        params.put("eventsName", eventsName);
        if (testCode != null) {
            params.put("testCode", testCode);
            // 测试文案
            int testContent = TestAbKv.getContentByCode(testCode);
            // Only a content value of 0 or more is sent, as decimal text.
            if (testContent>=0) {
                params.put("testContent", String.valueOf(testContent));
            }
        }
        if (eventProps != null && eventProps.size() > 0) {
            // Props are serialized to JSON text and nested as a string value, so {"pageName":"x"}
            // travels as the text "{\"pageName\":\"x\"}"; a null or empty map leaves the key out.
            params.put("eventProps", GsonUtils.toJson(eventProps));
        }
        // The user id is read when the event is sent, so events logged before login carry whatever
        // id is stored then.
        params.put("userId", DevSettings.getUserId());
        params.put("type", "1");

        String url3 = ApiPaths.jkTrackingStatisticsPath;
        String url = buildUrl3(url3);
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getCommonHeaders())
                .setJsonBody(GsonUtils.toJson(params))
                .execute(callback);
    }

    public void addCollect(final int type, String name, String questionId) {
        // Wraps one question id in a collects list with two fixed 1 values; the name argument is
        // not sent.
        AddCourseEC.CollectsDTO collectsDTO = new AddCourseEC.CollectsDTO(1, 1, questionId);
        List<AddCourseEC.CollectsDTO> collects = new ArrayList<>();
        collects.add(collectsDTO);
        AddCourseEC addCourseEC = new AddCourseEC();
        addCourseEC.setCollects(collects);
        String url3 = ApiPaths.ADD_COURSE_COLLECT;

        HttpRequest.createDefault()
                .setUrl(buildUrl3(url3))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(addCourseEC))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String errorMsg) {
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.e(TAG, response);
                        // Both outcomes use ToastUtil: type 0 shows the wrong-question text, any
                        // other type the favourite text.
                        if (type == 0) ToastUtil.showToast("已存入错题");
                        else ToastUtil.showToast("收藏成功");
                    }
                });
    }

    public void getLiveVideoList(int pageNumber, int pageSize, final ApiCallback callback) {
        // Page number and size form the body; an empty parsed result produces no callback.
        String url3 = ApiPaths.liveVideoListPath;
        CommonVo.VideoListLive videoListLive = new CommonVo.VideoListLive(pageNumber, pageSize);
        String json = JsonUtils.toJsonOrEmpty(videoListLive);

        HttpRequest.createDefault()
                .setUrl(buildUrl3(url3))
                .setHeaders(getHeaders())
                .setJsonBody(json)
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String errorMsg) {
                        callback.onError(errorMsg);
                    }

                    @Override
                    public void onSuccess(String response) {
                        String res = VipLoginHelper.parseResponseString(response);
                        if (!TextUtils.isEmpty(res)) {
                            callback.onSuccess(res);
                        }
                    }
                });
    }

    public void submitIdList(List<String> list, final HttpRequest.HttpCallback callback) {
        // A null or empty list returns before any request and without touching the callback; the
        // list alone becomes the body.
        if (list == null || list.size() == 0) return;
        int carType = Prefs.getInt2("key_sp_car_type", 1);
        int subject = Prefs.getInt2("key_sp_car_subject", 1);

        String TEXT2 = buildUrl3(ApiPaths.SUBMIT_ID_LIST);
        HttpRequest.createDefault()
                .setUrl(TEXT2)
                .setHeaders(getHeaders())
                .setJsonBody(GsonUtils.toJson(list))
                .execute(callback);
    }

    /**
     * Same body as sendEventLog, except that the user id comes from the caller instead of
     * DevSettings.
     */
    public void sendUserEventLog(String eventsName, String userId, Map<String, String> eventProps, String testCode, final HttpRequest.HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("eventsName", eventsName);
        if (testCode != null) {
            params.put("testCode", testCode);
            // 测试文案
            int testContent = TestAbKv.getContentByCode(testCode);
            if (testContent>=0) {
                params.put("testContent", String.valueOf(testContent));
            }
        }
        if (eventProps != null && eventProps.size() > 0) {
            params.put("eventProps", GsonUtils.toJson(eventProps));
        }
        params.put("userId", userId);
        params.put("type", "1");

        String url3 = ApiPaths.jkTrackingStatisticsPath;
        String url = buildUrl3(url3);
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getCommonHeaders())
                .setJsonBody(GsonUtils.toJson(params))
                .execute(callback);
    }

    /**
     * Uses fixed car type 1 and subject 1 with the stored city id; the raw body is forwarded.
     */
    public void queryBankCount(final ApiCallback callback) {
        String url3 = ApiPaths.queryCityQuestionNumberPath;
        String cityId = MmkvProvider.getMmkv().decodeString("key_sp_user_city_id", "0");

        CommonVo.BanksCount banksCount = new CommonVo.BanksCount(1, 1, cityId);
        String json = JsonUtils.toJsonOrEmpty(banksCount);

        HttpRequest.createDefault()
                .setUrl(buildUrl3(url3))
                .setHeaders(getHeaders())
                .setJsonBody(json)
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String errorMsg) {
                        callback.onError(errorMsg);
                    }

                    @Override
                    public void onSuccess(String response) {
                        callback.onSuccess(response);
                    }
                });
    }

    public void queryScore(int type, final ApiCallback callback) {
        String url3 = ApiPaths.errorCollectQueryCountPath;
        int carType = Prefs.getInt2("key_sp_car_type", 1);
        int subject = Prefs.getInt2("key_sp_car_subject", 1);
        // Body is stored car type, stored subject and the given type.
        CommonVo.ECcount ecCount = new CommonVo.ECcount(carType, subject, type);
        String json = JsonUtils.toJsonOrEmpty(ecCount);

        HttpRequest.createDefault()
                .setUrl(buildUrl3(url3))
                .setHeaders(getHeaders())
                .setJsonBody(json)
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String errorMsg) {
                        callback.onError(errorMsg);
                    }

                    @Override
                    public void onSuccess(String response) {
                        // The result is parsed as a number and truncated toward zero: "12.7" gives
                        // "12" and "-3.9" gives "-3"; text that is not a number is reported to the
                        // crash reporter and sent as "0".
                        String res = VipLoginHelper.parseResponseObject(response, String.class);
                        if (!TextUtils.isEmpty(res)) {
                            double s = 0D;
                            try {
                                s = Double.parseDouble(res);
                            } catch (Exception e) {
                                e.printStackTrace();
                                CrashReport.postCatchedException(e);
                            }
                            res = "" + (int) s;
                            callback.onSuccess(res);
                        } else {
                            callback.onError("");
                        }
                    }
                });
    }

    public void getLiveVideoDefault(final ApiCallback callback) {
        String url3 = ApiPaths.liveVideoListPath;

        // Requests page 1 with page size 1; an empty parsed result produces no callback.
        CommonVo.VideoListLive videoListLive = new CommonVo.VideoListLive(1, 1);
        String json = JsonUtils.toJsonOrEmpty(videoListLive);

        HttpRequest.createDefault()
                .setUrl(buildUrl3(url3))
                .setHeaders(getHeaders())
                .setJsonBody(json)
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String errorMsg) {
                        callback.onError(errorMsg);
                    }

                    @Override
                    public void onSuccess(String response) {
                        String res = VipLoginHelper.parseResponseString(response);
                        if (!TextUtils.isEmpty(res)) {
                            callback.onSuccess(res);
                        }
                    }
                });
    }

    /**
     * 上报状态
     */
    public void reportStatus(String clientId, int status, String reportMsg, String reportTime,
                             HttpRequest.HttpCallback callback) {
        // reportSource is fixed to "lrjk", and resultMsg is added only when non-empty.
        Map<String, Object> data = new HashMap<>();
        data.put("clientId", clientId);
        data.put("reportSource", "lrjk");
        data.put("reportTime", reportTime);
        data.put("status", status);
        if (!TextUtils.isEmpty(reportMsg)) {
            data.put("resultMsg", reportMsg);
        }
        String url = buildUrl3(ApiPaths.clientInitReportPath);
        HttpRequest.createDefault()
                .setUrl(url).setHeaders(getHeaders()).setJsonBody(GsonUtils.toJson(data)).execute(callback);
    }

    /**
     * 上报短剧推广信息
     */
    public void addPromotionInfo(PromotionInfoBean promotionInfoBean) {
        // Posts the promotion bean; both outcomes are only logged with the bean's text.
        String url = buildUrl3("/qnmApp/app/skit/addPromotionInfo");
        HttpRequest.createDefault().setUrl(url).setHeaders(getCommonHeaders()).setJsonBody(JsonUtils.toJsonOrEmpty(promotionInfoBean)).execute(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure(String error) {
                LogUtil.log("短剧上报异常", error + " ,promotionInfoBean = " + promotionInfoBean.toString());
            }

            @Override
            public void onSuccess(String body) {
                LogUtil.log("短剧上报成功", body + " ,promotionInfoBean = " + promotionInfoBean.toString());
            }
        });
    }

    /**
     * 提交车型
     */
    public void submitEcInfo2(ApiCallback callback) {
        // Uses the stored subject, default 1.
        int subject = Prefs.getInt2("key_sp_car_subject", 1);
        submitEcInfo(subject, callback);
    }

    public void fetchSubjectList(ApiCallback callback) {
        // An empty parsed result becomes onError("暂无数据").
        String url = buildUrl3(ApiPaths.querySkillVideoPath);
        HttpRequest.createDefault().setUrl(url).setHeaders(getHeaders()).setGetMethod().execute(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure(String error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(String body) {
                String data = VipLoginHelper.parseResponseString(body);
                if (!TextUtils.isEmpty(data)) {
                    callback.onSuccess(data);
                } else {
                    callback.onError("暂无数据");
                }
            }
        });
    }

    public void receiveCoupon(long couponId, HttpRequest.HttpCallback callback) {
        String path = ApiPaths.rollbackCouponPath;
        // GET with the coupon id in the query; the raw reply goes to the caller.
        String url = buildUrl3(path) + "?couponId=" + couponId;
        HttpRequest.createDefault().setUrl(url).setHeaders(getHeaders()).setGetMethod().execute(callback);
    }

    public void changePhone(String phone, String code, ApiCallback callback) {
        // The body carries the new phone number and the verification code.
        Map<String, String> data = new HashMap<>();
        data.put("newPhone", phone);
        data.put("code", code);
        String url = buildUrl3(ApiPaths.changePhonePath);
        HttpRequest.createDefault().setUrl(url).setHeaders(getHeaders()).setJsonBody(JsonUtils.toJsonOrEmpty(data)).execute(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure(String error) {
                callback.onError(error);
                ToastUtils2.showShort(error);
            }

            @Override
            public void onSuccess(String body) {
                UserVo.UserDTO userDTO = VipLoginHelper.parseResponseObject(body, UserVo.UserDTO.class);
                if (userDTO != null) {
                    // On success the phone, nickname, avatar and user id are stored and the
                    // logged-in flag set, but the stored token is left unchanged.
                    MmkvProvider.getMmkv().encode("key_sp_mobile", userDTO.getPhone());
                    MmkvProvider.getMmkv().encode("key_sp_nickname", userDTO.getNickName());
                    MmkvProvider.getMmkv().encode("key_sp_facepath", userDTO.getHeadImgUrl());
                    MmkvProvider.getMmkv().encode("key_sp_islogin", true);
                    DevSettings.setUserId(userDTO.getId());
                    VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.user_info");
                    callback.onSuccess("");
                } else {
                    callback.onError("请求异常");
                }
            }
        });
    }

    /**
     * 提交车型
     */
    public void submitEcInfo(int subject, ApiCallback callback) {
        // Body is stored car type and the given subject; an empty parsed result produces no
        // callback.
        int carType = Prefs.getInt2("key_sp_car_type", 1);
        CommonVo.ECInfo ecInfo = new CommonVo.ECInfo(carType,subject);
        HttpRequest.createDefault()
                .setUrl(buildUrl3(ApiPaths.errorCollectQueryListPath)).setHeaders(getHeaders()).setJsonBody(JsonUtils.toJsonOrEmpty(ecInfo)).execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure(String error) {
                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(String body) {
                        String data = VipLoginHelper.parseResponseString(body);
                        if (!TextUtils.isEmpty(data)) {
                            callback.onSuccess(data);
                        }
                    }
                });
    }

    public void fetchVideoList(String listId, ApiCallback callback) {
        // Uses createNetworkRequest instead of createDefault; an empty parsed result becomes
        // onError("暂无数据").
        CommonVo.VideoListId bodyVideoList = new CommonVo.VideoListId(listId);
        String url = buildUrl3(ApiPaths.getSkillQuestionPath);
        HttpRequest.createNetworkRequest().setUrl(url).setHeaders(getHeaders()).setJsonBody(JsonUtils.toJsonOrEmpty(bodyVideoList)).execute(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure(String error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(String body) {
                String data = VipLoginHelper.parseResponseString(body);
                if (!TextUtils.isEmpty(data)) {
                    callback.onSuccess(data);
                } else {
                    callback.onError("暂无数据");
                }
            }
        });
    }

    /**
     * 上报错题答案
     */
    public void submitAnswer(long questionId, String number, int questionDownOrUp, int cursor, HttpRequest.HttpCallback callback) {
        // number is sent as questionId2, questionDownOrUp as choose and cursor as isRight,
        // together with stored subject and car type.
        int carType = Prefs.getInt2("key_sp_car_type", 1);
        int subject = Prefs.getInt2("key_sp_car_subject", 1);
        Map<String, Object> map = new HashMap<>();
        map.put("subject", subject);
        map.put("carType", carType);
        map.put("questionId", questionId);
        map.put("questionId2", number);
        map.put("choose", questionDownOrUp);
        map.put("isRight", cursor);
        String url = buildUrl3(ApiPaths.saveRecordCollectQuestionPath);
        HttpRequest.createDefault().setUrl(url).setHeaders(getHeaders()).setJsonBody(GsonUtils.toJson(map)).execute(callback);
    }

    public void unbindPhone2(String phone, String code, ApiCallback callback) {
        // Verifies through changePhoneVerifyPath; unlike unbindPhone, success changes no local
        // data.
        CommonVo.SendPhoneBind sendPhoneBind = new CommonVo.SendPhoneBind(phone,code);
        String url = buildUrl3(ApiPaths.changePhoneVerifyPath);
        HttpRequest.createDefault().setUrl(url).setHeaders(getHeaders()).setJsonBody(JsonUtils.toJsonOrEmpty(sendPhoneBind)).execute(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure(String error) {
                callback.onError(error);
                ToastUtils2.showShort(error);
            }

            @Override
            public void onSuccess(String body) {
                if (VipLoginHelper.checkResponseSuccess(body)) {
                    callback.onSuccess("");
                }else {
                    callback.onError("解绑失败");
                }
            }
        });
    }

    /**
     * 获取不同类型的数据
     */
    public void fetchEcCount(int count, ApiCallback callback) {
        // Fixed car type 1 and subject 1, with count as the third field; an empty parsed result
        // produces no callback.
        String url = ApiPaths.queryECInfoPath;
        int carType = 1;
        int subject = 1;
        CommonVo.ECcount ecCount = new CommonVo.ECcount(carType, subject, count);
        HttpRequest.createDefault().setUrl(buildUrl3(url)).setHeaders(getHeaders()).setJsonBody(JsonUtils.toJsonOrEmpty(ecCount)).execute(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure(String error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(String body) {
                String data = VipLoginHelper.parseResponseString(body);
                if (!TextUtils.isEmpty(data)) {
                    callback.onSuccess(data);
                }
            }
        });
    }

    /**
     * 获取是否VIP
     */
    public void fetchVipList(int timeout, HttpRequest.HttpCallback callback) {
        // onStart is called synchronously on the caller's thread before the request is built.
        if (callback != null) {
            callback.onStart();
        }
        CommonVo.AndroidIdInfo bodyAndroidId = new CommonVo.AndroidIdInfo(getAndroidId());
        String url = buildUrl3(ApiPaths.queryVipsPath);
        HttpRequest.createWithTimeout(timeout)
                .setUrl(url).setHeaders(getHeaders()).setJsonBody(JsonUtils.toJsonOrEmpty(bodyAndroidId)).execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure(String error) {
                        if (callback != null) {
                            callback.onFailure(error);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }

                    @Override
                    public void onSuccess(String body) {
                        // Success runs the same reset-and-map as syncVipList, including the 180
                        // flag, then sends the broadcast, then hands the raw body to the callback.
                        String data = VipLoginHelper.parseResponseString(body);
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_forever", false);
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_k2", false);
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_k3", false);
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_KQMJ", false);
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_30", false);
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_180", false);
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_3", false);
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_year_10", false);
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_KCTY", false);
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_KCVIP", false);
                        MmkvProvider.getMmkv().remove("key_sp_vip_type_name");
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_21", false);
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_year_1", false);
                        if (data != null) {
                            List<UserVipInfo> vipInfos = JsonUtils.fromJsonList(data, UserVipInfo.class);
                            for (UserVipInfo vipInfo : vipInfos) {
                                if (vipInfo.getVipType() == 1) {
                                    if (vipInfo.getIsPermanent() == 1) {
                                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_forever", vipInfo.getEnable() == 1);
                                    } else {
                                        if ("27".equals(vipInfo.getVipId())) {
                                            MmkvProvider.getMmkv().encode("key_mmkv_vip_list_21", vipInfo.getEnable() == 1);
                                        } else if ("26".equals(vipInfo.getVipId())) {
                                            MmkvProvider.getMmkv().encode("key_mmkv_vip_list_year_1", vipInfo.getEnable() == 1);
                                        } else if ("29".equals(vipInfo.getVipId())) {
                                            MmkvProvider.getMmkv().encode("key_mmkv_vip_list_180", vipInfo.getEnable() == 1);
                                        } else {
                                            MmkvProvider.getMmkv().encode("key_mmkv_vip_list_30", vipInfo.getEnable() == 1);
                                        }
                                    }
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_create_time", vipInfo.getCreateTime());
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_ondate", vipInfo.getOnDate());
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_orderid", vipInfo.getOrderId());
                                    MmkvProvider.getMmkv().encode("key_sp_vip_type_name", vipInfo.getVipName());
                                    // 开通VIP
                                    VipLoginHelper.profileSetOnce("openVipTime", vipInfo.getCreateTime());
                                } else if (vipInfo.getVipType() == 2) {
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_k2", vipInfo.getEnable() == 1);
                                } else if (vipInfo.getVipType() == 3) {
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_k3", vipInfo.getEnable() == 1);
                                } else if (vipInfo.getVipType() == 4) {
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_KQMJ", vipInfo.getEnable() == 1);
                                } else if (vipInfo.getVipType() == 5) {
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_KCTY", vipInfo.getEnable() == 1);
                                } else if (vipInfo.getVipType() == 6) {
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_KCVIP", vipInfo.getEnable() == 1);
                                } else if (vipInfo.getVipType() == 7) {
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_year_10", vipInfo.getEnable() == 1);
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_create_time", vipInfo.getCreateTime());
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_ondate", vipInfo.getOnDate());
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_orderid", vipInfo.getOrderId());
                                    MmkvProvider.getMmkv().encode("key_sp_vip_type_name", vipInfo.getVipName());
                                } else if (vipInfo.getVipType() == 15) {
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_3", vipInfo.getEnable() == 1);
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_create_time", vipInfo.getCreateTime());
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_ondate", vipInfo.getOnDate());
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_orderid", vipInfo.getOrderId());
                                    MmkvProvider.getMmkv().encode("key_sp_vip_type_name", vipInfo.getVipName());
                                }
                            }
                        }
                        VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.user_info_vip");
                        if (callback != null) {
                            callback.onSuccess(body);
                        }
                    }
                });
    }

    /**
     * 获取运营后台的
     */
    public void fetchConfig(HttpRequest.HttpCallback callback) {
        // GET of the operation configuration; the raw reply goes to the caller.
        String url = buildUrl3(ApiPaths.gravitationSdkInitPath);
        HttpRequest.createDefault().setUrl(url).setHeaders(getHeaders()).setGetMethod().execute(callback);
    }

    /**
     * 获取收藏/错题本
     */
    public void fetchEcRecord(int queryType, int count, ApiCallback callback) {
        String url = ApiPaths.queryECQuestionPath;
        // queryType 0 selects the error-collect path; any other value keeps the EC question path.
        if (queryType == 0) {
            url = ApiPaths.errorCollectQueryQuestionPath;
        }
        int carType = Prefs.getInt2("key_sp_car_type", 1);
        int subject = Prefs.getInt2("key_sp_car_subject", 1);
        CommonVo.ECcount ecCount = new CommonVo.ECcount(carType, subject,count);
        HttpRequest.createDefault().setUrl(buildUrl3(url)).setHeaders(getHeaders()).setJsonBody(JsonUtils.toJsonOrEmpty(ecCount)).execute(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure(String error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(String body) {
                LogUtil.log(TAG, body);
                String data = VipLoginHelper.parseResponseString(body);
                if (!TextUtils.isEmpty(data)) {
                    callback.onSuccess(data);
                }
            }
        });
    }

    /**
     * 获取是否VIP
     */
    public void fetchVipListPlain(HttpRequest.HttpCallback callback) {
        // Delegates with a timeout argument of 0.
        fetchVipList(0, callback);
    }

    public void uploadToken() {
        // Posts the user id to activeTouTiaoAdPath; both callbacks are empty.
        CommonVo.getToken getToken = new CommonVo.getToken(DevSettings.getUserId());
        HttpRequest.createDefault().setUrl(buildUrl3(ApiPaths.activeTouTiaoAdPath)).setHeaders(getHeaders()).setJsonBody(JsonUtils.toJsonOrEmpty(getToken)).execute(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onSuccess(String body) {
            }
        });
    }

    public void placeWxOrder(String orderId, long couponUserId, String str, ApiCallback callback) {
        // An empty order id is toasted and dropped without a callback; the report-error switch
        // replaces the id with "11111".
        if (TextUtils.isEmpty(orderId)) {
            ToastUtils2.showShort("订单异常，请稍后再试！");
            return;
        }
        if (AppKv.getReportErrorSwitch()) {
            orderId = "11111";
        }
        CommonVo.WXPay bodyWXPay = new CommonVo.WXPay(orderId,"",couponUserId,getAndroidId(),false);
        HttpRequest.createDefault().setUrl(buildUrl3(ApiPaths.createAliOrderPath)).setHeaders(getHeaders()).setJsonBody(JsonUtils.toJsonOrEmpty(bodyWXPay)).execute(new HttpRequest.HttpCallback() {
            /**
             * 失败
             */
            @Override
            public void onFailure(String error) {
                callback.onError(error);
            }

            /**
             * 成功
             */
            @Override
            public void onSuccess(String body) {
                Logger.tag(TAG).log(body);
                // A non-200 code reports "订单异常"; afterwards the per-user coupon cache is removed
                // when a coupon was used, whatever the code.
                if (BaseResponse.resolve(body).getCode() == 200) {
                    callback.onSuccess(body);
                } else {
                    callback.onError("订单异常");
                }
                if (couponUserId != 0) {
                    MmkvProvider.getMmkv().remove("key_sp_coupons_" + DevSettings.getUserId());
                }
            }
        });
    }

    public void removeEcCollect(int lastId, int type, ApiCallback callback) {
        // Body is the last id, type, stored car type and stored subject.
        CommonVo.ECRemove ECRemove = new CommonVo.ECRemove(lastId, type, Prefs.getInt2("key_sp_car_type", 1), Prefs.getInt2("key_sp_car_subject", 1));
        String url = ApiPaths.removeErrorQuestionPath;
        HttpRequest.createDefault().setUrl(buildUrl3(url)).setHeaders(getHeaders()).setJsonBody(JsonUtils.toJsonOrEmpty(ECRemove)).execute(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onSuccess(String body) {
                Log.e(TAG, body);
                // Only type 1 shows the "取消收藏" toast; the callback gets the raw body for any type.
                if (type == 1) {
                    ToastUtil.showToast("取消收藏");
                }
                if (callback != null) {
                    callback.onSuccess(body);
                }

            }
        });
    }

    public void fetchVipInfo(int land, ApiCallback callback) {
        // land is the timeout passed to createWithTimeout; the body is empty.
        HttpRequest.createWithTimeout(land).setUrl(buildUrl3(ApiPaths.queryVipListPath)).setHeaders(getHeaders()).setJsonBody("").execute(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure(String error) {
                // On failure the last cached list in key_sp_vip_info is served as a success; only
                // with no cache does the caller see the error.
                String data = MmkvProvider.getMmkv().decodeString("key_sp_vip_info");
                if (TextUtils.isEmpty(data)) {
                    if (callback != null) {
                        callback.onError(error);
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }
            }

            @Override
            public void onSuccess(String body) {
                String data = VipLoginHelper.parseResponseString(body);
                if (data != null) {
                    // Filters apply when any of the three PriceKv switches is on: id 1 is dropped
                    // for exclude38 or only98, and id 29 for exclude68 or only98.
                    if (PriceKv.isExclude38() || PriceKv.isExclude68() || PriceKv.isOnly98()) {
                        List<VipListDto> vipListDtos = JsonUtils.fromJsonList(data, VipListDto.class);

                        if (vipListDtos != null && !vipListDtos.isEmpty()) {
                            // Walking backward keeps unvisited indices stable after remove(i);
                            // e.g. ids [1, 29, 30] with only98 on: i=2 keeps 30, i=1 drops 29, i=0
                            // drops 1, leaving [30]. A dropped id 1 cannot also match the id 29
                            // test.
                            for (int i = vipListDtos.size() - 1; i >= 0; i--) {
                                VipListDto dto = vipListDtos.get(i);

                                if (dto.getId() == 1 && (PriceKv.isExclude38() || PriceKv.isOnly98())) {
                                    vipListDtos.remove(i);
                                }

                                if (dto.getId() == 29 && (PriceKv.isExclude68() || PriceKv.isOnly98())) {
                                    vipListDtos.remove(i);
                                }
                            }
                        }
                        // The filtered list is re-serialized and cached, so later failures fall
                        // back to the filtered version.
                        String string = JsonUtils.toJson2(vipListDtos);
                        MmkvProvider.getMmkv().encode("key_sp_vip_info", string);
                        if (callback != null) {
                            callback.onSuccess(string);
                        }

                    } else {
                        // Without any price switch the parsed data is cached and passed on
                        // unchanged.
                        MmkvProvider.getMmkv().encode("key_sp_vip_info", data);
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError("请求数据异常");
                    }
                }
            }
        });
    }

    public void submitQuestionError(int questionError, String questionIds, String remark, int choose, ArrayList<String> mImagePaths, String errorDescription, HttpRequest.HttpCallback callback) {
        // Body is stored car type and subject, error type, question ids, remark, user id, choice,
        // image paths and description; the raw reply goes to the caller.
        CommonVo.QuestionError errorCorrect = new CommonVo.QuestionError
                (Prefs.getInt2("key_sp_car_type", 1), Prefs.getInt2("key_sp_car_subject", 1),questionError,questionIds,remark,DevSettings.getUserId(),choose,mImagePaths,errorDescription);
        HttpRequest.createDefault().setUrl(buildUrl3(ApiPaths.createCorrectItemPath)).setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(errorCorrect)).execute(callback);

    }

    public void updateEmpty(String h, int s) {
    }

    /**
     * Same guards as placeWxOrder, but posts to the WeChat order path and forwards the parsed body
     * string instead of checking code 200.
     */
    public void placeWxOrderLegacy(String orderId, long couponUserId, String str, ApiCallback callback) {
        if (TextUtils.isEmpty(orderId)) {
            ToastUtils2.showShort("订单异常，请稍后再试！");
            return;
        }
        if (AppKv.getReportErrorSwitch()) {
            orderId = "11111";
        }
        CommonVo.WXPay bodyWXPay = new CommonVo.WXPay(orderId,"",couponUserId,getAndroidId(),false);
        HttpRequest.createDefault().setUrl(buildUrl3(ApiPaths.createWxOrderPath)).setHeaders(getHeaders()).setJsonBody(JsonUtils.toJsonOrEmpty(bodyWXPay)).execute(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure(String error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(String body) {
                // parseResponseBody as String gives the payload; null falls back to the server
                // message or a network hint, as in requestWxPay.
                String data = VipLoginHelper.parseResponseBody(body, String.class);
                if (data != null) {
                    callback.onSuccess(data);
                } else {
                    BaseResponse response = VipLoginHelper.parseBaseResponse(body);
                    if (response == null) {
                        callback.onError("请求失败,请检查您的网络");
                    } else {
                        callback.onError(response.getMsg());
                    }
                }
                if (couponUserId != 0) {
                    MmkvProvider.getMmkv().remove("key_sp_coupons_" + DevSettings.getUserId());
                }
            }

        });
    }

    /**
     * 删除全部
     */
    public void removeAllCourses(int courseId, final ApiCallback callback) {
        // Posts to the log host through buildUrl, whereas removeEcCollect sends the same path
        // through buildUrl3.
        CommonVo.ECRemoveAll all = new CommonVo.ECRemoveAll(courseId);
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.removeErrorQuestionPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(all))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String body) {
                        Log.e(TAG, body);
                        // A failed check reports "网络异常" even though the request itself completed.
                        if (VipLoginHelper.checkResponseSuccess(body)) {
                            if (callback != null) {
                                callback.onSuccess(body);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError("网络异常");
                            }
                        }

                    }

                    @Override
                    public void onFailure(String error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                });
    }

    public void fetchRecordsByType(final ApiCallback callback) {
        // Requests the list of type 2.
        fetchRecords(2, callback);
    }

    /**
     * 上传练习记录
     */
    public void uploadExercises(List<CommonVo.KcRecord> kcRecords) {
        // Wraps the records in a CourseRecordVo and posts them; the reply is only logged and
        // failures are dropped.
        CourseRecordVo courseRecordVo = new CourseRecordVo();
        courseRecordVo.setExercises(kcRecords);

        HttpRequest.createDefault()
                .setUrl(
                        buildUrl(ApiPaths.exercisesRecordPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(courseRecordVo))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String body) {
                        Logger.error(TAG, body);
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }

    public void dismissDialog() {
        // Closes the tracked update dialog when it is showing; the reference is kept after
        // dismissal.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 删除课程
     */
    public void removeCourse(String planId, int stage, final ApiCallback callback) {
        // Two fixed 1 values follow the plan id and stage in the body; the raw reply goes to the
        // callback.
        CommonVo.ECRemoveCourse exercisesRecordVo = new CommonVo.ECRemoveCourse(planId, stage, 1, 1);

        String resUrl = ApiPaths.removeRecordQuestionPath;
        HttpRequest.createDefault()
                .setUrl(buildUrl(resUrl))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(exercisesRecordVo))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String body) {
                        Log.e(TAG, body);
                        if (callback != null) {
                            callback.onSuccess(body);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                });
    }

    public void requestVipRenewalInfo(int i, ApiCallback callback) {
        // i is the timeout for createWithTimeout, and the user id goes into the query of the GET.
        String userId = DevSettings.getUserId();
        CommonVo.getToken getToken = new CommonVo.getToken(userId);
        String resUrl = ApiPaths.renewMoneyPath;

        HttpRequest.createWithTimeout(i)
                .setUrl(buildUrl(resUrl) + "?userId=" + userId)
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String body) {
                        try {
                            JSONObject object = new JSONObject(body);
                            // code, msg and body are all required; a missing key throws into the
                            // catch, which reports to the crash reporter and calls no callback.
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            String data = object.getString("body");
                            if (callback != null) {
                                if (code == 200) {
                                    // The body is cached only on code 200, and that cache backs
                                    // the failure path below.
                                    MmkvProvider.getMmkv().encode("key_sp_vip_renewal_info", data);
                                    callback.onSuccess(data);
                                } else {
                                    Logger.error("续费数据异常", msg);
                                    callback.onError(msg + "");
                                }
                            } else {
                                Logger.error("续费数据异常");
                                Toaster.showShort("续费数据异常");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.error("续费解析数据异常", e.getMessage());
                            CrashReport.postCatchedException(e);
                        }

                    }

                    @Override
                    public void onFailure(String error) {
                        // On failure the cached renewal info is served as a success when present;
                        // otherwise the error is forwarded.
                        String sp_vip_by = MmkvProvider.getMmkv().decodeString("key_sp_vip_renewal_info");
                        if (TextUtils.isEmpty(sp_vip_by)) {
                            if (callback != null) {
                                callback.onError(error);
                            }
                        } else {
                            if (callback != null) {
                                callback.onSuccess(sp_vip_by);
                            }
                        }
                    }
                });
    }

    public void sendMarkdown(String placeName, String pageData) {
        // Records a pay page visit with place name and page data; both outcomes are only logged.
        CommonVo.SendMd exercisesRecordVo = new CommonVo.SendMd(placeName, pageData);
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.savePayPageRecordPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(exercisesRecordVo))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String body) {
                        Log.e(TAG, body);
                    }

                    @Override
                    public void onFailure(String error) {
                        Log.e(TAG, error);
                    }
                });
    }

    //添加错题本
    public void addCourseError(int courseId, String id, String name, String errorOption, int recordType) {
        // Two trailing fixed 1 values complete the body after course id, question id, name, error
        // option and record type.
        CommonVo.AddCourseErrorVo addCourseErrorVo = new CommonVo.AddCourseErrorVo(courseId, id, name, errorOption, recordType, 1, 1);
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.errorRecordPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(addCourseErrorVo))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String body) {
                        Log.e(TAG, body);
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }

    public void getVipRenewalInfo(ApiCallback callback) {
        // Delegates with a timeout argument of 0.
        requestVipRenewalInfo(0, callback);
    }

    public void saveExamRecord(BeanExamRecord record, int homePageMoKaoDataSource) {
        // Reports the score through VipLoginHelper first, with false as the third argument, then
        // updates the local score list, then uploads the full record.
        VipLoginHelper.reportMockScore(record, homePageMoKaoDataSource, false);
        MmkvProvider.getMmkv().remove("key_mmkv_mokao_score_list");
        String sp_score_list = MmkvProvider.getMmkv().decodeString("key_mmkv_mokao_score_list");
        List<LocalScoreVo> scoreVos = new ArrayList<>();
        if (!TextUtils.isEmpty(sp_score_list)) {
            scoreVos = JsonUtils.fromJsonList(sp_score_list, LocalScoreVo.class);
        }
        LocalScoreVo scoreVo = new LocalScoreVo(record.getScore());
        scoreVos.add(scoreVo);
        MmkvProvider.getMmkv().encode("key_mmkv_mokao_score_list", JsonUtils.toJson(scoreVos));

        // The upload's success check result is not used, and failures are dropped.
        HttpRequest.createDefault()
                .setUrl(
                        buildUrl(ApiPaths.uploadModelTestRecordPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(record))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String body) {
                        VipLoginHelper.checkResponseSuccess(body);
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }

    public void getAbTest(String abId, AbCallback callback) {
        // Body is the AB test id and the user id.
        CommonVo.GetAb getAb = new CommonVo.GetAb(abId, DevSettings.getUserId());
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.queryAbtestConfigPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(getAb))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String body) {
                        Logger.error("ab测试结果02", body);
                        Log.e(TAG, body);
                        ABCodeDto dto = VipLoginHelper.parseResponseObject(body, ABCodeDto.class);

                        if (dto != null) {
                            callback.onSuccess(dto.getTestContent());
                        } else {
                            // Every outcome reaches onSuccess: a parsed DTO gives its test
                            // content, while a null DTO or a transport failure gives 0, so callers
                            // cannot tell a failure from content 0.
                            callback.onSuccess(0);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        Logger.error("ab测试结果01", error);
                        Log.e(TAG, error);
                        callback.onSuccess(0);
                    }
                });
    }

    public void getCourseById(int courseId, ApiCallback callback) {
        String resUrl = ApiPaths.proCourseSubListPath;
        // courseId is appended to the query; null parsed data reports "请求数据异常", and failures are
        // toasted and forwarded.
        String url = buildUrl(resUrl);
        url = url + "?courseId=" + courseId;

        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String body) {
                        String data = VipLoginHelper.parseResponseString(body);
                        if (data != null) {
                            if (callback != null) callback.onSuccess(data);
                        } else {
                            if (callback != null) callback.onError("请求数据异常");
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        Toaster.showShort(error);
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                });
    }

    public void getSubjectFour(HttpRequest.HttpCallback callback) {
        // GET of the fixed subject-four path; the raw reply goes to the caller.
        String resUrl = "/lrjkapp/subjectfour";
        String url = buildUrl(resUrl);
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(callback);
    }

    //上传题库练习条数
    public void uploadQuestionCount(String userLevel, int questionCount) {
        // Both counters default to 0 when never stored, and both are sent with the level and
        // question count.
        int sp_by = MmkvProvider.getMmkv().decodeInt("key_mmkv_static_question_count_right", 0);
        int sp_once = MmkvProvider.getMmkv().decodeInt("key_mmkv_static_question_count_once", 0);
        CommonVo.SendQusetionCount webMessage = new CommonVo.SendQusetionCount(DevSettings.getUserId(), userLevel, questionCount, sp_by, sp_once);
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.saveUserLevelPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(webMessage))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String body) {
                        Log.e(TAG, body);
                    }

                    @Override
                    public void onFailure(String error) {
                        Log.e(TAG, error);
                    }
                });
    }

    public void checkShowAd(AdCallback callback) {
        // A cached true returns at once without a request; otherwise the server is asked with a
        // short timeout, any Boolean reply is cached, and onComplete runs on every path, so
        // callers may chain on it.
        if (AppKv.isShowAd()) {
            if (callback != null) callback.onComplete();
            return;
        }

        String resUrl = ApiPaths.isDisplayAdPath;
        String url = buildUrl(resUrl);
        HttpRequest.createWithTimeout(2)
                .setUrl(url)
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String body) {
                        LogUtil.print(body);
                        Boolean data = VipLoginHelper.parseResponseObject(body, Boolean.class);
                        if (data != null) {
                            AppKv.setShowAd(data);
                        }
                        if (callback != null) callback.onComplete();
                    }

                    @Override
                    public void onFailure(String error) {
                        if (callback != null) callback.onComplete();
                    }
                });
    }

    public Map<String, String> getHeaders() {
        // Authenticated variant of buildHeaders, used by most calls here.
        return buildHeaders(true);
    }

    public SparseArray<Integer> getIdMap() {
        // Returns the live cache, not a copy.
        return sparseCache;
    }

    /**
     * 批量上传题库记录
     */
    public void uploadBanksRecords(List<CommonVo.BanksRecordAllUp> list) {
        // The whole list is sent as one JSON array; both outcomes are only logged.
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.addQuestionRecordPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(list))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String body) {
                        Log.e(TAG, body);
                    }

                    @Override
                    public void onFailure(String error) {
                        Log.e(TAG, error);
                    }
                });
    }

    public void getPage(int page, ApiCallback callback) {
        // Page size is fixed at 10; a non-empty raw body is forwarded, and failures are toasted
        // and passed on.
        int pageSize = 10;
        String s = ApiPaths.queryProCoursePagePath;

        String url = buildUrl(s);
        url = url + "?pageNum=" + page + "&pageSize=" + pageSize;

        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String body) {
                        if (!TextUtils.isEmpty(body)) {
                            callback.onSuccess(body);
                        } else {
                            callback.onError("");
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        Toaster.showShort(error);
                        callback.onError(error);
                    }
                });
    }

    public Map<String, String> buildHeaders(boolean needAuth) {
        // The flavor comes from AppUtils.getChannelOrPromotion and also decides whether a Hume
        // channel id is looked up.
        String channel = AppUtils.getChannelOrPromotion();
        Map<String, String> headers = new HashMap<>();
        // One timestamp feeds both the common params and X-timestamp, so the two headers carry the
        // same second-truncated value.
        long timestamp = getGmt8TimeMillis();
        Map<String, String> params = buildCommonParams(timestamp, channel);
        headers.putAll(params);

        // Callers passing false (device login, static info, operation config) send no
        // Authorization header even when a token is stored.
        if (needAuth) {
            String token = MmkvProvider.getMmkv().decodeString("key_sp_authorization", "");
            // An empty stored token leaves the header out rather than sending an empty value.
            if (!TextUtils.isEmpty(token)) {
                headers.put("Authorization", token);
            }
        }

        String humeChannelId = getHumeChannel(channel);
        // channel_id is present only for the two Hume platforms and only with a non-empty channel.
        if (!TextUtils.isEmpty(humeChannelId))
            headers.put("channel_id", humeChannelId);

        try {
            StringBuilder signBuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (signBuilder.length() > 0) signBuilder.append("&");
                signBuilder.append(entry.getKey()).append("=").append(entry.getValue());
            }
            headers.put("X-sign", RsaUtil.sign("123", "YOUR_RSA_PRIVATE_KEY"));
            headers.put("X-timestamp", timestamp + "");
        } catch (Exception e) {
            // If signing throws, the exception is printed and the headers are returned without
            // X-sign and without X-timestamp.
            e.printStackTrace();
        }

        return headers;
    }

    public List<BeanLearn> getLearnBeans() {
        // Returns the live list, so changes made by the caller change this client's copy.
        return learnBeans;
    }

    /**
     * 点赞接口
     */
    public void uploadSkillGoodBad(CommonVo.SkillGoodBad upImages) {

        // Posts one like or dislike record; both outcomes are only logged.
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.recordSkillClickPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(upImages))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String body) {
                        Logger.error(TAG, body);
                    }

                    @Override
                    public void onFailure(String error) {
                        Logger.error(TAG, error);
                    }
                });
    }

    public void getUserInfo(final ApiCallback callback) {
        // An empty map serializes to "{}" as the body, sent to the short-video list path; an empty
        // parsed result becomes onError("").
        Map<String, String> map = new HashMap();

        String s = ApiPaths.queryShortVideoListPath;
        String url = buildUrl(s);

        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getHeaders())
                .setJsonBody(GsonUtils.toJson(map))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String body) {
                        String data = VipLoginHelper.parseResponseString(body);
                        if (!TextUtils.isEmpty(data)) {
                            callback.onSuccess(data);
                        } else {
                            callback.onError("");
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        callback.onError(error);
                    }
                });
    }

    public Map<String, String> getCommonHeaders() {
        // Header set for the qnmApp endpoints: the token goes in X-Access-Token, not
        // Authorization; there is no timestamp or signature; channel_id is always present, empty
        // outside the Hume platforms; createTime is the stored user creation time.
        String channel = AppUtils.getChannelOrPromotion();

        Map<String, String> headers = new HashMap<>();
        String token = MmkvProvider.getMmkv().decodeString("key_sp_authorization", "");
        if (!TextUtils.isEmpty(token)) {
            headers.put("X-Access-Token", token);
        }
        headers.put("version", AppInfo.getVersionName());
        headers.put("os", "android");
        headers.put("flavor", channel);
        headers.put("brand", Build.BRAND);
        headers.put("device-code", getAndroidId());
        headers.put("channel_id", getHumeChannel(channel));
        headers.put("createTime", MmkvProvider.getMmkv().decodeString("key_mmkv_static_user_creat_time"));
        Log.e(TAG, "X-Access-Token:" + MmkvProvider.getMmkv().decodeString("key_sp_authorization"));
        return headers;
    }

    public void setIdMap(SparseArray<Integer> sparseArray) {
        // Replaces the cache reference; getIdMap returns the new object from then on.
        this.sparseCache = sparseArray;
    }

    public String getAndroidId() {

        // Reads the cached id first; an empty cache fetches it from the device and stores it, so
        // later calls reuse that value; the result is also kept in the androidId field.
        androidId = MmkvProvider.getMmkv().decodeString("key_mmkv_system_android_id");
        if (TextUtils.isEmpty(androidId)) {
            androidId = DeviceUtils.getAndroidID();
            MmkvProvider.getMmkv().encode("key_mmkv_system_android_id", androidId);
            Logger.debug("重新获取AndroidId--->", androidId + "");
        }
        Logger.debug("从本地缓存获取AndroidId--->", androidId + "");
        return androidId;
    }

    public void setLearnBeans(List<BeanLearn> learnBeans) {
        // Replaces the list reference held by this client.
        this.learnBeans = learnBeans;
    }

    private static class InstanceHolder {
        private static final ApiClient INSTANCE = new ApiClient();

        public InstanceHolder() {}
    }

    /**
     * 查询问题分类对应的图标
     */
    public void queryClassifyIcons(String classifyName, HttpCallback httpCallback) {
        String cityNo = MmkvProvider.getMmkv().decodeString("key_sp_user_city_id", "0");
        // carType starts at 1 because subject 5 keeps it; e.g. subject 3 on car type 2 sends
        // course 4 with car type 2, and subject 1 sends course 1 with the stored car type.
        int carType=1;
        int course= Prefs.getInt2("key_sp_car_subject", 1);
        int carTypeSetting = Prefs.getInt2("key_sp_car_type", 1);
        // 科目5固定用车型1，其余科目用设置的车型；科目2、3按科目4查询
        if(course!=5){
            if(course==2||course==3){
                course=4;
            }
            carType=carTypeSetting;
        }

        // Body is car type, stored city number (default "0"), classify name and the mapped course;
        // the raw reply goes to the caller.
        Map<String, Object> map = new HashMap<>();
        map.put("carType", carType);
        map.put("cityNo", cityNo);
        map.put("classifyName", classifyName);
        map.put("course", course);
        String url = buildUrl3("/qnmApp/app/questionClassify/queryIconShorthand");
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getCommonHeaders())
                .setJsonBody(GsonUtils.toJson(map))
                .execute(httpCallback);
    }

    /**
     * 查询收藏题目列表
     * */
    public void requestClassifyIds(String[] classifyIds, HttpCallback httpCallback){
        // Body is user id, stored subject, stored car type and the classify ids; the raw reply
        // goes to the caller.
        int carTpe = Prefs.getInt2("key_sp_car_type", 1);
        int car_subject= Prefs.getInt2("key_sp_car_subject", 1);

        Map<String, Object> map = new HashMap<>();
        map.put("userId", DevSettings.getUserId());
        map.put("subject", car_subject);
        map.put("carType", carTpe);
        map.put("classifyIds",classifyIds);
        String url = buildUrl3(ApiPaths.queryRecordCollectListPath);
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getHeaders())
                .setJsonBody(GsonUtils.toJson(map))
                .execute(httpCallback);
    }

    public void reportBannerView(int bannerId,long second){
        // Records the seconds a banner was viewed, with the user id; both outcomes are only
        // logged.
        CommonVo.BannerMd md = new CommonVo.BannerMd(bannerId, second, DevSettings.getUserId());
        String body = JsonUtils.toJsonOrEmpty(md);
        HttpRequest.createDefault()
                .setUrl(buildUrl3(ApiPaths.recordBannerVideoDataPath))
                .setHeaders(getHeaders())
                .setJsonBody(body)
                .execute(new HttpCallback() {
                    @Override
                    public void onFailure2(String e) {
                        Log.e(TAG,"e"+e);
                    }

                    @Override
                    public void onSuccess(String body) {
                        Log.e(TAG,"body"+body);
                    }
                });
    }

    public void checkUpdateForActivity(Activity activity, boolean showToast, boolean refresh) {
        // Update check without a completion callback.
        checkUpdateWithCallback(activity, showToast, refresh, null);
    }

    /**
     * 获取轮播图
     */
    public void fetchDecodedContent(ApiCallback callback) {

        // An empty parsed result becomes onError(""); failures are logged and forwarded.
        HttpRequest.createDefault()
                .setUrl(buildUrl3(ApiPaths.carouselListPath))
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(new HttpCallback() {
                    @Override
                    public void onFailure2(String e) {
                        Log.e("nan", e);
                        callback.onError(e);
                    }
                    @Override
                    public void onSuccess(String body) {
                        Log.e("nan", body);
                        String resposeString = VipLoginHelper.parseResponseString(body);
                        if(!TextUtils.isEmpty(resposeString)){
                            callback.onSuccess(resposeString);
                        }else callback.onError("");
                    }
                });
    }

    /**
     * 获取运营位
     */
    public void fetchAuxContent(ApiCallback callback) {

        // Same handling as fetchDecodedContent, against the banner list path.
        HttpRequest.createDefault()
                .setUrl(buildUrl3(ApiPaths.obtainBannerListPath))
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(new HttpCallback() {
                    @Override
                    public void onFailure2(String e) {
                        Log.e("nan", e);
                        callback.onError(e);
                    }
                    @Override
                    public void onSuccess(String body) {
                        Log.e("nan", body);
                        String resposeString = VipLoginHelper.parseResponseString(body);
                        if(!TextUtils.isEmpty(resposeString)){
                            callback.onSuccess(resposeString);
                        }else callback.onError("");
                    }
                });
    }

    /**
     * 设备登录
     */
    public void loginByDevice(ApiCallback callback) {
        // Unlike loginDevice, this reads AppInfo.getDeviceId, sends the package name where
        // loginDevice sends the channel id, posts plain JSON with the authenticated headers to the
        // supplement path, and stores only the token.
        String deviceId = AppInfo.getDeviceId(BaseApp.getContext());
        String deviceSerial = "";
        if(Build.VERSION.SDK_INT<23) deviceSerial= AppInfo.getSerial();
        // getAndroidId fills the androidId field that the DeviceVo below reads.
        MmkvProvider.getMmkv().encode("key_mmkv_system_android_id",getAndroidId());
        String oaid = MmkvProvider.getMmkv().decodeString("key_UMENG_OAID");
        String channel = AppUtils.getPromotionOrChannel();
        String clickId = AppUtils.getPromotion();
        String strOpenInstallAppData = MmkvProvider.getMmkv().decodeString("key_openinstall_result");
        CommonVo.DeviceVo md = new CommonVo.DeviceVo(androidId, deviceSerial, deviceId,
                ChannelInfo.getPackageName(), "android-2.14.0", channel, oaid, clickId, strOpenInstallAppData);
        String body = JsonUtils.toJsonOrEmpty(md);
        Log.e("device/login", body);
        String url = buildUrl3(ApiPaths.deviceInfoSupplementPath);
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getHeaders())
                .setJsonBody(GsonUtils.toJson(md))
                .execute(new HttpCallback() {
                    @Override
                    public void onFailure2(String e) {
                        if(callback!=null){
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onSuccess(String body) {
                        UserVo user = (UserVo) VipLoginHelper.parseResponseObject(body, UserVo.class);
                        if(user!=null){
                            // A reply without a user returns silently, with no callback.
                            if(user.getUser()==null) return;
                            MmkvProvider.getMmkv().encode("key_sp_authorization", user.getAccessToken());
                            if(callback!=null){
                                callback.onSuccess(user.getUser().getId());
                            }
                        }else {
                            if(callback!=null){
                                callback.onError("请求异常");
                            }
                        }
                    }
                });
    }

    /**
     * 检测版本更新
     */
    public void checkUpdateWithCallback(Activity activity, boolean showToast, boolean refresh, AdCallback callback) {
        String userId = DevSettings.getUserId();
        // Body carries the fixed version name "2.14.0", a literal 0, the model, user id, channel
        // and the refresh flag.
        CommonVo.AppVersionVo versionVo = new CommonVo.AppVersionVo("2.14.0", 0, DeviceUtils.getModel(), userId, AppUtils.getChannel(), refresh);
        String body = JsonUtils.toJsonOrEmpty(versionVo);
        Log.e("版本更新00", versionVo.toString());
        String url = buildUrl3("/qnmApp/app/appVersion/getAppVersionItemConfig");
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getCommonHeaders())
                .setJsonBody(body)
                .execute(new HttpCallback() {
                    @Override
                    public void onFailure2(String e) {
                        Log.e("版本更新01error", e);
                        if(callback!=null){
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onSuccess(String body) {
                        Log.e("版本更新01", body);
                        AppVersionUpDto dto = gson.fromJson(body, AppVersionUpDto.class);
                        // Only code 200 with an update prompt shows the dialog, and only while the
                        // activity is not finishing; the previous dialog is dismissed first, so at
                        // most one is tracked.
                        if (dto.getCode() == 200) {
                            AppVersionUpDto.ResultDTO result = dto.getResult();
                            if (result.isIsUpdatePrompt()) {

                                if (!activity.isFinishing()){
                                    dismissDialog();
                                    dialog = new UpdateAppDialog(activity, result);
                                    dialog.show();
                                }
                            } else {
                                if (showToast) ToastUtils2.showShort("当前已是最新版本");
                            }
                        }
                        // onComplete runs after every success-path reply, whether or not a dialog
                        // was shown, and does not wait for the dialog to close.
                        if(callback!=null){
                            callback.onComplete();
                        }
                    }
                });
    }

    public void checkAppVersion(boolean isShowToast, boolean isRefresh,LoginCallback callback) {
        String userId = DevSettings.getUserId();
        // Same request as checkUpdateWithCallback, but the dialog attaches to the top activity and
        // the result is reported as onSuccess(1) when a dialog was shown and onSuccess(0)
        // otherwise; transport failures go to onError.
        CommonVo.AppVersionVo versionVo = new CommonVo.AppVersionVo("2.14.0", 0, DeviceUtils.getModel(), userId, AppUtils.getChannel(), isRefresh);
        String body = JsonUtils.toJsonOrEmpty(versionVo);
        Log.e("版本更新00", versionVo.toString());
        String url = buildUrl3("/qnmApp/app/appVersion/getAppVersionItemConfig");
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getCommonHeaders())
                .setJsonBody(body)
                .execute(new HttpCallback() {
                    @Override
                    public void onFailure2(String e) {
                        Log.e("版本更新01error", e);
                        if(callback!=null){
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onSuccess(String body) {
                        Log.e("版本更新01", body);
                        AppVersionUpDto dto = gson.fromJson(body, AppVersionUpDto.class);
                        if (dto.getCode() == 200) {
                            AppVersionUpDto.ResultDTO result = dto.getResult();
                            if (result.isIsUpdatePrompt()) {
                                Activity activity = ActivityUtils.getTopActivity();
                                if (activity != null && !activity.isFinishing()) {
                                    dismissDialog();
                                    dialog = new UpdateAppDialog(activity, result);
                                    dialog.show();
                                    if(callback!=null){
                                        callback.onSuccess(1);
                                    }
                                } else {
                                    if(callback!=null){
                                        callback.onSuccess(0);
                                    }
                                }

                            } else {
                                if (isShowToast) ToastUtils2.showShort("当前已是最新版本");
                                if(callback!=null){
                                    callback.onSuccess(0);
                                }
                            }
                        }else {
                            if(callback!=null){
                                callback.onSuccess(0);
                            }
                        }
                    }
                });
    }

    /**
     * 埋点记录接口
     * currentPage:0,  // 当前页面编码
     * superiorPage:0,   // 上级页面编码
     * os:'',      // 当前操作系统设备类型
     * clientTime:'',    // 前端客户端时间
     * userId:'',        // 用户id
     * androidId:'',   // 安卓ID
     */
    public void uploadPageTrace(String current, String superiorPage) {
        // Stamps the client time at the moment of the call.
        uploadPageTrace(current, superiorPage, TimeUtils.getNowString());
    }

    public void uploadPageTrace(String current, String superiorPage, String timeStr) {
        // Two checks in order: the user must have agreed, with agreeRule cached once true, and the
        // page-trace switch must be off.
        if(!agreeRule) agreeRule = AppKv.getAgreeRule();
        if (!agreeRule) return;
        if(AppKv.getPageTraceSwitch()) return;

        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", current);
        map.put("superiorPage", superiorPage);
        map.put("os", "Android");
        map.put("clientTime", timeStr);
        map.put("userId", DevSettings.getUserId());
        map.put("androidId", getAndroidId());
        String url = buildUrl3("/qnmApp/app/buriedPoint/jkPageTrackingStatistics/add");
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getCommonHeaders())
                .setJsonBody(GsonUtils.toJson(map))
                .execute(new HttpCallback() {
                    @Override
                    public void onFailure2(String e) {
                        Log.e("tracePage", e);
                    }
                    @Override
                    public void onSuccess(String body) {
                        Log.d("tracePage", body);
                    }
                });
    }

    public void loginByWechat(String wx_openid, String wx_unionid, String nickName, String faceUrl) {
        // Binds WeChat details to the current account; success only sends a refresh broadcast and
        // stores nothing locally.
        CommonVo.WXLogin md = new CommonVo.WXLogin(wx_openid, wx_unionid, nickName, faceUrl);
        String body = JsonUtils.toJsonOrEmpty(md);
        HttpRequest.createDefault()
                .setUrl(buildUrl3(ApiPaths.bindWxPath))
                .setHeaders(getHeaders())
                .setJsonBody(body)
                .execute(new HttpCallback() {
                    @Override
                    public void onFailure2(String e) {
                        ToastUtils2.showShort(e);
                    }

                    @Override
                    public void onSuccess(String body) {
                        if(VipLoginHelper.checkResponseSuccess(body)){
                            VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.user_info");
                        }
                    }
                });
    }
    /**
     * 发送手机验证码
     */
    public void sendPhoneCode(String mobile) {
        // With the report-error switch on, an empty number is sent instead of the one passed in.
        CommonVo.SendPhone md = new CommonVo.SendPhone(mobile);
        if(AppKv.getReportErrorSwitch()){
            md = new CommonVo.SendPhone("");
        }
        String body = JsonUtils.toJsonOrEmpty(md);
        HttpRequest.createDefault()
                .setUrl(buildUrl3(ApiPaths.sendVerifyCodePath))
                .setHeaders(getHeaders())
                .setJsonBody(body)
                .execute(new HttpCallback() {
                    @Override
                    public void onFailure2(String e) {
                        ToastUtils2.showShort(e);
                    }

                    @Override
                    public void onSuccess(String body) {
                        if(VipLoginHelper.checkResponseSuccess(body)){
                            // The success toast appears only when the server confirms; failures
                            // are toasted with their message.
                            ToastUtils2.showShort("发送成功");
                        }
                    }
                });
    }

    /**
     * 微信登录/注册
     */
    public void loginWithWechatDialog(String wx_openid, String wx_unionid, String nickName, String faceUrl) {
        Dialog pendingDialog=null;
        Activity activity = ActivityUtils.getTopActivity();
        // A loading dialog appears only when a live top activity exists; a lifecycle callback on
        // that activity dismisses it on destroy, so it does not outlive its window.
        if (activity != null && !activity.isFinishing()) {
            pendingDialog = DialogUtils.showLoadingDialog(activity, Utils.getApp().getString(R.string.ang_loading), R.layout.ang_view_dialog_loading_a,false,true);
            Dialog finalPendingDialog = pendingDialog;
            ActivityUtils.addActivityLifecycleCallbacks(activity, new Utils.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                    if(finalPendingDialog!=null&&finalPendingDialog.isShowing()) finalPendingDialog.dismiss();
                }
            });

        }
        CommonVo.WXLogin md = new CommonVo.WXLogin(wx_openid, wx_unionid, nickName, faceUrl,"android-2.14.0");
        // With the report-error switch on, every WeChat field is sent empty.
        if(AppKv.getReportErrorSwitch()){
            md = new CommonVo.WXLogin("","","","","android-2.14.0");
        }
        String body = JsonUtils.toJsonOrEmpty(md);
        String url = buildUrl3(ApiPaths.loginByWxPath);
        // Copy for the callbacks; it stays null when no dialog was shown, and both callbacks
        // null-check it.
        Dialog finalPendingDialog1 = pendingDialog;
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getHeaders())
                .setJsonBody(body)
                .execute(new HttpCallback() {
                    @Override
                    public void onFailure2(String e) {
                        // Failure dismisses the dialog and toasts the message; there is no caller
                        // callback.
                        if(finalPendingDialog1 !=null&& finalPendingDialog1.isShowing()) finalPendingDialog1.dismiss();
                        ToastUtils2.showShort(e);
                    }

                    @Override
                    public void onSuccess(String body) {
                        if(finalPendingDialog1 !=null&& finalPendingDialog1.isShowing()) finalPendingDialog1.dismiss();
                        UserVo user = (UserVo) VipLoginHelper.parseResponseObject(body, UserVo.class);
                        if(user!=null){
                            MmkvProvider.getMmkv().encode("key_sp_authorization", user.getAccessToken());
                            MmkvProvider.getMmkv().encode("key_sp_mobile", user.getUser().getPhone());
                            MmkvProvider.getMmkv().encode("key_sp_nickname", user.getUser().getNickName());
                            MmkvProvider.getMmkv().encode("key_sp_facepath", user.getUser().getHeadImgUrl());
                            MmkvProvider.getMmkv().encode("key_sp_islogin", true);
                            DevSettings.setTempFlag(user.getUser().getIsTemp());
                            DevSettings.setUserId(user.getUser().getId());
                            VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.user_info");
                            // key_mmkv_static_last_login is set to 2 here; the other login paths
                            // shown do not write this key.
                            MmkvProvider.getMmkv().encode("key_mmkv_static_last_login",2);
                            VipLoginHelper.profileSetOnce("login_time", DateFormatter.formatNow(DateFormatter.DATE_TIME_FORMAT));
                            Logger.debug("用户创建时间",""+user.getUser().getCreateTime());
                            EventLogger.setProperty("USER_CREATE_TIME",user.getUser().getCreateTime());
                            MmkvProvider.getMmkv().encode("key_sp_last_login_type","last_login_wx");
                            GravityTrackUtil.initOnConfigReady(DevSettings.getUserId(), user.getUser().getCreateTime());
                            // An account with no phone number opens LoginActivity with fromType 1
                            // on the top activity, if one is alive.
                            if(TextUtils.isEmpty(user.getUser().getPhone())){
                                Activity activity = ActivityUtils.getTopActivity();
                                if (activity != null && !activity.isFinishing()) {
                                    activity.startActivity(new Intent(activity, LoginActivity.class).putExtra("fromType", 1));
                                }
                            }

                            BaseResponse baseResponse = BaseResponse.resolve(body);
                            if(baseResponse!=null&&baseResponse.getCode()== 2001){
                                // Code 2001 triggers a device login with no callback, as in
                                // loginByPhone.
                                loginByDevice(null);
                            }
                        }
                    }
                });
    }

    /**
     * 绑定手机号
     */
    public void sendPhoneBind(String mobile, String code, ApiCallback callback) {
        // Body is phone number, code and the current user id.
        CommonVo.SendPhoneBind md = new CommonVo.SendPhoneBind(mobile,code,DevSettings.getUserId());
        String body = JsonUtils.toJsonOrEmpty(md);
        HttpRequest.createDefault()
                .setUrl(buildUrl3(ApiPaths.bindPhonePath))
                .setHeaders(getHeaders())
                .setJsonBody(body)
                .execute(new HttpCallback() {
                    @Override
                    public void onFailure2(String e) {
                        callback.onError(e);
                        ToastUtils2.showShort(e);
                    }

                    @Override
                    public void onSuccess(String body) {
                        // Success stores the returned profile and user id but not a new token.
                        UserVo.UserDTO userDTO = (UserVo.UserDTO) VipLoginHelper.parseResponseObject(body, UserVo.UserDTO.class);
                        if(userDTO!=null){
                            MmkvProvider.getMmkv().encode("key_sp_mobile", userDTO.getPhone());
                            MmkvProvider.getMmkv().encode("key_sp_nickname", userDTO.getNickName());
                            MmkvProvider.getMmkv().encode("key_sp_facepath", userDTO.getHeadImgUrl());
                            MmkvProvider.getMmkv().encode("key_sp_islogin", true);
                            DevSettings.setUserId(userDTO.getId());
                            VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.user_info");
                            callback.onSuccess("");
                        }else callback.onError("请求异常");
                    }
                });
    }

    public void loadBankStats(ApiCallback callback) {
        // Reads the stored car type (default 1) and city id (default "0") for the count request.
        int car_subject= Prefs.getInt2("key_sp_car_type", 1);
        String cityNo = MmkvProvider.getMmkv().decodeString("key_sp_user_city_id", "0");
        Map<String, Object> map = new HashMap<>();
        map.put("carType", car_subject);
        map.put("cityNo", cityNo);
        String url = buildUrl3(ApiPaths.queryCityQuestionNumberPath);
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(map))
                .execute(new HttpCallback() {
                    @Override
                    public void onFailure2(String e) {
                        if(callback!=null){
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onSuccess(String body) {
                        String response = VipLoginHelper.parseResponseString(body);
                        if(!TextUtils.isEmpty(response)){
                            List<BanksDto2> dtos = JsonUtils.fromJsonList(response, BanksDto2.class);
                            if(dtos!=null&&dtos.size()>0){
                                // Course 1 entries fill the subject-one total and local counts and
                                // course 4 entries the subject-four ones; other courses are
                                // ignored, and when entries share a course the last wins.
                                for (int i = 0; i < dtos.size(); i++) {
                                    BanksDto2 banksDto = dtos.get(i);
                                    if (banksDto.getCourse() == 1) {
                                        UserKv.setKm1Count(banksDto.getQuestionCount());
                                        UserKv.setKm1LocalCount(banksDto.getCityquestionCount());
                                    } else if(banksDto.getCourse()==4) {
                                        UserKv.setKm4Count(banksDto.getQuestionCount());
                                        UserKv.setKm4CountLocal(banksDto.getCityquestionCount());
                                    }

                                }
                                // The refresh time is stamped only when the list has entries, but
                                // the parsed string reaches the callback in both cases.
                                UserKv.setKmTime(DateUtils.currentTime());
                            }
                            if(callback!=null){
                                callback.onSuccess(response);
                            }
                        }else {
                            if(callback!=null){
                                callback.onError("请求异常");
                            }
                        }
                    }
                });
    }

    /**
     * 解锁秘籍
     */
    public void unlockCardByAd(int cardId, ApiCallback callback) {
        // Multipart POST through HttpClient with the token in Authorization, tagged
        // "unlockCheatsByAd".
        HttpClient.<String>post(buildUrl3(ApiPaths.cardUnlockPath))
                .tag("unlockCheatsByAd")
                .headers("Authorization", MmkvProvider.getMmkv().decodeString("key_sp_authorization", ""))
                .params("cardId", cardId)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onError(ApiResult<String> response) {
                        super.onError(response);
                        CardLockedRes  cardLockedRes = new Gson().fromJson(response.body(), CardLockedRes.class);
                        callback.onError(cardLockedRes.getMsg());
                    }
                    @Override
                    public void onSuccess(ApiResult<String> response) {
                        LogUtil.d("saveToInternet000", response.body());
                        CardLockedRes  cardLockedRes = new Gson().fromJson(response.body(), CardLockedRes.class);
                        // Code 200 reports success with an empty string; any other code passes the
                        // server message.
                        if(cardLockedRes.getCode()==200){
                            callback.onSuccess("");
                        }
                        else callback.onError(cardLockedRes.getMsg());
                    }
                });
    }

    // 监控服务地址（错误日志、飞书告警）
    public String buildUrl2(String path) {
        // No separator is inserted, so the path must begin with "/".
        return ApiPaths.monitorHostUrl + path;
    }

    /**
     * 清空错题本（当前车型、科目下指定类型）
     */
    public void clearErrorQuestions(int type, final HttpRequest.HttpCallback httpCallback) {
        // Body is stored subject, stored car type and the given type; the raw reply goes to the
        // caller.
        int carType = Prefs.getInt2("key_sp_car_type", 1);
        int subjectId = Prefs.getInt2("key_sp_car_subject", 1);//科目
        Map<String, Object> params = new HashMap<>();
        params.put("subject", subjectId);//科目
        params.put("carType", carType);//汽车类型
        params.put("type", type);
        String url = buildUrl3(ApiPaths.removeQuestionByCarTypeAndSubjectPath);
        HttpRequest.createDefault().setUrl(url).setHeaders(getHeaders()).setJsonBody(GsonUtils.toJson(params)).execute(httpCallback);
    }

    /**
     * 清空收藏（当前车型、科目下指定类型）
     */
    public void clearCollect(int type, final HttpRequest.HttpCallback httpCallback) {
        // Same body as clearErrorQuestions, sent to the collect-removal path.
        int carType = Prefs.getInt2("key_sp_car_type", 1);
        int subjectId = Prefs.getInt2("key_sp_car_subject", 1);//科目
        Map<String, Object> params = new HashMap<>();
        params.put("subject", subjectId);//科目
        params.put("carType", carType);//汽车类型
        params.put("type", type);
        String url = buildUrl3(ApiPaths.removeAllRecordCollectQuestionPath);
        HttpRequest.createDefault().setUrl(url).setHeaders(getHeaders()).setJsonBody(GsonUtils.toJson(params)).execute(httpCallback);
    }

    /**
     * 收藏记录总数（今日、全部）
     */
    public void getCollectCount(int type, final HttpRequest.HttpCallback httpCallback) {
        // Same body shape, sent to the collect count path.
        int carType = Prefs.getInt2("key_sp_car_type", 1);
        int subjectId = Prefs.getInt2("key_sp_car_subject", 1);//科目
        Map<String, Object> params = new HashMap<>();
        params.put("subject", subjectId);//科目
        params.put("carType", carType);//汽车类型
        params.put("type", type);
        String url = buildUrl3(ApiPaths.recordCollectQueryCountPath);
        HttpRequest.createDefault().setUrl(url).setHeaders(getHeaders()).setJsonBody(GsonUtils.toJson(params)).execute(httpCallback);
    }

    /**
     * 收藏分类分布
     */
    public void getCollectClassification(int type, final HttpRequest.HttpCallback httpCallback) {
        // Same body shape, sent to the collect distribution path.
        int carType = Prefs.getInt2("key_sp_car_type", 1);
        int subjectId = Prefs.getInt2("key_sp_car_subject", 1);//科目
        Map<String, Object> params = new HashMap<>();
        params.put("subject", subjectId);//科目
        params.put("carType", carType);//汽车类型
        params.put("type", type);
        String url = buildUrl3(ApiPaths.recordCollectDistributionPath);
        HttpRequest.createDefault().setUrl(url).setHeaders(getHeaders()).setJsonBody(GsonUtils.toJson(params)).execute(httpCallback);
    }

    /**
     * 会员课程信息
     */
    public void getVipCourse(final HttpRequest.HttpCallback httpCallback) {
        // GET with the user id in the query; the raw reply goes to the caller.
        String url = buildUrl3(ApiPaths.queryUserCoursePath) + "?userId=" + DevSettings.getUserId();
        HttpRequest.createDefault().setUrl(url).setHeaders(getHeaders()).setGetMethod().execute(httpCallback);
    }

    /**
     * 模拟考试试题（当前车型、科目、城市）
     */
    public void loadExamQuestions(final ApiCallback callback) {
        // Uses the same city mock path as fetchBanksCount but keys the city as cityId and reports
        // an empty result as onError("").
        Map<String, Object> params = new HashMap<>();
        params.put("carType", Prefs.getInt2("key_sp_car_type", 1));
        params.put("subject", Prefs.getInt2("key_sp_car_subject", 1));
        params.put("cityId", MmkvProvider.getMmkv().decodeString("key_sp_user_city_id", "0"));
        HttpRequest.createDefault().setUrl(buildUrl3(ApiPaths.cityMockPath)).setHeaders(getHeaders()).setJsonBody(GsonUtils.toJson(params)).execute(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure2(String error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(String body) {
                String data = VipLoginHelper.parseResponseString(body);
                if (!TextUtils.isEmpty(data)) {
                    callback.onSuccess(data);
                } else {
                    callback.onError("");
                }
            }
        });
    }

    /**
     * 按分类分页查询试题，原始响应交给调用方解析
     */
    public void loadQuestionPage(EnumLearnType learnType, int txType, int start, int pageSize, String[] classifyIds, final ApiCallback callback) {
        // learnType is sent by its enum constant name, so TYPE_NORMAL becomes "TYPE_NORMAL", and
        // start is sent as pageNum.
        Map<String, Object> params = new HashMap<>();
        params.put("carType", Prefs.getInt2("key_sp_car_type", 1));
        params.put("subject", Prefs.getInt2("key_sp_car_subject", 1));
        params.put("learnType", learnType.name());
        params.put("type", txType);
        params.put("pageNum", start);
        params.put("pageSize", pageSize);
        params.put("classifyIds", classifyIds);
        HttpRequest.createDefault().setUrl(buildUrl3(ApiPaths.queryPageQuestionByClassifyIdPath)).setHeaders(getHeaders()).setJsonBody(GsonUtils.toJson(params)).execute(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure2(String error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(String body) {
                callback.onSuccess(body);
            }
        });
    }

    /**
     * 错题合集分页查询
     */
    public void fetchWrongQuestions(int page, String[] classifyIds, String questionIds, final HttpRequest.HttpCallback httpCallback) {
        // Posts stored car type and subject with page, classify ids and question ids; the raw
        // reply goes to the caller.
        Map<String, Object> params = new HashMap<>();
        params.put("carType", Prefs.getInt2("key_sp_car_type", 1));
        params.put("subject", Prefs.getInt2("key_sp_car_subject", 1));
        params.put("pageNum", page);
        params.put("classifyIds", classifyIds);
        params.put("questionIds", questionIds);
        HttpRequest.createDefault().setUrl(buildUrl3(ApiPaths.queryQuestionPath)).setHeaders(getHeaders()).setJsonBody(GsonUtils.toJson(params)).execute(httpCallback);
    }

    /**
     * 退出登录：清掉内存里与当前用户相关的练习数据
     */
    public void onLogout() {
        // The list and sparse array are replaced with new objects, so references handed out
        // earlier keep the old data; flagMap is cleared in place instead.
        learnBeans = new ArrayList<>();
        sparseCache = new SparseArray<>();
        flagMap.clear();
    }

    /**
     * 下拉刷新：刷新用户信息和会员状态
     */
    public void refreshData() {
        // Both requests start at once and may finish in either order; neither has a callback.
        refreshUserInfo(null);
        syncVipInfo(null);
    }

    /**
     * Every getAbTest call sends its own query as it is registered, so nothing is left queued
     * here when all tests have been registered.
     */
    public void requestAbTests() {
    }

    /**
     * 解除微信绑定
     */
    public void unbindWeChat(final ApiCallback callback) {
        // Body is the current user id.
        CommonVo.getToken getToken = new CommonVo.getToken(DevSettings.getUserId());
        HttpRequest.createDefault().setUrl(buildUrl3(ApiPaths.unBindWxPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(getToken))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String e) {
                        ToastUtils2.showShort(e);
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onSuccess(String t) {
                        // A failed check reports "解绑失败"; success broadcasts a refresh before
                        // calling back.
                        if (VipLoginHelper.checkResponseSuccess(t)) {
                            //发送app内部广播
                            VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.user_info");
                            if (callback != null) {
                                callback.onSuccess("");
                            }
                        } else if (callback != null) {
                            callback.onError("解绑失败");
                        }
                    }
                });
    }

    /**
     * 上报学习时长（秒）
     */
    public void uploadStudyTime(String pageName, int seconds) {
        // Goes through trackEvent, so nothing is sent before the user agrees; seconds travel as
        // text.
        Map<String, String> props = new HashMap<>();
        props.put("pageName", pageName);
        props.put("stayTime", String.valueOf(seconds));
        trackEvent("STUDY_TIME", props, null);
    }


    /**
     * 获取用户信息（刷新令牌）
     */
    public void refreshUserState(final ApiCallback callback) {
        // Refreshes the token for the stored user id through the refresh path, relaying both error
        // forms to the callback.
        Logger.withTag(TAG).debug("getUserBefore:" + DevSettings.getUserId());
        CommonVo.getToken getToken = new CommonVo.getToken(DevSettings.getUserId(), "android-2.14.0");
        String url = buildUrl3(ApiPaths.refreshTokenPath);
        HttpRequest.createDefault().setUrl(url).setHeaders(getHeaders()).setJsonBody(JsonUtils.toJsonOrEmpty(getToken)).execute(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onSuccess(String response) {
                UserVo userVo = VipLoginHelper.parseResponseObject(response, UserVo.class);
                if (userVo != null) {
                    // Token, user id and temp flag are stored in every success case.
                    MmkvProvider.getMmkv().encode("key_sp_authorization", userVo.getAccessToken());

                    DevSettings.setUserId(userVo.getUser().getId());
                    DevSettings.setTempFlag(userVo.getUser().getIsTemp());

                    // Profile fields and the creation-time event are written unless the logout
                    // flag is set while the user is not logged in.
                    if (!UserKv.getLogout() || VipLoginHelper.isLoggedIn()) {
                        MmkvProvider.getMmkv().encode("key_sp_mobile", userVo.getUser().getPhone());
                        MmkvProvider.getMmkv().encode("key_sp_nickname", userVo.getUser().getNickName());
                        MmkvProvider.getMmkv().encode("key_sp_facepath", userVo.getUser().getHeadImgUrl());
                        MmkvProvider.getMmkv().encode("key_sp_islogin", true);
                        Logger.debug("用户创建时间", "" + userVo.getUser().getCreateTime());
                        EventLogger.logEvent("USER_CREATE_TIME",TimeUtils.string2Millis(userVo.getUser().getCreateTime(),"yyyy-MM-dd HH:mm:ss"));
                    }
                    VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.user_info");
                    // Creation time is stored and tracking initialised whatever the logout flag
                    // says.
                    MmkvProvider.getMmkv().encode("key_mmkv_static_user_creat_time",userVo.getUser().getCreateTime());
                    GravityTrackUtil.initOnConfigReady(DevSettings.getUserId(), userVo.getUser().getCreateTime());
                    VipLoginHelper.profileSetOnce("activation_time",userVo.getUser().getCreateTime());
                    if (callback != null) {
                        callback.onSuccess(userVo.getAccessToken());
                    }
                }else {
                    // With a null UserVo the callback gets onError("") and then, when the envelope
                    // parses, a second onError with code and message, so error handlers may run
                    // twice.
                    if (callback != null) {
                        callback.onError("");
                        BaseResponse resolve = BaseResponse.resolve(response);
                        if (resolve != null) {
                            callback.onError(resolve.getCode(), resolve.getMsg());
                        }
                    }
                }
            }
        });
    }

    /**
     * 按类型获取会员商品列表（fetchRecordsByType 取类型 2）
     */
    public void fetchRecords(int type, final ApiCallback callback) {
        // The type goes into the query of a GET to the VIP list path.
        HttpRequest.createDefault()
                .setUrl(buildUrl3(ApiPaths.queryVipListPath) + "?type=" + type)
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onSuccess(String body) {
                        String data = VipLoginHelper.parseResponseString(body);
                        // The data is parsed before the null check but used only when a callback
                        // exists; an empty result reports "请求异常".
                        if (callback == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(data)) {
                            callback.onSuccess(data);
                        } else {
                            callback.onError("请求异常");
                        }
                    }
                });
    }
}
