package app.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.DeviceUtils;
import com.google.gson.Gson;
import com.jx885.library.BaseApp;
import com.jx885.library.storage.DevSettings;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.BaseResponse;
import com.jx885.lrjk.cg.model.CardLockedRes;
import com.jx885.lrjk.cg.model.dto.AppVersionUpDto;
import com.jx885.lrjk.cg.model.dto.BanksDto2;
import com.jx885.lrjk.cg.model.dto.UserVo;
import com.jx885.lrjk.cg.model.vo.CommonVo;
import com.jx885.lrjk.cg.ui.activity.LoginActivity;
import com.jx885.lrjk.cg.ui.dialog.UpdateAppDialog;
import com.jx885.lrjk.model.kv.AppKv;
import com.jx885.lrjk.model.kv.UserKv;
import com.jx885.module.learn.db.BeanLearn;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.AdCallback;
import callback.ApiCallback;
import callback.LoginCallback;
import app.channel.AppUtils;
import app.common.DateFormatter;
import app.common.DateUtils;
import app.common.DialogUtils;
import app.common.HttpRequest;
import app.common.HttpRequest.HttpCallback;
import app.common.JsonUtils;
import app.common.Prefs;
import app.common.ToastUtils2;
import channel.ChannelInfo;
import app.event.EventLogger;
import app.helper.VipLoginHelper;
import http.HttpClient;
import httpcallback.StringCallback;
import net.ApiResult;
import app.storage.AppInfo;
import app.storage.LogUtil;
import app.storage.Logger;
import app.storage.MmkvProvider;
import app.track.GravityTrackUtil;

/**
 * HTTP请求管理器
 * 统一管理所有网络请求
 */
public class ApiClient {
    public static String TAG = "HttpRequest";
    private static Gson gson;
    private boolean agreeRule;
    private String androidId;

    private List<BeanLearn> learnBeans=new ArrayList<>();
    private UpdateAppDialog dialog;
    private SparseArray<Integer> sparseCache = new SparseArray<>();
    public HashMap<Integer, Boolean> flagMap=new HashMap<>();

    public void setLearnBeans(List<BeanLearn> learnBeans) {
        this.learnBeans = learnBeans;
    }

    public interface SuccessCallback {
        void onSuccess();
    }

    /**
     * Holder idiom: INSTANCE is built on first access of InstanceHolder, and class initialization
     * makes that creation happen only once.
     */
    private static class InstanceHolder {
        private static final ApiClient INSTANCE = new ApiClient();

        public InstanceHolder() {}
    }

    /**
     * 查询问题分类对应的图标
     */
    public void queryClassifyIcons(String classifyName, HttpCallback httpCallback) {
        // The city id falls back to the string "0" when none has been stored.
        String cityNo = MmkvProvider.getMmkv().decodeString("key_sp_user_city_id", "0");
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
        checkUpdateWithCallback(activity, showToast, refresh, null);
    }

    /**
     * 获取轮播图
     */
    public void fetchDecodedContent(ApiCallback callback) {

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
                        // An empty parsed result is reported as an error with an empty message.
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
        String deviceId = AppInfo.getDeviceId(BaseApp.getContext());
        String deviceSerial = "";
        // The serial is read only below API level 23; on newer devices an empty string is sent.
        if(Build.VERSION.SDK_INT<23) deviceSerial= AppInfo.getSerial();
        // The android id is stored before the request is built. Note that the DeviceVo below reads
        // the androidId field, not the getAndroidId() return value.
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
                        // The callback may be null, as when a WeChat login with code 2001 re-runs
                        // device login.
                        if(callback!=null){
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onSuccess(String body) {
                        UserVo user = (UserVo) VipLoginHelper.parseResponseObject(body, UserVo.class);
                        if(user!=null){
                            // A response without a user object ends here with neither onSuccess
                            // nor onError called, so the caller gets no result.
                            if(user.getUser()==null) return;
                            // The access token is stored before the callback, so a request made
                            // from onSuccess already carries it.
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
                        // Relies on the static gson field having been assigned before this
                        // response arrives; the response is read as AppVersionUpDto with no null
                        // check on the parsed object or its result.
                        AppVersionUpDto dto = gson.fromJson(body, AppVersionUpDto.class);
                        if (dto.getCode() == 200) {
                            // The update dialog is built only when the response code is 200, and
                            // then only when the server asks for a prompt; any other code skips
                            // straight to onComplete.
                            AppVersionUpDto.ResultDTO result = dto.getResult();
                            if (result.isIsUpdatePrompt()) {

                                // A finishing activity cannot host a new dialog, so the prompt is
                                // dropped; the callback below still fires either way.
                                if (!activity.isFinishing()){
                                    // Only one update dialog is tracked in the dialog field, so
                                    // the previous one is dismissed before the field is
                                    // overwritten.
                                    dismissDialog();
                                    dialog = new UpdateAppDialog(activity, result);
                                    dialog.show();
                                }
                            } else {
                                if (showToast) ToastUtils2.showShort("当前已是最新版本");
                            }
                        }
                        if(callback!=null){
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * Variant of the version check that reports the outcome as an int to a LoginCallback instead
     * of taking an Activity; the request body and endpoint match checkUpdateWithCallback.
     */
    public void checkAppVersion(boolean isShowToast, boolean isRefresh,LoginCallback callback) {
        String userId = DevSettings.getUserId();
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
                        // Same parsing as checkUpdateWithCallback, but here every branch reports
                        // through the callback: 1 means a dialog was shown, 0 means no dialog for
                        // any reason (non-200 code, no prompt, or no usable top activity).
                        AppVersionUpDto dto = gson.fromJson(body, AppVersionUpDto.class);
                        if (dto.getCode() == 200) {
                            AppVersionUpDto.ResultDTO result = dto.getResult();
                            if (result.isIsUpdatePrompt()) {
                                // There is no caller activity in this variant, so the current top
                                // activity hosts the dialog; if none is available or it is
                                // finishing, the result is 0.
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
        // The client time is taken at call time as the current time string.
        uploadPageTrace(current, superiorPage, TimeUtils.getNowString());
    }

    /**
     * Page trace upload is sent only after the user has agreed to the rules; both callbacks only
     * log, so failures never reach the caller.
     */
    public void uploadPageTrace(String current, String superiorPage, String timeStr) {
        // The agreement flag is cached in the field once it turns true, so storage is no longer
        // read on later calls; while it stays false it is read again every call.
        if(!agreeRule) agreeRule = AppKv.getAgreeRule();
        if (!agreeRule) return;
        // Note the polarity: a true page trace switch stops the upload.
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
                        // The user info refresh broadcast is sent only when the response is judged
                        // successful; failures only show a toast.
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
        CommonVo.SendPhone md = new CommonVo.SendPhone(mobile);
        // When the report error switch is on, an empty mobile number is sent in place of the given
        // one.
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
                        // Only a success message is shown here; non-success responses get no toast
                        // from this method.
                        if(VipLoginHelper.checkResponseSuccess(body)){
                            ToastUtils2.showShort("发送成功");
                        }
                    }
                });
    }

    /**
     * 微信登录/注册
     */
    public void loginWithWechatDialog(String wx_openid, String wx_unionid, String nickName, String faceUrl) {
        // The loading dialog is created only when a live top activity exists, so it may stay null;
        // every dismissal below checks for null first.
        Dialog pendingDialog=null;
        Activity activity = ActivityUtils.getTopActivity();
        if (activity != null && !activity.isFinishing()) {
            pendingDialog = DialogUtils.createLoadingDialog(activity, Utils.getApp().getString(R.string.ang_loading), R.layout.ang_view_dialog_loading_a,false,true);
            Dialog finalPendingDialog = pendingDialog;
            // Dismisses the loading dialog when the hosting activity goes through this lifecycle
            // callback, so it is not left showing after the activity is gone.
            ActivityUtils.addActivityLifecycleCallbacks(activity, new Utils.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                    if(finalPendingDialog!=null&&finalPendingDialog.isShowing()) finalPendingDialog.dismiss();
                }
            });

        }
        CommonVo.WXLogin md = new CommonVo.WXLogin(wx_openid, wx_unionid, nickName, faceUrl,"android-2.14.0");
        // With the report error switch on, all WeChat fields are blanked and only the version tag
        // stays.
        if(AppKv.getReportErrorSwitch()){
            md = new CommonVo.WXLogin("","","","","android-2.14.0");
        }
        String body = JsonUtils.toJsonOrEmpty(md);
        String url = buildUrl3(ApiPaths.loginByWxPath);
        // A final copy is needed so the anonymous callback can capture the possibly null dialog.
        Dialog finalPendingDialog1 = pendingDialog;
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getHeaders())
                .setJsonBody(body)
                .execute(new HttpCallback() {
                    @Override
                    public void onFailure2(String e) {
                        if(finalPendingDialog1 !=null&& finalPendingDialog1.isShowing()) finalPendingDialog1.dismiss();
                        ToastUtils2.showShort(e);
                    }

                    @Override
                    public void onSuccess(String body) {
                        // The dialog is closed first, so it disappears even when parsing fails
                        // below.
                        if(finalPendingDialog1 !=null&& finalPendingDialog1.isShowing()) finalPendingDialog1.dismiss();
                        UserVo user = (UserVo) VipLoginHelper.parseResponseObject(body, UserVo.class);
                        if(user!=null){
                            MmkvProvider.getMmkv().encode("key_sp_authorization", user.getAccessToken());
                            // Assumes getUser() is non-null once the response has parsed into a
                            // UserVo; unlike loginByDevice there is no null check.
                            MmkvProvider.getMmkv().encode("key_sp_mobile", user.getUser().getPhone());
                            MmkvProvider.getMmkv().encode("key_sp_nickname", user.getUser().getNickName());
                            MmkvProvider.getMmkv().encode("key_sp_facepath", user.getUser().getHeadImgUrl());
                            MmkvProvider.getMmkv().encode("key_sp_islogin", true);
                            DevSettings.setTempFlag(user.getUser().getIsTemp());
                            DevSettings.setUserId(user.getUser().getId());
                            VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.user_info");
                            MmkvProvider.getMmkv().encode("key_mmkv_static_last_login",2);
                            VipLoginHelper.profileSetOnce("login_time", DateFormatter.format(DateFormatter.DEFAULT_FORMAT));
                            Logger.debug("用户创建时间",""+user.getUser().getCreateTime());
                            EventLogger.setProperty("USER_CREATE_TIME",TimeUtils.millis2String(user.getUser().getCreateTime(),"yyyy-MM-dd HH:mm:ss"));
                            MmkvProvider.getMmkv().encode("key_sp_last_login_type","last_login_wx");
                            GravityTrackUtil.initOnConfigReady(DevSettings.getUserId(), user.getUser().getCreateTime());
                            // A WeChat account without a phone number is sent to LoginActivity
                            // with fromType 1 to finish binding.
                            if(TextUtils.isEmpty(user.getUser().getPhone())){
                                Activity activity = ActivityUtils.getTopActivity();
                                if (activity != null && !activity.isFinishing()) {
                                    activity.startActivity(new Intent(activity, LoginActivity.class).putExtra("fromType", 1));
                                }
                            }

                            BaseResponse baseResponse = BaseResponse.resolve(body);
                            // Code 2001 in the same response body makes a follow-up device login
                            // with no callback.
                            if(baseResponse!=null&&baseResponse.getCode()== 2001){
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
        // The bind request carries the current user id from DevSettings; on success that id is
        // replaced by the id returned in the response.
        CommonVo.SendPhoneBind md = new CommonVo.SendPhoneBind(mobile,code,DevSettings.getUserId());
        String body = JsonUtils.toJsonOrEmpty(md);
        HttpRequest.createDefault()
                .setUrl(buildUrl3(ApiPaths.bindPhonePath))
                .setHeaders(getHeaders())
                .setJsonBody(body)
                .execute(new HttpCallback() {
                    @Override
                    public void onFailure2(String e) {
                        // The callback is not null-checked here, so callers must always pass one.
                        callback.onError(e);
                        ToastUtils2.showShort(e);
                    }

                    @Override
                    public void onSuccess(String body) {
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
        // The value read from the car type key is sent as carType, even though the variable is
        // named after the subject.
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
                                for (int i = 0; i < dtos.size(); i++) {
                                    BanksDto2 banksDto = dtos.get(i);
                                    // Only course 1 and 4 entries update the stored counts; any
                                    // other course is ignored.
                                    if (banksDto.getCourse() == 1) {
                                        UserKv.setKm1Count(banksDto.getQuestionCount());
                                        UserKv.setKm1LocalCount(banksDto.getCityquestionCount());
                                    } else if(banksDto.getCourse()==4) {
                                        UserKv.setKm4Count(banksDto.getQuestionCount());
                                        UserKv.setKm4CountLocal(banksDto.getCityquestionCount());
                                    }

                                }
                                // The refresh time is stored only when at least one entry came
                                // back; an empty list still calls onSuccess but leaves the stored
                                // time unchanged.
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
        // Unlike the other requests, this one goes through HttpClient as a multipart form post,
        // and the Authorization header is read straight from storage, falling back to an empty
        // string.
        HttpClient.<String>post(buildUrl3(ApiPaths.cardUnlockPath))
                .tag("unlockCheatsByAd")
                .headers("Authorization", MmkvProvider.getMmkv().decodeString("key_sp_authorization", ""))
                .params("cardId", cardId)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onError(ApiResult<String> response) {
                        super.onError(response);
                        // The error body is parsed as CardLockedRes so the server message can be
                        // passed on; the parsed object is used with no null check.
                        CardLockedRes  cardLockedRes = new Gson().fromJson(response.body(), CardLockedRes.class);
                        callback.onError(cardLockedRes.getMsg());
                    }
                    @Override
                    public void onSuccess(ApiResult<String> response) {
                        LogUtil.d("saveToInternet000", response.body());
                        CardLockedRes  cardLockedRes = new Gson().fromJson(response.body(), CardLockedRes.class);
                        // A successful HTTP response can still hold a non-200 code, which is
                        // reported as an error carrying the server message.
                        if(cardLockedRes.getCode()==200){
                            callback.onSuccess("");
                        }
                        else callback.onError(cardLockedRes.getMsg());
                    }
                });
    }

}
