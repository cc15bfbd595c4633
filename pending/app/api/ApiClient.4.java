package app.api;

import android.text.TextUtils;
import android.util.SparseArray;
import app.common.DateFormatter;
import app.common.DeviceInfoHelper;
import app.common.HttpRequest;
import app.common.JsonUtils;
import app.common.Prefs;
import app.common.ToastUtils2;
import app.helper.ClassifyCache;
import app.helper.VipLoginHelper;
import app.storage.LogUtil;
import app.storage.Logger;
import app.storage.MmkvProvider;
import app.track.GravityTrackUtil;
import abtest.AbTestUtils;
import analytics.EventLogger;
import callback.ApiCallback;
import callback.ObjectCallback;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.jx885.library.BaseApp;
import com.jx885.library.storage.DevSettings;
import com.jx885.lrjk.cg.model.BaseResponse;
import com.jx885.lrjk.cg.model.ClassifyOuterLayerBean;
import com.jx885.lrjk.cg.model.QnmDataBean;
import com.jx885.lrjk.cg.model.dto.CouponInfoDto;
import com.jx885.lrjk.cg.model.dto.QueryImageUrlDto;
import com.jx885.lrjk.cg.model.dto.QueryImageUrlVo;
import com.jx885.lrjk.cg.model.dto.StaticInfoDto;
import com.jx885.lrjk.cg.model.dto.UserVo;
import com.jx885.lrjk.cg.model.vo.CommonVo;
import com.jx885.lrjk.cg.ui.dialog.UpdateAppDialog;
import com.jx885.lrjk.model.kv.AppKv;
import com.jx885.lrjk.model.kv.UserKv;
import com.jx885.module.learn.db.BeanLearn;
import com.jx885.module.learn.storage.ModulePreferences;
import com.tencent.bugly.crashreport.CrashReport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import tracker.AppTimeTracker;

@SuppressWarnings("rawtypes")
public class ApiClient {

    public static String TAG = "HttpRequest";
    private static Gson gson;
    private String androidId;
    private UpdateAppDialog updateDialog;
    public HashMap<Integer, Boolean> flagMap = new HashMap<>();

    public void queryDistributionQuestions(final int selectType, String[] classifyIds, String examType, final HttpRequest.HttpCallback httpCallback) {
        int carType = Prefs.getInt("key_sp_car_type", 1);
        final int subjectId = Prefs.getInt("key_sp_car_subject", 1);
        // The classify id is the subject followed by the car type as plain text, so subject 1 and
        // car type 2 give "12" rather than a sum.
        String classify = subjectId + "" + carType;
        String[] defaultClassifyIds = new String[]{classify};//默认使用当前用户开通驾照分类的Id

        Map<String, Object> params = new HashMap<>();
        params.put("subject", subjectId);//科目
        params.put("carType", carType);//汽车类型
        // Only a classify list differing from the one built from the stored subject and car type
        // is sent; for subject 1 and car type 1 the default is {"11"}, so passing {"11"} omits
        // classifyIds and leaves the server on its default. Arrays.equals compares element by
        // element, so a null classifyIds always differs and is put as null.
        if (!Arrays.equals(defaultClassifyIds, classifyIds)) {
            params.put("classifyIds", classifyIds);
        }
        params.put("questionIds", examType);
        params.put("pageNum", 1);
        params.put("pageSize", 30);
        String url = buildUrl3(ApiPaths.queryDistributionQuestionPath);
        HttpRequest.createDefault().setUrl(url).setHeaders(getHeaders()).setJsonBody(GsonUtils.toJson(params)).execute(httpCallback);
    }

    public void queryClassify(final ObjectCallback objectCallback) {
        int subjectType = Prefs.getInt("key_sp_car_subject", 1);
        int carType = Prefs.getInt("key_sp_car_type", 1);
        // subject 5 on a car type other than 1 maps to course 1, subjects 2 and 3 map to course 4
        int carSubject;
        // Subject 5 with car type 1 falls through and is sent as course 5; only other car types
        // collapse it to course 1.
        if(subjectType == 5 && carType != 1){
            carSubject = 1;
        }else if(subjectType == 2 || subjectType == 3){
            carSubject = 4;
        }else{
            carSubject = subjectType;
        }
        String url = buildUrl3("/qnmApp/app/questionClassify/queryClassify") + "?carType=" + carType + "&course=" + carSubject;
        HttpRequest.createDefault().setUrl(url).setHeaders(getCommonHeaders()).setGetMethod().execute(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onSuccess(String response) {
                // The static gson field is read here without any assignment in this class, so it
                // has to be set before a response arrives.
                ClassifyOuterLayerBean data = gson.fromJson(response, ClassifyOuterLayerBean.class);
                // A code other than 200 with no callback leaves ClassifyCache untouched, so the
                // previous classify map stays in use.
                if (data.getCode() == 200) {
                    if (objectCallback != null) {
                        objectCallback.onSuccess(data.getResult());
                    } else {
                        List<ClassifyOuterLayerBean.OuterLayerDTO> temp = data.getResult();
                        Map<String, ClassifyOuterLayerBean.OuterLayerDTO> map = new HashMap<>();
                        for (ClassifyOuterLayerBean.OuterLayerDTO outerLayerDTO : temp) {
                            map.put(outerLayerDTO.getClassifyName(), outerLayerDTO);
                        }
                        // The cache is cleared only after the new map is fully built, so it is
                        // never left half filled by this loop.
                        ClassifyCache.classifyMap.clear();
                        ClassifyCache.classifyMap.putAll(map);
                    }

                } else if (objectCallback != null) {
                    objectCallback.onError(data.getMessage());
                }
            }
        });
    }

    public void fetchVideoListBySubject(int course, ApiCallback apiCallback) {
        Map<String, Object> params = new HashMap<>();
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

    private List<BeanLearn> learnBeans = new ArrayList<>();
    private SparseArray<Integer> sparseCache = new SparseArray<>();

    public void queryCurrentQuestion(int type, ApiCallback apiCallback) {
        String url = buildUrl3(ApiPaths.queryCurrentQuestionPath);
        int carType = Prefs.getInt("key_sp_car_type", 1);
        int subjectType = Prefs.getInt("key_sp_car_subject", 1);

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
                // The raw response is written at error level although nothing has failed.
                Logger.error(TAG, response);
                String result = VipLoginHelper.parseResponseString(response);
                // An empty parsed result calls neither onSuccess nor onError, so the caller gets
                // no answer at all in that case.
                if (!TextUtils.isEmpty(result)) {
                    apiCallback.onSuccess(result);
                }
            }
        });
    }

    public void queryQuestionDetail(int type, final HttpRequest.HttpCallback httpCallback) {
        int carType = Prefs.getInt("key_sp_car_type", 1);
        int subjectId = Prefs.getInt("key_sp_car_subject", 1);//科目

        Map<String, Object> params = new HashMap<>();
        params.put("subject", subjectId);//科目
        params.put("carType", carType);//汽车类型
        params.put("type", type);
        String url = buildUrl3(ApiPaths.queryQuestionDetailPath);
        HttpRequest.createDefault().setUrl(url).setHeaders(getHeaders()).setJsonBody(GsonUtils.toJson(params)).execute(httpCallback);
    }

    public void queryQuestionDistribution(final int selectType, final HttpRequest.HttpCallback httpCallback) {
        int carType = Prefs.getInt("key_sp_car_type", 1);
        int subjectId = Prefs.getInt("key_sp_car_subject", 1);//科目
        Map<String, Object> params = new HashMap<>();
        params.put("subject", subjectId);//科目
        params.put("carType", carType);//汽车类型
        params.put("type", selectType);
        String url = buildUrl3(ApiPaths.queryQuestionDistributionPath);
        HttpRequest.createDefault().setUrl(url).setHeaders(getHeaders()).setJsonBody(GsonUtils.toJson(params)).execute(httpCallback);
    }

    public void queryCoupons(final HttpRequest.HttpCallback httpCallback) {
        String url = buildUrl3(ApiPaths.getCouponByUserIdPath) + "?userId=" + DevSettings.getUserId();
        HttpRequest.createDefault().setUrl(url).setHeaders(getHeaders()).setGetMethod().execute(httpCallback);
    }

    public void queryAbTestCoupon() {
        Map<String, Object> params = new HashMap<>();
        String installApps = MmkvProvider.getMmkv().decodeString("key_mmkv_static_install_apps");
        // Without a stored list of installed apps the cached coupon is dropped and no request is
        // made, so a stale coupon never outlives the list.
        if (TextUtils.isEmpty(installApps)) {
            MmkvProvider.getMmkv().remove("key_sp_coupons_info_a");
            return;
        }
        // The comma separated app list is sent as an array, so "a,b" becomes ["a","b"].
        params.put("appName", installApps.split(","));
        params.put("phoneType", DeviceUtils.getModel());
        HttpRequest.createDefault().setUrl(buildUrl3(ApiPaths.queryCouponInfoPath)).setHeaders(getHeaders()).setJsonBody(GsonUtils.toJson(params)).execute(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure(String error) {
                // A failed request also clears the cached coupon.
                MmkvProvider.getMmkv().remove("key_sp_coupons_info_a");
                LogUtil.error(error);
            }

            @Override
            public void onSuccess(String response) {
                // The old coupon is removed before parsing, so a response that fails to parse
                // leaves no coupon rather than the previous one.
                MmkvProvider.getMmkv().remove("key_sp_coupons_info_a");
                CouponInfoDto couponInfo = VipLoginHelper.parseResponseObject(response, CouponInfoDto.class);
                if (couponInfo != null) {
                    MmkvProvider.getMmkv().encode("key_sp_coupons_info_a", JsonUtils.toJsonOrEmpty(couponInfo));
                }
            }
        });
    }

    private boolean agreeRule;

    public void fetchStaticInfo(final ApiCallback callback) {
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
                // Only null counts as missing here; an empty string goes on to JSON parsing, and
                // any exception there is reported through the catch below.
                if (null != datas) {
                    try {
                        List<StaticInfoDto> staticInfoDtos = JsonUtils.fromJsonList(datas, StaticInfoDto.class);
                        for (StaticInfoDto dto : staticInfoDtos) {
                            // Switching on a null key throws a NullPointerException, which the
                            // catch below turns into "请求数据异常" for the whole list. Unknown keys are
                            // ignored.
                            switch (dto.getKey()) {
                                case "pay_channel":
                                    // Boolean flags are on only for the exact text "1"; any other
                                    // value, including null, stores false.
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
                                    String count = dto.getValue();
                                    // A/B group 1 forces 7 free practice runs and group 2 forces
                                    // 5; any other group keeps the server value.
                                    if (AbTestUtils.getIntegerValue("jiqiaolianti_cishu", 0).intValue() == 1) {
                                        count = "7";
                                    } else if (AbTestUtils.getIntegerValue("jiqiaolianti_cishu", 0).intValue() == 2) {
                                        count = "5";
                                    }
                                    // The free count is written only once per install; after
                                    // AppKv.isSetFeeMaxCount turns true, later server values and
                                    // A/B changes are ignored.
                                    if (!AppKv.isSetFeeMaxCount()) {
                                        MmkvProvider.getMmkv().encode("key_mmkv_static_free_count", count);
                                        // Integer.parseInt throws on a non numeric count. The
                                        // exception lands in the catch after the mmkv write, so
                                        // the flag is not set and a later call tries again.
                                        AppTimeTracker.setLearnMaxFreeCount(Integer.parseInt(count));
                                        ModulePreferences.setLearnMaxFreeCount(Integer.parseInt(count));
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
                        // Success is reported with an empty string only after every entry has been
                        // stored.
                        if (null != callback) {
                            callback.onSuccess("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.error("获取静态参数异常:", e.getMessage());
                        if (null != callback) {
                            callback.onError("请求数据异常");
                        }
                        // Parse failures are also sent to Bugly as caught exceptions.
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
        // location and userId are concatenated into the query without encoding.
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

                // gson here is the static field, which has to be assigned before any response is
                // parsed.
                QnmDataBean data = gson.fromJson(response, QnmDataBean.class);
                if (data.getCode() == 200) {
                    // The boolean result is passed on as the text "true" or "false".
                    callback.onSuccess(data.isResult() + "");
                } else {
                    callback.onError(data.getMessage());
                }
            }
        });

    }

    public boolean checkDeviceAppsUploaded() {
        // The uploaded flag is kept per user id, so switching users starts unflagged.
        String appsUploadedKey = "key_mmkv_static_devices_app" + DevSettings.getUserId();
        boolean appsUploaded = MmkvProvider.getMmkv().decodeBool(appsUploadedKey);
        if (appsUploaded) {
            // The coupon query runs only once the app list has been uploaded for this user.
            ApiClient.getInstance().queryAbTestCoupon();
            return true;
        }
        return false;
    }

    /**
     * 获取用户信息
     */
    public void loginByDevice(final ApiCallback callback) {
        logging.Logger.withTag(TAG).debug("getUserBefore:" + DevSettings.getUserId());
        // The current device user id is sent in the token request along with a fixed client
        // version tag.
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
                    // The token and user id are stored before the logout check, so they are
                    // refreshed even for a logged out user.
                    MmkvProvider.getMmkv().encode("key_sp_authorization", userVo.getAccessToken());

                    DevSettings.setUserId(userVo.getUser().getId());
                    DevSettings.setTempFlag(userVo.getUser().getIsTemp());

                    // Profile fields and the logged in flag are written unless the user logged out
                    // and is not logged in.
                    if (!UserKv.getLogout() || VipLoginHelper.isLoggedIn()) {
                        MmkvProvider.getMmkv().encode("key_sp_mobile", userVo.getUser().getPhone());
                        MmkvProvider.getMmkv().encode("key_sp_nickname", userVo.getUser().getNickName());
                        MmkvProvider.getMmkv().encode("key_sp_facepath", userVo.getUser().getHeadImgUrl());
                        MmkvProvider.getMmkv().encode("key_sp_islogin", true);
                        Logger.debug("用户创建时间", "" + userVo.getUser().getCreateTime());
                        EventLogger.logEvent("USER_CREATE_TIME",TimeUtils.string2Millis(userVo.getUser().getCreateTime(),"yyyy-MM-dd HH:mm:ss"));
                    }
                    VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.user_info");
                    // The creation time is stored and passed to tracking on every successful
                    // refresh; profileSetOnce is given it on each call too.
                    MmkvProvider.getMmkv().encode("key_mmkv_static_user_creat_time",userVo.getUser().getCreateTime());
                    GravityTrackUtil.initOnConfigReady(DevSettings.getUserId(), userVo.getUser().getCreateTime());
                    VipLoginHelper.profileSetOnce("activation_time",userVo.getUser().getCreateTime());
                    if (callback != null) {
                        callback.onSuccess(userVo.getAccessToken());
                    }
                }else {
                    if (callback != null) {
                        // Callers first receive onError("") and then, when the body can be
                        // resolved, a second onError with the server code and message, so handlers
                        // must tolerate two calls.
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

    public void queryItemImageUrl(long examTypeId, long paperPaperItemId, long itemId, ApiCallback callback) {
        // Long.parseLong throws on a non numeric or null user id before any request is made.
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
                // A result that is null on code 200 throws when the image url is read.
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
        String url = buildUrl3(ApiPaths.proCourseBannersPath);
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure(String error) {
                        // Network errors are shown to the user as a toast as well as passed to the
                        // callback.
                        ToastUtils2.showShort(error);
                        apiCallback.onError(error);
                    }

                    @Override
                    public void onSuccess(String response) {
                        // The raw body is forwarded without checking its code; only an empty body
                        // counts as an error.
                        if (!TextUtils.isEmpty(response)) {
                            apiCallback.onSuccess(response);
                        } else {
                            apiCallback.onError("");
                        }
                    }
                });
    }

    public void loginByToken(String token, ApiCallback apiCallback) {
        // The supplied token goes in the field that loginByDevice fills with the user id, and both
        // use the same refresh path.
        CommonVo.getToken getToken = new CommonVo.getToken(token, "android-2.14.0");
        String url = buildUrl3(ApiPaths.refreshTokenPath);
        HttpRequest.createDefault().setUrl(url).setHeaders(getHeaders()).setJsonBody(JsonUtils.toJsonOrEmpty(getToken)).execute(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure(String error) {
                if (apiCallback != null) {
                    apiCallback.onError(error);
                }
            }


            @Override
            public void onSuccess(String response) {
                // Unlike loginByDevice, this uses parseResultObject and writes the profile and
                // logged in flag with no logout check.
                UserVo userVo = VipLoginHelper.parseResultObject(response, UserVo.class);
                if (userVo != null) {
                    MmkvProvider.getMmkv().encode("key_sp_authorization", userVo.getAccessToken());
                    MmkvProvider.getMmkv().encode("key_sp_mobile", userVo.getUser().getPhone());
                    MmkvProvider.getMmkv().encode("key_sp_nickname", userVo.getUser().getNickName());
                    MmkvProvider.getMmkv().encode("key_sp_facepath", userVo.getUser().getHeadImgUrl());
                    MmkvProvider.getMmkv().encode("key_sp_islogin", true);

                    DevSettings.setUserId(userVo.getUser().getId());
                    DevSettings.setTempFlag(userVo.getUser().getIsTemp());

                    VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.user_info");
                    VipLoginHelper.profileSetOnce("login_time", DateFormatter.getNowText(DateFormatter.TIME_FORMAT));
                    // apiCallback is dereferenced without the null check that onFailure uses, so a
                    // null callback throws here.
                    apiCallback.onSuccess(userVo.getAccessToken());
                    Logger.debug("用户创建时间", "" + userVo.getUser().getCreateTime());
                    EventLogger.logEvent("USER_CREATE_TIME", TimeUtils.string2Millis(userVo.getUser().getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                    VipLoginHelper.saveMobileHistory(userVo.getUser().getPhone(), userVo.getUser().getId());
                    // The last login type is recorded as one key login for every token login.
                    MmkvProvider.getMmkv().encode("key_sp_last_login_type", "last_login_onekey");
                    BaseResponse resolve = BaseResponse.resolve(response);
                    // Server code 2001 on an otherwise successful login triggers a refresh of the
                    // user state.
                    if (resolve != null && resolve.getCode() == 2001){
                        ApiClient.this.refreshUserState(null);
                    }
                } else {
                    apiCallback.onError("请求异常");
                }
            }
        });
    }

}
