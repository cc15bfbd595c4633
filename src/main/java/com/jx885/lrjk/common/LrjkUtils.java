/*
 * Static helpers for the learning screens. They find the longest run of exam scores of 95 or more,
 * and share a web page through the WeChat SDK once Glide has loaded its thumbnail. They also map
 * the stored car type and subject to fixed classify IDs. Each classify lookup reads
 * LearnPreferences.getLearnCarType() plus one and getLearnKMType() at call time, so its result
 * follows the user's current choice. Only subjects 1 and 4 have their own tables.
 */
package com.jx885.lrjk.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jx885.library.util.Common;
import com.jx885.library.util.UtilToast;
import com.jx885.lrjk.R;
import com.jx885.lrjk.http.model.BeanStaticParamShare;
import com.jx885.lrjk.storage.StaticParamPreferences;
import com.jx885.module.learn.model.BeanExamRecord;
import com.jx885.module.learn.storage.LearnPreferences;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class LrjkUtils {

    /**
     * 获取考试记录中连续得分95分及以上的最多次数
     */
    public static int getMaxS95Time(List<BeanExamRecord> recordList) {
        // val holds the longest run found so far and temp the current run of consecutive scores of
        // 95 or more; an empty list returns 0.
        int val = 0;
        int temp = 0;
        for (BeanExamRecord record : recordList) {
            int score = record.getScore();
            if (score >= 95) {
                temp++;
                // The maximum is updated inside the hit branch, so a run that lasts to the end of
                // the list still counts; e.g. scores 96, 98, 80, 95 give runs of 2 and then 1, so
                // 2 is returned.
                if (temp > val) {
                    val = temp;
                }
            } else {
                if (temp > val) {
                    val = temp;
                }
                temp = 0;
            }
        }
        return val;
    }

    public static void shareUrl(final Context context, String title, String description, String webShareUrl, String logo, final int type) {

        // Starts from the cached share settings; each non-empty argument overrides its field, and
        // a null or empty argument keeps the cached value.
        final BeanStaticParamShare bean = StaticParamPreferences.getShare();

        if (!TextUtils.isEmpty(title))
            bean.setTitle(title);
        if (!TextUtils.isEmpty(description))
            bean.setDescription(description);
        if (!TextUtils.isEmpty(webShareUrl))
            bean.setWebShareUrl(webShareUrl);
        if (!TextUtils.isEmpty(logo))
            bean.setLogo(logo);

        // The title is read once, before the asynchronous load, while the description and the URL
        // are read from bean inside the callback.
        final String shareTitle = bean.getTitle();

        // When WeChat is not installed, nothing is sent and no toast is shown.
        if (Common.isWeixinInstalled()) {
            // The logo is loaded as a Bitmap, and the share request is built only once the image
            // arrives, because the thumbnail is attached to the message.
            Glide.with(context)
                    .asBitmap()
                    .load(bean.getLogo())
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            IWXAPI wXapi = WXAPIFactory.createWXAPI(context, Common.getWeixinAppId());

                            WXWebpageObject webpage = new WXWebpageObject();
                            String url = bean.getWebShareUrl(0);
                            webpage.webpageUrl = url;
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = shareTitle;
                            msg.description = bean.getDescription();
                            msg.setThumbImage(resource);
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // The current time in milliseconds gives each request its own
                            // transaction string.
                            req.transaction = String.valueOf(System.currentTimeMillis());
                            req.message = msg;
                            // A type of 1 sends to a chat session and 2 to the timeline; any other
                            // type leaves scene at the SDK's default.
                            if (type == 1) {
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                            } else if (type == 2) {
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            }
                            wXapi.sendReq(req);
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            // Shown when the thumbnail load begins, as feedback while it
                            // downloads.
                            UtilToast.show("请稍候...");
                            super.onLoadStarted(placeholder);
                        }

                        // Left empty because the target holds no reference to the bitmap outside
                        // onResourceReady.
                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });
        }

    }


    /**
     * 是否克服学车恐慌
     */
    public static boolean isComeOver(int classifyId) {
        // True only for the eight IDs that getOvercomeClassifyId can return; the array is checked
        // by a linear scan.
        int classifyIds[] = {7811, 7814, 7816, 7818, 7842, 7845, 7847, 7849};
        for (int i = 0; i < classifyIds.length; i++) {
            if (classifyId == classifyIds[i])
                return true;
        }
        return false;
    }

    public static int getAppIcon(Context context) {
        return R.mipmap.ic_launcher;
    }

    public static String getAppName(Context context) {
        return context.getResources().getString(R.string.app_name);
    }

    /**
     * 获取克服学车恐慌标签id
     */
    public static int getOvercomeClassifyId() {
        // The stored car type is shifted by one so that its values line up with the case labels 1
        // to 4.
        int carType = LearnPreferences.getLearnCarType() + 1;
        int subject = LearnPreferences.getLearnKMType();
        switch (subject) {

            case 1:

                // For subject 1, a car type outside 1 to 4 drops out of this inner switch to the
                // break, and the method then returns 7811 at its end.
                switch (carType) {
                    case 1:
                        return 7811;
                    case 2:
                        return 7814;
                    case 3:
                        return 7816;
                    case 4:
                        return 7818;
                }
                break;
            case 4:
                switch (carType) {
                    case 1:
                        return 7842;
                    case 2:
                        return 7845;
                    case 3:
                        return 7847;
                    case 4:
                        return 7849;
                    // For subject 4, an unmatched car type returns 7842 instead.
                    default:
                        return 7842;
                }
            // Any subject other than 1 or 4 returns 7811.
            default:
                return 7811;

        }

        return 7811;
    }


    /**
     * 获取克服学车恐慌标签id
     */
    public static String[] getOvercomeClassifyIds() {
        // The starting value is the ID for subject 4 with car type 1. It remains only when subject
        // 4 has a car type outside 1 to 4, since every other path assigns a value.
        long classifyId = 1415565933356777760L;
        int carType = LearnPreferences.getLearnCarType() + 1;
        int subject = LearnPreferences.getLearnKMType();
        switch (subject) {

            case 1:

                switch (carType) {
                    case 1:
                        classifyId = 1415565933356777756L;
                        break;
                    case 2:
                        classifyId = 1415565933356777743L;
                        break;
                    case 3:
                        classifyId = 1415565933356777745L;
                        break;
                    case 4:
                        classifyId = 1415565933356777747L;
                        break;
                    default:
                        classifyId = 1415565933356777756L;
                        break;
                }
                break;
            case 4:
                switch (carType) {
                    case 1:
                        classifyId = 1415565933356777760L;
                        break;
                    case 2:
                        classifyId = 1415565933356777751L;
                        break;
                    case 3:
                        classifyId = 1415565933356777753L;
                        break;
                    case 4:
                        classifyId = 1415565933356777755L;
                        break;
                }
                break;
            default:
                classifyId = 1415565933356777756L;
                break;

        }

        // The long is turned into its decimal string and wrapped in a one-element array.
        return new String[]{classifyId + ""};
    }

    /**
     * 获取考试前基础要点题目标签id
     */
    public static int getBeforeExamClassifyId() {
        // Unlike getOvercomeClassifyId, every unmatched case here returns 7711, including subject
        // 1 with car type 1.
        int carType = LearnPreferences.getLearnCarType() + 1;
        int subject = LearnPreferences.getLearnKMType();
        switch (subject) {

            case 1:
                switch (carType) {
                    case 2:
                        return 7713;
                    case 3:
                        return 7715;
                    case 4:
                        return 7717;
                    default:
                        return 7711;
                }
            case 4:
                switch (carType) {
                    case 1:
                        return 7742;
                    case 2:
                        return 7744;
                    case 3:
                        return 7746;
                    case 4:
                        return 7748;
                    default:
                        return 7711;
                }
            default:
                return 7711;

        }
    }

    /**
     * 获取考试前基础要点题目标签id
     */
    public static String[] getBeforeExamClassifyIds() {
        // The starting value remains only when subject 1 or 4 has a car type outside 1 to 4; any
        // other subject gets 7711L.
        long classifyId = 1415565933356777740L;
        int carType = LearnPreferences.getLearnCarType() + 1;
        int subject = LearnPreferences.getLearnKMType();
        switch (subject) {

            case 1:
                switch (carType) {
                    case 1:
                        classifyId = 1415565933356777740L;
                        break;
                    case 2:
                        classifyId = 1415565933356777742L;
                        break;
                    case 3:
                        classifyId = 1415565933356777744L;
                        break;
                    case 4:
                        classifyId = 1415565933356777746L;
                        break;
                }
                break;
            case 4:
                switch (carType) {
                    case 1:
                        classifyId = 1415565933356777748L;
                        break;
                    case 2:
                        classifyId = 1415565933356777750L;
                        break;
                    case 3:
                        classifyId = 1415565933356777752L;
                        break;
                    case 4:
                        classifyId = 1415565933356777754L;
                        break;
                }
                break;
            default:
                classifyId = 7711L;
                break;

        }

        return new String[]{classifyId + ""};
    }

    /**
     * 获取考试前基础要点题目标签id
     */
    public static int getBasicClassifyId() {

        // Hands the car-and-subject mapping to EnumClassifyId, passing the car type as its enum
        // rather than as the shifted int.
        return EnumClassifyId.getClassifyIdForCarAndSubject(LearnPreferences.getLearnCarTypeEnum(),
                LearnPreferences.getLearnKMType());
    }

    /**
     * 随机模拟考试k1 ID
     */
    public static int getK1ClassifyId() {

        // E.g. a stored car type of 0 gives (0 + 1) * 100 + 9001 + 10 = 9111.
        return (LearnPreferences.getLearnCarType() + 1) * 100 + 9001 + 10;
    }

    /**
     * 随机模拟考试k4 ID
     */
    public static int getK4ClassifyId() {

        // Same formula with 40 in place of 10, so a stored car type of 0 gives 9141.
        return (LearnPreferences.getLearnCarType() + 1) * 100 + 9001 + 40;
    }
}
