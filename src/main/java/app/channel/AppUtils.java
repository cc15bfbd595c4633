/*
 * Static helpers for the app: finding the build's channel and promotion tag, choosing classify ids
 * for two question sets, detecting rapid clicks and the first start of a day, and sharing a web
 * page to WeChat. Channel answers come from the "lrjk_flavor" and "lrjk_promotion" manifest
 * metadata, with the channel written into the package by ChannelReaderUtil as a fallback. The
 * huawei and tencent checks build on getChannel, and the two combined getters ask getChannel and
 * getPromotion in opposite order. Classify ids come from ClassifyCache first, then from the
 * learner's stored car and subject type. The only state kept here is the static lastClickTime; the
 * day check keeps its state in SharedPreferences.
 */
package app.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.jx885.library.BaseApp;
import com.jx885.lrjk.cg.model.ClassifyOuterLayerBean;
import com.jx885.lrjk.http.model.BeanStaticParamShare;
import com.jx885.lrjk.model.kv.AppKv;
import com.jx885.module.learn.model.BeanExamRecord;
import com.jx885.module.learn.storage.LearnPreferences;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import storage.ToastHelper;
import app.config.RuleConfig;
import app.helper.ClassifyCache;
import app.storage.AppInfo;
import app.storage.Logger;
import app.storage.ToastUtils2;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

public class AppUtils {

    /**
     * 应用图标
     */
    public static int getLauncherIcon(Context context) {
        int id;
        id = com.jx885.lrjk.R.mipmap.ic_launcher;
        return id;
    }

    /**
     * 应用名称
     */
    public static String getAppName(Context context) {
        String name;
        name = context.getResources().getString(com.selvivik.R.string.app_name);
        return name;
    }

    /**
     * 考前密卷classifyId
     */
    public static String[] getPreExamClassifyIds() {
        long id;
        // A cached entry for this key wins; the per-subject table below is used only when
        // ClassifyCache has no entry for it.
        ClassifyOuterLayerBean.OuterLayerDTO earlyClassify = ClassifyCache.map.get("考前密卷");
        if (earlyClassify != null) {
            return new String[]{earlyClassify.getClassifyId()};
        }
        // The stored car type is shifted up by one, so a stored 0 becomes carType 1. Subjects 1
        // and 5 use the same four ids and subject 4 has its own four. Any other subject, and any
        // car type outside 1 to 4 in any subject, gets the id used for subject 1 with carType 1.
        // For example, stored car type 2 with subject 4 gives carType 3 and the third id of the
        // subject 4 row.
        int carType = LearnPreferences.getLearnCarType() + 1;
        int kmType = LearnPreferences.getLearnKMType();
        if (kmType == 1) {
            if (carType == 1) {
                id = 1415565933356777740L;
            } else if (carType == 2) {
                id = 1415565933356777742L;
            } else if (carType == 3) {
                id = 1415565933356777744L;
            } else if (carType == 4) {
                id = 1415565933356777746L;
            } else {
                id = 1415565933356777740L;
            }
        } else if (kmType == 4) {
            if (carType == 1) {
                id = 1415565933356777748L;
            } else if (carType == 2) {
                id = 1415565933356777750L;
            } else if (carType == 3) {
                id = 1415565933356777752L;
            } else if (carType == 4) {
                id = 1415565933356777754L;
            } else {
                id = 1415565933356777740L;
            }
        } else if (kmType == 5) {
            if (carType == 1) {
                id = 1415565933356777740L;
            } else if (carType == 2) {
                id = 1415565933356777742L;
            } else if (carType == 3) {
                id = 1415565933356777744L;
            } else if (carType == 4) {
                id = 1415565933356777746L;
            } else {
                id = 1415565933356777740L;
            }
        } else {
            id = 1415565933356777740L;
        }
        // The id becomes its decimal string in a one-element array, the same shape the cached
        // branch returns.
        return new String[]{id + ""};
    }

    /**
     * 获取渠道：优先取AndroidManifest中的lrjk_flavor；ndk32_64、dev包优先取包内写入的渠道
     */
    public static String getChannel() {
        try {
            PackageManager packageManager = BaseApp.getContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(BaseApp.getContext().getPackageName(), PackageManager.GET_META_DATA);
            String flavor = applicationInfo.metaData.getString("lrjk_flavor");
            // For these two flavors the channel written into the package wins, and the flavor is
            // returned only when none is written.
            if ("ndk32_64".equals(flavor) || "dev".equals(flavor)) {
                String channel = ChannelReaderUtil.getChannel(Utils.getApp());
                if (!TextUtils.isEmpty(channel)) {
                    return channel;
                }
                return flavor;
            } else if (!TextUtils.isEmpty(flavor)) {
                return flavor;
            } else {
                // With no flavor, the written channel is used; if that is empty too, control falls
                // through to the empty-string return.
                String channel = ChannelReaderUtil.getChannel(Utils.getApp());
                if (!TextUtils.isEmpty(channel)) {
                    return channel;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 优先取推广渠道，为空时取渠道
     */
    public static String getChannelOrPromotion() {
        // getPromotion is non-empty only for "qnm" builds, so for every other flavor this returns
        // exactly getChannel().
        String promotion = getPromotion();
        if (!TextUtils.isEmpty(promotion)) {
            return promotion;
        }
        return getChannel();
    }

    /**
     * 优先取渠道，为空时取推广渠道
     */
    public static String getPromotionOrChannel() {
        // The channel is asked first, and getChannel returns a "qnm" flavor as is, so a qnm build
        // gets "qnm" here rather than its promotion value.
        String channel = AppUtils.getChannel();
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        return getPromotion();
    }


    //获取最连续的95以上成绩数
    public static int getMaxHighScoreStreak(List<BeanExamRecord> scores) {
        // Returns the longest run of consecutive records, in list order, whose score is at least
        // 95; an empty list gives 0. For scores 96, 98, 80, 95, 100, 99, the first run of 2 is
        // broken by 80 and the later run of 3 is returned.
        int maxHighScoreStreak = 0;
        int currentHighScoreStreak = 0;
        for (BeanExamRecord score : scores) {
            if (score.getScore() >= 95) {
                currentHighScoreStreak++;
                if (currentHighScoreStreak > maxHighScoreStreak) {
                    maxHighScoreStreak = currentHighScoreStreak;
                }
            } else {
                if (currentHighScoreStreak > maxHighScoreStreak) {
                    maxHighScoreStreak = currentHighScoreStreak;
                }
                currentHighScoreStreak = 0; // 中断连续记录
            }
        }
        return maxHighScoreStreak;
    }


    /**
     * 难题攻克classifyId
     */
    public static String[] getHardClassifyIds() {
        ClassifyOuterLayerBean.OuterLayerDTO hardClassify = ClassifyCache.map.get("难题攻克");
        if (hardClassify != null) {
            return new String[]{hardClassify.getClassifyId()};
        }
        // Starts from a shared default id. Subject 1 replaces it only for carType 2 to 4. Subject
        // 4 first swaps in its own default and then replaces that for carType 2 to 4. Every other
        // subject keeps the shared default.
        int carType = LearnPreferences.getLearnCarType() + 1;
        int kmType = LearnPreferences.getLearnKMType();
        long id = 1415565933356777756L;
        if (kmType == 1) {
            if (carType == 2) {
                id = 1415565933356777743L;
            } else if (carType == 3) {
                id = 1415565933356777745L;
            } else if (carType == 4) {
                id = 1415565933356777747L;
            }
        } else if (kmType == 4) {
            id = 1415565933356777760L;
            if (carType == 2) {
                id = 1415565933356777751L;
            } else if (carType == 3) {
                id = 1415565933356777753L;
            } else if (carType == 4) {
                id = 1415565933356777755L;
            }
        }
        return new String[]{id + ""};
    }


    /**
     * 获取推广渠道，仅qnm包有效：优先取lrjk_promotion，其次取包内写入的渠道
     */
    public static String getPromotion() {
        try {
            PackageManager packageManager = BaseApp.getContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(BaseApp.getContext().getPackageName(), PackageManager.GET_META_DATA);
            String flavor = applicationInfo.metaData.getString("lrjk_flavor");
            // Only the "qnm" flavor yields a promotion: first the "lrjk_promotion" metadata, then
            // the written channel. Every other flavor, and a failed package lookup, gives "".
            if ("qnm".equals(flavor)) {
                String promotion = applicationInfo.metaData.getString("lrjk_promotion");
                if (!TextUtils.isEmpty(promotion)) {
                    return promotion;
                }
                String channel = ChannelReaderUtil.getChannel(Utils.getApp());
                if (!TextUtils.isEmpty(channel)) {
                    return channel;
                }
                return "";
            }
            return "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 判断当前包是否是腾讯渠道
     *
     * @return true：是，false：不是
     */
    public static boolean isTencentChannel() {
        // The test flag from AppKv forces true before the channel is read. Otherwise only an exact
        // "tencent" from getChannel matches.
        if (AppKv.isTestDouyinChannel()) {
            return true;
        }
        String channel = getChannel();
        return "tencent".equals(channel);
    }

    /**
     * 上次点击时间
     */
    private static long lastClickTime;

    /**
     * 是否快速点击
     */
    public static boolean isRapidClick() {
        // Compares the time with the previous call stored in the static lastClickTime, then
        // overwrites it, so every call restarts the one-second window, even a call judged rapid.
        // The first call compares against 0 and is not rapid. Calls at t, t+600 and t+1200 ms
        // return false, true, true.
        long curClickTime = System.currentTimeMillis();
        boolean is = curClickTime - lastClickTime < 1000;
        lastClickTime = curClickTime;
        return is;
    }

    /**
     * 判断当前包是否是华为渠道
     *
     * @return true：是，false：不是
     */
    public static boolean isHuaweiChannel() {
        // The test flag from AppKv forces true; otherwise only an exact "huawei" from getChannel
        // counts.
        if (AppKv.isTestHuaweiMarket()) {
            return true;
        }
        String channel = getChannel();
        return "huawei".equals(channel);
    }

    /**
     * 判断当前包是否是oppo渠道
     *
     * @return true：是，false：不是
     */
    public static boolean isOppoChannel() {
        if (AppKv.isTestOppoMarket()) {
            return true;
        }
        // Reads the flavor directly instead of using getChannel. "oppo" is true and "qnm" is false
        // whatever channel is written. Any other flavor, including an empty one, defers to the
        // written channel, so a build with another non-empty flavor but a written "oppo" channel
        // returns true here. A failed lookup gives false.
        try {
            PackageManager packageManager = BaseApp.getContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(BaseApp.getContext().getPackageName(), PackageManager.GET_META_DATA);
            String flavor = applicationInfo.metaData.getString("lrjk_flavor");
            if ("oppo".equals(flavor)) {
                return true;
            } else if ("qnm".equals(flavor)) {
                return false;
            } else {
                String channel = ChannelReaderUtil.getChannel(Utils.getApp());
                return "oppo".equals(channel);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 是否是今日首次启动App
     *
     * @return true:是，false：不是
     */
    public static boolean isFirstStartToday(Context context) {
        try {
            // Returns true only on the first call of each calendar day, using the device's default
            // time zone. That call stores today's date synchronously with commit, so later calls
            // on the same day return false. With nothing stored yet, the fallback string is an old
            // date, so a fresh install returns true.
            SharedPreferences sp = context.getSharedPreferences("SP_TODAY_FIRST_START_APP", Context.MODE_PRIVATE);
            String lastTime = sp.getString("startAppTime", "2002-02-02");
            String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(lastTime)) {
                if (!lastTime.equals(time)) {//今日首次
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("startAppTime", time);
                    edit.commit();
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure is logged and treated as a first start, and today's date may not have
            // been saved.
            Logger.error("LrjkUtlis", "是否为今日首次启动APP,获取异常：" + e.toString());
            return true;
        }
        return false;
    }

    public static void shareToWeChat(Context context, String title, String desc, String url, String imgUrl, int shareType) {
        // Each non-empty argument replaces the matching field on the configured share parameters;
        // a null or empty argument keeps the configured value.
        BeanStaticParamShare wxShareCfg = RuleConfig.getShareParam();
        if (!TextUtils.isEmpty(title)) {
            wxShareCfg.setTitle(title);
        }
        if (!TextUtils.isEmpty(desc)) {
            wxShareCfg.setDescription(desc);
        }
        if (!TextUtils.isEmpty(url)) {
            wxShareCfg.setWebShareUrl(url);
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            wxShareCfg.setLogo(imgUrl);
        }
        String title2 = wxShareCfg.getTitle();
        // Nothing is sent without WeChat installed. Otherwise the request is built and sent only
        // in onResourceReady, after Glide has loaded the logo as a bitmap for the thumbnail.
        if (AppInfo.isWeChatInstalled()) {
            Glide.with(context).asBitmap().load(wxShareCfg.getLogo())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            ToastUtils2.showText("请稍候...");
                            super.onLoadStarted(placeholder);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // 将该app注册到微信
                            IWXAPI wxapi = WXAPIFactory.createWXAPI(context, AppInfo.getAppId());

                            WXWebpageObject webPage = new WXWebpageObject();
                            // 分享的网页地址
                            webPage.webpageUrl = wxShareCfg.getWebShareUrl(0);
                            WXMediaMessage msg = new WXMediaMessage(webPage);
                            msg.title = title2;
                            msg.description = wxShareCfg.getDescription();
                            // 设置分享的缩略图bitmap对象
                            msg.setThumbImage(resource);

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // The current time in milliseconds serves as the transaction tag for
                            // this request.
                            req.transaction = String.valueOf(System.currentTimeMillis());
                            req.message = msg;
                            // Any shareType other than 1 or 2 leaves req.scene at its default
                            // value.
                            if (shareType == 1) {
                                // WXSceneSession 是分享到好友会话，WXSceneTimeline 是分享到朋友圈,WXSceneFavorite是添加到微信收藏
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                            } else if (shareType == 2) {
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            }
                            // 调用api接口，发送数据到微信
                            wxapi.sendReq(req);
                        }
                    });
        } else {
            ToastHelper.show("未找到微信");
        }

    }

}
