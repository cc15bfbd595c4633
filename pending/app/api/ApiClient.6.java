package app.api;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import com.blankj.utilcode.util.m_2;
import com.google.gson.Gson;
import com.jx885.library.storage.DevSettings;
import com.jx885.lrjk.cg.model.BaseResponse;
import com.jx885.lrjk.cg.model.dto.UserVipInfo;
import com.jx885.lrjk.cg.model.dto.UserVo;
import com.jx885.lrjk.cg.model.dto.VipListDto;
import com.jx885.lrjk.cg.model.vo.CommonVo;
import com.jx885.lrjk.cg.ui.dialog.UpdateAppDialog;
import com.jx885.lrjk.model.kv.AppKv;
import com.jx885.lrjk.model.kv.PriceKv;
import com.jx885.lrjk.skit.beans.PromotionInfoBean;
import com.jx885.module.learn.db.BeanLearn;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiPaths;
import callback.ApiCallback;
import app.common.HttpRequest;
import app.common.JsonUtils;
import app.common.Prefs;
import app.common.ToastUtils2;
import app.helper.VipLoginHelper;
import app.storage.Logger;
import app.storage.LogUtils;
import app.storage.MmkvProvider;
import app.track.ToastUtil;

public class ApiClient {

    private static Gson gson;

    private UpdateAppDialog dialog;

    private boolean agreeRule;
    private List<BeanLearn> learnBeans = new ArrayList<>();
    private SparseArray<Integer> sparseCache = new SparseArray<>();
    public HashMap<Integer, Boolean> flagMap = new HashMap<>();
    public static String TAG = "HttpRequest";

    /**
     * 上报状态
     */
    public void reportStatus(String clientId, int status, String reportMsg, String reportTime,
                             HttpRequest.HttpCallback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("clientId", clientId);
        // reportSource is always sent as "lrjk".
        data.put("reportSource", "lrjk");
        data.put("reportTime", reportTime);
        data.put("status", status);
        // resultMsg is left out when the message is empty or null rather than sent as an empty
        // value.
        if (!TextUtils.isEmpty(reportMsg)) {
            data.put("resultMsg", reportMsg);
        }
        String url = buildUrl3(ApiPaths.clientInitReportPath);
        HttpRequest.createDefault()
                .setUrl(url).setHeaders(getHeaders()).setJsonBody(m_2.g(data)).execute(callback);
    }

    /**
     * 上报短剧推广信息
     */
    public void addPromotionInfo(PromotionInfoBean promotionInfoBean) {
        String url = buildUrl3("/qnmApp/app/skit/addPromotionInfo");
        HttpRequest.createDefault().setUrl(url).setHeaders(getSkitHeaders()).setJsonBody(JsonUtils.toJsonOrEmpty(promotionInfoBean)).execute(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure(String error) {
                // The bean is logged with both outcomes; a null bean would throw inside these
                // callbacks.
                LogUtils.log("短剧上报异常", error + " ,promotionInfoBean = " + promotionInfoBean.toString());
            }

            @Override
            public void onSuccess(String body) {
                LogUtils.log("短剧上报成功", body + " ,promotionInfoBean = " + promotionInfoBean.toString());
            }
        });
    }

    /**
     * 提交车型
     */
    public void submitEcInfo2(ApiCallback callback) {
        // The subject defaults to 1 when none has been saved.
        int subject = Prefs.getInt2("key_sp_car_subject", 1);
        submitEcInfo(subject, callback);
    }

    public void fetchSubjectList(ApiCallback callback) {
        String url = buildUrl3(ApiPaths.querySkillVideoPath);
        HttpRequest.createDefault().setUrl(url).setHeaders(getHeaders()).setGetMethod().execute(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure(String error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(String body) {
                String data = VipLoginHelper.parseResponseString(body);
                // An empty payload is turned into the error "暂无数据", so the caller always gets
                // exactly one callback.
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
        // couponId is added to the query string; the request is a GET.
        String url = buildUrl3(path) + "?couponId=" + couponId;
        HttpRequest.createDefault().setUrl(url).setHeaders(getHeaders()).setGetMethod().execute(callback);
    }

    public void changePhone(String phone, String code, ApiCallback callback) {
        Map<String, String> data = new HashMap<>();
        data.put("newPhone", phone);
        data.put("code", code);
        String url = buildUrl3(ApiPaths.changePhonePath);
        HttpRequest.createDefault().setUrl(url).setHeaders(getHeaders()).setJsonBody(JsonUtils.toJsonOrEmpty(data)).execute(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure(String error) {
                // Failures are both passed to the caller and shown as a toast, so callers should
                // not toast again.
                callback.onError(error);
                ToastUtils2.showShort(error);
            }

            @Override
            public void onSuccess(String body) {
                // The profile is written locally only when the response parses into a user. The
                // broadcast goes out after all keys and the user id are stored, so receivers read
                // the new values.
                UserVo.UserDTO userDTO = VipLoginHelper.parseResponseObject(body, UserVo.UserDTO.class);
                if (userDTO != null) {
                    MmkvProvider.getMmkv().encode("key_sp_mobile", userDTO.getPhone());
                    MmkvProvider.getMmkv().encode("key_sp_nickname", userDTO.getNickName());
                    MmkvProvider.getMmkv().encode("key_sp_facepath", userDTO.getHeadImgUrl());
                    MmkvProvider.getMmkv().encode("key_sp_islogin", true);
                    DevSettings.setUserId(userDTO.getId());
                    VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.user_info");
                    // The caller gets an empty string rather than the user data; the data is read
                    // back from storage.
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
        // The car type defaults to 1 when none has been saved.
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
                        // When the payload is empty, neither callback method is called, so callers
                        // waiting on a result get no signal.
                        String data = VipLoginHelper.parseResponseString(body);
                        if (!TextUtils.isEmpty(data)) {
                            callback.onSuccess(data);
                        }
                    }
                });
    }

    public void fetchVideoList(String listId, ApiCallback callback) {
        CommonVo.VideoListId bodyVideoList = new CommonVo.VideoListId(listId);
        String url = buildUrl3(ApiPaths.getSkillQuestionPath);
        // Unlike the other calls, this one uses createNetworkRequest rather than createDefault.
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
        int carType = Prefs.getInt2("key_sp_car_type", 1);
        // The car type and subject are read when the call is made, so an answer is filed under the
        // settings current at that moment.
        int subject = Prefs.getInt2("key_sp_car_subject", 1);
        Map<String, Object> map = new HashMap<>();
        map.put("subject", subject);
        map.put("carType", carType);
        map.put("questionId", questionId);
        map.put("questionId2", number);
        map.put("choose", questionDownOrUp);
        map.put("isRight", cursor);
        String url = buildUrl3(ApiPaths.saveRecordCollectQuestionPath);
        HttpRequest.createDefault().setUrl(url).setHeaders(getHeaders()).setJsonBody(m_2.g(map)).execute(callback);
    }

    public void unbindPhone2(String phone, String code, ApiCallback callback) {
        CommonVo.SendPhoneBind sendPhoneBind = new CommonVo.SendPhoneBind(phone,code);
        String url = buildUrl3(ApiPaths.changePhoneVerifyPath);
        HttpRequest.createDefault().setUrl(url).setHeaders(getHeaders()).setJsonBody(JsonUtils.toJsonOrEmpty(sendPhoneBind)).execute(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure(String error) {
                callback.onError(error);
                // As in changePhone, the error is shown to the user here as well as passed on.
                ToastUtils2.showShort(error);
            }

            @Override
            public void onSuccess(String body) {
                // Only the success check decides the result. Any response that fails it is
                // reported as "解绑失败", whatever the server said.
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
        String url = ApiPaths.queryECInfoPath;
        // Car type and subject are fixed at 1 here, unlike the other error-collection calls, which
        // read them from Prefs.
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
                // As in submitEcInfo, an empty payload produces no callback at all.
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
        // onStart is sent before the request is built, so the caller sees it even if the request
        // setup fails.
        if (callback != null) {
            callback.onStart();
        }
        CommonVo.AndroidIdInfo bodyAndroidId = new CommonVo.AndroidIdInfo(getAndroidId());
        String url = buildUrl3(ApiPaths.queryVipsPath);
        // A timeout of 0 is what fetchVipListPlain passes. Its meaning is decided by
        // HttpRequest.createWithTimeout.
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
                        String data = VipLoginHelper.parseResponseString(body);
                        // Every VIP flag is reset to false before the response is read, so a
                        // membership missing from the list reads as not held afterwards. The reset
                        // runs even when the body cannot be parsed, which leaves all flags false.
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
                        // A null result skips the loop, but the user-info broadcast and the
                        // caller's onSuccess still fire with the raw body.
                        if (data != null) {
                            List<UserVipInfo> vipInfos = JsonUtils.fromJsonList(data, UserVipInfo.class);
                            for (UserVipInfo vipInfo : vipInfos) {
                                // Type 1 splits on the permanent flag first; only non-permanent
                                // entries are sorted by vipId, and any id other than "27", "26" or
                                // "29" lands in the "_30" key.
                                if (vipInfo.getVipType() == 1) {
                                    if (vipInfo.getIsPermanent() == 1) {
                                        // A flag is true only when enable equals 1; any other
                                        // value stores false.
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
                                    // Types 1, 7 and 15 all write the same create time, on-date,
                                    // order id and name keys. With several of these in one list,
                                    // the entry that comes last in the response wins.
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
                        // Listeners are told to refresh after all keys are written, so they never
                        // read a half-updated set of flags.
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
        String url = buildUrl3(ApiPaths.gravitationSdkInitPath);
        HttpRequest.createDefault().setUrl(url).setHeaders(getHeaders()).setGetMethod().execute(callback);
    }

    /**
     * 获取收藏/错题本
     */
    public void fetchEcRecord(int queryType, int count, ApiCallback callback) {
        String url = ApiPaths.queryECQuestionPath;
        // queryType 0 selects the error-collection path; every other value uses the EC question
        // path.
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
                LogUtils.log(TAG, body);
                String data = VipLoginHelper.parseResponseString(body);
                // An empty payload is dropped without calling the callback.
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
        // A timeout of 0 is passed through to fetchVipList.
        fetchVipList(0, callback);
    }

    public void uploadToken() {
        CommonVo.getToken getToken = new CommonVo.getToken(DevSettings.getUserId());
        // The result is ignored in both directions, so the caller never learns whether the token
        // was uploaded.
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
        // An empty order id stops the request before any network call, and the callback is never
        // invoked in that case.
        if (TextUtils.isEmpty(orderId)) {
            ToastUtils2.showShort("订单异常，请稍后再试！");
            return;
        }
        // When the report switch is on, the caller's order id is replaced with a fixed value
        // before the body is built.
        if (AppKv.getReportErrorSwitch()) {
            orderId = "11111";
        }
        // The trailing false and the empty second field are passed as fixed values. The str
        // parameter is not used.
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
                // Success here depends only on code 200 in the parsed response. Any other code
                // reaches the caller as the fixed message "订单异常".
                if (BaseResponse.resolve(body).getCode() == 200) {
                    callback.onSuccess(body);
                } else {
                    callback.onError("订单异常");
                }
                // Cached coupons for the current user are cleared whenever a coupon was used,
                // whether or not the order was accepted, so they are refetched next time.
                if (couponUserId != 0) {
                    MmkvProvider.getMmkv().remove("key_sp_coupons_" + DevSettings.getUserId());
                }
            }
        });
    }

    public void removeEcCollect(int lastId, int type, ApiCallback callback) {
        // Car type and subject come from Prefs, defaulting to 1 when unset.
        CommonVo.ECRemove ECRemove = new CommonVo.ECRemove(lastId, type, Prefs.getInt2("key_sp_car_type", 1), Prefs.getInt2("key_sp_car_subject", 1));
        String url = ApiPaths.removeErrorQuestionPath;
        HttpRequest.createDefault().setUrl(buildUrl3(url)).setHeaders(getHeaders()).setJsonBody(JsonUtils.toJsonOrEmpty(ECRemove)).execute(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure(String error) {
                // The callback may be null here; a failure is then ignored.
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onSuccess(String body) {
                Log.e(TAG, body);
                // The "取消收藏" toast is shown only for type 1. All other types finish silently.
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
        // The land argument is used as the request timeout, and the body is an empty string rather
        // than a JSON object.
        HttpRequest.createWithTimeout(land).setUrl(buildUrl3(ApiPaths.queryVipListPath)).setHeaders(getHeaders()).setJsonBody("").execute(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure(String error) {
                // On a network failure the last cached VIP info is returned through onSuccess. The
                // caller gets onError only when nothing has been cached yet.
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
                    // Filtering runs only when at least one price switch is on. Otherwise the
                    // server data is cached and passed on as it is.
                    if (PriceKv.isExclude38() || PriceKv.isExclude68() || PriceKv.isOnly98()) {
                        List<VipListDto> vipListDtos = JsonUtils.fromJsonList(data, VipListDto.class);

                        if (vipListDtos != null && !vipListDtos.isEmpty()) {
                            // The loop runs from the end so that remove(i) does not shift entries
                            // that have not been checked yet. For example, with ids [1, 29, 5] and
                            // isOnly98 set, index 2 is kept, index 1 is dropped, then index 0 is
                            // dropped, leaving [5].
                            for (int i = vipListDtos.size() - 1; i >= 0; i--) {
                                VipListDto dto = vipListDtos.get(i);

                                // The id 1 and id 29 checks cannot both match one entry, so at
                                // most one remove(i) runs per index.
                                if (dto.getId() == 1 && (PriceKv.isExclude38() || PriceKv.isOnly98())) {
                                    vipListDtos.remove(i);
                                }

                                if (dto.getId() == 29 && (PriceKv.isExclude68() || PriceKv.isOnly98())) {
                                    vipListDtos.remove(i);
                                }
                            }
                        }
                        // The filtered list, not the raw data, is cached and returned, so later
                        // offline reads see the same filtered prices.
                        String string = JsonUtils.toJson2(vipListDtos);
                        MmkvProvider.getMmkv().encode("key_sp_vip_info", string);
                        if (callback != null) {
                            callback.onSuccess(string);
                        }

                    } else {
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
        // Car type and subject come from Prefs with defaults of 1, and the current user id is
        // taken from DevSettings.
        CommonVo.QuestionError errorCorrect = new CommonVo.QuestionError
                (Prefs.getInt2("key_sp_car_type", 1), Prefs.getInt2("key_sp_car_subject", 1),questionError,questionIds,remark,DevSettings.getUserId(),choose,mImagePaths,errorDescription);
        HttpRequest.createDefault().setUrl(buildUrl3(ApiPaths.createCorrectItemPath)).setHeaders(getHeaders())
                .setJsonBody(JsonUtils.toJsonOrEmpty(errorCorrect)).execute(callback);

    }

    public void updateEmpty(String h, int s) {
    }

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
                // If the body has no string payload, the server's own message is passed on. The
                // network hint is used only when even the base response cannot be parsed.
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
                // As in placeWxOrder, the coupon cache is cleared on every response once a coupon
                // was used.
                if (couponUserId != 0) {
                    MmkvProvider.getMmkv().remove("key_sp_coupons_" + DevSettings.getUserId());
                }
            }

        });
    }


}
