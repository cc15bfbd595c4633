/*
 * Shows a bottom popup with a question's memory tip: flickering highlighted text, an image or gif,
 * and optional voice, gated by membership, a per-question unlock list and a shared free-use
 * counter. showExplanationPopup builds the view and hands it to DialogFactory, and the popup
 * framework then calls onCreate. onCreate binds views, applies the reading theme and runs
 * refreshContent, which updates the free-count label, image, flicker text and voice and then picks
 * one of three button layouts. The hasFullAccess flag, set in the constructor and changed by the
 * pay broadcast or an ad reward, decides whether voice plays and which layout appears. The
 * receiver registered in the constructor and the media player are released when the view detaches.
 */
package com.jx885.lrjk.cg.learn;

import app.helper.VipLoginHelper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import app.track.GravityTrackUtil;
import app.track.RemoteSwitches;
import app.track.SilentModeToast;
import ad.AdConfigManager;
import app.ad.AdnConfig;
import app.ad.ThirdPartyAdBean;
import app.ad.RewardVideoBidding;
import app.api.ApiClient;
import app.common.JsonUtils;
import app.common.LoginChecker;
import app.common.ToastUtils2;
import app.storage.AppInfo;
import app.storage.ImageLoader;
import app.storage.Logger;
import app.storage.MmkvProvider;
import dialog.DialogFactory;
import config.ServerConfig;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.anythink.core.api.ATAdInfo;
import com.blankj.utilcode.util.ActivityUtils;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.github.mmin18.widget.RealtimeBlurView;
import com.jx885.lrjk.R;
import com.jx885.module.learn.db.BeanLearn;
import com.jx885.module.learn.storage.LearnPreferences;
import com.jx885.module.learn.storage.ModulePreferences;
import com.jx885.module.learn.view.FlickerTextView;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * 速记技巧弹窗
 *
 * - 会员或已解锁的题目：显示闪字和配音，底部展示「重新听听」按钮
 * - 非会员且仍有免费次数：同时展示「立即购买会员」按钮
 * - 非会员且免费次数用完：展示高斯模糊层和它的文案，底部展示开通会员和看广告解锁
 */
public class ExplanationPlayActivity extends BottomPopupView implements View.OnClickListener {

    /**
     * Question whose explanation, key phrases, image, gif and voice paths feed every displayed
     * item; its id is also the key checked against and added to the free-question list.
     */
    private BeanLearn learn;

    /**
     * True for members or for questions whose id is in the free-question list. It gates voice
     * playback and keeps the replay layout even when the free count is zero. It is recomputed
     * after an ad reward and forced to true by the pay broadcast.
     */
    private boolean hasFullAccess = false;
    private View line1, line2;

    /**
     * Besides showing text, this view is run as a Runnable on a new thread each time
     * updateExplanationText sets its content.
     */
    private FlickerTextView flickerText;
    private TextView lastFreeCountText; // 技巧剩余次数
    private TextView skillNumberText; // 同类技巧数量

    /**
     * 正常展示的View
     */
    private Button openVipButton;
    private Button replayButton;
    private View replayLayout;

    private ImageView closeImage; // 关闭按钮

    /**
     * 免费次数用完时展示的View
     */
    private Button openVip3Button;
    private Button watchAdButton;
    private View blurLayout; // 高斯模糊层
    private View freeUseOutLayout;
    private ImageView freeUseOutImage;
    private TextView freeUseOutText;
    /**
     * Bound to the same layout id as blurLayout, so both fields refer to one view; only the theme
     * code uses this typed field, to set its overlay tint.
     */
    private RealtimeBlurView blurView;

    /**
     * Replaced with a new instance on each playSkillVoice call; releasePlayer and the error
     * handlers act on whatever instance it holds at that moment.
     */
    private MediaPlayer mediaPlayer; // 配音
    private Context context;
    private ImageView skillImage; // 技巧gif图片
    /**
     * Passed only by the two open-membership buttons; the similar-skills label passes 0 instead.
     */
    private int sourceType; // 来源类型，传给开通会员弹窗

    /**
     * Full access is decided here once, from membership or the free-question list. The receiver is
     * registered as not exported, so only broadcasts sent inside the app reach it;
     * onDetachedFromWindow unregisters it.
     */
    public ExplanationPlayActivity(@NonNull Context context, BeanLearn learn, int sourceType) {
        super(context);
        this.learn = learn;
        hasFullAccess = VipLoginHelper.hasAnyVip() || LearnPreferences.isInFreeQuestionIds(learn.getId());
        this.context = context;
        this.sourceType = sourceType;

        IntentFilter intent = new IntentFilter();
        intent.addAction("android.lrjk.action.refresh.pay");
        ContextCompat.registerReceiver(this.context, payReceiver, intent, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Field initializers run before the constructor body, so this receiver already exists when the
     * constructor registers it.
     */
    private final BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "android.lrjk.action.refresh.pay":
                    // On the payment-refresh action the theme is reapplied and the popup is moved
                    // straight to the unlocked state, without checking membership again.
                    applyThemeColors();
                    onFreeAccessUnlocked();
                    break;
                default:
                    ToastUtils2.showShort("付款异常");
                    break;
            }
        }
    };

    /**
     * The similar-skills label is hidden here, but its click handler is still set: members open
     * the list of skills sharing this explanation, and others get the pay dialog with source type
     * 0. It ends by filling all content through refreshContent, so it must run after bindViews.
     */
    private void setupSkillButton() {
        skillNumberText.setVisibility(GONE);

        skillNumberText.setOnClickListener(v -> {
            Tracker.onClick(v);
            if(VipLoginHelper.hasAnyVip()){
                SkillMoreSameActivity.startWithSkill(context, learn.getExplanation());
            }else{
                VipLoginHelper.showPayDialog(ActivityUtils.getTopActivity(),
                        "开通会员", "速记技巧", 0);
            }
            GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
        });
        refreshContent();
    }

    /**
     * Any exception from the player, for example calling isPlaying on an instance in an illegal
     * state, is treated as not playing, so callers can use this check without a try block.
     */
    private boolean isPlaying() {
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The font step from preferences is multiplied by the pixel size of 3dp and added to the
     * enlarged sizes. For example, a step of 2 where dpToPx(3) returns 9 adds 18 px to each of
     * them; the sizes without scaledSp stay fixed.
     */
    private void applyThemeColors() {
        int scaledSp = LearnPreferences.getFontSize() * AppInfo.dpToPx(3);

        // 基准尺寸
        float title20Px = getResources().getDimension(R.dimen.text_size_20) + scaledSp;
        float title16Px = getResources().getDimension(R.dimen.text_size_16) + scaledSp;
        float desc15Px = getResources().getDimension(R.dimen.text_size_15);
        float desc16Px = getResources().getDimension(R.dimen.text_size_16) + scaledSp;
        float desc12Px = getResources().getDimension(R.dimen.text_size_12);
        float desc11Px = getResources().getDimension(R.dimen.text_size_11) + scaledSp;

        // 基准颜色
        int colorTitle = getResources().getColor(R.color.text_primary);
        int colorSubtitle = getResources().getColor(R.color.text_secondary);
        int colorTagBg = getResources().getColor(R.color.white);
        int colorTagText = getResources().getColor(R.color.color_4B4B4B);
        int colorSelectBg = getResources().getColor(R.color.color_2B2B2B);
        int colorBlack = getResources().getColor(R.color.black);
        int colorBg = getResources().getColor(R.color.divider);
        int colorRed = getResources().getColor(R.color.colorRed);
        int colorDivider = getResources().getColor(R.color.color_EFEFEF);

        // 基准背景
        View bg = findViewById(R.id.bg);
        TextView tv_category_skill = findViewById(R.id.tv_category_skill);
        // Black is the default close-icon tint; only the night case overrides it.
        ImageViewCompat.setImageTintList(closeImage, AppCompatResources.getColorStateList(getContext(), R.color.black));

        // These default backgrounds and the white translucent overlay are overwritten by the
        // eye-care and night cases; the default case keeps them.
        replayButton.setBackgroundResource(R.drawable.bg_explanation_play_layout_re2);
        watchAdButton.setBackgroundResource(R.drawable.bg_explanation_play_layout_re2);
        // 默认模糊层为白色半透明
        blurView.setOverlayColor(getResources().getColor(R.color.color_AAffffff));
        // Theme 1 is eye-care and 2 is night; any other value falls to the normal white styling.
        switch (LearnPreferences.getLearnTheme()) {
            case 1: // 护眼
                replayButton.setBackgroundResource(R.drawable.bg_explanation_play_layout_eye);
                watchAdButton.setBackgroundResource(R.drawable.bg_explanation_play_layout_eye);
                bg.setBackgroundColor(getResources().getColor(R.color.eye_default_bg_v3));
                colorTitle = getResources().getColor(R.color.eye_text_primary);
                colorBg = getResources().getColor(R.color.eye_divider);
                colorRed = getResources().getColor(R.color.eye_colorRed);

                freeUseOutText.setTextColor(getResources().getColor(R.color.color_4B4B4B));
                ImageViewCompat.setImageTintList(freeUseOutImage, AppCompatResources.getColorStateList(getContext(), R.color.color_4B4B4B));

                blurView.setOverlayColor(getResources().getColor(R.color.color_78F9F6ED));
                break;
            case 2: // 夜间
                replayButton.setBackgroundResource(R.drawable.bg_explanation_play_layout_night);
                watchAdButton.setBackgroundResource(R.drawable.bg_explanation_play_layout_night);
                ImageViewCompat.setImageTintList(closeImage, AppCompatResources.getColorStateList(getContext(), R.color.color_A1A1A1));

                bg.setBackgroundColor(getResources().getColor(R.color.night_bottom_list_v3));
                colorTitle = getResources().getColor(R.color.night_text_999999);
                colorBg = getResources().getColor(R.color.night_default_bg);
                colorRed = getResources().getColor(R.color.night_colorRed);
                colorTagText = getResources().getColor(R.color.color_7F7F80);
                colorSelectBg = getResources().getColor(R.color.color_999999);
                colorDivider = getResources().getColor(R.color.color_232425);

                freeUseOutText.setTextColor(getResources().getColor(R.color.white));
                blurView.setOverlayColor(getResources().getColor(R.color.color_AA000000));
                ImageViewCompat.setImageTintList(freeUseOutImage, AppCompatResources.getColorStateList(getContext(), R.color.white));
                break;
            default:
                // 普通模式：白色背景
                bg.setBackgroundColor(getResources().getColor(R.color.white));
                freeUseOutText.setTextColor(getResources().getColor(R.color.color_4B4B4B));
                ImageViewCompat.setImageTintList(freeUseOutImage, AppCompatResources.getColorStateList(getContext(), R.color.color_4B4B4B));
                break;
        }
        // Sizes and the divider, tag and flicker colors are applied after the switch so they pick
        // up the values the night case may have changed.
        openVipButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, title16Px);
        openVip3Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, title16Px);
        watchAdButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, desc11Px);

        replayButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, title16Px);
        tv_category_skill.setTextSize(TypedValue.COMPLEX_UNIT_PX, title20Px);
        flickerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, title16Px);
        lastFreeCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, desc11Px);

        line1.setBackgroundColor(colorDivider);
        line2.setBackgroundColor(colorDivider);


        tv_category_skill.setTextColor(colorTagText);
        flickerText.setTextColor(colorSelectBg);
        watchAdButton.setTextColor(colorSubtitle);


    }

    /**
     * Each call restarts the flicker thread and, when full access is held, the voice, because
     * updateExplanationText does both; it runs on first show and again after an ad reward.
     */
    private void refreshContent() {
        updateFreeCountText();
        updateImage();
        updateExplanationText();
        updateButtonVisibility();
    }

    /**
     * Prefers the gif path; with no gif it falls back to the static image path, and with neither
     * it hides the image but keeps its space. Either path is appended to the server base URL after
     * the fixed lrjk segment and loaded through the gif loader with a placeholder.
     */
    private void updateImage() {
        if (skillImage == null) return;

        if (TextUtils.isEmpty(learn.getExplanationgif())) { // 不是gif动图的情况
            if (TextUtils.isEmpty(learn.getContent_img())) {
                skillImage.setVisibility(View.INVISIBLE);
                return;
            }
            skillImage.setVisibility(View.VISIBLE);
            String PIC_IMG = ServerConfig.getBaseUrl()
                    + "lrjk"
                    + learn.getContent_img();
            ImageLoader.loadGif(skillImage, PIC_IMG, R.mipmap.default_loadimage);
            return;
        }

        skillImage.setVisibility(View.VISIBLE);
        String PIC_IMG = ServerConfig.getBaseUrl()
                + "lrjk"
                + learn.getExplanationgif();
        ImageLoader.loadGif(skillImage, PIC_IMG, R.mipmap.default_loadimage);
    }

    /**
     * Members see no label. Non-members with uses left see the count with the number highlighted,
     * so 3 left shows the label with 3 in red. At zero or below, a used-up message appears and a
     * one-time analytics event carrying the stored practice count is sent.
     */
    private void updateFreeCountText() {
        if (lastFreeCountText == null) return;

        if (VipLoginHelper.hasAnyVip()) {
            lastFreeCountText.setVisibility(View.GONE); // 付费用户隐藏免费提示
            lastFreeCountText.setText("");
        } else {
            lastFreeCountText.setVisibility(View.VISIBLE);

            int left = LearnPreferences.getLaveFreeCount();
            if (left > 0) {
                SpannableStringBuilder ssb = AppInfo.highlight(
                        "剩余" + left + "次体验机会",
                        "" + left,
                        Color.parseColor("#F0010E"),
                        true
                );
                lastFreeCountText.setText(ssb);
            } else {
                lastFreeCountText.setText("免费机会已用完");
                // The persisted flag is set right after sending, so later calls with no uses left
                // skip the event while the flag stays stored.
                if (!MmkvProvider.get().decodeBool("key_mmkv_static_is_upskill", false)) {
                    int count = MmkvProvider.get().decodeInt("key_mmkv_static_question_count", 0);
                    AppLog.onEventV3("exercise_skill_over", JsonUtils.of("practiceCount", count));
                    MmkvProvider.get().encode("key_mmkv_static_is_upskill", true);
                }
            }
        }
    }

    /**
     * The highlight is the key-skill field when present; otherwise it is the topic and answer
     * keywords joined by a full-width comma.
     */
    private void updateExplanationText() {
        if (flickerText == null) return;

        if (!TextUtils.isEmpty(learn.getKey_skill())) {
            // 有技巧字段时，用技巧部分作为高亮内容
            flickerText.setText(learn.getExplanation(), learn.getKey_skill());
        } else {
            // 无技巧字段时，用题目关键词 + 答案关键词作为高亮内容
            flickerText.setText(learn.getExplanation(), learn.getKey_topic() + "，" + learn.getKey_answer());
        }

        new Thread(flickerText).start();

        // 播放配音
        if (!TextUtils.isEmpty(learn.getSkillVoice())) {
            // Voice is attempted only when a voice path exists; playSkillVoice still returns
            // without playing unless full access is held.
            playSkillVoice();
        }
    }

    /**
     * Sets the unlocked state directly instead of going through updateButtonVisibility. It hides
     * the free-count label, reloads the image and text with voice now allowed, shows replay, and
     * hides both buy buttons, the blur layer and the used-up notice.
     */
    private void onFreeAccessUnlocked() {
        hasFullAccess = true;

        if (lastFreeCountText != null) {
            lastFreeCountText.setVisibility(View.GONE);
            lastFreeCountText.setText("");
        }

        updateImage();
        updateExplanationText();

        replayLayout.setVisibility(View.VISIBLE);
        replayButton.setVisibility(View.VISIBLE);

        openVipButton.setVisibility(View.GONE);
        openVip3Button.setVisibility(View.GONE);
        blurLayout.setVisibility(View.GONE);
        freeUseOutLayout.setVisibility(View.GONE);
    }

    /**
     * There are three layouts. Members get replay only. Non-members with free uses left, or with
     * this question unlocked, get replay plus the buy button. Everyone else loses replay and gets
     * the blur layer, the used-up notice and the second buy button. For example, a non-member with
     * 0 left but an ad-unlocked question lands in the middle case, because hasFullAccess is true.
     */
    private void updateButtonVisibility() {
        if (watchAdButton == null || replayButton == null) return;

        boolean vipHasFullAccess = VipLoginHelper.hasAnyVip();

        if (vipHasFullAccess) {
            replayLayout.setVisibility(View.VISIBLE);

            replayButton.setVisibility(View.VISIBLE);
            openVipButton.setVisibility(View.GONE);
            openVip3Button.setVisibility(View.GONE);
            blurLayout.setVisibility(View.GONE);
            freeUseOutLayout.setVisibility(View.GONE);
        } else if (LearnPreferences.getLaveFreeCount() > 0 || hasFullAccess) {
            replayLayout.setVisibility(View.VISIBLE);

            openVipButton.setVisibility(View.VISIBLE);
            replayButton.setVisibility(View.VISIBLE);
            openVip3Button.setVisibility(View.GONE);
            blurLayout.setVisibility(View.GONE);
            freeUseOutLayout.setVisibility(View.GONE);
        } else { // 没免费机会了
            replayLayout.setVisibility(View.GONE);
            openVipButton.setVisibility(View.GONE);
            openVip3Button.setVisibility(View.VISIBLE);
            blurLayout.setVisibility(View.VISIBLE);
            freeUseOutLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the popup with the activity as context and shows it with a dimmed background,
     * dismissal on outside taps and dragging turned off; destroy-on-dismiss means a dismissed
     * instance is not shown again.
     */
    public static void showExplanationPopup(Activity activity, BeanLearn learn, int sourceType) {

        ExplanationPlayActivity explanationPlayActivity = new ExplanationPlayActivity(activity, learn, sourceType);

        new DialogFactory.DialogBuilder(activity)
                .hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .isDestroyOnDismiss(true)
                .enableDrag(false)
                .moveUpToKeyboard(true)
                .asCustom(explanationPlayActivity)
                .show();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_explanation_play;
    }

    /**
     * The popup framework calls this after inflating getImplLayoutId. bindViews must come before
     * setupSkillButton, because that method and refreshContent read the bound views.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        bindViews();
        setupSkillButton();
    }

    /**
     * Looks up every view, sends clicks from the four buttons and the close icon to onClick, and
     * applies the theme last because applyThemeColors uses many of the bound views.
     */
    public void bindViews() {
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);

        openVipButton = findViewById(R.id.btn_open_vip);
        openVip3Button = findViewById(R.id.btn_open_vip3);
        watchAdButton = findViewById(R.id.btn_watch_ad);

        blurLayout = findViewById(R.id.layout_blur);
        freeUseOutLayout = findViewById(R.id.layout_free_useout);
        replayLayout = findViewById(R.id.layout_replay);

        closeImage = findViewById(R.id.iv_close);
        replayButton = findViewById(R.id.btn_replay);
        lastFreeCountText = findViewById(R.id.tv_last_free_count);
        skillNumberText = findViewById(R.id.tv_skill_question_number);
        flickerText = findViewById(R.id.mFlickerTextView);
        blurView = findViewById(R.id.layout_blur);
        freeUseOutImage = findViewById(R.id.image_free_useout);
        freeUseOutText = findViewById(R.id.tv_free_useout);
        skillImage = findViewById(R.id.image_skill);

        openVipButton.setOnClickListener(this);
        openVip3Button.setOnClickListener(this);
        watchAdButton.setOnClickListener(this);

        closeImage.setOnClickListener(this);
        replayButton.setOnClickListener(this);

        applyThemeColors();
    }

    /**
     * Dispatches by view id. Branches without an early return fall through to the shared
     * click-tracking call at the bottom; the two early returns make that call themselves first.
     */
    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_close) {
            // 关闭按钮
            VipLoginHelper.reportSkillClick("技巧弹窗页关闭按钮");
            dismiss();

        } else if (id == R.id.btn_replay) {
            // 重新听听：重播配音
            if(!RemoteSwitches.doQuestionOn) {
                VipLoginHelper.reportSkillClick("速记技巧弹窗重听按钮");
            }else{
                VipLoginHelper.reportSkillClick("速记技巧弹窗重听按钮-新");
            }
            // With no voice path there is nothing to replay; otherwise the current player is
            // released before a new one is created.
            if (TextUtils.isEmpty(learn.getSkillVoice())) {
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                return;
            }
            releasePlayer();
            playSkillVoice();

        } else if (R.id.btn_watch_ad == id) {
            //看广告
            if (LoginChecker.check()) {
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                return;
            }

            // Ad groups and timeout come from the quick-note configuration. The listener mostly
            // forwards impression, show, load, click and bid outcomes to tracking and reporting,
            // and only the reward and total-failure callbacks change what the user sees.
            AdConfigManager adConfig = new AdConfigManager(ActivityUtils.getTopActivity());
            RewardVideoBidding.getInstance().startBidding(ActivityUtils.getTopActivity(), adConfig.getQuickNoteGroups(), adConfig.getQuickNoteTimeout(), new RewardVideoBidding.BidAdListener() {
                @Override
                public void onAdInfoReceived(@NonNull ThirdPartyAdBean adSlot, @NonNull ATAdInfo adInfo) {
                    AdnConfig adnAd = adSlot.getAdShowData();
                    GravityTrackUtil.trackAdImpression("topon", adnAd.getQnmAdSpaceId(), adnAd.getAdnAdSpaceId(), "reward", adInfo);
                }

                @Override
                public void onAdEcpmReceived(@NonNull ThirdPartyAdBean adSlot, float ecpm) {
                    AdnConfig adnAd = adSlot.getAdShowData();
                    // ecpm is divided by 100 before tracking, so 250 is reported as 2.5.
                    GravityTrackUtil.trackAdShow("self", adnAd.getQnmAdSpaceId(), adnAd.getAdnAdSpaceId(), "reward", adnAd.getAdn(), ecpm / 100);
                }

                @Override
                public void onAdEcpmUpdated(@NonNull ThirdPartyAdBean adSlot, float ecpm) {

                }

                @Override
                public void onAdLoaded(@NonNull ThirdPartyAdBean adSlot) {
                    ApiClient.getInstance().showPromptOnce(adSlot, "request", "", "");
                }

                @Override
                public void onAdShown(@NonNull ThirdPartyAdBean adSlot) {
                    ApiClient.getInstance().showPromptQuiet(adSlot, "show", "", "");
                }

                @Override
                public void onAdError(@NonNull ThirdPartyAdBean adSlot, int errorCode, @NonNull String errorMsg) {

                }

                @Override
                public void onAdClicked(@NonNull ThirdPartyAdBean adSlot) {
                    ApiClient.getInstance().showPromptQuiet(adSlot, "click", "", "");
                }

                @Override
                public void onRewardEarned() {
                    // 看完广告奖励10次体验
                    ToastUtils2.showShort("已获取额外10次体验速记技巧");
                    // The question joins the free-question list, so hasFullAccess turns true for
                    // it, and the shared maximum free count grows by 10 (20 becomes 30).
                    // refreshContent then redraws the label, content and buttons and plays the
                    // voice if one exists.
                    LearnPreferences.addFreeQuestionIds(learn.getId());
                    hasFullAccess = VipLoginHelper.hasAnyVip() || LearnPreferences.isInFreeQuestionIds(learn.getId());
                    ModulePreferences.setSkill10ByReward(true);
                    ModulePreferences.setLearnMaxFreeCount(ModulePreferences.getLearnMaxFreeCount() + 10);

                    refreshContent();
                }

                @Override
                public void onWinnerPriced(@NonNull RewardVideoBidding.AdPriceBean adPriceBean) {
                    String failedReason = "";
                    String deliverStrategy = adPriceBean.getThirdPartyAd().getAdShowData().getPriceStrategy();
                    // When the price strategy differs from the literal compared here, a bid report
                    // is also sent and the response is marked as a bid win; the response report is
                    // sent in every case.
                    if (!"通跑".equals(deliverStrategy)) {
                        ApiClient.getInstance().showPrompt(adPriceBean.getThirdPartyAd(), "bid", "", "");
                        failedReason = "bid win";
                    }
                    ApiClient.getInstance().showPromptStrict(adPriceBean.getThirdPartyAd(), "response", failedReason, "", true);

                }

                @Override
                public void onAllFailed() {
                    ToastUtils2.showShort("暂无广告，请稍后再试");
                }

                @Override
                public void onBidEvaluated(@NonNull RewardVideoBidding.AdPriceBean adPriceBean) {
                    String failedReason = "";
                    String deliverStrategy = adPriceBean.getThirdPartyAd().getAdShowData().getPriceStrategy();
                    // Same strategy check as for the winner, but the reason is bid failed. The
                    // ad's response error is passed on, and the last flag is true only when that
                    // error is null.
                    if (!"通跑".equals(deliverStrategy)) {
                        ApiClient.getInstance().showPrompt(adPriceBean.getThirdPartyAd(), "bid", "", "");
                        failedReason = "bid failed";
                    }
                    ApiClient.getInstance().showPromptStrict(adPriceBean.getThirdPartyAd(), "response", failedReason, adPriceBean.getThirdPartyAd().getResponseError(), adPriceBean.getThirdPartyAd().getResponseError() == null);
                }

                @Override
                public void onWinnerSelected() {

                }

                @Override
                public void onAdClosed() {

                }
            });
        } else if (R.id.btn_open_vip == id) {
            // 立即开通会员
            if(!RemoteSwitches.doQuestionOn){
                VipLoginHelper.reportSkillClick("速记技巧弹窗立即开通会员按钮");
            }else{
                VipLoginHelper.reportSkillClick("速记技巧弹窗立即开通会员按钮-新");
            }

            // Both buy buttons send the same reports and open the pay dialog with this popup's
            // source type.
            ApiClient.getInstance().reportTracking("会员购买半弹框new", "速记技巧弹窗", "点击");
            VipLoginHelper.showPayDialog(ActivityUtils.getTopActivity(), "开通会员", "速记技巧", sourceType);
        } else if (R.id.btn_open_vip3 == id) {
            // 免费次数用完时的立即开通会员
            if(!RemoteSwitches.doQuestionOn){
                VipLoginHelper.reportSkillClick("速记技巧弹窗立即开通会员按钮");
            }else{
                VipLoginHelper.reportSkillClick("速记技巧弹窗立即开通会员按钮-新");
            }
            ApiClient.getInstance().reportTracking("会员购买半弹框new", "速记技巧弹窗", "点击");
            VipLoginHelper.showPayDialog(ActivityUtils.getTopActivity(), "开通会员", "速记技巧", sourceType);
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    /**
     * 播放技巧配音，仅在已解锁时播放
     */
    private void playSkillVoice() {
        if (!hasFullAccess) return;
        // A no-sound toast is shown when the sampling check reports true; playback still goes
        // ahead.
        if (SilentModeToast.isSampled(context)) {
            SilentModeToast.showNoSoundToast();
        }
        // The player is non-looping, at 0.8 volume on the music stream, and reads the voice from
        // the base URL plus lrjk plus the voice path.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setVolume(0.8f, 0.8f);
        mediaPlayer.setLooping(false);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        try {
            String voiceUrl = ServerConfig.getBaseUrl() + "lrjk" + learn.getSkillVoice();
            mediaPlayer.setDataSource(context, Uri.parse(voiceUrl));
            mediaPlayer.prepareAsync();
            // Playback starts once asynchronous preparation finishes; on completion releasePlayer
            // runs on this popup.
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.setOnCompletionListener(mediaPlayer -> ExplanationPlayActivity.this.releasePlayer());

            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                mediaPlayer.release();
                return false;
            });

        } catch (Exception e) {
            Logger.error("info", e.getLocalizedMessage());
            e.printStackTrace();
            // A failure while setting the source or preparing releases the new player so it is not
            // left holding resources.
            mediaPlayer.release();
        }
    }

    /**
     * Stops only when isPlaying reports true, then releases; a null player is ignored.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            if (isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregistering a receiver that is no longer registered throws, so the try block keeps
        // such a failure from escaping detach before the player is released and super is called.
        try {
            if (payReceiver != null && context != null) context.unregisterReceiver(payReceiver);
            releasePlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetachedFromWindow();
    }
}
