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

/**
 * 统一接口请求类
 */
public class ApiClient {
    public static String TAG = "HttpRequest";
    private static Gson gson;
    private boolean stateFlag;
    private UpdateAppDialog updateAppDialog;
    private String androidId;
    private List<BeanLearn> learnBeans = new ArrayList<>();
    public HashMap<Integer, Boolean> flagMap = new HashMap<>();
    private SparseArray<Integer> sparseCache = new SparseArray<>();



    private static class SingletonHolder {
        private static final ApiClient INSTANCE = new ApiClient();
    }

    /**
     * Every call replaces the shared static Gson before returning the singleton, so callbacks that
     * use gson read whichever instance the latest getInstance call created. The instance itself is
     * created once, lazily, by the holder class.
     */
    public static final ApiClient getInstance() {
        gson = new Gson();
        return SingletonHolder.INSTANCE;
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ==================== Hume SDK 渠道识别 ====================

    /**
     * 获取 Hume 渠道号，仅限 douyin/kuaishou，其他返回空串。
     */
    private String getHumeChannel(String platform) {
        // Only these two platform strings ask HumeSDK at all. Any other value, including null,
        // returns an empty string without touching the SDK.
        if (!"douyin".equals(platform) && !"kuaishou".equals(platform)) {
            return "";
        }
        String channel = HumeSDK.getChannel(Utils.getApp());
        // Null or empty channels from the SDK are normalised to an empty string, so callers never
        // receive null.
        return TextUtils.isEmpty(channel) ? "" : channel;
    }

    /**
     * 构建带公共参数的 TreeMap。
     */
    private Map<String, String> buildCommonParams(long timestamp, String flavor) {
        // TreeMap keeps keys in sorted order, so iterating the parameters always yields brand,
        // device-code, flavor, os, timestamp, version in that order, whatever the insertion order.
        Map<String, String> params = new TreeMap<>();
        params.put("brand", android.os.Build.BRAND);
        params.put("device-code", getAndroidId());
        params.put("flavor", flavor);
        params.put("os", "android");
        params.put("timestamp", "" + timestamp);
        params.put("version", AppInfo.getVersionName());
        return params;
    }

    /**
     * 上报广告日志
     */
    private void reportAdLog(ThirdPartyAdBean adBean, String logType, String biddingResult, Object responseData,
            boolean hasAdMats) {
        Map<String, Object> params = new HashMap<>();
        params.put("adnAdSpaceId", adBean.getAdSpace().getAdnAdSpaceId());
        params.put("adnAppId", adBean.getAdSpace().getAdnAppId());
        params.put("qnmAdSpaceId", adBean.getAdSpace().getQnmAdSpaceId());
        params.put("adRequestId", adBean.getAdRequestId());
        params.put("adSpaceRequestId", adBean.getAdSpaceRequestId());
        // hasAdMats is sent only when true. A false value is omitted from the JSON instead of
        // being sent as false.
        if (hasAdMats) {
            params.put("hasAdMats", Boolean.TRUE);
        }
        if (!TextUtils.isEmpty(biddingResult)) {
            params.put("biddingResult", biddingResult);
        }
        if (!TextUtils.isEmpty(logType)) {
            params.put("logType", logType);
        }
        // Only AdResponseError payloads are reported. Any other responseData object, or null, adds
        // no responseData field.
        if (responseData instanceof AdResponseError) {
            AdResponseError error = (AdResponseError) responseData;
            params.put("responseData", new ADLogErrorDto("android-2.14.0", error.getErrorCode(), error.getErrorMsg()));
        }
        String userId = DevSettings.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        // userId and mobilePhone are included only when stored locally, so logs from a logged-out
        // device carry neither.
        String mobile = MmkvProvider.getMmkv().decodeString("key_sp_mobile", "");
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobilePhone", mobile);
        }
        params.put("occurrenceTime", TimeUtils.getNowString());
        String url = buildUrl("/ad-aggregation-log/app/api/adlog/add");
        // Passing null to execute makes the ad log fire-and-forget, so failures are not surfaced
        // to the caller.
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
        // The time is formatted and parsed back in the same GMT+08 zone, so the result is the
        // current instant with milliseconds cut off. For example, 12:00:00.750 comes back as
        // 12:00:00.000. SimpleDateFormat is created per call because it is not thread-safe.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String now = format.format(new Date());
        try {
            return format.parse(now).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure falls back to the device clock with its milliseconds kept, so
            // callers cannot rely on whole seconds in that case.
            return System.currentTimeMillis();
        }
    }

    public void fetchKefuConfig(HttpRequest.HttpCallback callback) {
        HttpRequest.createDefault()
                .setUrl("https://img.appcdn.example/app/json/kefu.json")
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(callback);
    }

    public void loginByPhone(String phone, String code, final ApiCallback callback) {
        CommonVo.SendPhone token = new CommonVo.SendPhone(phone, code, "android-2.14.0");
        HttpRequest.createDefault()
                .setUrl(buildUrl3(ApiPaths.loginByPhonePath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(token))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // A null resp means parsing failed or the response was not a success. In
                        // that case no login state is written and the caller gets a generic error.
                        UserVo resp = VipLoginHelper.parseResponseObject(result, UserVo.class);
                        if(resp != null) {
                            MmkvProvider.getMmkv().encode("key_sp_authorization", resp.getAccessToken());
                            MmkvProvider.getMmkv().encode("key_sp_mobile", resp.getUser().getPhone());
                            MmkvProvider.getMmkv().encode("key_sp_nickname", resp.getUser().getNickName());
                            MmkvProvider.getMmkv().encode("key_sp_facepath", resp.getUser().getHeadImgUrl());
                            MmkvProvider.getMmkv().encode("key_sp_islogin", true);
                            DevSettings.setTempFlag(resp.getUser().getIsTemp());

                            // 保存本次登陆用户的 userid
                            DevSettings.setUserId(resp.getUser().getId());

                            VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.user_info");
                            // 用户属性设置：登陆时间
                            VipLoginHelper.profileSetOnce("login_time",
                                    DateFormatter.formatDate(DateFormatter.defaultFormat));
                            LogUtil.d("用户创建时间", "" + resp.getUser().getCreateTime());
                            EventLogger.reportPageEvent("USER_CREATE_TIME", TimeUtils.millis2String(resp.getUser().getCreateTime(), "yyyy-MM-dd HH:mm:ss"));

                            // The caller is notified before analytics init, history saving and the
                            // possible device re-login, so callback code runs while those steps
                            // are still pending.
                            callback.onSuccess(resp.getAccessToken());

                            // gravity: 初始化sdk
                            GravityTrackUtil.initOnConfigReady(DevSettings.getUserId(), resp.getUser().getCreateTime());

                            // 保存历史记录
                            VipLoginHelper.saveMobileHistory(resp.getUser().getPhone(), resp.getUser().getId());
                            MmkvProvider.getMmkv().encode("key_sp_last_login_type",
                                    "last_login_dx");

                            // code=2001 时以设备重新登录获取 token
                            BaseResponse baseResponse = BaseResponse.resolve(result);
                            // The response is parsed a second time for its code. A 2001 code
                            // triggers a device login after the phone-login data has already been
                            // stored, which may overwrite the stored token.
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

    /**更新用户昵称、头像
     *
     */
    public void updateUserInfo(String nickName, String headUrl, final ApiCallback callback) {
        CommonVo.UserUpdateInfo userInfo = new CommonVo.UserUpdateInfo(nickName, headUrl);
        HttpRequest.createDefault()
                .setUrl(buildUrl3(ApiPaths.updateUserPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(userInfo))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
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
        // Nothing is uploaded without a stored user id, so this is a silent no-op before login.
        if (TextUtils.isEmpty(userid)) {
            return;
        }

        int subject = Prefs.getInt2("key_sp_car_subject", 1);
        int drivingLicenseType = Prefs.getInt2("key_sp_car_type", 1);
        String cityId = MmkvProvider.getMmkv().decodeString("key_sp_user_city_id", "0");
        String cityName = MmkvProvider.getMmkv().decodeString("key_sp_user_city", "全国");
        // The suffixes are removed in this order from anywhere in the name, not only at its end.
        // For example, 杭州市 becomes 杭州. The default 全国 passes through unchanged.
        cityName = cityName.replace("市", "");
        cityName = cityName.replace("自治州", "");
        cityName = cityName.replace("地区", "");

        Map<String, String> params = new HashMap<>();
        params.put("carType", drivingLicenseType + "");
        params.put("cityCode", cityId);
        params.put("cityText", cityName);
        params.put("subject", subject + "");
        params.put("userId", userid);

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
        return ApiPaths.logHostUrl + path;
    }

    public void queryBanksCountBySubject(ApiCallback callback) {
        int subject = Prefs.getInt2("key_sp_car_subject", 1);
        queryBanksCount(subject, callback);
    }


    /**获取题库总数
     */
    public void queryBanksCount(int subject, final ApiCallback callback) {
        int drivingLicenseType = Prefs.getInt2("key_sp_car_type", 1);

        int sub = subject;
        // Subject 5 is sent as subject 1 for every licence type other than 1. Type 1 keeps subject
        // 5 unchanged.
        if (drivingLicenseType != 1
                && subject == 5) {
            sub = 1;
        }

        CommonVo.BanksCount banksCount = new CommonVo.BanksCount(drivingLicenseType, sub, MmkvProvider.getMmkv().decodeString("key_sp_user_city_id", "0"));
        HttpRequest.createDefault()
                .setUrl(buildUrl3(ApiPaths.queryClassifyPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(banksCount))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String r) {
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
        // This variable first holds the stored subject, not the car type. When the subject is 5,
        // car type 1 is sent. Otherwise the stored car type is sent.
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
                        String data = VipLoginHelper.parseResponseString(r);
                        // An empty parsed payload is reported as an error. Transport failures are
                        // ignored here, so the callback is never invoked in that case.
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
                            // A code other than 200 invokes no callback at all. Exceptions are
                            // also only logged and reported to Bugly, so the caller can wait
                            // forever in these cases.
                            if (jsonObject.getInt("code") == 200) {
                                String data = jsonObject.getString("result");
                                WXPayDto payResult = gson.fromJson(data, WXPayDto.class);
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
                        ToastUtils2.showShort(r);
                        LogUtil.log("banner551", r);
                        callback.onError(r);
                    }
                });
    }

    private PayReq toPayReq(WXPayDto bean) {
        // A null DTO, for example when the result field is JSON null, yields null, which the
        // caller turns into a network error message.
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
        String finalToken = token;
        // When the report-error switch is on, a fixed suffix is appended to the token before it is
        // sent.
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
                        UserVo resp = VipLoginHelper.parseResponseObject(result, UserVo.class);
                        if(resp != null) {
                            // Unlike phone login, an empty access token leaves the previously
                            // stored authorization untouched.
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
                                    DateFormatter.formatDate(DateFormatter.defaultFormat));
                            LogUtil.d("用户创建时间", "" + resp.getUser().getCreateTime());
                            EventLogger.reportPageEvent("USER_CREATE_TIME", TimeUtils.millis2String(resp.getUser().getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                            callback.onSuccess("");

                            // gravity: 初始化sdk
                            GravityTrackUtil.initOnConfigReady(DevSettings.getUserId(), resp.getUser().getCreateTime());

                            VipLoginHelper.saveMobileHistory(resp.getUser().getPhone(), resp.getUser().getId());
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
        // This is the only request built on HttpClient with just the X-Access-Token header, not
        // the shared header sets. Tagging with this lets requests be grouped by the singleton.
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
                        // upPicBean is dereferenced without a null check, so an empty success body
                        // throws inside the callback.
                        if (upPicBean.getCode()==200){
                            callback.onSuccess(upPicBean.getResult());
                        }else {
                            callback.onError(""+upPicBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(ApiResult<String> response) {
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
        String userId = DevSettings.getUserId();

        // Query parameters are appended without URL encoding. A null user id is sent as the text
        // null.
        String url = buildUrl3("/qnmApp/app/questionCorrect/queryUserCorrectList")
                + "?pageNo=" + pageNo + "&pageSize=" + pageSize + "&userId=" + userId;

        // A negative operationResult omits the filter, so corrections of all results are returned.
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
                        MyCorrectBean response = gson.fromJson(result, MyCorrectBean.class);
                        if (response.getCode() == 200) {
                            callback.onSuccess(response.getResult());
                        } else {
                            callback.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure2(String r) {
                        ToastUtils2.showShort(r);
                        callback.onError(r);
                    }
                });
    }

    public void fetchOperationConfig(HttpRequest.HttpCallback callback) {
        String url = buildUrl3(ApiPaths.certificatePath);

        // This request uses a 2-unit timeout and buildHeaders(false) instead of the default
        // headers, so a slow config endpoint fails fast.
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
                            JSONObject resultJson = new JSONObject(result);
                            int code = resultJson.getInt("code");
                            String msg = resultJson.getString("message");
                            // The body is parsed twice. The code and message come from a
                            // JSONObject first, and the full bean is built only on 200, so non-200
                            // responses are never mapped. A missing message field throws and skips
                            // the callback.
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
        HttpRequest.createDefault()
                .setUrl(buildUrl3(ApiPaths.logoutAccountPath))
                .setHeaders(getHeaders())
                .setJsonBody("")
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String r) {
                        // Local session data is cleared only after the server confirms logout. On
                        // a non-success response nothing is cleared and the callback is not
                        // invoked.
                        if(VipLoginHelper.checkResponseSuccess(r)) {

                            // The couple info is cleared and the float button hidden before the
                            // login data is wiped, so listeners still see a consistent state.
                            CoupleKv.setCouple(null);// 清空情侣信息
                            VipLoginHelper.sendAppBroadcast("hide_couple_float");// 通知隐藏情侣浮动按钮

                            VipLoginHelper.clearLoginData();
                            VipLoginHelper.clearLoginHistory();// 清空登录历史记录
                            VipLoginHelper.sendAppBroadcast("android.findplace.action.exit_app");
                            // After logout the app signs back in as a device user, then syncs the
                            // VIP list. The caller's success callback fires immediately, without
                            // waiting for that login.
                            ApiClient.getInstance().loginDevice(new ApiCallback() {

                                @Override
                                public void onSuccess(String r) {
                                    ApiClient.getInstance().syncVipList();
                                }

                                @Override
                                public void onError(String r) {

                                }
                            });
                            callback.onSuccess("");
                        }
                    }

                    @Override
                    public void onFailure2(String r) {
                        ToastUtils2.showShort(r);
                    }
                });
    }

    public void checkBankUpdate(Activity ctx, AdCallback callback) {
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
                            // The key concatenates subject then type with no separator. For
                            // example, subject 1 with type 12 and subject 11 with type 2 both give
                            // the key suffix 112.
                            String mmkvKey = "key_mmkv_static_bank_update_" + subject_last + drivingLicenseType;

                            int dbCurrentVersion = MmkvProvider.getMmkv().decodeInt(mmkvKey, 0);
                            // A dialog is shown only when the server version is newer than the
                            // stored one. With no stored value it defaults to 0, so any positive
                            // version triggers it.
                            if (bean.getVersion() > dbCurrentVersion) {
                                // 弹出版本更新提示框
                                Dialog mBankUpdateDialog = new BankUpdateDialog(ctx, bean.getTitle(),
                                        bean.getContext(), bean.getVersion());
                                // In every branch callback.onComplete runs exactly once. When a
                                // dialog is shown, it runs on dismiss rather than immediately.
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
        // A missing or empty stored city id triggers a fetch first. queryCityData runs afterwards
        // whether or not the fetch succeeded.
        if (TextUtils.isEmpty(MmkvProvider.getMmkv().decodeString("key_sp_user_city_id"))) {
            getInstance().fetchUserCity(new ApiCallback() {
                @Override
                public void onSuccess(String r) {
                    ApiClient.this.queryCityData(callback);
                }

                @Override
                public void onError(String r) {
                    ApiClient.this.queryCityData(callback);
                }
            });
        } else {
            queryCityData(callback);
        }
    }

}
