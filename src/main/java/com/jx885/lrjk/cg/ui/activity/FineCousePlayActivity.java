/*
 * Plays one course video from a list passed in as JSON and stops it at a trial limit, showing
 * purchase options when the viewer has no access. openCourse or startPlayer builds the launch
 * intent. initData finds the views, then initViews decodes the list, picks the record, configures
 * the player and fetches the forever-VIP price. A progress listener calls canPlayNow on every tick
 * and ends playback past the trial. Clicks handled in onBaseClick lead to startPurchase and
 * VipPayManager, whose success listener updates the ownership flags and price layouts. The
 * playback position is saved per record in MMKV on pause and restored when playback starts.
 */
package com.jx885.lrjk.cg.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.api.ApiClient;
import app.channel.AppUtils;
import app.common.GlideImageLoader;
import app.common.JsonUtils;
import app.common.StatusBarUtils;
import app.common.ToastUtils2;
import app.helper.VipPayManager;
import app.helper.VipLoginHelper;
import app.storage.MmkvProvider;
import app.track.CrashSceneTag;
import app.track.RemoteSwitches;
import app.track.ToastUtil;

import com.selvivik.BaseActivity;
import com.selvivik.widget.view.MadeButton;
import com.bytedance.applog.AppLog;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.FineCourseDto;
import com.jx885.lrjk.cg.model.dto.VipListDto;
import com.jx885.lrjk.cg.ui.dialog.PrivacyAgreementDialog;
import com.jx885.lrjk.cg.widget.SampleCoverVideo;
import com.jx885.lrjk.model.kv.AppKv;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.shuyu.gsyvideoplayer.listener.VideoPlaybackCallback;
import com.shuyu.gsyvideoplayer.listener.VideoProgressListener;

import callback.AgreeCallback;

/**
 * currentRecord and the ownership flags (isPurchased, isVipUser, isSubjectAllowed) decide both
 * whether playback may go on and which price layout shows. onPaySuccess and PaySuccessCallback
 * change them and then call refreshPriceLayout.
 */
public class FineCousePlayActivity extends BaseActivity {
    private SampleCoverVideo videoPlayer;
    private View priceLayout;
    private CheckBox privacyCheckBox;
    private RadioGroup payTypeGroup;
    private View allLayout;
    private View videoLayout;
    private View vipLayout;
    private View payUpgradeLayout;
    private TextView upgradeMoneyText;
    private TextView courseMoneyText;
    private TextView foreverMoneyText;
    private VipListDto vipListDto;
    private MadeButton normalSpeedButton;
    private MadeButton slowSpeedButton;
    private GSYVideoOptionBuilder playerBuilder;
    private List<FineCourseDto.RecordsBean> recordList;
    private int subPosition;
    private FineCourseDto.RecordsBean currentRecord;
    private LinearLayout vipTagLayout;
    private LinearLayout stopLayout;
    private TextView tagInfoText;
    /**
     * Index into recordList of the record to play; also the second number of the tracked
     * videoIndex.
     */
    private int videoPosition;//视频在列表中的位置
    private String videoListJson;//视频列表
    private int displayPosition;//当前播放位置
    private long playStartTime;
    private long pauseTime;
    private VipPayManager payManager;
    /**
     * Package-private so PaySuccessCallback can recompute it after a forever-VIP payment; true for
     * VIP level 1 or 29.
     */
    boolean isVipUser;
    boolean isSubjectAllowed;
    /**
     * Starts from the isBuy extra and becomes true after a single-course purchase (pay type 13).
     */
    private boolean isPurchased;  // 标识用户是否已购买
    private ShineButton normalSpeedToggle;
    private ShineButton slowSpeedToggle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fine_course_play;
    }

    @Override
    protected void initViews() {
        // Uses views found in initData (tagInfoText, the speed toggles), so initData must already
        // have run.
        Intent intent = getIntent();
        videoPosition = intent.getIntExtra("videoPosition", 0);
        subPosition = getIntent().getIntExtra("position", 0);
        isPurchased = getIntent().getBooleanExtra("isBuy", false);

        // One-based form of videoPosition, e.g. index 0 becomes 1.
        displayPosition = videoPosition + 1;
        videoListJson = getIntent().getStringExtra("videoList");
        // With no list, or an index past its end, currentRecord stays null, the player is never
        // built and the trial text below is skipped.
        if (!TextUtils.isEmpty(videoListJson)) {
            recordList = JsonUtils.fromJsonList(videoListJson, FineCourseDto.RecordsBean.class);
            if (recordList != null && recordList.size() > videoPosition){
                currentRecord = recordList.get(videoPosition);
                setupVideoPlayer();
            }else {
                ToastUtils2.showShort("暂无视频");
            }
        }

        if (currentRecord != null) {
            // freeTime is in seconds. At 60 or more it is shown in whole minutes by integer
            // division, e.g. 150 becomes 2 minutes; below 60 it is shown in seconds.
            if (currentRecord.getFreeTime() >=60){
                tagInfoText.setText(String.format("可试看%d分钟，开通永久会员免费看", currentRecord.getFreeTime()/60));
            }else {
                tagInfoText.setText(String.format("可试看%d秒，开通永久会员免费看", currentRecord.getFreeTime()));
            }
        }
        // Levels 1 and 29 unlock every course, while any VIP level unlocks only subject "1"
        // courses (see canPlayNow).
        isVipUser = VipLoginHelper.hasVipLevel(1)||
                VipLoginHelper.hasVipLevel(29);
        isSubjectAllowed = VipLoginHelper.hasAnyVip();

        normalSpeedToggle.init(activity);
        slowSpeedToggle.init(activity);
        normalSpeedToggle.setOnCheckStateChangeListener((view, checked) -> onNormalSpeedChecked(view, checked));
        slowSpeedToggle.setOnCheckStateChangeListener((view, checked) -> onSlowSpeedChecked(view, checked));

        // Both calls need currentRecord and the flags set above. The pay manager is built next,
        // because loadVipInfo goes through it.
        refreshPriceLayout();
        updatePriceText();

        payManager = new VipPayManager(this);
        payManager.setProgressDialog(this);
        payManager.setPaySuccessListener(() -> onPaySuccess());

        // Fetches the forever-VIP offer asynchronously. Until it returns, vipListDto is null and
        // VIP buy clicks only retry this fetch.
        loadVipInfo();
    }

    /**
     * Asks VipPayManager for the forever-VIP offer and caches it in vipListDto for later
     * purchases. isAdvance selects the upgrade price text; otherwise the full forever price is
     * shown.
     */
    private void loadVipInfo(){
        payManager.rechargeForeverVip(new VipPayManager.VipRenewalListener() {
            @Override
            public void onRenewalInfo(boolean isAdvance, VipListDto bean) {
                vipListDto = bean;
                if (isAdvance) {
                    upgradeMoneyText.setText(formatNumber(vipListDto.getMoney()));
                } else {
                    foreverMoneyText.setText(String.format("¥%s元永久VIP解锁所有课程", formatNumber(vipListDto.getMoney())));
                }
            }

            @Override
            public void onRenewalError(String errorMessage) {
                ToastUtil.showToast("网络开小差了，请稍后重试");
            }
        });
    }

    /**
     * Drops the decimal part of whole amounts: 30.0 % 30 is 0.0, giving "30", while 19.9 % 19
     * leaves a non-zero rest, giving "19.9".
     */
    private String formatNumber(double number) {
        return (number % (int) number == 0.0) ? "" + (int) number : "" + number;
    }

    /**
     * Configures the option builder with the current record's URL, title and cover, then starts
     * playback from the position saved for this record in onPause.
     */
    private void setupVideoPlayer() {

        // Extra HTTP headers sent with the video request.
        Map<String, String> dd = new HashMap<>();
        dd.put("ee", "33");

        String coverUrl = currentRecord.getVideoCover();
        // The cover is loaded into a new ImageView that the player shows as its thumbnail before
        // playback.
        ImageView imageView = new ImageView(activity);
        GlideImageLoader.getInstance().loadImage(activity, coverUrl, imageView);

        playerBuilder.setIsTouchWiget(false)
                .setThumbImageView(imageView)
                .setUrl(currentRecord.getVideoUrl())
                .setVideoTitle(currentRecord.getCoverTitle())
                .setCacheWithPlay(true)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setPlayTag("BaseActivity")
                .setMapHeadData(dd)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setVideoAllCallBack(new VideoPlaybackCallback() {
                    @Override
                    public void onPlayError(String url, Object... objects) {
                        super.onPlayError(url, objects);
                        // 确保当前在有效的列表范围内
                        if (recordList != null && videoPosition < recordList.size()) {
                        }
                    }
                })
                .setGSYVideoProgressListener(new VideoProgressListener() {
                    @Override
                    public void onProgress(long secProgress, long secSecondaryProgress, long currentPosition, long totalDuration) {
                        // Runs on each progress tick. Once the position passes the trial limit for
                        // a viewer without access, the player is released and the stop overlay
                        // with purchase options replaces it. E.g. freeTime 120 allows up to 120000
                        // ms, so at 120500 ms this branch runs.
                        if (!canPlayNow(currentPosition)) {
                            videoPlayer.release();
                            videoPlayer.getStartButton().setVisibility(View.GONE);
                            stopLayout.setVisibility(View.VISIBLE);
                            vipTagLayout.setVisibility(View.GONE);
                            updateVipLayout();
                        }
                    }
                })
                .build(videoPlayer);

        // The key is "seekbarnow" plus the record id, written in onPause. The default is 0 when
        // nothing is stored, so a first view starts at the beginning.
        videoPlayer.setSeekOnStart(MmkvProvider.getMmkv().decodeLong("seekbarnow" + currentRecord.getId(), 0L));
        videoPlayer.startPlayLogic();
        videoPlayer.getBackButton().setOnClickListener(view -> {
            finish();
        });
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        videoPlayer.getBtnReplay().setVisibility(View.VISIBLE);
        // Replay ignores the saved position; see onReplayClick.
        videoPlayer.getBtnReplay().setOnClickListener(this::onReplayClick);
    }

    /**
     * Returns true when any ownership rule applies or the position, in ms, is still inside the
     * trial; freeTime is in seconds, hence the multiply by 1000. Any VIP may play subject "1", a
     * commodity id stored in AppKv opens that course, and a free course always plays.
     */
    private boolean canPlayNow(long currentPosition) {
        if (isPurchased ||  // 如果已购买
                isVipUser ||  // 如果是VIP用户
                (isSubjectAllowed && currentRecord != null && "1".equals(currentRecord.getSubject())) ||
                (currentRecord != null && AppKv.isContainUserShopId(currentRecord.getCommodityId() + "")) ||  // 如果购买了当前商品
                (currentRecord != null && currentRecord.isFree()) ||  // 如果是免费课程
                (currentRecord != null && !currentRecord.isFree() && currentPosition <= currentRecord.getFreeTime() * 1000L)) {  // 如果当前位置小于或等于课程试看时间
            return true;
        }
        return false;
    }

    /**
     * 正常速度开关状态改变时的处理。
     *
     * @param v       当前View对象。
     * @param checked 开关的当前状态，true为打开，false为关闭。
     */
    private void onNormalSpeedChecked(View v, boolean checked) {
        // Each change unchecks the toggle again, so it works as a momentary button and only its
        // colour shows the choice. Checking it greys out the slow toggle.
        if (checked) {
            slowSpeedToggle.setBtnColor(Color.parseColor("#aaaaaa"));
        }
        normalSpeedToggle.setBtnColor(Color.parseColor("#aaFF6666"));
        normalSpeedToggle.setChecked(false);
    }

    /**
     * 慢速开关状态改变时的处理。
     *
     * @param v       当前View对象。
     * @param checked 开关的当前状态，true为打开，false为关闭。
     */
    private void onSlowSpeedChecked(View v, boolean checked) {
        // Mirror of onNormalSpeedChecked: checking greys the normal toggle, then this toggle is
        // recoloured and unchecked.
        if (checked) {
            normalSpeedToggle.setBtnColor(Color.parseColor("#aaaaaa"));
        }
        slowSpeedToggle.setBtnColor(Color.parseColor("#aaFF6666"));
        slowSpeedToggle.setChecked(false);
    }

    /**
     * Runs when VipPayManager reports success. Pay type 1 (forever VIP) reloads the VIP list so
     * PaySuccessCallback can recompute the flags, and pay type 13 (single course) marks the course
     * owned locally. Other types, such as the 11 used for upgrades, take neither branch.
     */
    private void onPaySuccess(){
        if (currentRecord!=null){
            // 支付类型：1 为永久会员，13 为单买课程
            if (payManager.getPayType()  == 1){
                ApiClient.getInstance().reportTracking(String.format("永久会员 -《%s》", currentRecord.getCourseName()), "新版课程详情页", "付费成功");
                ApiClient.getInstance().fetchVipListPlain(new PaySuccessCallback(this));
            }else if (payManager.getPayType() == 13){
                ApiClient.getInstance().reportTracking(String.format("单买 - 《%s》", currentRecord.getCourseName()), "新版课程详情页", "付费成功");
                 isPurchased = true;

                // 将购买记录加入到AppKv
                Set<String> set = AppKv.getUserShopIdSet();
                // Storing the commodity id lets canPlayNow and refreshPriceLayout treat the course
                // as owned when it is opened again, even if isBuy is false.
                if (currentRecord != null && !set.contains(currentRecord.getCommodityId()+"")) {
                    set.add(currentRecord.getCommodityId()+"");
                    AppKv.setUserShopIdSet(set);
                }

                // Broadcast so other screens can refresh their goods lists. refreshPriceLayout
                // then hides the prices, since isPurchased is now true.
                VipLoginHelper.sendAppBroadcast("goodList_success");
                refreshPriceLayout();
            }
        }
    }

    private void onReplayClick(View v) {
        // Always restarts from 0, not from the saved position.
        videoPlayer.setSeekOnStart(0);
        videoPlayer.startPlayLogic();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        CrashSceneTag.setSceneTag(this, 244211);
        videoPlayer = findViewById(R.id.video_player);

        priceLayout = findViewById(R.id.layout_price);
        privacyCheckBox = findViewById(R.id.cb_privacy);
        payTypeGroup = findViewById(R.id.rg_pay);
        allLayout = findViewById(R.id.layout_all);
        videoLayout = findViewById(R.id.layout_video);
        vipLayout = findViewById(R.id.layout_vip);
        payUpgradeLayout = findViewById(R.id.sl_pay_upgrade);
        upgradeMoneyText = findViewById(R.id.tv_money_upgrade);
        courseMoneyText = findViewById(R.id.tv_course_money);
        foreverMoneyText = findViewById(R.id.tv_forever_money);

        normalSpeedToggle = findViewById(R.id.sBtn_1);
        slowSpeedToggle = findViewById(R.id.sBtn_2);

        normalSpeedButton = findViewById(R.id.btn_nor);
        slowSpeedButton = findViewById(R.id.btn_slow);

        vipTagLayout = findViewById(R.id.ll_tag_vip);
        tagInfoText = findViewById(R.id.tv_tag_info);
        stopLayout = findViewById(R.id.ll_stop);
        // Clicks on these views go to onBaseClick, which switches on the view id.
        findViewById(R.id.tv_reStart).setOnClickListener(this);
        findViewById(R.id.tv_open_vip_1).setOnClickListener(this);

        normalSpeedButton.setOnClickListener(this);
        slowSpeedButton.setOnClickListener(this);

        playerBuilder = new GSYVideoOptionBuilder();

        courseMoneyText.setOnClickListener(this);
        foreverMoneyText.setOnClickListener(this);
        payUpgradeLayout.setOnClickListener(this);

        // On the OPPO channel the privacy checkbox is shown and starts in the state the remote
        // switch gives. Elsewhere it is hidden and pre-checked, so startPurchase never shows the
        // agreement dialog there.
        if (AppUtils.isOppoChannel()) {
            findViewById(R.id.layout_privacy).setVisibility(View.VISIBLE);
            privacyCheckBox.setChecked(RemoteSwitches.agreeOneKeyChecked);
        }else {
            findViewById(R.id.layout_privacy).setVisibility(View.GONE);
            privacyCheckBox.setChecked(true);
        }
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setStatusBarColor(activity, ContextCompat.getColor(this, R.color.black));
    }

    /**
     * Called when the trial ends. Viewers with no VIP get the full VIP offer, and existing VIPs
     * get the upgrade option instead.
     */
    private void updateVipLayout(){
        if (!VipLoginHelper.hasAnyVip()){
            priceLayout.setVisibility(View.VISIBLE);
            vipLayout.setVisibility(View.VISIBLE);
            payUpgradeLayout.setVisibility(View.GONE);
        }else {
            priceLayout.setVisibility(View.VISIBLE);
            vipLayout.setVisibility(View.GONE);
            payUpgradeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only viewers with no VIP get the single-course price text. Level-1 VIPs return early, and
     * other VIPs keep the layout's default text.
     */
    private void updatePriceText(){
        if (VipLoginHelper.hasVipLevel(1)){
            return;
        }
        if (!VipLoginHelper.hasAnyVip()){
            if (currentRecord!=null){
                courseMoneyText.setText(String.format("¥%s元直接购买", currentRecord.getMoney()));
            }
        }
    }

    /**
     * A course with sub-lists (hasSubList 1) opens the sub-course screen instead of playing. A
     * null or empty list does nothing.
     */
    public static void openCourse(Context context, int position, boolean isBuy, List<FineCourseDto.RecordsBean> recordList) {
        if (recordList==null || recordList.size()==0)return;
        FineCourseDto.RecordsBean recordsBean=recordList.get(position);
        boolean hasSubList=false;
        if (recordsBean!=null){
            hasSubList=recordsBean.getHasSubList()==1;
        }
        if (hasSubList){
            FineCourseSubActivity.launch(context,recordsBean);
        }else {
            startPlayer(context,position,isBuy,recordList);
        }
    }

    /**
     * The whole list travels as JSON in the intent. videoPosition is sent as both "videoPosition"
     * and "position", so subPosition equals videoPosition when launched here, e.g. index 2 is
     * tracked as "3-3".
     */
    private static void startPlayer(Context context, int videoPosition, boolean isBuy,List<FineCourseDto.RecordsBean> recordList){
        String videoListJson = "";
        if (recordList != null && !recordList.isEmpty()) {
            videoListJson = JsonUtils.toJson2(recordList);
        }

        Intent intent = new Intent(context, FineCousePlayActivity.class);
        intent.putExtra("videoPosition",videoPosition);
        intent.putExtra("videoList",videoListJson);
        intent.putExtra("position",videoPosition);
        intent.putExtra("isBuy",isBuy);
        context.startActivity(intent);
    }

    @Override
    public void onBaseClick(View v) {

        switch (v.getId()) {
            // Restart after the trial stop: hides the overlay, plays from 0 and re-evaluates the
            // VIP tag.
            case R.id.tv_reStart:
                stopLayout.setVisibility(View.GONE);
                if (videoPlayer != null) {
                    videoPlayer.setSeekOnStart(0);
                    videoPlayer.startPlayLogic();
                }
                refreshTagVisibility();
                break;
            // The normal and slow buttons swap highlight colours and set speed 1.0 or 0.75.
            case R.id.btn_nor:
                normalSpeedButton.setBgColor(getResources().getColor(R.color.ang_color_base));
                normalSpeedButton.setBgColorPre(getResources().getColor(R.color.ang_color_base_alpha));
                slowSpeedButton.setBgColor(getResources().getColor(R.color.ang_color_line));
                slowSpeedButton.setBgColorPre(getResources().getColor(R.color.ang_color_line));
                normalSpeedButton.setTextColor(getResources().getColor(R.color.white));
                slowSpeedButton.setTextColor(getResources().getColor(R.color.ang_666666));
                setPlaySpeed(1.0f);
                break;
            case R.id.btn_slow:
                normalSpeedButton.setBgColor(getResources().getColor(R.color.ang_color_line));
                normalSpeedButton.setBgColorPre(getResources().getColor(R.color.ang_color_line));
                slowSpeedButton.setBgColor(getResources().getColor(R.color.ang_color_base));
                slowSpeedButton.setBgColorPre(getResources().getColor(R.color.ang_color_base_alpha));
                normalSpeedButton.setTextColor(getResources().getColor(R.color.ang_666666));
                slowSpeedButton.setTextColor(getResources().getColor(R.color.white));
                setPlaySpeed(0.75f);
                break;
            // The three VIP entry points share this path; only the forever-price text is tracked
            // separately.
            case R.id.tv_open_vip_1:
            case R.id.tv_forever_money:
            case R.id.sl_pay_upgrade:
                if (v.getId()==R.id.tv_forever_money){
                    if (currentRecord!=null){
                        ApiClient.getInstance().reportTracking(String.format("永久会员购买按钮 - 《%s》", currentRecord.getCourseName()),  "新版课程详情页", "点击");
                    }
                }

                // Without a cached offer the click only refetches it and returns, so the user must
                // tap again once it loads.
                if (vipListDto==null){
                    loadVipInfo();
                    return;
                }
                // Pay type 1 buys forever VIP for viewers with no VIP; 11 is used for those who
                // already hold one.
                if (!VipLoginHelper.hasAnyVip()){
                    payManager.setPayType(1);
                }else {
                    payManager.setPayType(11);
                }
                startPurchase(vipListDto);
                break;
            case R.id.tv_course_money:
                if (currentRecord!=null){
                    ApiClient.getInstance().reportTracking(String.format("单买按钮 - 《%s》", currentRecord.getCourseName()),  "新版课程详情页", "点击");
                }
                // For a single-course purchase, a VipListDto that carries only the commodity id
                // stands for the item.
                payManager.setPayType(13);
                VipListDto bean = new VipListDto();
                bean.setId(currentRecord.getCommodityId());
                startPurchase(bean);
                break;
        }
    }

    /**
     * Every purchase depends on the privacy checkbox. When it is unticked, the agreement dialog is
     * shown and buying happens only in its onAgree callback, which also ticks the box so later
     * purchases go straight through.
     */
    private void startPurchase(VipListDto vipListDto){
        if (!privacyCheckBox.isChecked()) {
            // The dialog is created only once per activity; its listener is set on each call.
            if (payDialog==null){
                payDialog = new PrivacyAgreementDialog(this);
            }
                // The listener is replaced on each call, so onAgree captures the current item.
                // Disagree and cancel leave everything unchanged.
                payDialog.setListener(new AgreeCallback() {
                    @Override
                    public void onAgree(String codeNum) {
                        privacyCheckBox.setChecked(true);
                        if (payTypeGroup.getCheckedRadioButtonId() == R.id.rb_wx_pay) {
                            payManager.buyVipWx(vipListDto);
                        } else {
                            payManager.buyVip(vipListDto);
                        }
                    }

                    @Override
                    public void onDisagree() {

                    }

                    @Override
                    public void cancel() {

                    }
                });

            // Does not call show again while the dialog is already up, so repeated taps don't
            // stack it.
            if (!payDialog.isShowing()){
                payDialog.show();
            }
            return;
        }

        // The WeChat radio button selects buyVipWx; any other choice goes to buyVip.
        if (payTypeGroup.getCheckedRadioButtonId() == R.id.rb_wx_pay) {
            payManager.buyVipWx(vipListDto);
        } else {
            payManager.buyVip(vipListDto);
        }
    }

    private PrivacyAgreementDialog payDialog;

    /**
     * 设置播放器的播放速度。
     *
     * @param speed 播放速度。
     */
    private void setPlaySpeed(float speed) {
        if (videoPlayer != null) {
            videoPlayer.setSpeedPlaying(speed, true);
        }
    }

    private void refreshTagVisibility() {
        // Position 0 passes the trial check whenever freeTime is 0 or more. With a loaded record
        // this therefore hides the VIP tag and stop overlay and shows the start button; otherwise
        // the tag shows.
        boolean b = canPlayNow(0);
        if (b) {
            vipTagLayout.setVisibility(View.GONE);
            stopLayout.setVisibility(View.GONE);
            if (videoPlayer != null) {
                videoPlayer.getStartButton().setVisibility(View.VISIBLE);
            }
        } else {
            vipTagLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新价格布局的可见性。
     * 根据当前用户的购买状态和会员级别来决定是否显示价格布局。
     *
     * @see VipPayManager
     * @see VipLoginHelper
     */
    final void refreshPriceLayout() {
        // Owners, level 1 or 29 VIPs and free courses see no prices, and any VIP sees none on a
        // subject "1" course. Otherwise non-VIPs get the VIP offer and VIPs the upgrade option,
        // the same split as updateVipLayout.
        if (isPurchased ||  // 如果已购买
                isVipUser ||  // 如果是VIP用户
                AppKv.isContainUserShopId(currentRecord.getCommodityId() + "") || //购买了商品
                currentRecord.isFree()) {  // 免费课程
            priceLayout.setVisibility(View.GONE);
        } else if ("1".equals(currentRecord.getSubject()) && isSubjectAllowed) {
            priceLayout.setVisibility(View.GONE);
        } else if (!VipLoginHelper.hasAnyVip()) {
            priceLayout.setVisibility(View.VISIBLE);
            vipLayout.setVisibility(View.VISIBLE);
            payUpgradeLayout.setVisibility(View.GONE);
        } else {
            priceLayout.setVisibility(View.VISIBLE);
            vipLayout.setVisibility(View.GONE);
            payUpgradeLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();

        // Saves the playback position for this record so setupVideoPlayer resumes from it next
        // time.
        if (currentRecord!=null){
            MmkvProvider.getMmkv().encode("seekbarnow" + currentRecord.getId(),
                    videoPlayer.getGSYVideoManager().getCurrentPosition());
        }

        videoPlayer.onVideoPause();
        // Remembers the id of the last record watched.
        MmkvProvider.getMmkv().encode("key_mmkv_static_vip_video_record", currentRecord.getId());

        // Logs watch time in whole seconds since onResume, e.g. 95400 ms gives 95, with videoIndex
        // built from one-based positions.
        pauseTime = System.currentTimeMillis();
        AppLog.onEventV3("vip_video_expo",
                JsonUtils.buildIntStringJson("timeInt", (int) ((pauseTime - playStartTime) / 1000), "videoIndex", (subPosition + 1) + "-" + (this.videoPosition + 1)));
    }

    @Override
    public void onResume() {
        super.onResume();

        videoPlayer.onVideoResume();
        // Starts the watch-time interval that onPause measures.
        playStartTime = System.currentTimeMillis();

        refreshTagVisibility();
    }
}
