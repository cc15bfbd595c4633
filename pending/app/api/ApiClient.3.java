package app.api;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import app.ad.AdSlot2;
import callback.ApiCallback;
import callback.ObjectCallback;
import app.channel.AppUtils;
import app.common.HttpRequest;
import app.common.JsonUtils;
import app.common.Prefs;
import app.common.ToastUtils2;
import app.crypto.RsaUtil;
import app.device.AppTimeTracker;
import channel.ChannelInfo;
import app.event.EventLogger;
import app.helper.VipLoginHelper;
import app.storage.Logger;
import app.storage.AppInfo;
import app.storage.AppLog;
import app.storage.LogUtil;
import app.storage.MmkvProvider;
import app.track.GravityTrackUtil;
import app.track.RemoteSwitches;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.d_2;
import com.blankj.utilcode.util.j0_2;
import com.google.gson.Gson;
import com.jx885.library.BaseApp;
import com.jx885.library.storage.DevSettings;
import com.jx885.lrjk.cg.model.BaseResponse;
import com.jx885.lrjk.cg.model.ClassifyResBean;
import com.jx885.lrjk.cg.model.dto.AddressResponse;
import com.jx885.lrjk.cg.model.dto.RefundRecordRes;
import com.jx885.lrjk.cg.model.dto.UserVo;
import com.jx885.lrjk.cg.model.dto.VipListDto;
import com.jx885.lrjk.cg.model.vo.ClassifyVo;
import com.jx885.lrjk.cg.model.vo.CommonVo;
import com.jx885.lrjk.cg.ui.dialog.UpdateAppDialog;
import com.jx885.lrjk.model.kv.AppKv;
import com.jx885.module.learn.db.BeanLearn;
import com.tencent.bugly.crashreport.CrashReport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

public class ApiClient {

    public static String TAG = "HttpRequest";
    private static Gson gson;
    private String androidId;
    private boolean agreeRule;
    private List<BeanLearn> learnBeans = new ArrayList<>();
    private UpdateAppDialog dialog;
    private SparseArray<Integer> sparseCache = new SparseArray<>();
    public HashMap<Integer, Boolean> flagMap = new HashMap<>();

    /**
     * 上报城市、车型与科目埋点
     */
    public void reportCarInfo(String desc, String pageName) {
        int subject = Prefs.getInt2("key_sp_car_subject", 1);
        int carType = Prefs.getInt2("key_sp_car_type", 1);
        String cityId = MmkvProvider.getMmkv().decodeString("key_sp_user_city_id", "0");
        StringBuilder sb = new StringBuilder();
        // The city name has the suffixes 市, 自治州 and 地区 removed before reporting, for example 深圳市
        // becomes 深圳. With no stored city the default is 全国.
        String userCity = MmkvProvider.getMmkv().decodeString("key_sp_user_city", "全国")
                .replace("市", "")
                .replace("自治州", "")
                .replace("地区", "");
        sb.append("城市:").append(userCity);
        sb.append(",城市编号:").append(cityId);
        sb.append(",车型:").append(carType);
        sb.append(",科目").append(subject);
        // The built city, car type and subject text is passed as the description, and desc is
        // passed as the tracking key.
        reportTracking(sb.toString(), desc, pageName);
    }

    /**
     * 获取卡券数据
     */
    public void getCardInfo(int memoryCardId, ApiCallback callback) {
        String url = buildUrl(ApiPaths.memoryCardListPath) + "?cardId=" + memoryCardId;
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String error) {
                        // The error is shown as a toast before the callback runs, so callers
                        // should not show it a second time.
                        ToastUtils2.showShort(error);
                        callback.onError(error);

                    }

                    @Override
                    public void onSuccess(String body) {
                        // The body is passed on as is; only an empty or null body counts as an
                        // error.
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
                        // The body is run through parseResponseString first; an empty result is
                        // reported as an error with an empty message.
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
        // The body is an empty JSON string; the response is only logged and failures are ignored.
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
        String imei = AppInfo.getImei(BaseApp.getContext());
        String serial = "";
        // The hardware serial is read only below API 23; on newer systems it stays an empty string
        // in the request.
        if (Build.VERSION.SDK_INT < 23) {
            serial = AppInfo.getSerial();
        }
        // The Android id is written to MMKV before the request is built, so it is stored even if
        // the login call later fails.
        MmkvProvider.getMmkv().encode("key_mmkv_system_android_id", getAndroidId());
        String oaid = MmkvProvider.getMmkv().decodeString("key_UMENG_OAID");
        String promotionOrChannel = AppUtils.getPromotionOrChannel();
        String promotion = AppUtils.getPromotion();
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

        // The same JSON string t goes into result, auth, params and sign, so all of them describe
        // one identical payload; build req fully before this line.
        String t = JsonUtils.toJsonOrEmpty(req);
        Map<String, String> m1 = new HashMap<>();
        RsaUtil.encrypt(t, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCIAo+zeoGoUOVqU/YySofFJLcefHsgYWJs3SZeV2D/pG6kuAlgI68CEptr1g1ch6nIf3D/qJM9DE3xOXqu1NHhU8I4JmmqN53lAgOknJZRQoGgthQV20DLy1bhAm3O1SPNU1pSJGwqXUKcovIeVYijS3kT9CrN/esSGi3zxWZCYwIDAQAB");
        m1.put("result", t);
        m1.put("auth", RsaUtil.authToken(t, "MIGfMA0GCSvNBUf9GNWGGSEAJ4JDVGOFhTHUjOWSIb+osbVzHUJgT/LtYwuRTCqzfWocMWUe9QLdI8I/gR3ulJluK46ETvpy7d0eb1qKs5J/rRV1ZX4kOGym6YVnM7X9HsvlU01eVcUysCBFEeOkjrTS63UOg8ysGr5A8MUTI4jIHQggQDPuikTrRAvhV6yK0IdE/chVYu2sjAPSXoUYSIBO"));
        m1.put("params", RsaUtil.encrypt(t, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCIAo+zeoGoUOVqU/YySofFJLcefHsgYWJs3SZeV2D/pG6kuAlgI68CEptr1g1ch6nIf3D/qJM9DE3xOXqu1NHhU8I4JmmqN53lAgOknJZRQoGgthQV20DLy1bhAm3O1SPNU1pSJGwqXUKcovIeVYijS3kT9CrN/esSGi3zxWZCYwIDAQAB"));
        //加密后的签名
        m1.put("sign", RsaUtil.sign(t));
        // The timestamp is the current time in milliseconds, taken as the body is built.
        m1.put("timestamp", System.currentTimeMillis() + "");
        // The device login URL gets a random UUID and a random long as two extra path segments, so
        // no two login calls share a URL.
        String url = buildUrl(ApiPaths.deviceLoginPath) + "/" + UUID.randomUUID() + "/" + (new Random().nextLong());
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
                        UserVo loginVo = VipLoginHelper.parseObject(body, UserVo.class);
                        if (null != loginVo) {
                            // A response that parses but carries no user stops here; neither
                            // onSuccess nor onError is called on this path.
                            if (null == loginVo.getUser()) {
                                d_2.a();
                                return;
                            }
                            GravityTrackUtil.initOnConfigReady(loginVo.getUser().getId(),loginVo.getUser().getCreateTime());
                            // The access token and user id are saved before the callback runs, so
                            // code in onSuccess can already read them from storage and
                            // DevSettings.
                            MmkvProvider.getMmkv().encode("key_sp_authorization", loginVo.getAccessToken());
                            DevSettings.setUserId(loginVo.getUser().getId());
                            DevSettings.setTempFlag(loginVo.getUser().getIsTemp());

                            if (!TextUtils.isEmpty(loginVo.getUser().getCreateTime())) {
                                // If the create time cannot be parsed, the exception is reported
                                // to Bugly, and the raw string is still stored on the next line,
                                // so one bad date does not stop the login.
                                try {
                                    AppTimeTracker.recordCreateTime(j0_2.n(loginVo.getUser().getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                                    AppLog.debug("用户创建时间", loginVo.getUser().getCreateTime() + "");
                                    EventLogger.record("USER_CREATE_TIME", j0_2.n(loginVo.getUser().getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CrashReport.postCatchedException(e);
                                }
                                MmkvProvider.getMmkv().encode("key_mmkv_static_user_creat_time", loginVo.getUser().getCreateTime());
                            }

                            // Remote switches are registered only after the user id and token are
                            // saved, and before the caller is told that login worked.
                            RemoteSwitches.registerAll();

                            // The caller gets the user id, not the raw body. The activation time
                            // profile is set after the callback returns.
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
        TreeMap<String, String> m1 = new TreeMap<>();
        HttpRequest.createDefault()
                .setUrl(ApiPaths.ipLocationUrl)
                .setFormParams(m1)
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String error) {
                        Logger.tag(TAG).error(error);
                        // On a network failure the city falls back to 全国; that value is written to
                        // storage and passed to onError.
                        callback.onError("全国");
                        MmkvProvider.getMmkv().encode("key_sp_user_city", "全国");
                    }

                    @Override
                    public void onSuccess(String body) {
                        Logger.tag(TAG).debug(body);
                        AddressResponse addBean = null;
                        try {
                            addBean = JsonUtils.fromJson2(body, AddressResponse.class);

                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashReport.postCatchedException(e);
                        }
                        // A body that cannot be parsed, or that has no city, takes the same 全国
                        // fallback as a network failure. A city code is stored only when present,
                        // so an older code can remain next to a new city.
                        if (addBean != null && !TextUtils.isEmpty(addBean.getCity())) {
                            MmkvProvider.getMmkv().encode("key_sp_user_city", addBean.getCity());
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
        // This is a fire-and-forget ping: failures are ignored and the response is only logged.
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

    /**
     * The caller's callback receives the raw body and failures, with no parsing done here.
     */
    public void fetchWithCallback(HttpRequest.HttpCallback callback) {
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
        try {
            VipListDto vipListDto = new VipListDto();
            // A non-numeric id throws NumberFormatException here; it is caught and only printed,
            // so the callback is never called in that case.
            vipListDto.setId(Integer.parseInt(id));

            // The order is requested with an empty third argument and only the id set on the DTO.
            requestPayOrder(vipListDto, currentType, "", callback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据上报埋点
     */
    public void reportTracking(String desc, String key, String pageName) {
        // When the page trace switch is true, tracking is skipped and nothing is sent.
        if (AppKv.getPageTraceSwitch()) {
            return;
        }
        // The stored user id must be a numeric string; Long.parseLong throws on null, empty or
        // non-numeric text, and then no tracking request is sent.
        long userId = Long.parseLong(DevSettings.getUserId());
        CommonVo.JkTrackingVo vo = new CommonVo.JkTrackingVo(desc, pageName, key, "1", String.valueOf(userId));
        AppLog.debug("reportingSection", vo.toString());
        String path = "/qnmApp/app/jkTrackingStatistics/add";
        String url = buildUrl(path);
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getCommonHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(vo))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String error) {
                        AppLog.log("jkTrackingAdd01", error);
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
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.popularListPath))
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
        // popType is fixed at 2 for this request.
        String url = buildUrl(ApiPaths.popularByTypePath) + "?popType=2";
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
        // Course starts at 1 because the subject-5, non-type-1 case never reassigns it, so this
        // value is what that case sends.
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
        // The city number falls back to "0" when no city code has been stored, which happens when
        // the IP lookup returns no code.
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
                        // This parses with the static gson field directly, so that field has to be
                        // assigned before any classify query succeeds. Only a code of 200 counts
                        // as success; any other code passes the server message to onError.
                        ClassifyResBean bean = gson.fromJson(body, ClassifyResBean.class);
                        if (bean.getCode() == 200) {
                            callback.onSuccess(bean.getResult());
                        } else {
                            callback.onError(bean.getMessage());
                        }
                    }
                });
    }

    public void showPrompt(AdSlot2 adSlot, String label, String position, Object data) {
        reportAdLog(adSlot, label, position, data, false);
    }

    /**
     * This is the only showPrompt variant that passes its own flag to reportAdLog; the other
     * variants always pass false.
     */
    public void showPromptStrict(AdSlot2 adSlot, String label, String position, Object data, boolean b) {
        reportAdLog(adSlot, label, position, data, b);
    }

    public void showPromptIfEnabled(AdSlot2 adSlot, String label, String position, Object data) {
        // The ad log is sent only while the remote banner switch is on.
        if (RemoteSwitches.bannerSwitchOn) {
            reportAdLog(adSlot, label, position, data, false);
        }
    }

    /**
     * 按条目id获取数据
     */
    public void getItemInfo(int itemId, ApiCallback callback) {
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

    public void showPromptQuiet(AdSlot2 adSlot, String label, String position, Object data) {
        reportAdLog(adSlot, label, position, data, false);
    }

    public void showPromptOnce(AdSlot2 adSlot, String label, String position, Object data) {
        reportAdLog(adSlot, label, position, data, false);
    }

    public void showPromptDefault(AdSlot2 adSlot, String label, String position, Object data) {
        reportAdLog(adSlot, label, position, data, false);
    }

    /**
     * 获取退款查询结果
     */
    public void getRefundQuery(ApiCallback callback) {
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.refundQueryPath))
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String error) {
                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(String body) {
                        // The refund body is logged and then passed through unparsed.
                        AppLog.log("getRefundQuery", body);
                        callback.onSuccess(body);
                    }
                });
    }

    /**
     * 获取订单状态
     */
    public void getOrderStatus(ApiCallback callback) {
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.orderStatusPath))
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
    public void sendRefund(String orderId, String orderNumber, String realName, String bankNumber, ApiCallback callback) {
        CommonVo.RefundSend bean = new CommonVo.RefundSend(orderId, orderNumber, realName, bankNumber);
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.refundSendPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(bean))
                .execute(new HttpRequest.HttpCallback() {
                    // This override forwards both the numeric code and the message, so callers can
                    // tell server errors apart from transport failures.
                    @Override
                    public void onError(int code, String message) {
                        callback.onError(code, message);
                    }

                    @Override
                    public void onFailure2(String error) {

                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(String body) {
                        BaseResponse response = VipLoginHelper.parseBaseResponse(body);

                        // Only code 200 reaches onSuccess, which receives the full body. Other
                        // codes pass the numeric code and message to onError. The body is logged
                        // in every case.
                        if (response != null) {
                            if (response.getCode() == 200) {
                                callback.onSuccess(body);
                            } else {
                                callback.onError(response.getCode(), response.getMsg());
                            }
                        }

                        AppLog.log(TAG, body);
                    }
                });
    }

    /**
     * 获取版本信息
     */
    public void getVersionInfo(ApiCallback callback) {
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.versionInfoPath))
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
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.noticePath))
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
        String url = buildUrl(ApiPaths.bannerListPath);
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
        int carType = Prefs.getInt2("key_sp_car_type", 1);
        int subject = Prefs.getInt2("key_sp_car_subject", 1);
        // The keyword is appended to the URL without encoding, so spaces or & in it change the
        // query string.
        String url = buildUrl(ApiPaths.skillSearchPath) + "?carType=" + carType + "&course=" + subject + "&skillText=" + keyword;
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
        // Page 1 with size 200 fetches the whole banner list in a single request.
        String url = buildUrl(ApiPaths.homeBannerPath) + "?pageNum=1&pageSize=200";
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
        Map<String, Object> param = new HashMap<>();
        param.put("pageNo", pageNum);
        param.put("pageSize", 10);
        // A negative status means no filter: the key is left out of the request entirely. Pages
        // hold 10 records each.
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

                        RefundRecordRes result = VipLoginHelper.parseModel(body, RefundRecordRes.class);
                        if (result != null) {
                            if (callback != null) callback.onSuccess(result);
                        } else {
                            if (callback != null) callback.onError("");
                        }
                    }
                });
    }

    public void queryRefundListAsync(HttpRequest.HttpCallback callback) {
        Map<String, Object> param = new HashMap<>();
        // This fixed query always asks for page 1, 10 records, status 1, for the current user.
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
}
