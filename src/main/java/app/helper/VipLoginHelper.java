/*
 * Static helpers for the app's membership, login, learning-entry and analytics flows. Membership
 * state is read from MMKV boolean flags through hasVipLevel, and most routing methods build on it
 * to pick between the info page and the purchase page, or between dialogs. Login entry goes
 * through showLoginDialogByType, which chooses among stored-history dialogs, a WeChat dialog, a
 * full-screen page and one-key login. Server JSON is unwrapped by the parse* methods, which accept
 * codes 200 and 2001. Event reports share the lastCallTimes map, which drops a repeat of the same
 * event name within 3 seconds. Learning start reads progress from the Room learn-record table on a
 * background task before opening a page.
 */
package app.helper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.gravity.android.oaid.OaidHelper;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.bytedance.applog.AppLog;
import com.lanrivo.repository_lib.room.RoomCommon;
import com.jx885.library.BaseApp;
import com.jx885.library.storage.DevSettings;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.LearnActivity;
import com.jx885.lrjk.cg.learn.dialog.VipTipsDialog;
import com.jx885.lrjk.cg.model.BaseResponse;
import com.jx885.lrjk.cg.model.BaseResponseResult;
import com.jx885.lrjk.cg.model.LearnStartBean;
import com.jx885.lrjk.cg.model.MobileHistoryBean;
import com.jx885.lrjk.cg.model.dto.BankClassfyIDDto;
import com.jx885.lrjk.cg.model.dto.ClearUserDataDto;
import com.jx885.lrjk.cg.model.dto.KCVideoList;
import com.jx885.lrjk.cg.model.dto.KefuBean;
import com.jx885.lrjk.cg.model.dto.RefundRecordRes;
import com.jx885.lrjk.cg.model.vo.HistoryLoginInfoVo;
import com.jx885.lrjk.cg.model.vo.QusetionVo;
import com.jx885.lrjk.cg.model.vo.VipInfoProfileVo;
import com.jx885.lrjk.cg.model.vo.VipProfileVo;
import com.jx885.lrjk.cg.model.vo.VipQuestionVo;
import com.jx885.lrjk.cg.ui.activity.LearnBeginActivity;
import com.jx885.lrjk.cg.ui.activity.LoginActivity;
import com.jx885.lrjk.cg.ui.activity.OpenVipPriceActivity;
import com.jx885.lrjk.cg.ui.activity.ReadyLearnActivity;
import com.jx885.lrjk.cg.ui.activity.RefundActivity;
import com.jx885.lrjk.cg.ui.activity.RefundDetailsActivity;
import com.jx885.lrjk.cg.ui.activity.RefundNoForeVipActivity;
import com.jx885.lrjk.cg.ui.activity.SafeCheckActivity;
import com.jx885.lrjk.cg.ui.activity.VipInfoActivity;
import com.jx885.lrjk.cg.ui.activity.WxLoginActivity;
import com.jx885.lrjk.cg.ui.dialog.LastPhoneLoginDialog;
import com.jx885.lrjk.cg.ui.dialog.PayDialog2;
import com.jx885.lrjk.cg.ui.dialog.LoginWxDialog;
import com.jx885.lrjk.cg.ui.dialog.VipPayDialog;
import com.jx885.lrjk.cg.ui.dialog.LoginDialog;
import com.jx885.lrjk.cg.widget.onekey.OneKeyLoginHelper;
import com.jx885.lrjk.model.kv.AppKv;
import com.jx885.lrjk.model.kv.MasOaidKv;
import com.jx885.lrjk.model.kv.TestAbKv;
import com.jx885.lrjk.model.kv.UserKv;
import com.jx885.lrjk.ui.web.WebActivity;
import com.jx885.lrjk.utils.mas.MasOaidHelper;
import com.jx885.module.learn.common.EnumLearnType;
import com.jx885.module.learn.model.BeanExamRecord;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import abtest.AbTestUtils;
import app.api.ApiClient;
import app.api.ApiPaths;
import async.AsyncRunner;
import callback.AbCallback;
import callback.ApiCallback;
import callback.DialogCallback;
import callback.ErrorCallback;
import app.channel.AppUtils;
import app.common.DateFormatter;
import app.common.DialogUtils;
import app.common.HttpRequest;
import app.common.JsonUtils;
import app.common.LoginChecker;
import app.common.Prefs;
import app.storage.ToastUtils2;
import app.learn.entity.LearnRecord;
import json.JsonUtil;
import listener.DialogListener;
import ui.LoadingView;
import channel.ChannelInfo;
import app.storage.AppInfo;
import app.storage.LogUtil;
import app.storage.Logger;
import logging.LogPrinter;
import app.storage.MmkvProvider;
import event.EventLogger;
import task.AsyncTask;
import app.track.OaidHelper2;
import app.track.RemoteSwitches;

public class VipLoginHelper {


    /**
     * Last send time in milliseconds, keyed by event name. getThrottleTime reads it, and both
     * reportEventThrottled and reportPageEvent write it, so the two paths throttle each other when
     * they use the same name. Entries are never removed and last for the life of the process.
     */
    private static Map<String, Long> lastCallTimes = new HashMap<>();

    /**
     * 获取 VIP 页面展示的权益列表
     */
    public static List<VipProfileVo> getVipProfiles() {

        List<VipProfileVo> vipProfileVos = new ArrayList<>();
        // The forever level (1) is checked before the 30-day level (5), so a user who has both
        // flags gets the fully unlocked list. Each branch returns six entries. Level 5 marks the
        // refund and ad-free entries as locked, using the true flag and the _locked icons.
        // Everyone else gets a practical-video entry in place of the refund entry.
        if (VipLoginHelper.hasVipLevel(1)) {

            vipProfileVos.add(new VipProfileVo("做题技巧", R.drawable.ic_vip_profile_01, false, ""));

            vipProfileVos.add(new VipProfileVo("速成600题", R.drawable.ic_vip_profile_05, false, ""));

            vipProfileVos.add(new VipProfileVo("直播讲解", R.drawable.ic_vip_profile_03, false, ""));

            vipProfileVos.add(new VipProfileVo("考前密卷", R.drawable.ic_vip_profile_06, false, ""));

            vipProfileVos.add(new VipProfileVo("不过包退", R.drawable.ic_vip_profile_09, false, ""));

            vipProfileVos.add(new VipProfileVo("永久会员无广告", R.drawable.ic_vip_profile_10, false, ""));

        } else if (VipLoginHelper.hasVipLevel(5)) {

            vipProfileVos.add(new VipProfileVo("做题技巧", R.drawable.ic_vip_profile_01, false, ""));

            vipProfileVos.add(new VipProfileVo("速成600题", R.drawable.ic_vip_profile_05, false, ""));

            vipProfileVos.add(new VipProfileVo("直播讲解", R.drawable.ic_vip_profile_03, false, ""));

            vipProfileVos.add(new VipProfileVo("考前密卷", R.drawable.ic_vip_profile_06, false, ""));

            vipProfileVos.add(new VipProfileVo("不过包退", R.drawable.ic_vip_profile_09_locked, true, ""));

            vipProfileVos.add(new VipProfileVo("永久会员无广告", R.drawable.ic_vip_profile_10_locked, true, ""));

        } else {

            vipProfileVos.add(new VipProfileVo("做题技巧", R.drawable.ic_vip_profile_01, false, ""));

            vipProfileVos.add(new VipProfileVo("速成600题", R.drawable.ic_vip_profile_05, false, ""));

            vipProfileVos.add(new VipProfileVo("直播讲解", R.drawable.ic_vip_profile_03, false, ""));

            vipProfileVos.add(new VipProfileVo("考前密卷", R.drawable.ic_vip_profile_06, false, ""));

            vipProfileVos.add(new VipProfileVo("实操视频", R.drawable.ic_vip_profile_03, false, ""));

            vipProfileVos.add(new VipProfileVo("永久会员无广告", R.drawable.ic_vip_profile_10, false, ""));
        }

        return vipProfileVos;
    }

    /**
     * 检测到期提醒弹窗
     *
     * @param tab “skills” 技巧页，“home” 首页，“info” 我的页面
     */

    public static void showExpiryPopup(Activity activity, String tab) {
        // The tab string is passed to the server unchanged. The dialog appears only when the
        // response body is exactly the string "true"; any other body, including "false", shows
        // nothing, and only the response is logged.
        ApiClient.getInstance().checkUserExpired(tab, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log("queryExpiredUser1", result);
                if ("true".equals(result)) {
                    new VipTipsDialog(activity, new VipTipsDialog.VipTipsListener() {
                        @Override
                        public void onOpenVip() {
                            // Goes through openVipPage, so a user who already holds any membership
                            // level is sent to the info page instead of the price page.
                            VipLoginHelper.openVipPage(activity, false, "到期弹窗", 0);
                        }

                        @Override
                        public void onClose() {

                        }
                    }).show();

                    // The null guard is needed because a switch on a null String throws
                    // NullPointerException. A tab that is not listed still shows the dialog but
                    // reports no VIP source.
                    if (tab != null) {
                        switch (tab) {
                            case "info":
                                VipLoginHelper.reportVipSource("我的页面到期提醒弹窗");
                                break;
                            case "skills":
                                VipLoginHelper.reportVipSource("技巧页到期提醒弹窗");
                                break;
                            case "home":
                                VipLoginHelper.reportVipSource("首页到期提醒弹窗");
                                break;
                        }
                    }

                }
            }

            @Override
            public void onError(String err) {
                Logger.log("queryExpiredUser1", err);
            }
        });

    }


    /**
     * 查询分类的学习进度
     */
    public static void queryQuestionCount(String[] ids, AbCallback callback) {

        // The Room queries run inside the AsyncRunner task rather than on the caller's thread, and
        // onResult hands the value to the callback. The record key is concatFirstTwo(ids); for
        // example, {"12","34","56"} gives "1234".
        AsyncRunner.run(new AsyncTask<String, Integer>("") {

            @Override
            public Integer runInBackground(String json) {
                // Checks the record count first, so getCurrentIndex is queried only when records
                // exist for the key. When there are none, the progress index is 0.
                if (RoomCommon.getLearnRecordDao().getCount(concatFirstTwo(ids)) > 0) {

                    return RoomCommon.getLearnRecordDao().getCurrentIndex(concatFirstTwo(ids));

                } else {
                    return 0;
                }
            }

            @Override
            public void onResult(Integer result) {
                callback.onSuccess(result);
            }
        });

    }


    /**
     * 上报刷新 token 失败：不清本地用户数据
     */
    public static void reportTokenRefreshFailNotClear(int code, String error) {

        // The code is turned into a string with "" + code. The report goes through the 3-second
        // throttle, so repeated failures in quick succession are reported once.
        Map params = new HashMap();
        params.put("userId", DevSettings.getUserId());
        params.put("clientTime", TimeUtils.getNowString());
        params.put("version", AppInfo.getVersionName());
        params.put("clientResult", "不清本地用户数据");
        params.put("code", "" + code);
        params.put("error", error);

        reportEventThrottled("refreshTokenFailNotClear", params, null);
    }

    /**
     * 视频是否属于第一组课程
     */
    public static boolean isFirstCourseVideo(String courseId, List<KCVideoList.CourseVideoListDTO> list) {
        // Returns true only when courseId matches a detail in group index 0. A match in a later
        // group is ignored and the loops keep running, ending in false. courseId must be non-null,
        // and each group's detail list must be non-null, because both are dereferenced without
        // checks.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                KCVideoList.CourseVideoListDTO courseVideoList = list.get(i);
                List<KCVideoList.CourseVideoListDTO.DetailsDTO> detailList = courseVideoList.getDetails();
                for (int j = 0; j < detailList.size(); j++) {
                    KCVideoList.CourseVideoListDTO.DetailsDTO detailsDTO = detailList.get(j);
                    if (courseId.equals(detailsDTO.getId())) {
                        if (i == 0) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 保存登录历史
     */
    public static void saveLoginHistory() {

        // Stores one JSON record that replaces any earlier one. It is written only when the
        // logged-in flag is set and both the phone and the user id are non-empty. hasLoginInfo
        // checks only that this key is non-empty.
        String phone = MmkvProvider.getMmkv().decodeString("key_sp_mobile", "");
        String userId = DevSettings.getUserId();

        if (!isLoggedIn()) {
            return;
        }

        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(userId)) {
            return;
        }

        HistoryLoginInfoVo historyLoginInfoVo = new HistoryLoginInfoVo();
        historyLoginInfoVo.setPhone(phone);
        historyLoginInfoVo.setUserId(userId);
        MmkvProvider.getMmkv().encode("key_mmkv_static_login_history_info", JsonUtils.toJson2(historyLoginInfoVo));

    }

    /**
     * 获取下一个视频
     */
    public static KCVideoList.CourseVideoListDTO.DetailsDTO getNextVideoDetail(String[] videoIds, List<KCVideoList.CourseVideoListDTO> videoDetails) {

        // Only videoIds[0] is searched for. Trace with groups [[a,b],[c]]: id a returns b. Id b
        // moves past the end of its group to index 1 and returns c. Id c moves past the last group
        // and returns null. If the next group is empty, the result is null and later groups are
        // not searched.
        if (videoIds == null || videoIds.length <= 0) {
            return null;
        }

        if (videoDetails == null || videoDetails.size() <= 0) {
            return null;
        }


        for (int i = 0; i < videoDetails.size(); i++) {
            KCVideoList.CourseVideoListDTO courseVideoList = videoDetails.get(i);
            List<KCVideoList.CourseVideoListDTO.DetailsDTO> detailList = courseVideoList.getDetails();
            for (int j = 0; j < detailList.size(); j++) {
                KCVideoList.CourseVideoListDTO.DetailsDTO detailsDTO = detailList.get(j);
                if (videoIds[0].equals(detailsDTO.getId())) {
                    // Changing the loop variables j and i is safe here because every branch after
                    // a match returns, so the loops never continue with the altered indexes.
                    j = j + 1;
                    if (j >= detailList.size()) {
                        //下一个视频不属于该区域
                        i = i + 1;
                        if (i >= videoDetails.size()) {
                            //当前视频是最后一个
                            return null;
                        } else {
                            if (videoDetails.get(i).getDetails() != null && videoDetails.get(i).getDetails().size() > 0) {
                                KCVideoList.CourseVideoListDTO.DetailsDTO nextDetailsDTO = videoDetails.get(i).getDetails().get(0);
                                return nextDetailsDTO;
                            }
                            return null;
                        }
                    } else {
                        //下一个视频属于该区域
                        KCVideoList.CourseVideoListDTO.DetailsDTO nextDetailsDTO = detailList.get(j);
                        return nextDetailsDTO;
                    }

                }

            }
        }

        return null;

    }

    /**
     * 历史记录
     */
    public static void saveMobileHistory(String mobile, String nickName) {

        // The history list is read through EventLogger and kept oldest first, with at most 5
        // entries. A mobile that is already present is removed and appended again with the new
        // nickname. When the list is full and the mobile is new, index 0 is dropped; for example,
        // [m1..m5] plus m6 gives [m2..m6]. A failed or null read starts from an empty list.
        List<MobileHistoryBean> mobileHis = new ArrayList<>();

        try {

            mobileHis = (List<MobileHistoryBean>) EventLogger.read("key_sp_history_user2");

        } catch (Exception e) {
            e.printStackTrace();
            mobileHis = new ArrayList<>();
        }

        if (mobileHis == null) {
            mobileHis = new ArrayList<>();
        }
        MobileHistoryBean bean = new MobileHistoryBean(mobile, nickName);
        int size = mobileHis.size();
        if (size == 5) {
            int flag = 0;
            for (int i = 0; i < size; i++) {
                if (mobileHis.get(i).getMobile().equals(mobile)) {
                    mobileHis.remove(i);
                    mobileHis.add(bean);
                    flag = 1;
                }
            }
            if (flag == 0) {
                mobileHis.remove(0);
                mobileHis.add(bean);
            }
        } else if (size < 5 && size > 0) {
            int flag = 0;
            for (int i = 0; i < size; i++) {
                if (mobileHis.get(i).getMobile() != null && mobileHis.get(i).getMobile().equals(mobile)) {
                    mobileHis.remove(i);
                    mobileHis.add(bean);
                    flag = 1;
                }
            }
            if (flag == 0) {
                mobileHis.add(bean);
            }
        } else if (size == 0) {
            mobileHis.add(bean);
        }
        // The whole list is written back under the same key that getMobileHistory and
        // saveMobileHistoryList use.
        EventLogger.save("key_sp_history_user2", mobileHis);

    }

    public static void openKefu(LoadingView mLoading) {

        // parseResponseObject shows a toast itself for a non-success code or an unparseable body
        // and returns null, so only a parsed config opens the web page. The page opens over the
        // current top activity rather than a passed-in one.
        ApiClient.getInstance().fetchKefuConfig(new HttpRequest.HttpCallback(mLoading) {
            @Override
            public void onSuccess(String s) {
                KefuBean bean = parseResponseObject(s, KefuBean.class);
                if (bean != null) {
                    WebActivity.startWithUrl(ActivityUtils.getTopActivity(), bean.getUrl());
                }

            }

            @Override
            public void onFailure2(String message) {
                ToastUtils2.show(message);
            }
        });
    }

    /**
     * 上报模拟考试成绩
     */
    public static void reportMockScore(BeanExamRecord beanExamRecord, int mockType, boolean shouSanJ) {
        // Only car type 1 is reported, and an unset type defaults to 1. A score above 100 returns
        // before the counters change, so it is neither counted nor sent.
        int carType = Prefs.getInt2("key_sp_car_type", 1);
        if (carType != 1) {
            return;
        }


        if (beanExamRecord.getScore() > 100) {
            return;
        }

        // A score of 90 or more counts as complete. The shouSanJ flag marks the exam complete
        // whatever the score.
        boolean isComplete = beanExamRecord.getScore() >= 90 || shouSanJ;

        JSONObject param = new JSONObject();
        try {

            int count = 0;
            // Subject 1 uses the k1 counter, and any other subject value uses the k4 counter. The
            // counter is incremented and saved before bucketing, so a first exam gives count 1.
            if (beanExamRecord.getSubject() == 1) {
                //科一
                count = MmkvProvider.getMmkv().decodeInt("key_mmkv_static_moke_count_k1", 0);
                count++;
                MmkvProvider.getMmkv().encode("key_mmkv_static_moke_count_k1", count);
            } else {
                //科四
                count = MmkvProvider.getMmkv().decodeInt("key_mmkv_static_moke_count_k4", 0);
                count++;
                MmkvProvider.getMmkv().encode("key_mmkv_static_moke_count_k4", count);
            }

            String sectionCount = "";
            // Each bucket excludes its lower bound. For example, 5 gives "0-5", 6 and 10 give
            // "5-10", 11 gives "10-15", and 31 gives "30+".
            if (count > 30) {
                sectionCount = "30+";
            } else if (count > 25) {
                sectionCount = "25-30";
            } else if (count > 20) {
                sectionCount = "20-25";
            } else if (count > 15) {
                sectionCount = "15-20";
            } else if (count > 10) {
                sectionCount = "10-15";
            } else if (count > 5) {
                sectionCount = "5-10";
            } else {
                sectionCount = "0-5";
            }


            param.put("isComplete", isComplete);

            param.put("mockType", mockType);
            param.put("sectionCount", sectionCount);
            param.put("subject", beanExamRecord.getSubject());
            param.put("score", beanExamRecord.getScore());
        } catch (JSONException e) {

        }
        // The event is sent even if a JSONException stopped the field puts partway, carrying
        // whatever fields were set before it.
        AppLog.onEventV3("mock_score", param);
    }

    public static String getLastLoginType() {
        // The stored value is compared with "last_login_wx" by showLoginDialogByType to route
        // returning WeChat users.
        return MmkvProvider.getMmkv().decodeString("key_sp_last_login_type");
    }

    /**
     * 发送本APP的广播
     *
     * @param action 广播
     */
    public static void sendAppBroadcast(String action) {
        Context context = BaseApp.getContext();
        Intent intent = new Intent(action);
        String packageName = "com.jx885.lrjk";
        // setPackage limits delivery to receivers inside the named package, so the refresh and
        // exit actions sent through here stay within the app.
        intent.setPackage(packageName);
        context.sendBroadcast(intent);
    }

    public static void startLearnActivity(Context context, EnumLearnType learnType, String[] classifyIds, int indexProgress, int txType, int from) {

        // Learn type 2 selected the B variant of the practice page; the one practice page built is
        // LearnActivity, so both branches open it. getLearnActivityClass applies the same rule.
        int type = MmkvProvider.getMmkv().decodeInt("key_ab_learn_type");

        if (type == 2) {
            LearnActivity.startLearnActivity(context, learnType, classifyIds, indexProgress, txType, from);
        } else {
            LearnActivity.startLearnActivity(context, learnType, classifyIds, indexProgress, txType, from);
        }
    }

    /**
     * 设置用户属性
     */
    public static void profileSet(String name, String value) {

        // A JSONException is only printed, and the object, possibly empty, is still passed to
        // profileSet.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.profileSet(jsonObject);
    }

    public static List<MobileHistoryBean> getMobileHistory() {
        // Reverses the stored oldest-first list so the newest entry comes first for display. A
        // read that throws gives an empty list. A stored null is returned as null, because only a
        // non-empty list is reversed.
        List<MobileHistoryBean> mobileHis = new ArrayList<>();
        try {
            mobileHis = (List<MobileHistoryBean>) EventLogger.read("key_sp_history_user2");
        } catch (Exception e) {
            mobileHis = new ArrayList<>();
            e.printStackTrace();
        }
        if (mobileHis != null && mobileHis.size() != 0) {
            Collections.reverse(mobileHis);
        }
        return mobileHis;
    }

    public static void profileSetOnce(String name, String value) {
        // Builds the property the same way as profileSet but sends it through AppLog's set-once
        // call.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.profileSetOnce(jsonObject);
    }

    /**
     * 常见问题
     */
    public static List<VipQuestionVo> getVipQuestions() {

        // Four fixed entries, then one refund answer chosen by the channel check, then a closing
        // entry, giving six in total. The channel branch changes only which temporary memberships
        // the answer names.
        List<VipQuestionVo> vipQuestionVos = new ArrayList<>();
        vipQuestionVos.add(new VipQuestionVo("问：开通会员有什么好处？",
                "开通会员可以获得各类做题技巧，视频技巧讲解，精简题目等众多特权，永久会员还可以获得科一科四考试不过包退权益。"));
        vipQuestionVos.add(new VipQuestionVo("问：开通会员后要怎么使用？",
                "开通会员后可以在首页各个功能模块直接点击进入学习，特权将自动开启，无需额外操作。"));
        vipQuestionVos.add(new VipQuestionVo("问：不过包退是什么意思？",
                "“不过包退” 服务指您开通永久会员后，参与公安局车管所举办的驾驶员科目一/科目四考试未通过，且购买时间未超过一年，则可以申请退回会员费用，同时会员权益也将关闭。点击了解更多>>"));
        vipQuestionVos.add(new VipQuestionVo("问：不过包退怎么申请？",
                "若您科一或科四考试未通过，您可以通过“我的-我的订单-售后-我要退款”功能提交退款申请，审核通过后即可退款，退款完成后VIP权益也将关闭。"));

        if (AppUtils.isTencentChannel()) {
            vipQuestionVos.add(new VipQuestionVo("问：临时会员可以退款吗？",
                    "临时会员（180天会员）权益不包含“不过包退”服务，不支持退款。"));
        } else {
            vipQuestionVos.add(new VipQuestionVo("问：临时会员可以退款吗？",
                    "临时会员（30天体验会员）、180天会员 权益不包含“不过包退”服务，不支持退款。"));
        }

        vipQuestionVos.add(new VipQuestionVo("会员购买后可以退款吗？",
                "会员是虚拟商品，不支持退款。"));

        return vipQuestionVos;
    }

    /**
     * 打开腾讯应用宝
     */
    public static void openQqDownloadPage() {
        // Shares the store download link through AppUtils.shareToWeChat from the current top
        // activity, with the other content arguments left null.
        String url = "https://a.app.qq.com/o/simple.jsp?pkgname=com.jx885.lrjk&from=groupmessage";
        AppUtils.shareToWeChat(ActivityUtils.getTopActivity(), null, null, url, null, 0);
    }

    /**
     * 常见问题
     */
    public static List<VipQuestionVo> getVipQuestionsWithForever() {

        // Follows the same channel rule as getVipQuestions and appends a seventh entry about
        // ad-free forever membership, for seven entries in total.
        List<VipQuestionVo> vipQuestionVos = new ArrayList<>();
        vipQuestionVos.add(new VipQuestionVo("：开通会员有什么好处？",
                "开通会员可以获得各类做题技巧，视频技巧讲解，精简题目等众多特权，永久会员还可以获得科一科四考试不过包退权益。"));
        vipQuestionVos.add(new VipQuestionVo("：开通会员后要怎么使用？",
                "开通会员后可以在首页各个功能模块直接点击进入学习，特权将自动开启，无需额外操作。"));
        vipQuestionVos.add(new VipQuestionVo("：不过包退是什么意思？",
                "“不过包退” 服务指您开通永久会员后，参与公安局车管所举办的驾驶员科目一/科目四考试未通过，且购买时间未超过一年，则可以申请退回会员费用，同时会员权益也将关闭。点击了解更多>>"));
        vipQuestionVos.add(new VipQuestionVo("：不过包退怎么申请？",
                "若您科一或科四考试未通过，您可以通过“我的-我的订单-售后-我要退款”功能提交退款申请，审核通过后即可退款，退款完成后VIP权益也将关闭。"));

        if (AppUtils.isTencentChannel()) {
            vipQuestionVos.add(new VipQuestionVo("临时会员可以退款吗？",
                    "临时会员（180天会员）权益不包含“不过包退”服务，不支持退款。"));
        } else {
            vipQuestionVos.add(new VipQuestionVo("临时会员可以退款吗？",
                    "临时会员（30天体验会员）、180天会员 权益不包含“不过包退”服务，不支持退款。"));
        }

        vipQuestionVos.add(new VipQuestionVo("会员购买后可以退款吗？",
                "会员是虚拟商品，不支持退款。"));

        vipQuestionVos.add(new VipQuestionVo("永久会员：无广告",
                "永久会员可享受永久无广告权益 （提示说明：但不包含开屏广告）"));
        return vipQuestionVos;
    }

    public static int getZhiboVideoIndex() {

        // "live_video2" maps to index 1. "live_video1", an empty value and any other value all map
        // to 0.
        String type = AbTestUtils.getString("zhibovideo", "");
        if (type.equals("live_video1")) {
            return 0;
        } else if (type.equals("live_video2")) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Completion signal only; it carries no identifier. Callers read the stored id elsewhere after
     * it fires.
     */
    public interface OaidCallback {
        void onResult();
    }

    /**
     * MasOaidHelper.getDeviceIds starts the flow. A certificate failure calls the callback at
     * once. On success, a background task sets the stored certificate into the gravity OaidHelper
     * and reads the identifier, which is then stored in ChannelInfo. Next, OaidHelper2.fetchOaid
     * runs, and the callback fires only once that completes. The oaid passed to onIdsReceived is
     * not itself stored here. This code sets no timeout.
     */
    public static void requestOaid(OaidCallback callBack) {

        Application app = Utils.getApp();

        // Start time captured so the final log can report the elapsed milliseconds of the whole
        // flow.
        long start = System.currentTimeMillis();
        LogUtil.log("====== gravityOaid 流程开始:" + TimeUtils.getNowString());

        MasOaidHelper helper = new MasOaidHelper(new MasOaidHelper.IdsCallback() {


            @Override
            public void onCertFailed() {
                if (callBack != null) {
                    callBack.onResult();
                }
            }

            @Override
            public void onIdsReceived(String oaid) {

                AsyncRunner.run(new AsyncTask<String, String>("") {
                    @Override
                    public String runInBackground(String json) {

                        String certificate = MasOaidKv.getMasCertificate();
                        String gravityOaid;

                        // The certificate must be set before getOpenAdIdentifier, which runs
                        // inside runInBackground rather than on the calling thread.
                        OaidHelper.setOaidCertStr(certificate);
                        gravityOaid = OaidHelper.getOpenAdIdentifier(app);

                        return gravityOaid;

                    }

                    @Override
                    public void onResult(String gravityOaid) {

                        MasOaidHelper.addLog("获取到 gravityOaid 为:" + gravityOaid);
                        LogUtil.log("====== gravityOaid:" + gravityOaid + " 流程结束:" + TimeUtils.getNowString() + ",耗时:" + (System.currentTimeMillis() - start) + "ms");
                        MasOaidHelper.addLog("====== gravityOaid 流程结束:" + TimeUtils.getNowString());

                        ChannelInfo.setGravityOaid(gravityOaid);
                        OaidHelper2.fetchOaid(id -> {
                            if (callBack != null) {
                                callBack.onResult();
                            }
                        });

                    }
                });
            }

        });
        helper.getDeviceIds(app);
    }

    public static void showLoginDialog(Activity activity, int type, String from) {
        // Same routing as showLoginDialogByType with no dismiss listener attached.
        showLoginDialogByType(activity, type, from, null);
    }

    /**
     * 微信授权登录 或者微信绑定
     *
     * @param from 0 登录 1绑定
     */
    public static void authorizeWeChat(Activity activity, SHARE_MEDIA platform, int from) {

        // from 0 means login and any other value means binding. Only login emits the exposure
        // event.
        if (from == 0) {
            AppLog.onEventV3("login_expose", JsonUtils.buildStringJson("type", "weChat"));
        }

        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        // When the platform is not installed, only a toast is shown for WeChat, and the method
        // carries on to authorization.
        if (!umShareAPI.isInstall(activity, platform)) {
            if (platform == SHARE_MEDIA.WEIXIN) {
                ToastUtils2.show("手机未安装微信");
            }
        }

        ToastUtils2.show("微信授权中...");

        // The config is applied to the UMShareAPI instance before getPlatformInfo, so it takes
        // effect for this request.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        umShareAPI.setShareConfig(config);

        umShareAPI.getPlatformInfo(activity, platform, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA share_media) {
                LogPrinter.print("授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                LogUtil.info("微信登录胃疼定位", "onComplete");
                LogPrinter.print("授权成功");

                // Only the WeChat platform is handled. Both openid and unionid must be non-empty,
                // otherwise a toast is shown. Login calls loginWithWechatDialog and records
                // login_succeed as soon as the request is issued, not after the server answers.
                // Binding calls loginByWechat.
                if (platform == SHARE_MEDIA.WEIXIN) {
                    //获取openid
                    String openid = map.get("openid");
                    String unionid = map.get("unionid");
                    String profile_image_url = map.get("profile_image_url");
                    String screen_name = map.get("screen_name");

                    if (!TextUtils.isEmpty(openid) && !TextUtils.isEmpty(unionid)) {
                        if (from == 0) {
                            ApiClient.getInstance().loginWithWechatDialog(openid, unionid, screen_name, profile_image_url);
                            AppLog.onEventV3("login_succeed", JsonUtils.buildStringJson("type", "weChat"));
                        } else {
                            ApiClient.getInstance().loginByWechat(openid, unionid, screen_name, profile_image_url);
                        }
                    } else {
                        ToastUtils2.show("账号信息有误");
                    }
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                LogUtil.info("微信登录胃疼定位", "onError");
                ToastUtils2.show("授权失败");
                // Error and cancel both record login_fail with type weChat, whether the flow was a
                // login or a binding.
                AppLog.onEventV3("login_fail", JsonUtils.buildStringJson("type", "weChat"));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                LogUtil.info("微信登录胃疼定位", "onCancel");
                ToastUtils2.show("授权取消");
                AppLog.onEventV3("login_fail", JsonUtils.buildStringJson("type", "weChat"));
            }
        });

    }

    /**
     * 登录主入口
     */
    public static void showLoginDialogByType(Activity activity, int type, String from,
                                             DialogInterface.OnDismissListener dismissListener) {

        // Types 1, 0, 2 and 3 are handled, and any other value does nothing. For type 1 the order
        // is: stored login history (a WeChat last login gets LoginWxDialog mode 1, otherwise
        // LastPhoneLoginDialog), then a WeChat last login without history, then the full-screen
        // A/B page, then LoginWxDialog mode 0. Only that last step checks that the activity is not
        // finishing.
        if (type == 1) {
            //微信登录

            if (hasLoginInfo()) {
                if ("last_login_wx".equals(getLastLoginType())) {
                    //微信登录
                    LoginWxDialog loadingDialog = new LoginWxDialog(activity, 1);
                    loadingDialog.setOnDismissListener(dismissListener);
                    loadingDialog.show();
                    return;
                }

                //跳转到手机号和微信一键登录
                LastPhoneLoginDialog loadingDialog = new LastPhoneLoginDialog(activity, type);
                loadingDialog.setOnDismissListener(dismissListener);
                loadingDialog.show();

                return;
            }

            if ("last_login_wx".equals(getLastLoginType())) {
                //微信登录
                LoginWxDialog loadingDialog = new LoginWxDialog(activity, 1);
                loadingDialog.setOnDismissListener(dismissListener);
                loadingDialog.show();
                return;
            }

            if (isLoginAllScreen()) {
                activity.startActivity(new Intent(activity, WxLoginActivity.class));
                return;
            }

            if (activity != null && !activity.isFinishing()) {
                //跳转到微信登录
                LoginWxDialog loadingDialog = new LoginWxDialog(activity, 0);
                loadingDialog.setOnDismissListener(dismissListener);
                loadingDialog.show();
            }

        } else if (type == 0) {
            //手机号登录

            LogUtil.debug("问题定位--->01", "activity = " + activity + " ,type = " + type + " ,title = " + from);

            // Phone login uses the same history and last-type checks as type 1, but passes the
            // incoming type (0) to LoginWxDialog instead of 1.
            if (hasLoginInfo()) {
                //最后一次登录信息

                LogUtil.debug("问题定位--->02", "activity = " + activity + " ,type = " + type + " ,title = " + from);

                if ("last_login_wx".equals(getLastLoginType())) {
                    //微信登录
                    LoginWxDialog loadingDialog = new LoginWxDialog(activity, type);
                    loadingDialog.setOnDismissListener(dismissListener);
                    loadingDialog.show();
                    return;
                }

                //跳转到手机号和微信一键登录
                LastPhoneLoginDialog loadingDialog = new LastPhoneLoginDialog(activity, type);
                loadingDialog.setOnDismissListener(dismissListener);
                loadingDialog.show();
                return;
            }

            if ("last_login_wx".equals(getLastLoginType())) {
                //微信登录
                LoginWxDialog loadingDialog = new LoginWxDialog(activity, type);
                loadingDialog.setOnDismissListener(dismissListener);
                loadingDialog.show();
                return;
            }

            // A from value of "2", which showLoginDialogIfNeeded sends, selects mode 2 for one-key
            // login; every other from value selects 0.
            boolean showOneKey = "2".equals(from);

            LogUtil.debug("问题定位--->03", "activity = " + activity + " ,type = " + type + " ,title = " + from);
            OneKeyLoginHelper oneKeyLoginHelper = new OneKeyLoginHelper();
            oneKeyLoginHelper.setDismissListener(dismissListener);
            // The dismiss listener is handed to OneKeyLoginHelper, because in this branch no
            // dialog is created here to attach it to.
            oneKeyLoginHelper.getLoginToken(activity, 0, 5000, showOneKey ? 2 : 0);

        } else if (type == 2) {
            //微信绑定

            if (activity != null && !activity.isFinishing()) {
                //跳转到微信登录
                LoginWxDialog loadingDialog = new LoginWxDialog(activity, 1);
                loadingDialog.setOnDismissListener(dismissListener);
                loadingDialog.show();
            }
        } else if (type == 3) {
            //手机号绑定
            OneKeyLoginHelper oneKeyLoginHelper = new OneKeyLoginHelper();
            oneKeyLoginHelper.setDismissListener(dismissListener);
            // Phone binding uses the same helper call as phone login, except the second argument
            // is 1 instead of 0.
            oneKeyLoginHelper.getLoginToken(activity, 1, 5000, 0);
        }
    }

    public static List<QusetionVo> getVipFaqs() {
        List<QusetionVo> list = new ArrayList<>();
        list.add(new QusetionVo("VIP会员适合哪些学员开通？", "1.科一到科四的学员。\n2.年纪大、文化低、记不住的学员。\n3.没时间学、学得累的学员。\n4.考试老不过的学员。"));
        list.add(new QusetionVo("38元和68元？", "38元的套餐可使用一个月，68元套餐可永久使用，并且不过退款，赠送科二科三视频"));
        list.add(new QusetionVo("VIP会员购买后可以退款吗？", "永久会员科一科四任一一科考试不过可立即退款。"));
        list.add(new QusetionVo("开通会员有什么好处？", "1.会员可看所有考场技巧。\n2.精简考场600题库节约一半时间提高通过率。\n3.会员还能够享有考前密卷与真实模拟考场等专属功能。"));
        list.add(new QusetionVo("开通会员后该怎么学习？", "1.考场技巧看一遍或精简600题看一遍。\n2.错题练习三遍。\n3.模拟测试连续三次达到95分 即可参加考试。"));

        return list;
    }

    public static void showPayDialog(Activity activity, String type, String from, int buyIndex) {

        // When the remote switch is on, VipPayDialog is always used and the A/B value is not read.
        if (RemoteSwitches.vipCheckEnabled) {
            new VipPayDialog(activity, type, from, buyIndex).show();
            return;
        }

        //AB测试
        int payType = MmkvProvider.getMmkv().decodeInt("key_ab_pay_type");
        if (payType == 0 || payType == 6) {
            new VipPayDialog(activity, type, from, buyIndex).show();
        } else {
            new PayDialog2(activity, "", from, buyIndex).show();
        }

    }

    /**
     * 获取手机网络运营商类型
     * 运营商:-1 无SIM卡 0- unknown 1-移动 2-联通 3-电信
     */
    public static int getOperatorType() {
        // Returns -1 when hasSimCard is false. Otherwise the network operator string is matched
        // against the fixed code lists, grouped by the labels beside each return. An unmatched
        // code or any exception gives 0.
        if (!hasSimCard()) return -1;
        String operator = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) BaseApp.getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            operator = telephonyManager.getNetworkOperator();
            if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) {
                return 2;//联通
            } else if ("46000".equals(operator) || "46002".equals(operator) || "46004".equals(operator) || "46007".equals(operator)) {
                return 1;//移动
            } else if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
                return 3;//电信
            }
        } catch (Exception e) {

        }
        return 0;//未知
    }

    /**
     * 支付
     */
    public static void showPayDialogWithFlag(Activity activity, String type, String from, int buyIndex, boolean showPayResult) {
        VipPayDialog vipPayDialog = new VipPayDialog(activity, type, from, buyIndex, showPayResult);
        // pending is set before show so the dialog already has the flag while it is being
        // displayed.
        vipPayDialog.pending = true;
        vipPayDialog.show();
    }

    public static String concatFirstTwo(String[] strings) {
        // Joins at most the first two entries with no separator. For example, {"a","b","c"} gives
        // "ab", {"a"} gives "a", and null or empty gives "". Because there is no separator,
        // {"12","3"} and {"1","23"} produce the same key "123". The result is the Room lookup key
        // for learn records.
        String concatenatedString = "";
        if (strings != null && strings.length > 0) {
            concatenatedString += strings[0];
        }
        if (strings != null && strings.length > 1) {
            concatenatedString += strings[1];
        }
        return concatenatedString;
    }

    public static void openVipPage(Activity activity, boolean showBackAd, String type, int buyIndex) {
        // Any of the seven levels in hasAnyVip opens the info page. Only non-members see the price
        // page with the passed ad flag, type and buy index.
        if (hasAnyVip()) {
            VipInfoActivity.start(activity);
        } else {
            OpenVipPriceActivity.start4(activity, showBackAd, type, buyIndex);
        }
    }

    /**
     * 获取第一组课程中指定视频的下一个视频
     */
    public static KCVideoList.CourseVideoListDTO.DetailsDTO getDetailAfterId(String courseId, List<KCVideoList.CourseVideoListDTO> videoDetails) {

        // Unlike getNextVideoDetail, this only acts on a match in group 0 and never moves into the
        // next group. With [[a,b],[c]], a gives b, b gives null (last in its group), and c gives
        // null (not in group 0). courseId must be non-null.
        if (videoDetails == null || videoDetails.size() <= 0) {
            return null;
        }


        for (int i = 0; i < videoDetails.size(); i++) {
            KCVideoList.CourseVideoListDTO courseVideoList = videoDetails.get(i);
            List<KCVideoList.CourseVideoListDTO.DetailsDTO> detailList = courseVideoList.getDetails();
            for (int j = 0; j < detailList.size(); j++) {
                KCVideoList.CourseVideoListDTO.DetailsDTO detailsDTO = detailList.get(j);
                if (courseId.equals(detailsDTO.getId())) {
                    if (i == 0) {
                        j = j + 1;
                        if (j >= detailList.size()) {
                            //下一个视频不属于该区域
                            return null;
                        }
                        return detailList.get(j);
                    }
                }
            }
        }

        return null;

    }

    /**
     * 已是30天、180天或永久会员时打开会员信息页，否则打开开通页
     */
    public static void openVipPageChecked(Activity activity, boolean showBackAd, String type, int buyIndex) {
        // Only the 30-day, 180-day and forever levels count here, which is fewer than hasAnyVip.
        // Both target pages receive the extra true flag.
        if (hasVipLevel(5) || hasVipLevel(29) || hasVipLevel(1)) {
            VipInfoActivity.startWithBackAd(activity, true);
        } else {
            OpenVipPriceActivity.startWithBackAd(activity, showBackAd, type, buyIndex, true);
        }
    }

    public static String getUserAgent() {
        String userAgent = "";
        try {
            // A throw from WebSettings is swallowed, and the method returns an empty string.
            userAgent = WebSettings.getDefaultUserAgent(BaseApp.getContext());
        } catch (Exception e) {
        }
        return userAgent;
    }

    /**
     * 每天上报一次做题数量
     */

    public static void reportQuestionCount() {

        String today = DateFormatter.formatNow(DateFormatter.DATE_FORMAT);

        // Reports at most once per day. The date is stored only after sending, so a day on which
        // the once-counter is 0 or less stores nothing and will be checked again on the next call.
        if (today.equals(MmkvProvider.getMmkv().decodeString("mmkv_skill_question_count_p"))) {
            return;
        }

        int count = MmkvProvider.getMmkv().decodeInt("key_mmkv_static_question_count", 0);
        int countOnce = MmkvProvider.getMmkv().decodeInt("key_mmkv_static_question_count_once", 0);

        if (countOnce <= 0) {
            return;
        }

        // Sends the once-counter and the running total as two events and also sets the total as a
        // user property. Neither counter is reset here.
        AppLog.onEventV3("user_practiceCount_once", JsonUtils.buildIntJson("practiceCount", countOnce));

        AppLog.onEventV3("user_practiceCount", JsonUtils.buildIntJson("practiceCount", count));
        AppLog.profileSet(JsonUtils.buildIntJson("practiceCounts", count));
        MmkvProvider.getMmkv().encode("mmkv_skill_question_count_p", DateFormatter.formatNow(DateFormatter.DATE_FORMAT));
    }

    public static List<VipProfileVo> getSkillVipProfiles() {

        // Nine entries, all unlocked, each with an action label. getLockedVipProfiles has the same
        // titles in the same order with four entries locked.
        List<VipProfileVo> vipProfileVos = new ArrayList<>();
        vipProfileVos.add(new VipProfileVo("科一技巧练题", R.drawable.ic_vip_profile_01, false, "前往学习"));

        vipProfileVos.add(new VipProfileVo("科四技巧练题", R.drawable.ic_vip_profile_01, false, "前往学习"));

        vipProfileVos.add(new VipProfileVo("科二视频讲解", R.drawable.ic_vip_profile_03, false, "前往学习"));

        vipProfileVos.add(new VipProfileVo("科三视频讲解", R.drawable.ic_vip_profile_03, false, "前往学习"));

        vipProfileVos.add(new VipProfileVo("精简速成题库", R.drawable.ic_vip_profile_05, false, "前往学习"));

        vipProfileVos.add(new VipProfileVo("考前密卷", R.drawable.ic_vip_profile_06, false, "前往学习"));

        vipProfileVos.add(new VipProfileVo("真实考场模拟考试", R.drawable.ic_vip_profile_07, false, "前往考试"));

        vipProfileVos.add(new VipProfileVo("永久会员无广告", R.drawable.ic_vip_profile_10, false, "已解锁"));

        vipProfileVos.add(new VipProfileVo("科一科四不过包退", R.drawable.ic_vip_profile_09, false, "申请退款"));

        return vipProfileVos;
    }

    /**
     * 上报做题统计
     */
    public static void reportPracticeCountOnce(boolean isJiaJInstance) {

        // The suffix picks both the counter key pair and the event names. For example, true reads
        // key_mmkv_static_question_count_once_jj and sends user_practiceCount_once_jj. Unlike
        // reportQuestionCount, this has no once-per-day gate.
        String flag = "";
        if (isJiaJInstance) {
            flag = "_jj";
        } else {
            flag = "_yt";
        }

        int count = MmkvProvider.getMmkv().decodeInt("key_mmkv_static_question_count" + flag, 0);
        int countOnce = MmkvProvider.getMmkv().decodeInt("key_mmkv_static_question_count_once" + flag, 0);

        if (countOnce <= 0) {
            return;
        }

        JSONObject jsonObject = JsonUtils.buildIntJson("practiceCount", countOnce);
        AppLog.onEventV3("user_practiceCount_once" + flag, jsonObject);
        AppLog.profileSet(JsonUtils.buildIntJson("practiceCounts" + flag, count));
    }

    public static void refreshVipCallback(final HttpRequest.ClickCallback clickCallback) {

        // The click callback runs on both success and failure, and the response body is not
        // examined here, so the callback marks the end of the request rather than its outcome.
        ApiClient.getInstance().fetchVipListPlain(new HttpRequest.HttpCallback() {
            @Override
            public void onSuccess(String s) {
                if (clickCallback != null) {
                    clickCallback.onClick();
                }
            }

            @Override
            public void onFailure2(String message) {
                if (clickCallback != null) {
                    clickCallback.onClick();
                }
            }
        });


    }

    public static void saveMobileHistoryList(List<MobileHistoryBean> mobileHistoryList) {
        // Overwrites the whole stored history. The list should be oldest first, because
        // getMobileHistory reverses it for display and saveMobileHistory drops index 0 when full.
        EventLogger.save("key_sp_history_user2", mobileHistoryList);
    }

    /**
     * 获取vip权益，非永久会员
     */
    public static List<VipProfileVo> getLockedVipProfiles() {
        // Differs from getSkillVipProfiles in four entries: the subject-2 and subject-3 videos,
        // ad-free and refund are locked, and ad-free is labelled "未解锁".
        List<VipProfileVo> vipProfileVos = new ArrayList<>();
        vipProfileVos.add(new VipProfileVo("科一技巧练题", R.drawable.ic_vip_profile_01, false, "前往学习"));

        vipProfileVos.add(new VipProfileVo("科四技巧练题", R.drawable.ic_vip_profile_01, false, "前往学习"));

        vipProfileVos.add(new VipProfileVo("科二视频讲解", R.drawable.ic_vip_profile_03_locked, true, "前往学习"));

        vipProfileVos.add(new VipProfileVo("科三视频讲解", R.drawable.ic_vip_profile_03_locked, true, "前往学习"));

        vipProfileVos.add(new VipProfileVo("精简速成题库", R.drawable.ic_vip_profile_05, false, "前往学习"));

        vipProfileVos.add(new VipProfileVo("考前密卷", R.drawable.ic_vip_profile_06, false, "前往学习"));

        vipProfileVos.add(new VipProfileVo("真实考场模拟考试", R.drawable.ic_vip_profile_07, false, "前往考试"));

        vipProfileVos.add(new VipProfileVo("永久会员无广告", R.drawable.ic_vip_profile_10_locked, true, "未解锁"));

        vipProfileVos.add(new VipProfileVo("科一科四不过包退", R.drawable.ic_vip_profile_09_locked, true, "申请退款"));

        return vipProfileVos;
    }

    /**
     * 上报已清除本地用户数据
     */
    public static void reportClearUserData() {

        // A pending report is kept in UserKv. It is cleared to null only after the server accepts
        // it, so a failed send keeps it for the next call. This report bypasses the 3-second
        // throttle.
        ClearUserDataDto clearUserDataDto = UserKv.getLastUserInfo();
        if (clearUserDataDto == null) {
            return;
        }

        Map params = new HashMap();
        params.put("userId", clearUserDataDto.getUserId());
        params.put("clientTime", clearUserDataDto.getClientTime());
        params.put("version", clearUserDataDto.getVersion());
        params.put("clientResult", "已清本地用户数据");
        params.put("code", "" + clearUserDataDto.getCode());
        params.put("error", clearUserDataDto.getError());

        ApiClient.getInstance().sendUserEventLog("refreshTokenFailClear", clearUserDataDto.getUserId(), params, null, new HttpRequest.HttpCallback() {
            @Override
            public void onSuccess(String s) {
                UserKv.setLastUserInfo(null);
            }

            @Override
            public void onFailure2(String message) {

            }
        });
    }

    /**
     * Members go to ReadyLearnActivity. Non-members go through startLearn with showBeginPage true,
     * which prevents the LearnBeginActivity detour in startLearnCommon.
     */
    public static void startLearnCheck(LoadingView mLoading) {
        //判断是否是vip
        if (hasAnyVip()) {
            Activity activity = ActivityUtils.getTopActivity();
            activity.startActivity(new Intent(activity, ReadyLearnActivity.class));
        } else {
            VipLoginHelper.startLearn(mLoading, 0, false, true);
        }
    }

    public static void refundFlow(@NonNull LoadingView loadingView) {

        // Uses the current top activity. When it is missing or finishing, nothing is shown and no
        // request is made.
        Activity activity = ActivityUtils.getTopActivity();

        if (activity == null || activity.isFinishing()) {
            return;
        }

        // With the remote switch off, RefundActivity opens directly with no membership or record
        // checks.
        if (!RemoteSwitches.vipCheckEnabled) {

            activity.startActivity(new Intent(activity, RefundActivity.class));
            return;
        }


        ApiClient.getInstance().fetchVipListPlain(new HttpRequest.HttpCallback() {
            @Override
            public void onSuccess(String s) {

                // Reads the forever flag inside the VIP list success callback, after the request.
                // Users without the forever level are tracked as a refund-origin VIP source and
                // sent to RefundNoForeVipActivity.
                if (!VipLoginHelper.hasVipLevel(1)) {
                    if (loadingView != null) {
                        loadingView.hideLoading();
                    }
                    ApiClient.getInstance().reportTracking("我要退款", "会员开通", "VIP来源");
                    activity.startActivity(new Intent(activity, RefundNoForeVipActivity.class));
                    return;
                }

                // The loading view is handed to the second request's callback, so on this path it
                // is not hidden here.
                ApiClient.getInstance().queryRefundListAsync(new HttpRequest.HttpCallback(loadingView) {
                    @Override
                    public void onSuccess(String s) {
                        // Checked again because the activity may have finished during the two
                        // network round trips.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        // parseResultObject shows a toast for failures itself, and only a parsed
                        // record opens the details page.
                        RefundRecordRes res = (RefundRecordRes) parseResultObject(s, RefundRecordRes.class);
                        if (res != null) {
                            activity.startActivity(new Intent(activity, RefundDetailsActivity.class));
                        }
                    }

                    @Override
                    public void onFailure2(String message) {

                        ToastUtils2.show("网络异常，请稍后再试!");
                    }
                });
            }

            @Override
            public void onFailure2(String message) {
                if (loadingView != null) {
                    loadingView.hideLoading();
                }
            }

            @Override
            public void onStart() {
                if (loadingView != null) {
                    loadingView.showLoading();
                }
            }
        });


    }

    public static void startLearnByMode(LoadingView mLoading) {
        // When the remote switch is on, startLearn runs with doQuestion true whatever the
        // membership, forcing LearnActivity. Otherwise this matches startLearnCheck, except that
        // showBeginPage is false, so the begin page may appear.
        if (RemoteSwitches.doQuestionOn) {
            VipLoginHelper.startLearn(mLoading, 0, true, false);
        } else {
            //判断是否是vip
            if (hasAnyVip()) {
                Activity activity = ActivityUtils.getTopActivity();
                activity.startActivity(new Intent(activity, ReadyLearnActivity.class));
            } else {
                VipLoginHelper.startLearn(mLoading, 0, false, false);
            }
        }
    }

    /**
     * @return true 有登录历史
     */
    public static boolean hasLoginInfo() {

        LogUtil.debug("问题定位--->04", "hasLoginInfo");

        // Tests only that the stored JSON is non-empty; its content is not parsed.
        // saveLoginHistory writes it and clearLoginHistory removes it; clearLoginData leaves it in
        // place.
        String json = MmkvProvider.getMmkv().decodeString("key_mmkv_static_login_history_info");
        LogUtil.debug("问题定位--->05", "json = " + json);
        if (!TextUtils.isEmpty(json)) {
            return true;
        }

        return false;
    }

    public static boolean hasSimCard() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) BaseApp.getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // A SIM is treated as present when the SIM operator string is non-empty. A null
            // manager or any exception gives false.
            String simOperator = telephonyManager.getSimOperator();
            if (!TextUtils.isEmpty(simOperator)) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }


    public static String maskPhone(String phone) {
        // Masks the middle four of eleven consecutive digits; for example, "12345678901" becomes
        // "123****8901". A string without such a run is returned unchanged, and a null phone
        // throws.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }


    public static void refreshVip(String fromWhere) {
        // The broadcast action sent is the same for every fromWhere value.
        sendRefreshVipBroadcast(fromWhere);
    }

    /**
     * 解析 HTTP 回调中的 JSON 数据，判断请求成功后返回 body 对象。
     *
     * @param responseStr HTTP 返回的 JSON 字符串
     * @param clazz       body 对应的实体类
     * @return 若成功返回 body 对象，失败则提示并返回 null
     */
    public static <T> T parseResponseObject(String responseStr, Class<T> clazz) {
        // Logs the raw body, then converts body to clazz only for codes 200 or 2001. Otherwise it
        // shows the server message, or the raw string when the response cannot be resolved, and
        // returns null, so callers only need to check for null.
        LogPrinter.tag("HttpRequest").log(responseStr);
        BaseResponse response = BaseResponse.resolve(responseStr);
        if (response != null && isSuccessCode(response.getCode())) {
            return JsonUtils.convertObject(response.getBody(), clazz);
        }
        if (response != null) {
            ToastUtils2.show(response.getMsg());
        } else {
            ToastUtils2.show("请求失败：" + responseStr);
        }
        return null;
    }

    private static void startLearn(LoadingView loadingView, int fromType, boolean doQuestion, boolean showBeginPage) {

        // The test switch builds the request data locally from AppKv (one classify id and its
        // question count). It skips the network call and the loading view and goes straight to
        // startLearnCommon.
        if (AppKv.isTestLearnSwitch()) {
            BankClassfyIDDto bankClassfyIDDto = new BankClassfyIDDto();
            bankClassfyIDDto.setAllQuestionNum(AppKv.getTestLearnIdNumber());
            bankClassfyIDDto.setClassifyIds(new String[]{AppKv.getTestLearnId()});
            startLearnCommon(bankClassfyIDDto, fromType, doQuestion, showBeginPage);
            return;
        }

        if (loadingView != null) {
            loadingView.showLoading();
        }

        ApiClient.getInstance().queryBanksCountBySubject(new ApiCallback() {
            @Override
            public void onSuccess(String s) {

                // Loading is hidden before parsing on success and also on error, so the view never
                // stays visible after the request ends.
                if (loadingView != null) {
                    loadingView.hideLoading();
                }

                BankClassfyIDDto bankClassfyIDDto = parseResponseObject(s, BankClassfyIDDto.class);
                if (bankClassfyIDDto != null) {
                    startLearnCommon(bankClassfyIDDto, fromType, doQuestion, showBeginPage);
                }
            }

            @Override
            public void onError(String message) {
                if (loadingView != null) {
                    loadingView.hideLoading();
                }
            }

        });
    }

    public static boolean checkResponseSuccess(String responseStr) {
        // Applies the same success-code and toast rules as parseResponseObject but returns only
        // whether the code succeeded.
        LogPrinter.tag("HttpRequest").log(responseStr);
        BaseResponse response = BaseResponse.resolve(responseStr);
        if (response != null && isSuccessCode(response.getCode())) {
            return true;
        }
        if (response != null) {
            ToastUtils2.show(response.getMsg());
        } else {
            ToastUtils2.show("请求失败：" + responseStr);
        }
        return false;
    }

    private static void startLearnCommon(BankClassfyIDDto bankClassfyIDDto, int fromType, boolean doQuestion, boolean showBeginPage) {

        AsyncRunner.run(new AsyncTask<String, LearnStartBean>("") {
            @Override
            public LearnStartBean runInBackground(String json) {
                // All three Room queries use the same concatFirstTwo key and run off the caller's
                // thread inside runInBackground.
                int count = RoomCommon.getLearnRecordDao().getCount(concatFirstTwo(bankClassfyIDDto.getClassifyIds()));

                LearnStartBean learnStartBean = new LearnStartBean();

                if (count > 0) {
                    learnStartBean.setCurrent(RoomCommon.getLearnRecordDao().getCurrentIndex(concatFirstTwo(bankClassfyIDDto.getClassifyIds())));

                    int total = 0;
                    int correct = 0;
                    int error = 0;

                    // Each record counts as either right or wrong, so correct plus error always
                    // equals total.
                    for (LearnRecord learnRecord : RoomCommon.getLearnRecordDao().getRecords(concatFirstTwo(bankClassfyIDDto.getClassifyIds()))) {

                        total++;
                        if (learnRecord.isRight()) {
                            correct++;
                        } else {
                            error++;
                        }
                    }

                    if (total == 0) {
                        learnStartBean.setRightRate(0);
                    } else {

                        // Computed in floating point: 3 right out of 4 gives 75.0. The total == 0
                        // guard avoids a division by zero when count is positive but no records
                        // are returned.
                        learnStartBean.setRightRate(100.0 * correct / total);
                    }

                    learnStartBean.setRight(correct);
                    learnStartBean.setWrongCount(error);

                } else {
                    learnStartBean.setCurrent(0);
                }
                return learnStartBean;
            }

            @Override
            public void onResult(LearnStartBean learnStartBean) {
                // The begin page appears only when the A/B flag is on, the rate is strictly
                // between 0 and 100, and showBeginPage is false; a true value suppresses it. The
                // click report is throttled and carries a fixed label.
                if (TestAbKv.isShowNewLearnBeginPage() && learnStartBean.getRightRate() != 0 && learnStartBean.getRightRate() != 100 && !showBeginPage) {
                    //上报点击
                    VipLoginHelper.reportEventThrottled("SkillBeginPage", null, "JQLTQSY202503");
                    LearnBeginActivity.start(ActivityUtils.getTopActivity(), bankClassfyIDDto, learnStartBean);
                    return;
                }

                // The top activity is read when the task finishes, so the page opens over whatever
                // is on top at that moment.
                Activity activity = ActivityUtils.getTopActivity();
                //到学习页
                Intent intent = new Intent(activity, VipLoginHelper.getLearnActivityClass());
                // doQuestion overrides the A/B learn activity choice and always opens
                // LearnActivity.
                if (doQuestion) {
                    intent = new Intent(activity, LearnActivity.class);
                }

                intent.putExtra("showType", EnumLearnType.TYPE_NORMAL);
                intent.putExtra("classify_ids", bankClassfyIDDto.getClassifyIds());
                intent.putExtra("classify_id", bankClassfyIDDto.getClassifyNo());
                intent.putExtra("indexProgress", learnStartBean.getCurrent());
                // txType is always 3 on this path, and the progress index comes from the
                // background query, or 0 when no records exist.
                intent.putExtra("txType", 3);
                intent.putExtra("from", fromType);
                activity.startActivity(intent);
            }
        });
    }

    public static <T> T parseResponseBody(String responseStr, Class<T> clazz) {
        // Same success test and body conversion as parseResponseObject, but no toast is shown on
        // failure; it just returns null.
        LogPrinter.tag("HttpRequest").log(responseStr);
        BaseResponse response = BaseResponse.resolve(responseStr);
        if (response != null && isSuccessCode(response.getCode())) {
            return JsonUtils.convertObject(response.getBody(), clazz);
        }
        return null;
    }

    private static long getThrottleTime(String key, long defaultValue) {
        // With the default of 0, the first call for any name always passes the throttle, since now
        // minus 0 exceeds 3000.
        if (lastCallTimes.containsKey(key)) {
            return lastCallTimes.get(key);
        }

        return defaultValue;
    }

    /**
     * 解析 HTTP 回调中的 JSON 字符串，判断请求成功后返回 body Json 字符串。
     *
     * @param responseStr HTTP 返回的 JSON 字符串
     * @return 若成功返回 body Json 字符串，失败则提示并返回 null
     */
    public static String parseResponseString(String responseStr) {
        // On success, the body is serialized back to JSON text through toJsonOrEmpty. Failures
        // show a toast and return null, as in parseResponseObject.
        LogPrinter.tag("HttpRequest").log(responseStr);
        BaseResponse response = BaseResponse.resolve(responseStr);
        if (response != null && isSuccessCode(response.getCode())) {
            return JsonUtils.toJsonOrEmpty(response.getBody());
        }
        if (response != null) {
            ToastUtils2.show(response.getMsg());
        } else {
            ToastUtils2.show("请求失败：" + responseStr);
        }
        return null;
    }

    private static void reportPageEvent(String eventTitle) {

        String eventName = "";
        // Maps a home-page title to an event name. Titles not listed leave eventName empty, and
        // all of them share one throttle slot and are still sent.
        switch (eventTitle) {
            case "考试技巧讲解":
                eventName = "HSkillLive";
                break;

            case "模拟考试":
                eventName = "HPracticeTest";
                break;

            case "真实模拟考试":
                eventName = "HRealSimulateTest";
                break;

            case "分类练习":
                eventName = "HClassifyPractice";
                break;

            case "速成600题":
                eventName = "HQuickQuestion";
                break;

            case "技巧练题":
                eventName = "HSkillPractice";
                break;

            case "考前密卷":
                eventName = "HPreExamPaper";
                break;

            case "图标速记":
                eventName = "HIconShorthand";
                break;

            case "速记卡片":
                eventName = "HShorthandCard";
                break;

            case "开通会员":
                eventName = "HOpenButton";
                break;

            case "一键登录":
                eventName = "HLogin";
                break;

            case "错题收藏":
                eventName = "HErrorCollect";
                break;

            case "科一科四技巧小视频":
                eventName = "HLittleVideo";
                break;

            case "新规题目":
                eventName = "HNewQuestion";
                break;

            case "难题攻克":
                eventName = "HHardTake";
                break;

            case "技巧小视频更多":
                eventName = "HVideoMore";
                break;
            case "金刚区_技巧小视频":
                eventName = "HSkillVideo";
                break;


        }

        long lastTime = getThrottleTime(eventName, 0);
        // A 3000 ms window per name. A call at 0 ms sends, a call at 2500 ms is dropped rather
        // than queued, and a call at 3100 ms sends. Dropped calls do not move the stored time.
        if (System.currentTimeMillis() - lastTime >= 3000) {
            String date = TimeUtils.getNowString();
            LogUtil.log("=======" + eventName + "," + date);
            lastCallTimes.put(eventName, System.currentTimeMillis());
            ApiClient.getInstance().trackEvent(eventName, null, null);
        }
    }

    /**
     * 解析 HTTP 回调中的 JSON 字符串，判断请求成功后返回 body Json 字符串。
     *
     * @param responseStr HTTP 返回的 JSON 字符串
     * @return 若成功返回 body Json 字符串，失败则提示并返回 null
     */
    public static String parseRawResponseString(String responseStr) {
        LogPrinter.tag("HttpRequest").log(responseStr);
        // Differs from parseResponseString only in resolving the envelope through
        // JsonUtil.fromJson instead of BaseResponse.resolve.
        BaseResponse response = JsonUtil.fromJson(responseStr, BaseResponse.class);
        if (response != null && isSuccessCode(response.getCode())) {
            return JsonUtils.toJsonOrEmpty(response.getBody());
        }
        if (response != null) {
            ToastUtils2.show(response.getMsg());
        } else {
            ToastUtils2.show("请求失败：" + responseStr);
        }
        return null;
    }

    public static BaseResponse parseBaseResponse(String responseStr) {
        // Resolves the envelope without logging, code checks or toasts; callers inspect the code
        // themselves.
        return BaseResponse.resolve(responseStr);
    }

    /**
     * 弹出登录选择框，确认后按 type 执行微信授权或一键登录
     *
     * @param type 1 微信登录 0 一键登录 2 微信绑定 3 手机号绑定
     */

    public static void showLoginChooser(Activity mActivity, int type, String title) {
        // The dialog and its callback are always created, but the dialog is shown only for a live
        // activity. On confirm, 1 and 2 start WeChat login and binding, and 0 and 3 start one-key
        // login with mode 0 and 1. No history, last-type or A/B routing applies here.
        final LoginDialog loginDialog = new LoginDialog(mActivity, type, title);
        loginDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm(String msg) {
                if (type == 1) {
                    //微信登录
                    VipLoginHelper.authorizeWeChat(mActivity, SHARE_MEDIA.WEIXIN, 0);
                } else if (type == 0) {
                    //手机登录
                    OneKeyLoginHelper oneKeyLoginHelper = new OneKeyLoginHelper();
                    oneKeyLoginHelper.getLoginToken(mActivity, 0, 5000, 0);
                } else if (type == 2) {
                    //微信绑定
                    VipLoginHelper.authorizeWeChat(mActivity, SHARE_MEDIA.WEIXIN, 1);
                } else if (type == 3) {
                    //一键登录
                    OneKeyLoginHelper oneKeyLoginHelper = new OneKeyLoginHelper();
                    oneKeyLoginHelper.getLoginToken(mActivity, 1, 5000, 0); //一键登录
                }
            }

            @Override
            public void cancel() {

            }
        });
        if (mActivity != null && !mActivity.isFinishing()) {
            loginDialog.show();
        }
    }

    /**
     * 解析 result 字段的响应，成功时返回对应对象，失败则提示并返回 null
     */
    public static <T> T parseResultObject(String responseStr, Class<T> clazz) {
        LogPrinter.tag("HttpRequest").log(responseStr);
        // For responses whose payload sits in a result field rather than body; the code checks and
        // toasts match parseResponseObject.
        BaseResponseResult result = BaseResponseResult.resolve(responseStr);
        if (result != null && isSuccessCode(result.getCode())) {
            return JsonUtils.convertObject(result.getResult(), clazz);
        }
        if (result != null) {
            ToastUtils2.show(result.getMsg());
        } else {
            ToastUtils2.show("请求失败：" + responseStr);
        }
        return null;
    }

    public static LoginDialog createLoginChooser(Activity mActivity, int type, String title) {
        // Same confirm handling as showLoginChooser, but returns the dialog so the caller can keep
        // and dismiss it. It is returned even when the activity is finishing and the dialog was
        // not shown.
        final LoginDialog loginDialog = new LoginDialog(mActivity, type, title);
        loginDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm(String msg) {
                if (type == 1) {
                    //微信登录
                    VipLoginHelper.authorizeWeChat(mActivity, SHARE_MEDIA.WEIXIN, 0);
                } else if (type == 0) {
                    //手机登录
                    OneKeyLoginHelper oneKeyLoginHelper = new OneKeyLoginHelper();
                    oneKeyLoginHelper.getLoginToken(mActivity, 0, 5000, 0);
                } else if (type == 2) {
                    //微信绑定
                    VipLoginHelper.authorizeWeChat(mActivity, SHARE_MEDIA.WEIXIN, 1);
                } else if (type == 3) {
                    //一键登录
                    OneKeyLoginHelper oneKeyLoginHelper = new OneKeyLoginHelper();
                    oneKeyLoginHelper.getLoginToken(mActivity, 1, 5000, 0); //一键登录
                }
            }

            @Override
            public void cancel() {

            }
        });
        if (mActivity != null && !mActivity.isFinishing()) {
            loginDialog.show();
        }
        return loginDialog;
    }

    public static boolean isLoginAllScreen() {
        String type = AbTestUtils.getString("app_login_side", "");
        // True only for the exact variant string. A missing value is false because of the isEmpty
        // check.
        if (!TextUtils.isEmpty(type) && type.equals("login_all_screen")) {
            return true;
        }
        return false;
    }

    public static void reportEventThrottled(String eventName, Map<String, String> param, String eventLable) {

        // Shares lastCallTimes with reportPageEvent, so a name reported through either path within
        // 3000 ms of the other is dropped.
        long lastTime = getThrottleTime(eventName, 0);
        if (System.currentTimeMillis() - lastTime >= 3000) {
            String date = TimeUtils.getNowString();
            LogUtil.log("=======" + eventName + "," + date);
            lastCallTimes.put(eventName, System.currentTimeMillis());
            ApiClient.getInstance().trackEvent(eventName, param, eventLable);
        }

    }

    public static Class<?> getLearnActivityClass() {
        // Both values lead to the same class, so the A/B key does not change the result.
        // startLearnCommon still replaces it with LearnActivity when doQuestion is true.
        int type = MmkvProvider.getMmkv().decodeInt("key_ab_learn_type");

        if (type == 2) {
            return LearnActivity.class;
        }
        return LearnActivity.class;
    }

    public static void reportEvent(String eventName, Map<String, String> param, String eventLable) {
        // Unthrottled counterpart of reportEventThrottled; every call is sent.
        ApiClient.getInstance().trackEvent(eventName, param, eventLable);
    }

    public static boolean isFlagOff() {
        return false;
    }

    public static void reportCancelAccount() {

        // Unlike the token-refresh reports, this one sends no code or error fields, and it is
        // throttled under the name cancelAccount.
        Map<String, String> params = new HashMap<>();
        params.put("userId", DevSettings.getUserId());
        params.put("clientTime", TimeUtils.getNowString());
        params.put("version", AppInfo.getVersionName());
        params.put("clientResult", "清本地用户数据");

        reportEventThrottled("cancelAccount", params, null);
    }

    public static boolean isLoggedIn() {
        // decodeBool gives false for a missing key, so after clearLoginData removes this key the
        // user counts as logged out.
        return MmkvProvider.getMmkv().decodeBool("key_sp_islogin");
    }

    public static void unbindWeChat(boolean bindWeChat) {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // False means no WeChat account is bound yet, so this starts WeChat authorization in
        // binding mode. True asks for confirmation before unbinding.
        if (!bindWeChat) {
            VipLoginHelper.authorizeWeChat(activity, SHARE_MEDIA.WEIXIN, 1);
            return;
        }

        DialogUtils.showColorChoiceDialog(activity, "提示", "是否解除当前已绑定的微信号？", Utils.getApp().getString(R.string.ang_cancel), "解绑",
                ContextCompat.getColor(Utils.getApp(), R.color.ang_333333),
                true, new DialogListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                //解除微信绑定
                ApiClient.getInstance().unbindWeChat(null);
                dialog.dismiss();
            }

            @Override
            public void cancel() {

            }
        });

    }

    /**
     * 成功的状态码
     */
    public static boolean isSuccessCode(int code) {
        // Only 200 and 2001 count as success for every parse helper in this class.
        return code == 200 || code == 2001;
    }

    public static void changePhone() {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String mobile = MmkvProvider.getMmkv().decodeString("key_sp_mobile", "");
        // With no stored mobile, the user is sent to LoginActivity with fromType 1 to bind one.
        // Otherwise the current number is shown, and confirming leads to SafeCheckActivity with
        // fromType 0.
        if (TextUtils.isEmpty(mobile)) {
            activity.startActivity(new Intent(activity, LoginActivity.class)
                    .putExtra("fromType", 1));
            return;
        }

        DialogUtils.showColorChoiceDialog(activity, "更换已经绑定的手机号", mobile,
                Utils.getApp().getString(R.string.ang_cancel), "更换", ContextCompat.getColor(Utils.getApp(), R.color.ang_333333), true,
                new DialogListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        activity.startActivity(new Intent(activity, SafeCheckActivity.class)
                                .putExtra("fromType", 0));
                        dialog.dismiss();
                    }

                    @Override
                    public void cancel() {

                    }
                });


    }

    public static boolean isNotProdServer() {
        // True for any configured host other than the one fixed host string, including an empty or
        // null host.
        return !"https://api.example".equals(ApiPaths.lrjkHostUrl);
    }

    public static boolean isNewSlogan() {
        String type = AbTestUtils.getString("app_login_slogan", "");
        if (!TextUtils.isEmpty(type) && type.equals("app_new_slogan")) {
            return true;
        }
        return false;
    }

    public static boolean isFlagOffAlt() {
        return false;
    }

    public static void showLoginDialogIfNeeded(Activity activity) {
        if (isLoggedIn()) {
            return;
        }
        // Passes from "2", which selects one-key login mode 2 when no login history or WeChat last
        // login applies.
        showLoginDialog(activity, 0, "2");
    }

    public static boolean hasAnyVip() {
        // Seven levels count as membership. Levels 2, 3 and 4, which hasVipLevel also supports,
        // are not included.
        return hasVipLevel(1)
                || hasVipLevel(5)
                || hasVipLevel(29)
                || hasVipLevel(7)
                || hasVipLevel(6)
                || hasVipLevel(27)
                || hasVipLevel(26);
    }

    public static void clearLoginData() {
        // Removes profile, login and VIP-display keys, then sets the temp flag and the logout
        // mark. The key_mmkv_vip_list_* flags read by hasVipLevel and the login history are not
        // removed here.
        MmkvProvider.getMmkv().remove("key_sp_nickname");
        MmkvProvider.getMmkv().remove("key_sp_mobile");
        MmkvProvider.getMmkv().remove("key_sp_facepath");
        MmkvProvider.getMmkv().remove("key_sp_islogin");
        MmkvProvider.getMmkv().remove("key_sp_is_vip");
        MmkvProvider.getMmkv().remove("key_mmkv_static_ad_vip_close");
        DevSettings.setTempFlag(1);
        UserKv.setLogOut(true);
    }

    public static boolean hasVipLevel(int type) {

        // Each level reads one MMKV boolean, and a missing key reads as false. Levels 1 and 5 also
        // accept an AppKv flag when isFlagOffAlt is true. Unlisted level numbers return false.
        if (type == 1) {

            if (isFlagOffAlt()) {
                return AppKv.getForverVIP() ? true : MmkvProvider.getMmkv().decodeBool("key_mmkv_vip_list_forever");
            }
            return MmkvProvider.getMmkv().decodeBool("key_mmkv_vip_list_forever");
        } else if (type == 2) {

            return MmkvProvider.getMmkv().decodeBool("key_mmkv_vip_list_k2");
        } else if (type == 3) {

            return MmkvProvider.getMmkv().decodeBool("key_mmkv_vip_list_k3");
        } else if (type == 4) {

            return MmkvProvider.getMmkv().decodeBool("key_mmkv_vip_list_KQMJ");
        } else if (type == 29) {

            return MmkvProvider.getMmkv().decodeBool("key_mmkv_vip_list_180");
        } else if (type == 5) {

            if (isFlagOffAlt()) {
                return AppKv.get30VIP() ? true : MmkvProvider.getMmkv().decodeBool("key_mmkv_vip_list_30");
            }
            return MmkvProvider.getMmkv().decodeBool("key_mmkv_vip_list_30");

        } else if (type == 6) {
            return MmkvProvider.getMmkv().decodeBool("key_mmkv_vip_list_3");
        } else if (type == 7) {
            return MmkvProvider.getMmkv().decodeBool("key_mmkv_vip_list_year_10");
        } else if (type == 27) {
            return MmkvProvider.getMmkv().decodeBool("key_mmkv_vip_list_21");
        } else if (type == 26) {
            return MmkvProvider.getMmkv().decodeBool("key_mmkv_vip_list_year_1");
        }

        return false;
    }

    public static void clearLoginHistory() {
        MmkvProvider.getMmkv().remove("key_mmkv_static_login_history_info");
    }

    public static void reportHomeClick(String title) {

        //首页点击事件上报
        reportPageEvent(title);

        ApiClient.getInstance().reportTracking(title, "首页", "点击");
    }

    public static void reportSkillClick(String title) {
        ApiClient.getInstance().reportTracking(title, "技巧练题", "做题页");
    }

    public static void copyToClipboard(String content) {
        // The "clipboard" string is the value of Context.CLIPBOARD_SERVICE. The clip label is
        // fixed, and the system clipboard holds a single primary clip, so this replaces whatever
        // was copied before.
        ClipboardManager cm = (ClipboardManager) BaseApp.getContext().getSystemService("clipboard");
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("bookkeeping_text", content);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
    }

    public static void copyTeacherWechat() {
        String randomWx = MmkvProvider.getMmkv().decodeString("key_mmkv_static_teacher_wx");

        // Once an id is stored, every later call copies the same one, so a user always sees one
        // teacher id.
        if (!TextUtils.isEmpty(randomWx)) {
            copyToClipboard(randomWx);
            ToastUtils2.show("微信号已复制，打开微信添加老师吧！");
            return;
        }

        //随机选择一个微信号
        if (0.5 > Math.random()) {
            randomWx = "example_wx_a";
        } else {
            randomWx = "example_wx_b";
        }

        MmkvProvider.getMmkv().encode("key_mmkv_static_teacher_wx", randomWx);
        copyToClipboard(randomWx);
        ToastUtils2.show("微信号已复制，打开微信添加老师吧！");
    }

    public static void reportLiveClick(String title) {
        ApiClient.getInstance().reportTracking(title, "直播间", "用户点击事件");
    }

    public static void logout() {
        // The server logout is fired with a null callback and not awaited. Local data is cleared,
        // then the OAID is refreshed before device login so that login runs after the identifier
        // flow ends. The exit broadcast is sent on both login outcomes; user info is refreshed
        // only on success.
        ApiClient.getInstance().logout(null);
        VipLoginHelper.clearLoginData();
        requestOaid(new OaidCallback() {
            @Override
            public void onResult() {
                ApiClient.getInstance().loginByDevice(new ApiCallback() {
                    @Override
                    public void onSuccess(String s) {
                        //发送退出
                        sendAppBroadcast("android.findplace.action.exit_app");
                        ApiClient.getInstance().refreshUserInfo(null);
                    }

                    @Override
                    public void onError(String message) {
                        //发送退出
                        sendAppBroadcast("android.findplace.action.exit_app");
                    }
                });
            }
        });
    }

    public static void reportVipSource(String title) {
        ApiClient.getInstance().reportTracking(title, "会员开通", "VIP来源");
    }

    public static void reportSubject4Click(String title, String title2) {
        ApiClient.getInstance().reportTracking(title, "科目四", title2);
    }


    /**
     * 180-day package view: the first four entries are locked and the remaining eight are
     * unlocked, giving twelve in total.
     */
    public static List<VipInfoProfileVo> getLockedVipInfoProfiles() {

        List<VipInfoProfileVo> vipInfoProfileVos = new ArrayList<>();
        vipInfoProfileVos.add(new VipInfoProfileVo("速记卡片", true));
        vipInfoProfileVos.add(new VipInfoProfileVo("通关技巧秘籍", true));
        vipInfoProfileVos.add(new VipInfoProfileVo("永久会员无广告", true));
        vipInfoProfileVos.add(new VipInfoProfileVo("科一科四不过退款", true));

        vipInfoProfileVos.add(new VipInfoProfileVo("180天使用", false));
        vipInfoProfileVos.add(new VipInfoProfileVo("速记技巧", false));
        vipInfoProfileVos.add(new VipInfoProfileVo("全部课程", false));
        vipInfoProfileVos.add(new VipInfoProfileVo("技巧直播", false));
        vipInfoProfileVos.add(new VipInfoProfileVo("速成600题", false));
        vipInfoProfileVos.add(new VipInfoProfileVo("考前密卷", false));
        vipInfoProfileVos.add(new VipInfoProfileVo("难题攻克", false));
        vipInfoProfileVos.add(new VipInfoProfileVo("真实模拟考试", false));

        return vipInfoProfileVos;
    }


    public static List<VipInfoProfileVo> getTempVipInfoProfiles() {

        // Same layout as getLockedVipInfoProfiles, with a 30-day duration entry and a subject-1
        // course entry in place of all courses.
        List<VipInfoProfileVo> vipInfoProfileVos = new ArrayList<>();
        vipInfoProfileVos.add(new VipInfoProfileVo("速记卡片", true));
        vipInfoProfileVos.add(new VipInfoProfileVo("通关技巧秘籍", true));
        vipInfoProfileVos.add(new VipInfoProfileVo("永久会员无广告", true));
        vipInfoProfileVos.add(new VipInfoProfileVo("科一科四不过退款", true));

        vipInfoProfileVos.add(new VipInfoProfileVo("30天使用", false));
        vipInfoProfileVos.add(new VipInfoProfileVo("速记技巧", false));
        vipInfoProfileVos.add(new VipInfoProfileVo("科一课程", false));
        vipInfoProfileVos.add(new VipInfoProfileVo("技巧直播", false));
        vipInfoProfileVos.add(new VipInfoProfileVo("速成600题", false));
        vipInfoProfileVos.add(new VipInfoProfileVo("考前密卷", false));
        vipInfoProfileVos.add(new VipInfoProfileVo("难题攻克", false));
        vipInfoProfileVos.add(new VipInfoProfileVo("真实模拟考试", false));

        return vipInfoProfileVos;
    }

    public static void reportPurchaseClick(String title) {
        ApiClient.getInstance().reportTracking("会员购买页new", title, "点击");
    }

    /**
     * 按位组合（A=1, B=2, C=4, D=8）返回选项字母
     */
    public static List<String> getOptionLetters(int answer) {
        // Treats answer as a bit mask: A=1, B=2, C=4, D=8. For example, 11 = 8+2+1 gives A, B, D.
        // Values of 0, negative values and values above 15 give an empty list.
        List<String> list = new ArrayList<>();
        if (answer == 1) {
            list.add("A");
        } else if (answer == 2) {
            list.add("B");
        } else if (answer == 3) {
            list.add("A");
            list.add("B");
        } else if (answer == 4) {
            list.add("C");
        } else if (answer == 5) {
            list.add("A");
            list.add("C");
        } else if (answer == 6) {
            list.add("B");
            list.add("C");
        } else if (answer == 7) {
            list.add("A");
            list.add("B");
            list.add("C");
        } else if (answer == 8) {
            list.add("D");
        } else if (answer == 9) {
            list.add("A");
            list.add("D");
        } else if (answer == 10) {
            list.add("B");
            list.add("D");
        } else if (answer == 11) {
            list.add("A");
            list.add("B");
            list.add("D");
        } else if (answer == 12) {
            list.add("C");
            list.add("D");
        } else if (answer == 13) {
            list.add("A");
            list.add("C");
            list.add("D");
        } else if (answer == 14) {
            list.add("B");
            list.add("C");
            list.add("D");
        } else if (answer == 15) {
            list.add("A");
            list.add("B");
            list.add("C");
            list.add("D");
        }
        return list;
    }

    public static void reportForeverBuyClick(String title) {
        ApiClient.getInstance().reportTracking("永久会员购买按钮", title, "点击");
    }

    public static long getTimeDiff(String dateStr) {

        long diff = 0L;
        try {
            // The date is parsed in the device's default time zone. The result is the target minus
            // now in milliseconds, positive for a future time. A parse failure returns 0, which
            // looks the same as a time exactly now. A null string throws, since only
            // ParseException is caught.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date inputDate = dateFormat.parse(dateStr);

            Date currentDate = new Date();

            diff = inputDate.getTime() - currentDate.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return diff;
    }

    private static void sendRefreshVipBroadcast(String type) {
        // Every caller gets the same fixed action string.
        VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.vip.after.2.sec.4.sec.6.sec");
    }

    /**
     * 永久会员
     */
    public static List<VipInfoProfileVo> getAllVipInfoProfiles() {

        List<VipInfoProfileVo> vipInfoProfileVos = new ArrayList<>();
        vipInfoProfileVos.add(new VipInfoProfileVo("速记卡片", false));
        vipInfoProfileVos.add(new VipInfoProfileVo("通关技巧秘籍", false));
        vipInfoProfileVos.add(new VipInfoProfileVo("永久会员无广告", false));
        vipInfoProfileVos.add(new VipInfoProfileVo("科一科四不过退款", false));

        vipInfoProfileVos.add(new VipInfoProfileVo("永久使用", false));
        vipInfoProfileVos.add(new VipInfoProfileVo("速记技巧", false));
        vipInfoProfileVos.add(new VipInfoProfileVo("全部课程", false));
        vipInfoProfileVos.add(new VipInfoProfileVo("技巧直播", false));
        vipInfoProfileVos.add(new VipInfoProfileVo("速成600题", false));
        vipInfoProfileVos.add(new VipInfoProfileVo("考前密卷", false));
        vipInfoProfileVos.add(new VipInfoProfileVo("难题攻克", false));
        vipInfoProfileVos.add(new VipInfoProfileVo("真实模拟考试", false));

        return vipInfoProfileVos;
    }

    public static void reportLoginOut() {

        // Same fields as reportCancelAccount but throttled under the name loginOut, so the two
        // events do not block each other.
        Map<String, String> params = new HashMap<>();
        params.put("userId", DevSettings.getUserId());
        params.put("clientTime", TimeUtils.getNowString());
        params.put("version", AppInfo.getVersionName());
        params.put("clientResult", "清本地用户数据");

        reportEventThrottled("loginOut", params, null);
    }

    public static void refreshVipStatus() {

        //刷新vip状态
        ApiClient.getInstance().syncVipInfo(null);

        //30天或180天会员查询续费信息
        if (hasVipLevel(5) || hasVipLevel(29)) {
            // The renewal refresh broadcast is sent for any error text except the one not-eligible
            // message, which suppresses it.
            ApiClient.getInstance().getVipRenewalInfo(new ErrorCallback() {
                @Override
                public void onError(String error) {
                    if (!"暂不满足付费条件".equals(error)) {
                        //发送续费刷新广播
                        VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.renewal.vip.after.2.sec.4.sec.6.sec");
                    }
                }
            });
        }


        ApiClient.getInstance().fetchRecordsByType(new RecordsCallback());

    }

    public static void refreshVipIfNotVip() {
        // Members skip the request entirely; only non-members trigger fetchVipInfo with 5 and no
        // callback.
        if (hasAnyVip()) {
            return;
        }
        ApiClient.getInstance().fetchVipInfo(5, null);
    }

}
