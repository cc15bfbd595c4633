package app.api;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.jx885.library.storage.DevSettings;
import com.jx885.lrjk.cg.model.dto.BannerRecord;
import com.jx885.lrjk.cg.model.dto.UserVipInfo;
import com.jx885.lrjk.cg.model.vo.AddCourseEC;
import com.jx885.lrjk.cg.model.vo.CommonVo;
import com.jx885.lrjk.cg.ui.dialog.UpdateAppDialog;
import com.jx885.lrjk.model.kv.AppKv;
import com.jx885.lrjk.model.kv.TestAbKv;
import com.jx885.lrjk.skit.beans.AllSkitBean;
import com.jx885.lrjk.skit.beans.PlaySkitBean;
import com.jx885.lrjk.skit.beans.SkitInfoPageBean;
import com.jx885.module.learn.db.BeanLearn;
import com.tencent.bugly.crashreport.CrashReport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.common.HttpRequest;
import app.common.JsonUtils;
import app.common.Prefs;
import app.common.ToastUtils2;

import app.storage.Logger;
import app.storage.MmkvProvider;

import app.helper.VipLoginHelper;
import app.track.ToastUtil;

import callback.ApiCallback;
import callback.ObjectCallback;

public class ApiClient {

    public static String TAG = "HttpRequest";

    private static Gson gson;

    private boolean agreeRule;

    private UpdateAppDialog updateDialog;

    private String androidId;

    private List<BeanLearn> learnList = new ArrayList<>();

    private SparseArray<Integer> indexArray = new SparseArray<>();

    public HashMap<Integer, Boolean> flagMap = new HashMap<>();

    /**
     * Only the first id is sent, and any further entries are ignored. An empty array reports
     * "暂无数据" without making a request.
     */
    public void queryCourse(String[] ids, final ApiCallback callback) {
        if (ids.length < 1) {
            callback.onError("暂无数据");
            return;
        }

        String url = buildUrl3(ApiPaths.QUERY_COURSE);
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
                        // When the parsed payload is empty, neither onSuccess nor onError is
                        // called, so a caller waiting on this callback gets no completion.
                        if (!TextUtils.isEmpty(res)) {
                            callback.onSuccess(res);
                        }
                    }
                });
    }

    /**
     * Plain concatenation with no separator handling, so the path must begin with "/".
     */
    public String buildUrl3(String url3) {
        return ApiPaths.BASE_URL + url3;
    }

//======================短剧=======================================

    public void getSkitInfoPage(int pageNo, int pageSize, ObjectCallback callback) {
        // The page number, size and androidId go into the query string unencoded.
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
                        // Only code 200 counts as success. Any other code reports the server
                        // message through onError.
                        if (bean.getCode() == 200) {
                            callback.onSuccess(bean);
                        } else {
                            callback.onError(bean.getMessage());
                        }
                    }
                });
    }

    public void loadSkitList(int pageNum, ApiCallback callback) {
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
                        // The raw response is passed through unparsed. An empty body becomes
                        // onError with an empty message.
                        if (!TextUtils.isEmpty(response)) {
                            callback.onSuccess(response);
                        } else {
                            callback.onError("");
                        }
                    }
                });
    }

    public void querySkitInfo(String skitId, ObjectCallback callback) {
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

    /**
     * Replaces the cached shop-id set on every non-empty response. An empty data field stores an
     * empty set instead of keeping the old ids.
     */
    public void loadUserShopIds(final ApiCallback callback) {
        String url = buildUrl3(ApiPaths.USER_SHOP_IDS);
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
                    public void onComplete() {
                        super.onComplete();
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            String data = VipLoginHelper.parseResponseData(response);
                            if (TextUtils.isEmpty(data)) {
                                AppKv.setUserShopIdSet(new HashSet<>());
                            } else {
                                List<String> shopIds = JsonUtils.fromJsonList(data, String.class);
                                AppKv.setUserShopIdSet(new HashSet<>(shopIds));
                            }
                            // The callback receives the whole response, not the parsed id list.
                            if (callback != null) {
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

    /**
     * Fire-and-forget report. The outcome is only logged, with the record and the url for tracing.
     */
    public void reportBanner(BannerRecord bannerRecord) {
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


        int carType = Prefs.getInt2("key_sp_car_type", 1);
        int subject = Prefs.getInt2("key_sp_car_subject", 1);
        String url3 = ApiPaths.ADD_COLLECTION;

        // The type chooses the toast on success: 0 shows the wrong-question message and any other
        // value shows the collection message.
        final CommonVo.ECAdd add = new CommonVo.ECAdd(carType, subject, type, 0, content, answer);
        String json = JsonUtils.toJsonOrEmpty(add);

        HttpRequest.createDefault()
                .setUrl(buildUrl3(url3))
                .setHeaders(getHeaders())
                .setJsonBody(json)
                .execute(new HttpRequest.HttpCallback() {
                    // Failures are dropped silently with no toast or retry.
                    @Override
                    public void onFailure2(String errorMsg) {
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.e(TAG, response);
                        if (add.getType() == 0) ToastUtils.showShort("已存入错题");
                        else ToastUtil.showToast("收藏成功");
                    }
                });
    }

    public void queryEcInfo(final ApiCallback callback) {
        String url3 = ApiPaths.EC_INFO;

        // The car type and subject are fixed at 1 here, not read from preferences.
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

    /**
     * Refreshes every locally cached VIP flag from the server list. A request failure leaves the
     * cached flags as they were. Only a successful response resets and rewrites them.
     */
    public void syncVipInfo(SuccessCallback callback) {
        String url = ApiPaths.USER_VIP_INFO;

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
                        // The type name is removed instead of set to false. It is written again
                        // only by a type 1, 7 or 15 entry.
                        MmkvProvider.getMmkv().remove("key_sp_vip_type_name");

                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_21", false);
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_year_1", false);


                        // A null parse result keeps all flags at the false values just written and
                        // never calls the callback.
                        if (res != null) {
                            List<UserVipInfo> cartList = JsonUtils.fromJsonList(res, UserVipInfo.class);
                            for (UserVipInfo vipInfo : cartList) {
                                // The vipType branches go to separate flags. The shared
                                // create-time, on-date, order-id and name keys are written by
                                // types 1, 7 and 15, so the last such entry in list order wins.
                                if (vipInfo.getVipType() == 1) {
                                    // A permanent type 1 entry always goes to the forever flag,
                                    // whatever its vipId. The "27" and "26" ids are only checked
                                    // when it is not permanent, and any other id falls through to
                                    // the "_30" flag.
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
                                    // The callback and the refresh broadcast fire once per type 1
                                    // entry, so two type 1 entries give two calls. A list with no
                                    // type 1 entry never calls the callback.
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

    public interface SuccessCallback {
        void onSuccess();
    }

    /**
     * The agreement flag is cached once it reads true and is not read again. A false value is
     * re-read from AppKv on every call until it turns true.
     */
    public void trackEvent(String eventName, Map<String, String> props, String testCode) {
        if (!agreeRule) {
            agreeRule = AppKv.getAgreeRule();
        }
        // events are only sent once the user has agreed to the rules
        if (!agreeRule) {
            return;
        }
        sendEventLog(eventName, props, testCode, null);
    }

    public void submitEcAdds(List<CommonVo.ECAdd> ecAdds) {
        String url3 = ApiPaths.ADD_EC_LIST;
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
        String url3 = ApiPaths.VIDEO_LIST;
        int subject = Prefs.getInt2("key_sp_car_subject", 1);
        // Subject 5 is sent as subject 1. Every other stored subject is sent unchanged.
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

    /**
     * The caller's callback is handed straight to the request, so response parsing is left to the
     * caller.
     */
    public void queryTypedList(int type, final HttpRequest.HttpCallback callback) {
        int carType = Prefs.getInt2("key_sp_car_type", 1);
        int subject = Prefs.getInt2("key_sp_car_subject", 1);

        Map<String, Object> params = new HashMap<>();
        params.put("subject", subject);
        params.put("carType", carType);
        params.put("type", type);

        String TEXT2 = buildUrl3(ApiPaths.TYPED_LIST);
        HttpRequest.createDefault()
                .setUrl(TEXT2)
                .setHeaders(getHeaders())
                .setJsonBody(GsonUtils.toJson(params))
                .execute(callback);
    }

    /**
     * Builds a flat string map for the event-log endpoint. The user id comes from DevSettings and
     * the type is always "1".
     */
    public void sendEventLog(String eventsName, Map<String, String> eventProps, String testCode, final HttpRequest.HttpCallback callback) {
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
        // The props map is serialized to a JSON string and nested as one string value. An empty or
        // null map omits the key entirely.
        if (eventProps != null && eventProps.size() > 0) {
            params.put("eventProps", GsonUtils.toJson(eventProps));
        }
        params.put("userId", DevSettings.getUserId());
        params.put("type", "1");

        String url3 = ApiPaths.EVENT_LOG;
        String url = buildUrl3(url3);
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getCommonHeaders())
                .setJsonBody(GsonUtils.toJson(params))
                .execute(callback);
    }

    public void addCollect(final int type, String name, String questionId) {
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
                        // Same toast rule as addToCollection, but keyed on the type argument. The
                        // request itself always uses the fixed values 1 and 1 with the question
                        // id.
                        if (type == 0) ToastUtil.showToast("已存入错题");
                        else ToastUtil.showToast("收藏成功");
                    }
                });
    }

    public void getLiveVideoList(int pageNumber, int pageSize, final ApiCallback callback) {
        String url3 = ApiPaths.LIVE_VIDEO_LIST;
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
        // A null or empty list returns before any request, and the callback is never invoked.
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
     * Same payload as sendEventLog, except the caller supplies the userId instead of DevSettings.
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

        String url3 = ApiPaths.EVENT_LOG;
        String url = buildUrl3(url3);
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getCommonHeaders())
                .setJsonBody(GsonUtils.toJson(params))
                .execute(callback);
    }

    public void queryBankCount(final ApiCallback callback) {
        String url3 = ApiPaths.BANKS_COUNT;
        // Without a stored city id, "0" is sent.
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
                        // The raw response is forwarded without checking its code or content.
                        callback.onSuccess(response);
                    }
                });
    }

    public void queryScore(int type, final ApiCallback callback) {
        String url3 = ApiPaths.EC_COUNT;
        int carType = Prefs.getInt2("key_sp_car_type", 1);
        int subject = Prefs.getInt2("key_sp_car_subject", 1);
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
                        // The score is turned into an integer string by truncation, so "87.9"
                        // gives "87" and "-2.5" gives "-2". A value that fails to parse is
                        // reported to crash reporting and comes out as "0", not as an error.
                        String res = (String) VipLoginHelper.parseResponseObject(response, String.class);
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
        String url3 = ApiPaths.LIVE_VIDEO_DEFAULT;

        // A fixed page of 1 with size 1 is requested.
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
                        // As in the other list calls, an empty parsed result leaves the callback
                        // uncalled.
                        String res = VipLoginHelper.parseResponseString(response);
                        if (!TextUtils.isEmpty(res)) {
                            callback.onSuccess(res);
                        }
                    }
                });
    }
}
