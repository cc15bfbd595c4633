package app.api;

import app.storage.Logger;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import com.bytedance.applog.AppLog;
import com.google.gson.Gson;
import com.jx885.lrjk.cg.model.BaseResponse;
import com.jx885.lrjk.cg.model.UpPicBean;
import com.jx885.lrjk.cg.model.dto.UserVipInfo;
import com.jx885.lrjk.cg.model.dto.VipListDto;
import com.jx885.lrjk.cg.model.dto.WXPayDto;
import com.jx885.lrjk.cg.model.dto.WxInfoDto;
import com.jx885.lrjk.cg.model.vo.CommonVo;
import app.api.LoadingDialog;
import com.jx885.lrjk.model.PassRatePredictionBean;
import com.jx885.lrjk.model.kv.AppKv;
import com.jx885.module.learn.common.EnumLearnType;
import com.jx885.module.learn.db.BeanLearn;
import com.jx885.library.storage.DevSettings;
import com.tencent.mm.opensdk.modelpay.PayReq;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.common.HttpRequest;
import app.common.JsonUtils;
import app.common.Prefs;
import app.common.ToastUtils2;
import app.helper.VipLoginHelper;
import app.storage.LogUtil;
import app.storage.MmkvProvider;
import abtest.AbTestUtils;

import callback.ApiCallback;
import callback.LoginCallback;
import callback.PayCallback;

/**
 * Each method sends one request to the backend and reports the result through its callback.
 * Several methods also update MMKV state or send in-app broadcasts as side effects.
 */
public class ApiClient {

    public static String TAG = "HttpRequest";
    private static Gson gson;
    private boolean agreeRule;
    private LoadingDialog dialog;
    private String stringValue;
    private List<BeanLearn> learnBeans = new ArrayList<>();
    private SparseArray<Integer> sparseCache = new SparseArray<>();
    public HashMap<Integer, Boolean> flagMap = new HashMap<>();

    /*
     * 查询题id列表
     * */
    public void fetchBanksIds(String[] banksIds, final ApiCallback callback) {
        CommonVo.BanksIdsQuery banksIdsQuery = new CommonVo.BanksIdsQuery(banksIds);

        HttpRequest
                .createDefault().setUrl(buildUrl(ApiPaths.banksIdsPath))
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
                        // An empty parsed result calls neither onSuccess nor onError, so the
                        // caller gets no reply.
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
        CommonVo.BanksIdsQueryByType banksIdsQueryByType = new CommonVo.BanksIdsQueryByType(banksIds, type);

        HttpRequest
                .createDefault().setUrl(buildUrl(ApiPaths.banksIdsPath))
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
                        // As in fetchBanksIds, an empty parsed result ends with no callback at
                        // all.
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
        String url;
        // Subject 3 has its own endpoints. The A/B path is used only when learnType is TYPE_NORMAL
        // and the test value is 1. With the default of 0, or any other learn type, the regular
        // subject 3 path is used.
        if (subject == 3) {
            int test = AbTestUtils.getInt("question_ab_286", 0);
            if (learnType == EnumLearnType.TYPE_NORMAL && test == 1) {
                url = buildUrl(ApiPaths.banksQuerySubject3AbPath);
            } else {
                url = buildUrl(ApiPaths.banksQuerySubject3Path);
            }
        } else {
            url = buildUrl(ApiPaths.banksQueryPath);
        }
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
        // The server's category is one-based while ksmk is zero-based. For example, ksmk 0 is sent
        // as category=1.
        String url = buildUrl(ApiPaths.categoryListPath) + "?category=" + (ksmk + 1);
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
                        // Unlike the bank queries, an empty parsed result is reported as onError
                        // with an empty message.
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
                        PassRatePredictionBean bean = gson.fromJson(t, PassRatePredictionBean.class);
                        int code = bean.getCode();
                        int body = bean.getBody();
                        // The callback fires only when the code is 200. Any other code ends
                        // silently, with neither onSuccess nor onError called.
                        if (code == 200) {
                            body = bean.getBody();
                            callback.onSuccess(body);
                        }
                    }
                });
    }

    public void fetchChapterList(int subject, final HttpRequest.HttpCallback callback) {
        String url = buildUrl("/lrjkapp/chapter/list") + "?carType=" + subject;
        HttpRequest.createDefault()
                .setUrl(url)
                .setHeaders(getHeaders())
                .setGetMethod()
                .execute(callback);


    }

    public void fetchChapterQuestions(int carType, int chapterId, String courseType, final HttpRequest.HttpCallback callback) {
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
        CommonVo.MokaoDelete order = new CommonVo.MokaoDelete(id, DevSettings.getUserId());

        // Deletion is fire-and-forget. Failures are ignored, and the reply is only logged.
        HttpRequest
                .createDefault().setUrl(buildUrl(ApiPaths.mokaoDeletePath))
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
        // The subject defaults to 1 when none has been stored.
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
                        // The parsed result is passed on even when it is empty or null, with no
                        // check.
                        callback.onSuccess(s);
                    }
                });
    }

    /*
     * 获取题目总量
     * */
    public void fetchBanksCount(int subject, final ApiCallback callback) {
        int carType = Prefs.getInt2("key_sp_car_type", 1);
        // With no stored city, the id is sent as "0".
        String userCityId = MmkvProvider.getMmkv().decodeString("key_sp_user_city_id", "0");
        CommonVo.BanksCount info = new CommonVo.BanksCount(carType, subject, userCityId);

        HttpRequest
                .createDefault().setUrl(buildUrl(ApiPaths.banksCountPath))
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
                        // An empty parsed result sends no callback.
                        if (!TextUtils.isEmpty(s)) {
                            callback.onSuccess(s);
                        }
                    }
                });
    }

    public void fetchUserInfo(final ApiCallback callback) {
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
                        // The callback may be null. On failure only a toast is shown and the
                        // callback is never called.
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
        CommonVo.SendPhoneBind bind = new CommonVo.SendPhoneBind(phoneNumber, code);
        HttpRequest.createDefault().setUrl(buildUrl(ApiPaths.unbindPhonePath))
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
                        // onSuccess runs before the stored mobile is removed and the broadcast is
                        // sent. Code inside the callback therefore still sees the old mobile
                        // value.
                        if (VipLoginHelper.checkResponseSuccess(t)) {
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
                        // Any code other than 200 is passed to onError with the server message.
                        if (pdfBean.getCode() == 200) {
                            callback.onSuccess(pdfBean.getResult());
                        } else {
                            callback.onError(pdfBean.getMessage());
                        }
                    }
                });
    }

    /**
     * This runs at most once per install. It needs a logged-in user and a non-empty ssid. The
     * stored flag is set only after a successful reply, so a failed send is tried again on the
     * next call.
     */
    public void sendSsidOnce() {
        if (!VipLoginHelper.isLoggedIn())
            return;
        boolean b = MmkvProvider.getMmkv().decodeBool("key_mmkv_static_send_ssid");
        if (b)
            return;
        if (TextUtils.isEmpty(AppLog.getSsid()))
            return;

        CommonVo.SendSsid ssid = new CommonVo.SendSsid(AppLog.getSsid());
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.sendSsidPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(ssid))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String e) {
                    }

                    @Override
                    public void onSuccess(String t) {
                        MmkvProvider.getMmkv().encode("key_mmkv_static_send_ssid", true);
                    }
                });
    }


    /**
     * This is the host with the path added directly, with no separator inserted, so the path must
     * start with "/".
     */
    public String buildUrl3(String url) {
        return ApiPaths.HOST + url;
    }

    public void refreshUserInfo(final ApiCallback listener) {
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.refreshUserInfoPath))
                .setHeaders(getHeaders())
                .setJsonBody("")
                .execute(new HttpRequest.HttpCallback() {

                    @Override
                    public void onFailure2(String e) {
                        ToastUtils2.showShort(e);
                    }

                    @Override
                    public void onSuccess(String t) {
                        // The listener is called only on a successful response. A failed request
                        // shows a toast, and an unsuccessful response does nothing, so the
                        // listener never hears of either.
                        if (VipLoginHelper.checkResponseSuccess(t)) {
                            //发送app内部广播
                            VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.user_info");
                            if (listener != null) {
                                listener.onSuccess("");
                            }
                        }
                    }
                });
    }

    /*
     *  按当前科目获取题目总量
     **/
    public void fetchBanksCountDefault(final ApiCallback callback) {
        // This uses the same stored subject key and the same default of 1 as fetchCarSubject.
        fetchBanksCount(Prefs.getInt2("key_sp_car_subject", 1), callback);
    }


    /**
     * 根据订单id查询订单
     *
     * @param orderId
     * @param callback
     */
    public void fetchOrderById(String orderId, final ApiCallback callback) {
        String url = buildUrl(ApiPaths.orderByIdPath) + "?id=" + orderId;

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
                        // On code 200 the whole raw JSON is passed on, not the body, so the caller
                        // has to unwrap it again.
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
        CommonVo.getToken getToken=new CommonVo.getToken(DevSettings.getUserId());

        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.wxInfoPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(getToken))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String e) {
                        // The error strings are codes. "0" means the request itself failed. "1"
                        // below means no WeChat openId is bound.
                        callback.onError("0");
                    }

                    @Override
                    public void onSuccess(String t) {
                        WxInfoDto data = (WxInfoDto) VipLoginHelper.parseResponseObject(t, WxInfoDto.class);
                        // A nickname counts only when a WeChat openId is present. Data with a
                        // nickname but no openId is treated as not bound.
                        if (data != null && !TextUtils.isEmpty(data.getWxAppOpenId())) {
                            callback.onSuccess(data.getNickname());
                        } else {
                            callback.onError("1");
                        }
                    }
                });
    }

    public void sendVipVideoMessage(String id, String url) {
        CommonVo.VipVideoMessage message = new CommonVo.VipVideoMessage(id, url);
        HttpRequest.createDefault().setUrl(buildUrl(ApiPaths.vipVideoMessagePath))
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
        // A null DTO ends the call after a toast, and the callback is never invoked.
        if (vipListDto == null) {
            ToastUtils2.showShort("订单异常，请稍后再试！");
            return;
        }
        if (AppKv.getReportErrorSwitch()) {
            vipListDto.setId(11111);
        }
        CommonVo.WXPay wxPay = new CommonVo.WXPay(vipListDto.getId() + "", couponId, getAndroidId(), token, vipListDto.isBundleLogic());

        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.payOrderPath))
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
                        if (baseResponse.getCode() == 200) {
                            // The body is cast straight to String. A non-string body would throw
                            // inside the callback.
                            String body = (String) baseResponse.getBody();
                            callback.onSuccess(body);
                        } else {
                            String msg = "订单异常";
                            callback.onError(msg);
                        }
                        // The coupon cache is cleared after any server reply, whether the order
                        // succeeded or not, as long as a coupon was passed. A transport failure
                        // through onFailure2 leaves the cache in place.
                        if (couponId != 0) { //清理优惠券缓存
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
        // A null DTO shows a toast and returns without calling payCallback.
        if (vipListDto == null) {
            ToastUtils2.showShort("订单异常，请稍后再试！");
            return;
        }
        if (AppKv.getReportErrorSwitch()) {
            vipListDto.setId(11111);
        }

        CommonVo.WXPay wxPay = new CommonVo.WXPay(vipListDto.getId() + "", couponId, getAndroidId(), token, vipListDto.isBundleLogic());

        HttpRequest.createDefault().setUrl(buildUrl(ApiPaths.wxPayPath))
                .setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(wxPay))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onFailure2(String e) {
                        payCallback.onError(e);
                    }

                    @Override
                    public void onSuccess(String t) {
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
                        // As in requestPayOrder, the coupon cache is cleared after any reply with
                        // a non-zero couponId, even when no PayReq could be built.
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
        // The id must parse as an int. If it does not, the exception is only printed and
        // payCallback is never called. An empty token is sent.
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
        CommonVo.AndroidIdInfo info = new CommonVo.AndroidIdInfo(getAndroidId());
        HttpRequest.createDefault()
                .setUrl(buildUrl(ApiPaths.vipListPath))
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
                            // Entries are applied in server order, and a later entry overwrites an
                            // earlier one on the same key. Types 1, 7 and 15 all write the shared
                            // create_time, ondate, orderid and type name keys, so the last of them
                            // in the list decides those values.
                            for (UserVipInfo userVipInfo : vipList) {
                                // Type 1 is split further. If it is permanent it sets the forever
                                // flag. Otherwise vipId "27", "26" and "29" pick their own keys,
                                // and any other id falls through to the _30 flag.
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
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_create_time", userVipInfo.getCreateTime());
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_ondate", userVipInfo.getOnDate());
                                    MmkvProvider.getMmkv().encode("key_mmkv_vip_list_orderid", userVipInfo.getOrderId());
                                    MmkvProvider.getMmkv().encode("key_sp_vip_type_name", userVipInfo.getVipName());
                                    // Only type 1 reports openVipTime to the profile, and only
                                    // through profileSetOnce. Types 7 and 15 store the same fields
                                    // locally without reporting.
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
}
