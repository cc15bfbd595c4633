/*
 * Static helpers covering login and VIP state, request signing, unwrapping server responses, the
 * login and bind flows, sharing, moving through course videos and A/B-test switches. Most state is
 * read from and written to the MMKV store under fixed string keys, so these keys must match the
 * ones written elsewhere in the app. Each network response goes through BaseResponse.resolve and
 * isSuccess before its body is converted; a failure shows the server message as a toast and yields
 * null or false. For login, checkLoginDialog starts one-key auth and then calls showLoginDialog,
 * which either opens a WeChat login screen or dialog or requests an auth token; bindDialog sends a
 * dialog confirmation the same way.
 */
package com.jx885.lrjk.cg.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.selvivik.utils.CalendarUtil;
import app.common.JsonUtils;
import com.selvivik.utils.MD5Utils;
import com.selvivik.utils.PreferenceUtils;
import com.selvivik.utils.ToastUtils;
import com.bytedance.applog.AppLog;
import com.google.gson.Gson;
import com.lanrivo.repository_lib.room.RoomCommon;
import com.jx885.library.util.Common;
import com.jx885.library.util.MmkvUtil;
import com.jx885.lrjk.App;
import com.jx885.lrjk.cg.Interface.ApiInter;
import com.jx885.lrjk.cg.Interface.DialogInter;
import com.jx885.lrjk.cg.api.HttpRequest;
import com.jx885.lrjk.cg.model.BaseResponse;
import com.jx885.lrjk.cg.model.dto.CouponsDto;
import com.jx885.lrjk.cg.model.dto.KCVideoList;
import com.jx885.lrjk.cg.ui.activity.WxLoginActivity;
import com.jx885.lrjk.cg.ui.dialog.LoginDialog;
import com.jx885.lrjk.cg.ui.dialog.LoginWXDialog;
import com.jx885.lrjk.cg.widget.onekey.AliAuthUtil;
import com.jx885.lrjk.http.model.BeanStaticParamShare;
import com.jx885.lrjk.model.kv.UserKv;
import com.jx885.lrjk.storage.video.VideoPreferences;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.xuexiang.rxutil2.rxjava.RxJavaUtils;
import com.xuexiang.rxutil2.rxjava.task.RxAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AppHelper {

    /**
     * Both constants go into the signed string in getSign, and APPID is also sent as a header by
     * getHeader, so changing either one changes every signature.
     */
    public static final String APPID = "YOUR_APP_ID";
    public static final String APPKEY = "YOUR_APP_KEY";

    /**
     * MMKV decodeBool returns false for a missing key, so after cleanUserInfo removes this key the
     * user counts as logged out.
     */
    public static boolean isLogin() {
        return MmkvUtil.getMMKV().decodeBool("key_sp_islogin");
    }

    public static boolean isVip() {
        // Only the type 1 and type 5 flags make a user VIP here; types 2 to 4 are checked only
        // through isVip(int).
        return isVip(1) || isVip(5);
    }

    /**
     * Each type from 1 to 5 reads its own MMKV boolean; any other type returns false.
     */
    public static boolean isVip(int type) {
        if (type == 1) {
            return MmkvUtil.getMMKV().decodeBool("key_mmkv_vip_list_forever");
        } else if (type == 2) {
            return MmkvUtil.getMMKV().decodeBool("key_mmkv_vip_list_k2");
        } else if (type == 3) {
            return MmkvUtil.getMMKV().decodeBool("key_mmkv_vip_list_k3");
        } else if (type == 4) {
            return MmkvUtil.getMMKV().decodeBool("key_mmkv_vip_list_KQMJ");
        } else if (type == 5) {
            return MmkvUtil.getMMKV().decodeBool("key_mmkv_vip_list_30");
        }
        return false;
    }

    /**
     * Removes the profile and login keys and marks the user as logged out in UserKv; the per-type
     * VIP list keys read by isVip(int) are not touched here.
     */
    public static void cleanUserInfo() {
        MmkvUtil.getMMKV().remove("key_sp_nickname");
        MmkvUtil.getMMKV().remove("key_sp_mobile");
        MmkvUtil.getMMKV().remove("key_sp_facepath");
        MmkvUtil.getMMKV().remove("key_sp_islogin");
        MmkvUtil.getMMKV().remove("key_sp_is_vip");

        MmkvUtil.getMMKV().remove("key_mmkv_static_ad_vip_close");
        UserKv.setLogOut(true);
    }

    /**
     * The signature is computed from the same TreeMap the caller passes, so the request must send
     * exactly these parameters for the server's check to match.
     */
    public static Map<String, String> getHeader(TreeMap<String, String> timeMap) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", APPID);
        map.put("sig", getSign(timeMap));
        return map;
    }

    public static void copyClipboard(String content) {
        ClipboardManager cmb = (ClipboardManager) App.getContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("bookkeeping_text", content);
        cmb.setPrimaryClip(mClipData);
    }

    /**
     * TreeMap iterates keys in ascending order, so the string is deterministic: {t=5, a=1} becomes
     * "a=1t=5", then APPID and APPKEY are appended and the whole string is MD5-hashed. Pairs have
     * no separators, and a null value is appended as the text "null".
     */
    public static String getSign(TreeMap<String, String> map) {

        String mapKey = "";
        for (String key : map.keySet()) {
            mapKey = mapKey + key + "=" + map.get(key);
        }

        String strTime = mapKey + APPID + APPKEY;

        // Only the parameter part is logged before signing, without the appended id and key.
        Logger.t("AppHelper").e("签名前：" + mapKey);
        String sign = MD5Utils.digest(strTime);
        Logger.t("AppHelper").e("签名后：" + sign);
        return sign;
    }

    /**
     * On code 200 only the body is converted to cs through JsonUtils. On any other code the server
     * message is toasted and null is returned. If resolve returns null, the result is null with no
     * toast.
     */
    public static Object httpRequest(String str, Class cs) {
        Logger.t("HttpRequest").json(str);
        BaseResponse baseResponse = BaseResponse.resolve(str);
        if (baseResponse != null && isSuccess(baseResponse.getCode())) {
            return JsonUtils.getObjectFromObject(baseResponse.getBody(), cs);
        } else if (baseResponse != null) {
            ToastUtils.makeToast(baseResponse.getMsg());
        }
        return null;
    }

    /**
     * Unlike httpRequest, Gson parses the whole response string rather than just the body, so cs
     * must model the full response envelope.
     */
    public static Object httpRequestNew(String str, Class cs) {
        Logger.t("HttpRequest").json(str);
        BaseResponse baseResponse = BaseResponse.resolve(str);
        if (baseResponse != null && isSuccess(baseResponse.getCode())) {
            Gson gson = new Gson();
            return gson.fromJson(str, cs);
        } else if (baseResponse != null) {
            ToastUtils.makeToast(baseResponse.getMsg());
        }
        return null;
    }

    /**
     * Returns true only for code 200; otherwise it toasts the message when one could be parsed.
     */
    public static boolean httpRequestBoolean(String str) {
        Logger.t("HttpRequest").json(str);
        BaseResponse baseResponse = BaseResponse.resolve(str);
        if (baseResponse != null && isSuccess(baseResponse.getCode())) {
            return true;
        } else {
            if (baseResponse != null) ToastUtils.makeToast(baseResponse.getMsg());
            return false;
        }
    }

    /**
     * On success the body is turned back into a JSON string so the caller can parse it into its
     * own list type; on failure it returns null.
     */
    public static String httpRequestList(String str) {
        Logger.t("HttpRequest").json(str);
        BaseResponse baseResponse = BaseResponse.resolve(str);
        if (baseResponse != null && isSuccess(baseResponse.getCode())) {
            return JsonUtils.getJsonString(baseResponse.getBody());
        } else {
            if (baseResponse != null) ToastUtils.makeToast(baseResponse.getMsg());
            return null;
        }
    }

    /**
     * Only exactly 200 counts as success; every other code, including other 2xx values, is treated
     * as a failure.
     */
    public static boolean isSuccess(int code) {
        return code == 200;
    }

    public static void exitApp() {
        // Local user data is cleared before the device is registered again, so the follow-up VIP
        // refresh runs with no stored login.
        AppHelper.cleanUserInfo();
        HttpRequest.getInstance().loginDevice(new ApiInter.OnRequestListener() {
            @Override
            public void onError(String msg) {

            }

            // The VIP list is refreshed only after the device login succeeds; errors are ignored.
            @Override
            public void onSuccess(String msg) {
                //刷新VIP列表
                HttpRequest.getInstance().getVipUserList();
            }
        });
        //刷新UI
        AppHelper.sendBroadcast("android.findplace.action.exit_app");
    }

    /**
     * 发送广播，刷新UI
     */
    public static void sendBroadcast(String action) {
        // The intent carries only an action, so receivers must register for exactly the same
        // action string.
        Intent intent = new Intent(action);
        App.getContext().sendBroadcast(intent);
    }

    /**
     * 验证字符串是否是一个URL地址
     */
    public static boolean isHttpUrl(String url) {

        boolean isurl = false;
        // The pattern allows an optional http or https scheme, a host part and an optional path
        // that contains no commas, semicolons or CJK characters.
        String regex = "(((https|http)?://)?([a-z0-9]+[.])|(www.))"
                + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)";//设置正则表达式

        Pattern pat = Pattern.compile(regex.trim());//比对
        // matches() requires the whole trimmed string to match, not just part of it; a null url
        // throws NullPointerException on trim.
        Matcher mat = pat.matcher(url.trim());
        isurl = mat.matches();//判断是否匹配
        if (isurl) {
            isurl = true;
        }
        return isurl;

    }

    /**
     * Both preferences default to 1. For example, subject 1 and type 1 give 9001 + 100 + 10 =
     * 9111, and subject 4 with type 2 gives 9001 + 200 + 40 = 9241.
     */
    public static int getClassifyId() {
        int subject = PreferenceUtils.getInt("key_sp_car_subject", 1);
        int drivingType = PreferenceUtils.getInt("key_sp_car_type", 1);
        return 9001 + drivingType * 100 + subject * 10;
    }

    /**
     * 获取微信信息
     *
     * @param type 0-登录，1-绑定
     */
    public static void getPlatformInfo(final Activity activity, final SHARE_MEDIA platform, int type) {
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        if (!umShareAPI.isInstall(activity, platform)) {

            if (platform == SHARE_MEDIA.WEIXIN) {
                ToastUtils.makeToast("手机未安装微信");
            }

        }
        ToastUtils.makeToast("微信授权中...");
        // The config asks the SDK to authorize each time user info is fetched; type 0 then logs in
        // and any other type binds.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        umShareAPI.setShareConfig(config);

        umShareAPI.getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Logger.d("授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                Logger.d("授权成功");
                // Only the WEIXIN platform is handled; on any other platform, completion does
                // nothing.
                if (platform == SHARE_MEDIA.WEIXIN) {
                    String openid = map.get("openid");
                    String unionid = map.get("unionid");
                    String iconurl = map.get("profile_image_url");
                    String name = map.get("screen_name");
                    // openid and unionid must both be non-empty before the login or bind request
                    // is sent; if either is missing, the user gets a toast instead.
                    if (!TextUtils.isEmpty(openid) && !TextUtils.isEmpty(unionid)) {
                        if (type == 0) {
                            HttpRequest.getInstance().httpLoginByWx(iconurl, name, openid, unionid);
                        } else {
                            HttpRequest.getInstance().httpBindByWx(iconurl, name, openid, unionid);
                        }
                    } else {
                        ToastUtils.makeToast("账号信息有误");
                    }
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ToastUtils.makeToast("授权失败");
                // Errors and cancels both record the same login_fail event with type weChat.
                AppLog.onEventV3("login_fail", JsonUtils.getEventString("type", "weChat"));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ToastUtils.makeToast("授权取消");
                AppLog.onEventV3("login_fail", JsonUtils.getEventString("type", "weChat"));
            }
        });
    }

    /**
     * Joins the first two elements with no separator: {"12","3"} gives "123", {"7"} gives "7", and
     * null or empty gives "". getIndexFromDB uses the result as its learn-record key.
     */
    public static String getTagClassifyId(String[] classifyId) {
        String key = "";
        if (classifyId != null && classifyId.length > 0) {
            key += classifyId[0];
        }
        if (classifyId != null && classifyId.length > 1) {
            key += classifyId[1];
        }
        return key;
    }

    /**
     * 检查登录弹框
     */
    public static void checkLoginDialog(Activity activity) {
        // If SDK init fails, the flow falls back to type 1, the WeChat screen or dialog. If it
        // succeeds, the flow asks for a token with bindType "2".
        AliAuthUtil.getInstance().sdkInit(activity, new ApiInter.OnRequestListener() {

            @Override
            public void onError(String msg) {
                showLoginDialog(activity, 1, "");
            }

            @Override
            public void onSuccess(String msg) {
                showLoginDialog(activity, 0, "2");
            }
        });
    }

    /**
     * Type 1 uses the A/B flag to pick the full-screen activity or the dialog. Type 0 requests a
     * token with dialogType 2 when bindType is "2", otherwise 0. Type 2 shows the dialog in mode
     * 1. Type 3 requests a token in mode 1. Any other type does nothing.
     */
    public static void showLoginDialog(Activity activity, int type, String bindType){
        if (type == 1) {

            if(AppHelper.initABTestLoginSide()){
                activity.startActivity(new Intent(activity, WxLoginActivity.class));
            }else {
                new LoginWXDialog(activity, 0).show();
            }
        } else if (type == 0) {
            int dialogType = 0;

            if ("2".equals(bindType)) {
                dialogType = 2;
            }

            AliAuthUtil.getInstance().getLoginToken(activity, 0, 5000, dialogType);
        } else if (type == 2) {
            new LoginWXDialog(activity,1).show();
        } else if (type == 3) {
            AliAuthUtil.getInstance().getLoginToken(activity, 1, 5000, 0);
        }
    }

    public static void bindDialog(Activity activity, int type, String nickName) {
        LoginDialog loginDialog = new LoginDialog(activity, type, nickName);
        // The confirm callback routes on the same type: 1 is a WeChat login, 2 is a WeChat bind,
        // and 0 and 3 are token requests with modes 0 and 1. Cancelling does nothing.
        loginDialog.setDialogInter(new DialogInter() {

            @Override
            public void callback(String msg) {
                if (type == 1) {
                    AppHelper.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN,
                            0);
                } else if (type == 0) {
                    AliAuthUtil.getInstance().getLoginToken(activity, 0, 5000,0);
                } else if (type == 2) {
                    AppHelper.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, 1);
                } else if (type == 3) {
                    AliAuthUtil.getInstance().getLoginToken(activity, 1, 5000, 0);
                }
            }

            @Override
            public void cancel() {

            }
        });
        loginDialog.show();
    }

    public static void getIndexFromDB(String[] classifyId, ApiInter.OnCallBack onCallBack) {
        // Both DAO calls run on the IO thread and the result reaches onCallBack on the UI thread;
        // the index is 0 when no record exists for the key.
        RxJavaUtils.executeAsyncTask(new RxAsyncTask<String, Integer>("") {
            @Override
            public Integer doInIOThread(String s) {
                if (RoomCommon.getLearnRecordDao().findClassifyId(getTagClassifyId(classifyId)) > 0) {
                    return RoomCommon.getLearnRecordDao().findIndex(getTagClassifyId(classifyId));
                }
                return 0;
            }

            @Override
            public void doInUIThread(Integer integer) {
                onCallBack.onSuccess(integer);
            }
        });
    }

    public static void share(final Activity mActivity, SHARE_MEDIA platform, Bitmap bitmap) {

        // The thumbnail is built from a half-size copy of the bitmap.
        Bitmap resizeBitmap = scaleBitmap(bitmap, 0.5f);

        UMImage thumb = new UMImage(mActivity, resizeBitmap);

        UMWeb web = new UMWeb(AppConst.SHARE_URL);
        web.setTitle("学车必用：学习科一科四技巧");
        web.setThumb(thumb);
        web.setDescription("一次过关，快速拿证！3000万学员都在用，3小时过理论。");
        ShareAction shareAction = new ShareAction(mActivity);
        // The callback is null, so the share result is not reported back.
        shareAction.setPlatform(platform)
                .withMedia(web)
                .setCallback(null)
                .share();

    }

    /**
     * Scales both sides by the same factor with filtering: a 200x100 bitmap at 0.5 becomes 100x50.
     * A new bitmap is returned and the source is left as it is.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

    }

    /**
     * Looks for the section that holds id[0]. It acts only when that id is the last detail of its
     * section and another section follows: it asks the server to unlock the next section's id and
     * stores true in MMKV under that id. In every other case nothing happens.
     */
    public static void unLockBanks(String[] id, List<KCVideoList.CourseVideoListDTO> data) {
        if (id != null && id.length > 0 && data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                KCVideoList.CourseVideoListDTO courseVideoListDTO = data.get(i);
                List<KCVideoList.CourseVideoListDTO.DetailsDTO> details = courseVideoListDTO.getDetails();
                for (int j = 0; j < details.size(); j++) {
                    if (id[0].equals(details.get(j).getId())) {
                        if (j == details.size() - 1) {
                            if (i + 1 >= data.size()) {
                                return;
                            } else {
                                String nextId = data.get(i + 1).getId();
                                HttpRequest.getInstance().getDebLocking(nextId);
                                MmkvUtil.getMMKV().encode(nextId, true);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the detail after id[0]: the next one in the same section, or else the first detail
     * of the next section. Example with sections [[a,b],[c]]: a gives b, b gives c, and c gives
     * null. It also returns null if the id is not found or the next section has no details.
     */
    public static KCVideoList.CourseVideoListDTO.DetailsDTO getKcNextId(String[] id, List<KCVideoList.CourseVideoListDTO> data) {
        if (id != null && id.length > 0 && data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                KCVideoList.CourseVideoListDTO courseVideoListDTO = data.get(i);
                List<KCVideoList.CourseVideoListDTO.DetailsDTO> details = courseVideoListDTO.getDetails();
                for (int j = 0; j < details.size(); j++) {
                    if (id[0].equals(details.get(j).getId())) {
                        if (j + 1 >= details.size()) {
                            if (i + 1 >= data.size()) {
                                return null;
                            } else {
                                return data.get(i + 1).getDetails() != null && data.get(i + 1).getDetails().size() > 0 ? data.get(i + 1).getDetails().get(0) : null;
                            }
                        } else {
                            return details.get(j + 1);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only the first section counts. An id in the first section gives its following detail, or
     * null at the end; an id in a later section or an unknown id gives null.
     */
    public static KCVideoList.CourseVideoListDTO.DetailsDTO getTyNext(String id, List<KCVideoList.CourseVideoListDTO> data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                KCVideoList.CourseVideoListDTO courseVideoListDTO = data.get(i);
                List<KCVideoList.CourseVideoListDTO.DetailsDTO> details = courseVideoListDTO.getDetails();
                for (int j = 0; j < details.size(); j++) {
                    if (id.equals(details.get(j).getId())) {
                        if (i == 0) {
                            if (j + 1 >= details.size()) {
                                return null;
                            } else {
                                return details.get(j + 1);
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * True only when the id appears among the first section's details.
     */
    public static boolean getIsTy(String id, List<KCVideoList.CourseVideoListDTO> data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                KCVideoList.CourseVideoListDTO courseVideoListDTO = data.get(i);
                List<KCVideoList.CourseVideoListDTO.DetailsDTO> details = courseVideoListDTO.getDetails();
                for (int j = 0; j < details.size(); j++) {
                    if (id.equals(details.get(j).getId())) {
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
     * 应用宝分享
     */
    public static void shareYYB(){
        // The shared link is a store page built from this app's package name.
        String url = "http://a.app.qq.com/o/simple.jsp?pkgname=" +
                App.getContext().getPackageName();
        BeanStaticParamShare beanStaticParamShare = VideoPreferences.getShareBean();
        // The bean's web URL is changed here, but the message uses the url built above; only the
        // title and description are taken from the bean.
        beanStaticParamShare.setWebShareUrl("lrjkweb/webProject/index");
        String title = beanStaticParamShare.getTitle();
        IWXAPI api = WXAPIFactory.createWXAPI(App.getContext(), Common.getWeixinAppId());
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = beanStaticParamShare.getDescription();

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A millisecond timestamp gives each request its own transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession sends the page to a chat rather than to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;

        api.sendReq(req);
    }

    public static void addUserProfile(String param){

        // The value is appended to the "apps" profile property; a JSON error is only logged and
        // the object is still sent.
        JSONObject obj = new JSONObject();
        try {
            obj.put("apps", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.profileAppend(obj);
    }

    /**
     * Uses AppLog.profileSet with a single key; a JSON error is only logged and the object is
     * still sent.
     */
    public static void setUserProfile(String key, String param){

        JSONObject obj = new JSONObject();
        try {
            obj.put(key, param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.profileSet(obj);
    }

    /**
     * Same as setUserProfile, except it calls AppLog.profileSetOnce.
     */
    public static void setUserProfileOnce(String key, String param){

        JSONObject obj = new JSONObject();
        try {
            obj.put(key, param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.profileSetOnce(obj);
    }

    public static boolean initABTestLoginSide(){

        // True only when the A/B value is exactly "login_all_screen"; the default "" returns
        // false.
        String appLoginSide = (String) AppLog.getAbConfig("app_login_side","");
        if(appLoginSide.equals("login_all_screen")){
            return true;
        }
        return false;
    }

    /**
     * 新登录页slogan的AB测试
     */
    public static boolean changeSloganAB(){

        // True only for the exact value "app_new_slogan"; the default "" returns false.
        String appSlogan = (String) AppLog.getAbConfig("app_login_slogan","");
        if(appSlogan.equals("app_new_slogan")){
            return true;
        }
        return false;
    }

    /**
     * 优惠券AB测试
     */
    public static List<CouponsDto.CouponsDTO> couponsChoiseAB(){

        // Returns null when no coupons are stored or none matches the chosen type; otherwise it
        // returns a one-element list.
        String coupons = MmkvUtil.getMMKV().decodeString("key_sp_coupons_info");
        List<CouponsDto.CouponsDTO> list = new ArrayList<>();
        List<CouponsDto.CouponsDTO> couponsDTOS = new ArrayList<>();
        int couponType = 1;
        if (TextUtils.isEmpty(coupons)){
            return null;
        }else {
            list = JsonUtils.fromJsonList(coupons, CouponsDto.CouponsDTO.class);
        }
        String params = (String) AppLog.getAbConfig("youhuiquan", "");
        // For this group, the stored day picks the type: 0 gives 1, 1 gives 2 and 2 gives 3, while
        // any other day keeps 1. The other two groups fix the type at 2 or 3, and unknown values
        // keep 1.
        if(params.equals("youhuiquan_10_15_20")){
            int day = MmkvUtil.getMMKV().decodeInt("key_sp_coupons_info_day", 0);
            switch (day){
                case 0:
                    couponType = 1;
                    break;
                case 1:
                    couponType = 2;
                    break;
                case 2:
                    couponType = 3;
                    break;
            }
        }else if (params.equals("youhuiquan_15")){
            couponType = 2;
        }else if (params.equals("youhuiquan_20")){
            couponType = 3;
        }

        //若是VIP，直接显示优惠券，不参与AB测试
        if (isVip(5)){
            couponType = 4;
        }

        // Only the first coupon of the chosen type is used; its onDate is set from its invalid
        // hour before it is returned.
        for (CouponsDto.CouponsDTO couponsDTO : list){
            if (couponsDTO.getType() == couponType){
                couponsDTO.setOnDate(CalendarUtil.getTimehour(couponsDTO.getInvalidHour()));
                couponsDTOS.add(couponsDTO);
                return couponsDTOS;
            }
        }
        return null;
    }

    /**
     * 广告视频诱导AB
     */
    public static boolean isAttractVideo(){

        // Once a user has been flagged, every later call returns true without another draw.
        boolean videoAttractUser = MmkvUtil.getMMKV().decodeBool("key_mmkv_static_videos_attract_user");
        if (videoAttractUser){
            return true;
        }
        boolean flag = false;
        String videoAttractPercent = MmkvUtil.getMMKV().decodeString("key_mmkv_static_videos_attract", "0");
        String creatTime = MmkvUtil.getMMKV().decodeString("key_mmkv_static_user_creat_time");
        // A draw happens only when the stored creation time contains today's date string, so only
        // users created today can be picked.
        if ( !TextUtils.isEmpty(creatTime) && (creatTime.contains(CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA)))){
            double percentNumber = Double.parseDouble(videoAttractPercent);
            // Math.random is in [0,1), so a stored percent of "0.3" flags about 30% of draws and
            // the default "0" never does. A non-numeric value makes parseDouble throw.
            if (percentNumber > Math.random() ){
                flag = true;
                // The win is saved, so the user stays in the group from then on.
                MmkvUtil.getMMKV().encode("key_mmkv_static_videos_attract_user", true);
            }
        }
        return flag;
    }

    /**
     * 直播视频AB测试
     */
    public static int showLiveVideoAb(){
        // "live_video2" gives 1; every other value, including the default "", gives 0.
        String liveVideo = AppLog.getAbConfig("zhibovideo", "");
        if (liveVideo.equals("live_video1")){
            return 0;
        }
        if (liveVideo.equals("live_video2")){
            return 1;
        }
        return 0;
    }

    /**
     * AB测试添加老师微信号
     */
    public static void copyTeacherWx(){
        // The first call picks one of two ids with a 50% chance each and saves it, so later calls
        // copy the same id.
        String teacherWx = MmkvUtil.getMMKV().decodeString("key_mmkv_static_teacher_wx");
        if (!TextUtils.isEmpty(teacherWx)){
            AppHelper.copyClipboard(teacherWx);
            ToastUtils.makeToast("微信号已复制，打开微信添加老师吧！");
        }else {
            String wx = "";
            double teacherRandom = 0.5;
            if (teacherRandom > Math.random()){
                wx = "sample_wechat_a";
            }else {
                wx = "sample_wechat_b";
            }
            MmkvUtil.getMMKV().encode("key_mmkv_static_teacher_wx", wx);
            AppHelper.copyClipboard(wx);
            ToastUtils.makeToast("微信号已复制，打开微信添加老师吧！");
        }
    }

    /**
     * Java calls this overload whenever the argument's static type is Map rather than TreeMap; it
     * returns an empty string without reading the map.
     */
    public static String getSign(Map<String, String> map) {
        return "";
    }
}
