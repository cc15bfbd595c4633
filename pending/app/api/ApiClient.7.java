package app.api;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.jx885.lrjk.cg.model.dto.ABCodeDto;
import com.jx885.lrjk.cg.model.vo.CommonVo;
import com.jx885.lrjk.cg.model.vo.CourseRecordVo;
import com.jx885.lrjk.cg.model.vo.LocalScoreVo;
import com.jx885.lrjk.cg.ui.dialog.UpdateAppDialog;
import com.jx885.lrjk.model.kv.AppKv;
import com.jx885.library.storage.DevSettings;
import com.jx885.module.learn.db.BeanLearn;
import com.jx885.module.learn.model.BeanExamRecord;
import com.tencent.bugly.crashreport.CrashReport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.HttpRequest;
import common.JsonHelper;
import com.hjq.toast.Toaster;

import org.json.JSONObject;

import app.storage.AppInfo;
import app.storage.MmkvProvider;

import callback.ApiCallback;
import callback.AbCallback;
import callback.AdCallback;

import channel.ChannelUtils;
import crypto.RsaUtil;
import app.storage.LogUtil;
import app.storage.Logger;
import app.helper.VipLoginHelper;

public class ApiClient {
    public static String TAG = "HttpRequest";
    private static Gson gson;
    private UpdateAppDialog dialog;
    private String androidId;
    private List<BeanLearn> learnBeans = new ArrayList<>();
    private SparseArray<Integer> sparseCache = new SparseArray<>();

    /**
     * 删除全部
     */
    public void removeAllCourses(int courseId, final ApiCallback callback) {
        CommonVo.ECRemoveAll all = new CommonVo.ECRemoveAll(courseId);
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.removeErrorQuestionPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonHelper.toJsonOrEmpty(all))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String body) {
                        Log.e(TAG, body);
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

    /**
     * Fetches records of type 2 through the shared fetchRecords path.
     */
    public void fetchRecordsByType(final ApiCallback callback) {
        fetchRecords(2, callback);
    }

    /**
     * 上传练习记录
     */
    public void uploadExercises(List<CommonVo.KcRecord> kcRecords) {
        CourseRecordVo courseRecordVo = new CourseRecordVo();
        courseRecordVo.setExercises(kcRecords);

        HttpRequest.createDefault()
                .setUrl(
                        buildUrl(ApiPaths.exercisesRecordPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonHelper.toJsonOrEmpty(courseRecordVo))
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

    /**
     * Safe to call at any time. It does nothing when no dialog was created or when it is already
     * hidden.
     */
    public void dismissDialog() {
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
        CommonVo.ECRemoveCourse exercisesRecordVo = new CommonVo.ECRemoveCourse(planId, stage, 1, 1);

        String resUrl = ApiPaths.removeRecordQuestionPath;
        HttpRequest.createDefault()
                .setUrl(buildUrl(resUrl))
                .setHeaders(getHeaders())
                .setJsonBody(JsonHelper.toJsonOrEmpty(exercisesRecordVo))
                .execute(new HttpRequest.HttpCallback() {
                    // The body is passed on without a success check, so a server-side error still
                    // reaches onSuccess.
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

    /**
     * Loads VIP renewal info. i is passed straight to createWithTimeout. On code 200 the body is
     * cached and passed on. On any other code, msg goes to onError. If the response cannot be
     * parsed, the exception is reported and the callback is never called, so callers must not wait
     * on it forever.
     */
    public void requestVipRenewalInfo(int i, ApiCallback callback) {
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
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            String data = object.getString("body");
                            if (callback != null) {
                                if (code == 200) {
                                    // The cache is written only after a successful response.
                                    // onFailure relies on it to return the last good data when the
                                    // network is down.
                                    MmkvProvider.getMmkv().encode("key_sp_vip_renewal_info", data);
                                    callback.onSuccess(data);
                                } else {
                                    Logger.error("续费数据异常", msg);
                                    callback.onError(msg + "");
                                }
                            } else {
                                // With no callback, the toast is shown whatever the code was,
                                // including 200. In that case the data is also not cached.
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
                        // Fallback on failure. A cached value is returned through onSuccess, so
                        // callers cannot tell cached data from fresh data. Only an empty cache
                        // leads to onError.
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

    /**
     * Records payment-page data. Both outcomes are only logged.
     */
    public void sendMarkdown(String placeName, String pageData) {
        CommonVo.SendMd exercisesRecordVo = new CommonVo.SendMd(placeName, pageData);
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.savePayPageRecordPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonHelper.toJsonOrEmpty(exercisesRecordVo))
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
        CommonVo.AddCourseErrorVo addCourseErrorVo = new CommonVo.AddCourseErrorVo(courseId, id, name, errorOption, recordType, 1, 1);
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.errorRecordPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonHelper.toJsonOrEmpty(addCourseErrorVo))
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

    /**
     * Same as requestVipRenewalInfo with 0 passed as the timeout argument.
     */
    public void getVipRenewalInfo(ApiCallback callback) {
        requestVipRenewalInfo(0, callback);
    }

    /**
     * Reports the mock exam score, stores a local score list that includes this score, then
     * uploads the full record. The upload result is only checked by checkResponseSuccess and is
     * never returned to the caller.
     */
    public void saveExamRecord(BeanExamRecord record, int homePageMoKaoDataSource) {
        VipLoginHelper.reportMockScore(record, homePageMoKaoDataSource, false);
        MmkvProvider.getMmkv().remove("key_mmkv_mokao_score_list");
        String sp_score_list = MmkvProvider.getMmkv().decodeString("key_mmkv_mokao_score_list");
        List<LocalScoreVo> scoreVos = new ArrayList<>();
        if (!TextUtils.isEmpty(sp_score_list)) {
            scoreVos = JsonHelper.fromJsonList(sp_score_list, LocalScoreVo.class);
        }
        // Only the score is kept locally, not the full exam record.
        LocalScoreVo scoreVo = new LocalScoreVo(record.getScore());
        scoreVos.add(scoreVo);
        MmkvProvider.getMmkv().encode("key_mmkv_mokao_score_list", JsonHelper.toJson(scoreVos));

        HttpRequest.createDefault()
                .setUrl(
                        buildUrl(ApiPaths.uploadModelTestRecordPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonHelper.toJsonOrEmpty(record))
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

    /**
     * Asks the server for the A/B value of abId. The callback must be non-null. A failed request
     * and an unparsable body both deliver 0 through onSuccess, so the caller always gets a value
     * and never an error.
     */
    public void getAbTest(String abId, AbCallback callback) {
        CommonVo.GetAb getAb = new CommonVo.GetAb(abId, DevSettings.getUserId());
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.queryAbtestConfigPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonHelper.toJsonOrEmpty(getAb))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String body) {
                        Logger.error("ab测试结果02", body);
                        Log.e(TAG, body);
                        ABCodeDto dto = (ABCodeDto) VipLoginHelper.parseResponseObject(body, ABCodeDto.class);

                        if (dto != null) {
                            callback.onSuccess(dto.getTestContent());
                        } else {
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

    /**
     * courseId is appended to the query string. A null parsed body means a server-side error and
     * is reported with a fixed message. A network failure is also shown to the user as a toast.
     */
    public void getCourseById(int courseId, ApiCallback callback) {
        String resUrl = ApiPaths.proCourseSubListPath;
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

    /**
     * Unlike the other calls, the caller's callback receives the raw response directly, with no
     * success check.
     */
    public void getSubjectFour(HttpRequest.HttpCallback callback) {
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
        int sp_by = MmkvProvider.getMmkv().decodeInt("key_mmkv_static_question_count_right", 0);
        int sp_once = MmkvProvider.getMmkv().decodeInt("key_mmkv_static_question_count_once", 0);
        CommonVo.SendQusetionCount webMessage = new CommonVo.SendQusetionCount(DevSettings.getUserId(), userLevel, questionCount, sp_by, sp_once);
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.saveUserLevelPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonHelper.toJsonOrEmpty(webMessage))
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

    /**
     * Decides whether to show ads. If the stored flag is already true, the network is skipped and
     * the call completes at once. When the stored flag is false, the server is asked every time,
     * with a short timeout of 2. onComplete is called on every path when a callback is given.
     */
    public void checkShowAd(AdCallback callback) {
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
                        Boolean data = (Boolean) VipLoginHelper.parseResponseObject(body, Boolean.class);
                        // A body that does not parse to a Boolean leaves the stored flag as it
                        // was.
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

    public HashMap<Integer, Boolean> flagMap = new HashMap<>();

    public Map<String, String> getHeaders() {
        return buildHeaders(true);
    }

    public SparseArray<Integer> getIdMap() {
        return sparseCache;
    }

    /**
     * 批量上传题库记录
     */
    public void uploadBanksRecords(List<CommonVo.BanksRecordAllUp> list) {
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.addQuestionRecordPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonHelper.toJsonOrEmpty(list))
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

    /**
     * Requests one page of courses with a fixed page size of 10. For example, page 3 gives
     * pageNum=3&pageSize=10. The raw body is passed on unparsed. An empty body yields onError("").
     * The callback must be non-null.
     */
    public void getPage(int page, ApiCallback callback) {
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

    /**
     * Builds the request headers. The common params, including the timestamp, are copied in first.
     * Authorization and channel_id are added only when they are non-empty, so a missing token or
     * channel leaves the header out instead of sending a blank.
     */
    public Map<String, String> buildHeaders(boolean needAuth) {
        String channel = ChannelUtils.getChannelOrPromotion();
        Map<String, String> headers = new HashMap<>();
        // One timestamp is read here and used both inside the common params and as X-timestamp, so
        // the two values always match.
        long timestamp = getBeijingTimeMillis();
        Map<String, String> params = buildCommonParams(timestamp, channel);
        headers.putAll(params);

        if (needAuth) {
            String token = MmkvProvider.getMmkv().decodeString("key_sp_authorization", "");
            if (!TextUtils.isEmpty(token)) {
                headers.put("Authorization", token);
            }
        }

        String humeChannelId = getHumeChannel(channel);
        if (!TextUtils.isEmpty(humeChannelId))
            headers.put("channel_id", humeChannelId);

        try {
            StringBuilder signBuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (signBuilder.length() > 0) signBuilder.append("&");
                signBuilder.append(entry.getKey()).append("=").append(entry.getValue());
            }
            headers.put("X-sign", RsaUtil.sign("123", "YOUR_RSA_PRIVATE_KEY"));
            // X-timestamp is written after the signature call, so if signing throws, neither
            // X-sign nor X-timestamp is sent. The rest of the headers are still returned.
            headers.put("X-timestamp", timestamp + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return headers;
    }

    public List<BeanLearn> getLearnBeans() {
        return learnBeans;
    }

    /**
     * 点赞接口
     */
    public void uploadSkillGoodBad(CommonVo.SkillGoodBad upImages) {

        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.recordSkillClickPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonHelper.toJsonOrEmpty(upImages))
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

    /**
     * Posts an empty JSON object as the body. Only a non-empty parsed data field counts as
     * success, and anything else gives onError(""). The callback must be non-null.
     */
    public void getUserInfo(final ApiCallback callback) {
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

    /**
     * A different header set from buildHeaders. The token goes under X-Access-Token, and there is
     * no signature or timestamp. channel_id is always put, even when empty. createTime is taken
     * as-is from storage and may be absent.
     */
    public Map<String, String> getCommonHeaders() {
        String channel = ChannelUtils.getChannelOrPromotion();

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
        this.sparseCache = sparseArray;
    }

    /**
     * Returns the device id. After the first call it is read from MMKV, and only an empty cache
     * triggers a fresh read from the device, which is then stored. On that first read both debug
     * lines are logged.
     */
    public String getAndroidId() {

        androidId = MmkvProvider.getMmkv().decodeString("key_mmkv_system_android_id");
        if (TextUtils.isEmpty(androidId)) {
            androidId = DeviceUtils.getAndroidID();
            MmkvProvider.getMmkv().encode("key_mmkv_system_android_id", androidId);
            Logger.debug("重新获取AndroidId--->", androidId + "");
        }
        Logger.debug("从本地缓存获取AndroidId--->", androidId + "");
        return androidId;
    }
}
