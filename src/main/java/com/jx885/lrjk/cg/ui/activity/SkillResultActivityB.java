/*
 * Shows the result of a practice session and plays a short-drama trailer under it. The answered
 * count comes from the launching intent and the wrong answers from ApiClient; from these it
 * computes a truncated correct-rate percentage and paints a wave gauge blue or red. The trailer
 * comes from intent extras when a trailer URL was passed, otherwise it is fetched from the server,
 * and display, play, full-play and click events are reported through addPromotionInfo. Buttons
 * restart learning, open the wrong questions or open the full drama. initViews writes into views
 * bound in initData, so initData has to run first.
 */
package com.jx885.lrjk.cg.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.api.ApiClient;
import app.common.MathUtils;
import app.common.StatusBarUtils;
import app.common.ToastUtils2;
import app.helper.VipLoginHelper;
import app.storage.Logger;
import app.storage.MmkvProvider;
import app.track.CrashSceneTag;

import com.selvivik.BaseActivity;
import com.selvivik.widget.view.MadeButton;
import com.selvivik.widget.wave.MultiWaveHeader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.applog.AppLog;
import com.lanrivo.repository_lib.room.RoomCommon;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.BankClassfyIDDto;
import com.jx885.lrjk.cg.model.dto.PopInfoDto;
import com.jx885.lrjk.cg.ui.dialog.AddTeacherDialog;
import com.jx885.lrjk.cg.ui.dialog.TrailerCloseDialog;
import com.jx885.lrjk.cg.widget.SampleControlVideo;
import com.jx885.lrjk.skit.ViewPager2Activity;
import com.jx885.lrjk.skit.beans.LastestTrailerBean;
import com.jx885.lrjk.skit.beans.PromotionInfoBean;
import com.jx885.module.learn.common.EnumLearnType;
import com.jx885.module.learn.db.BeanLearn;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import async.AsyncRunner;

import abtest.AbTestUtils;

import java.util.ArrayList;
import java.util.List;

import task.AsyncTask;

import moe.codeest.enviews.ENPlayView;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import callback.ApiCallback;
import callback.CallbackHelper;
import callback.ObjectCallback;

public class SkillResultActivityB extends BaseActivity {

    /**
     * Truncated percentage of right answers, from 0 to 100; set once in initViews and also used as
     * the gauge fill.
     */
    private int correctRate;

    private TextView tvTitle;

    private TextView tvLearnCount;

    private TextView tvWrongCount;

    private TextView tvZql;

    private LinearLayout llSkill;
    /**
     * Replaced in initViews by ApiClient's learn beans, so it may be null afterwards; its size
     * becomes wrongCount.
     */
    private List<BeanLearn> wrongList = new ArrayList<>();
    private SparseArray<Integer> sparseArray = new SparseArray<>();

    /**
     * 练习总数量
     */
    private int learnCount = 0;
    /**
     * 答对数量
     */
    private int rightCount = 0;
    /**
     * 错题数量
     */
    private int wrongCount = 0;

    private MultiWaveHeader waveHeader;
    private MadeButton btnContinue;
    private MadeButton btnLearn;
    private MadeButton btnGet;
    private LinearLayout btnLookWrong;
    private FrameLayout readyLearnContainer;

    private RelativeLayout rlToLearn;
    private ImageView ivBack;
    /**
     * Both flags are only written by the btn_get click, which resets rewardGranted to false and
     * sets adVideoClicked to true.
     */
    private boolean rewardGranted;
    private boolean adVideoClicked;
    /**
     * Filled together with popContent and allowUsers by loadPopInfo; while it is false,
     * onExitRequested simply finishes.
     */
    private boolean popActive = false;//弹窗开关
    private String popContent = "";
    //预告片
    private RelativeLayout rlLookAllVideo;
    private ImageView ivSound, ivSoundNot;
    //看全集
    private TextView tvLookAllVideo;
    //视频描述
    private TextView tvVideoTitle;
    //查看视频
    private TextView tvLookAllVideoCenter;
    //关闭视频
    private TextView tvVideoClose;
    private LinearLayout llVideoClose;
    private ENPlayView playView;
    private RelativeLayout rlTrailer;
    private RelativeLayout rlVideoAll;
    /**
     * Stays null until loadPopInfo succeeds; onExitRequested unboxes it only when popActive is
     * true, and popActive is set in the same success branch.
     */
    private Integer allowUsers;

    SampleControlVideo videoPlayer;
    private PromotionInfoBean promotionInfo;
    private Intent intent;
    /**
     * Set when the full drama is opened, so that onResume hides the end overlay and loads a fresh
     * trailer on return.
     */
    private boolean jumpedToSkit;
    private LastestTrailerBean trailerBean;
    private LastestTrailerBean.ResultDTO trailerResult;
    /**
     * A value of 1 starts playback right after setupVideoPlayer; the intent default is 1,
     * otherwise it comes from the trailer response.
     */
    private int autoPlay;
    /**
     * A value of 1 starts the trailer muted, applied in onPrepared; the intent default is 1.
     */
    private int mute;
    private String realDramaId;
    private String skitId;
    private String skitName;
    private String skitDesc;

    private String resourceUrl = "https://cdn.example/cw_145225549855002";
    /**
     * A null or empty value read from the intent makes readIntentExtras fetch the trailer from the
     * server instead.
     */
    public String videoTrailerUrl = "";
    public String videoCoverTrailerUrl = "";
    @Override
    public int getLayoutId() {
        return R.layout.activity_skill_result_b;
    }

    private void hideSkillAd() {
    }

    @Override
    protected void initViews() {

        // Logged each time the screen is built, before any stats are computed.
        AppLog.onEventV3("detailpage_expose");
        // Must come before the stats below, because it sets learnCount, which every following
        // count depends on.
        readIntentExtras();

        tvLearnCount.setText(learnCount + "题 ");

        // A null or empty list leaves wrongCount at 0 and tvWrongCount with whatever text the
        // layout gives it.
        wrongList = ApiClient.getInstance().getLearnBeans();

        if (wrongList != null && wrongList.size() > 0) {
            wrongCount = wrongList.size();
            tvWrongCount.setText(wrongCount + "题");
        }
        // Because wrongCount is never negative, learnCount 0 always lands in the rightCount <= 0
        // branch, so divide is never called with a zero divisor; more wrong answers than questions
        // also gives 0%.
        rightCount = learnCount - wrongCount;
        int f;
        if (rightCount <= 0) {
            f = 0;
        } else f = (int) (MathUtils.divide(rightCount, learnCount) * 100);
        correctRate = f;
        tvTitle.setText(correctRate + "%");
        // The gauge takes a fraction, so 85 becomes 0.85.
        waveHeader.setProgress(f * 1f / 100);
        // At 90% or more the gauge is blue; below it is red, and only the red branch recolours
        // tvTitle, so tvTitle keeps its layout colour at 90% and up.
        if (f >= 90) {
            tvZql.setTextColor(getResources().getColor(R.color.ang_A8CDFF));
            waveHeader.setBackground(getResources().getDrawable(R.drawable.bg_cercle_blue));
            waveHeader.setStartColor(getResources().getColor(R.color.ang_color_base));
            waveHeader.setCloseColor(getResources().getColor(R.color.ang_color_base_alpha));
        } else {
            tvTitle.setTextColor(getResources().getColor(R.color.ang_FE2D2B));
            tvZql.setTextColor(getResources().getColor(R.color.ang_99FE2D2B));
            waveHeader.setBackground(getResources().getDrawable(R.drawable.bg_cercle_red));
            waveHeader.setStartColor(getResources().getColor(R.color.ang_FC741B));
            waveHeader.setCloseColor(getResources().getColor(R.color.ang_FFA942));
        }

        onAfterStatsShown();

        // The skill panel shows only when the stored flag is unset, the user has no VIP, and the
        // A/B value is nonzero; with no A/B value the default 0 hides it.
        if (!MmkvProvider.getMmkv().decodeBool("mmkv_skill_is_get_skill_10") && !VipLoginHelper.hasAnyVip()
                && AbTestUtils.getInt("jili_guanggao", 0) != 0) {
            llSkill.setVisibility(View.VISIBLE);
        } else {
            llSkill.setVisibility(View.GONE);
            hideSkillAd();
        }
        // Runs asynchronously; until it succeeds, leaving the screen just finishes.
        loadPopInfo();

    }

    public void onAfterStatsShown() {
    }

    @Override
    protected void initData(Bundle data) {
        CrashSceneTag.setSceneTag(SkillResultActivityB.this, 244221);
        ivBack = (ImageView) findViewById(R.id.back_tv);
        // The top back arrow goes through the same exit path as the system back key.
        ivBack.setOnClickListener(view -> {
            onExitRequested();
        });

        tvLearnCount = findViewById(R.id.tv_learn_count);
        tvWrongCount = findViewById(R.id.tv_wrong_count);
        tvTitle = findViewById(R.id.tv_title);
        waveHeader = findViewById(R.id.view_wave);
        btnContinue = findViewById(R.id.btn_continue);
        btnLookWrong = findViewById(R.id.btn_look_wrong);
        rlToLearn = findViewById(R.id.rl_to_learn);
        tvZql = findViewById(R.id.tv_zql);
        rlLookAllVideo = findViewById(R.id.look_all_video_rl);
        tvVideoClose = findViewById(R.id.video_close_tv);
        llVideoClose = findViewById(R.id.video_close_ll);
        tvVideoTitle = findViewById(R.id.video_title_tv);
        tvLookAllVideo = findViewById(R.id.look_all_video_tv);
        tvLookAllVideoCenter = findViewById(R.id.look_all_video_center_tv);
        rlVideoAll = findViewById(R.id.video_all_tv2_rl);
        playView = findViewById(R.id.start);
        btnLearn = findViewById(R.id.btn_learn);
        btnGet = findViewById(R.id.btn_get);
        llSkill = findViewById(R.id.ll_skill);
        rlTrailer = findViewById(R.id.trailer_rl);
        readyLearnContainer = findViewById(R.id.ready_learn_Container);

        // Passing this registers the activity itself as the listener; the ids handled in
        // onBaseClick match these views.
        btnContinue.setOnClickListener(this);
        btnLookWrong.setOnClickListener(this);
        btnLearn.setOnClickListener(this);
        btnGet.setOnClickListener(this);
        rlLookAllVideo.setOnClickListener(this);
        tvVideoClose.setOnClickListener(this);
        llVideoClose.setOnClickListener(this);
        tvVideoTitle.setOnClickListener(this);
        tvLookAllVideo.setOnClickListener(this);
        tvLookAllVideoCenter.setOnClickListener(this);
        rlTrailer.setOnClickListener(this);
        videoPlayer = findViewById(R.id.sample_player);
        //开声音
        ivSound = findViewById(R.id.video_sound);
        //关声音
        ivSoundNot = findViewById(R.id.video_sound_not);
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        ivSound.setOnClickListener(this);
        ivSoundNot.setOnClickListener(this);
        // Also hides the player's start button, so playback is started by autoPlay or the player's
        // own controls rather than the stock button.
        hideVideoControls();

    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(activity, ContextCompat.getColor(this, R.color.ang_white), 0);
    }

    @Override
    public void onBackPressed() {
        // Back is routed through onExitRequested so the configured pop-up can be shown before
        // leaving.
        onExitRequested();
    }

    @Override
    public void onBaseClick(View v) {
        // btn_continue and btn_learn both lead to startLearn; they differ only in the event name
        // they log.
        switch (v.getId()) {
            case R.id.btn_continue://直接学习
                AppLog.onEventV3("detailpage_keep");

                startLearn();
                break;
            case R.id.btn_learn://直接学习
                AppLog.onEventV3("detailpage_study");

                startLearn();
                break;
            case R.id.video_close_tv:
            case R.id.video_close_ll:
                // Nothing happens until the user confirms; cancel keeps the trailer playing.
                TrailerCloseDialog trailerCloseDialog = new TrailerCloseDialog(this, new TrailerCloseDialog.CloseTrailerCallback() {
                    @Override
                    public void onSure() {
                        // On confirm, players are released before the trailer block is hidden, the
                        // "close_trailer" flag is stored, and a "not_interested" event is reported
                        // for the current skit and trailer ids.
                        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
                        rlTrailer.setVisibility(View.GONE);
                        MmkvProvider.getMmkv().encode("close_trailer", true);
                        promotionInfo = new PromotionInfoBean("not_interested", skitId, realDramaId, 2);
                        ApiClient.getInstance().addPromotionInfo(promotionInfo);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                trailerCloseDialog.show();
                break;
            case R.id.look_all_video_tv:
            case R.id.video_title_tv:
            case R.id.look_all_video_rl:
                //看全集上bar
                promotionInfo = new PromotionInfoBean("video_top", skitId, realDramaId, 2);
                ApiClient.getInstance().addPromotionInfo(promotionInfo);
                // Marks the jump so onResume reloads the trailer when the user comes back.
                jumpedToSkit = true;
                intent = new Intent(this, ViewPager2Activity.class);
                intent.putExtra("skitId", skitId);
                startActivity(intent);
                break;
            case R.id.look_all_video_center_tv:
                promotionInfo = new PromotionInfoBean("video_center", skitId, realDramaId, 2);
                ApiClient.getInstance().addPromotionInfo(promotionInfo);
                jumpedToSkit = true;
                intent = new Intent(this, ViewPager2Activity.class);
                intent.putExtra("skitId", skitId);
                startActivity(intent);
                break;
            case R.id.video_sound:
                //静音
                videoPlayer.setNeedMute(true);
                videoPlayer.setSeekOnStart(0);
                ivSound.setVisibility(View.GONE);
                ivSoundNot.setVisibility(View.VISIBLE);
                break;
            case R.id.video_sound_not:
                //开声音
                videoPlayer.setNeedMute(false);
                videoPlayer.setSeekOnStart(50);
                ivSound.setVisibility(View.VISIBLE);
                ivSoundNot.setVisibility(View.GONE);
                break;
            case R.id.btn_look_wrong://查看错题
                AppLog.onEventV3("detailpage_error");
                // With no wrong answers a toast is shown and no screen is opened.
                if (wrongCount == 0) {
                    ToastUtils2.showShort("暂无错题");
                    return;
                }
                // Opens the learn screen in read-exam-error mode, with skillResult telling it the
                // request came from this result page.
                intent = new Intent(activity, VipLoginHelper.getLearnActivityClass());
                intent.putExtra("showType", EnumLearnType.TYPE_READ_EXAM_ERR);

                intent.putExtra("skillResult", true);
                startActivity(intent);

                break;
            case R.id.btn_get:
                // Only resets the reward flags and logs the event; no screen is opened from this
                // branch.
                rewardGranted = false;
                adVideoClicked = true;
                AppLog.onEventV3("ad_video_click");
                break;
            default:
                break;
        }
    }

    private void onExitRequested() {
        // A stored true for this checkbox key suppresses the pop-up entirely.
        boolean checkbox = MmkvProvider.getMmkv().decodeBool("key_mmkv_static_add_teacher_checkbox");

        // allowUsers selects the audience: 0 shows the dialog to everyone, 1 only to users without
        // VIP, 2 only to users with VIP, and any other value finishes at once.
        if (popActive && !checkbox) {
            if (allowUsers == 0) {

                AddTeacherDialog addTeacherDialog = new AddTeacherDialog(this, popContent);
                addTeacherDialog.setListener(this::closeOnPopupFirst);
                addTeacherDialog.show();
            } else if (allowUsers == 1) {
                if (VipLoginHelper.hasAnyVip() == false) {
                    AddTeacherDialog addTeacherDialog = new AddTeacherDialog(this, popContent);
                    addTeacherDialog.setListener(this::closeOnPopupSecond);
                    addTeacherDialog.show();
                } else {
                    finish();
                }
            } else if (allowUsers == 2) {
                if (VipLoginHelper.hasAnyVip()) {
                    AddTeacherDialog addTeacherDialog = new AddTeacherDialog(this, popContent);
                    addTeacherDialog.setListener(this::closeOnPopupThird);
                    addTeacherDialog.show();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Each of the three dialog listeners simply finishes the activity once the dialog reports
     * back.
     */
    private void closeOnPopupFirst() {
        finish();
    }

    private void closeOnPopupSecond() {
        finish();
    }

    private void closeOnPopupThird() {
        finish();
    }

    private void startLearn() {
        // The loading indicator is dismissed by onError(String) or by onPostExecute in
        // openLearnPage.
        showLoading();
        ApiClient.getInstance().queryBanksCountBySubject(new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.notifyStart(this);
            }

            @Override
            public void onError(int code, String msg) {
                CallbackHelper.notifyError(this, code, msg);
            }

            @Override
            public void onSuccess(String json) {

                // If parsing yields null, no learn screen is opened.
                BankClassfyIDDto bankInfo = VipLoginHelper.parseResponseObject(json, BankClassfyIDDto.class);

                if (bankInfo != null) {
                    openLearnPage(bankInfo);
                }
            }

            @Override
            public void onError(String errMsg) {
                dismissLoading();
            }
        });
    }

    /*
     *开始巩固
     */
    private void openLearnPage(BankClassfyIDDto bankInfo) {
        // doInBackground runs the two database reads, and onPostExecute receives the resulting
        // index and starts the next screen.
        AsyncRunner.execute(new AsyncTask<String, Integer>("") {
            @Override
            public Integer doInBackground(String s) {

                // The lookup key is built from the first two classify ids; a positive count
                // returns the saved index, otherwise -1.
                if (RoomCommon.getInstance().getLearnCount(VipLoginHelper.concatFirstTwo(bankInfo.getClassifyIds())) > 0) {//有Learn数据
                    return RoomCommon.getInstance().getLearnIndex(VipLoginHelper.concatFirstTwo(bankInfo.getClassifyIds()));
                }
                return -1;
            }

            @Override
            public void onPostExecute(Integer indexProgress) {
                dismissLoading();
                // -1 means no saved progress, so learning starts at index 0.
                if (indexProgress == -1) {//无学习记录
                    indexProgress = 0;
                }
                Intent itent = new Intent(activity, VipLoginHelper.getLearnActivityClass());
                itent.putExtra("showType", EnumLearnType.TYPE_NORMAL);
                itent.putExtra("classify_ids", bankInfo.getClassifyIds());
                itent.putExtra("classify_id", bankInfo.getClassifyNo());
                itent.putExtra("indexProgress", indexProgress);
                // txType 3 is passed on to the learn screen unchanged.
                itent.putExtra("txType", 3);
                startActivity(itent);
                // Finishing here removes the result page, so back from learning does not return to
                // it.
                finish();
            }
        });
    }

    /**
     * 设置cover的图片
     */
    private void loadCoverImage(ImageView imageView, String url) {
        // The placeholder is shown until Glide finishes; on error Glide shows the same drawable.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.bg_wel_new);
        Glide.with(getApplicationContext())
                .setDefaultRequestOptions(new RequestOptions().frame(3000000L).centerCrop().error(R.drawable.bg_wel_new))
                .load(url).into(imageView);
    }

    private void loadLatestTrailer() {
        // On error the three "watch all" entry points stay unclickable; on success they are
        // enabled and filled from the response.
        ApiClient.getInstance().fetchLatestTrailer(new ObjectCallback() {
            @Override
            public void onError(String message) {
                rlLookAllVideo.setClickable(false);
                tvLookAllVideo.setClickable(false);
                tvVideoTitle.setClickable(false);
                Logger.error("请求getLatestTrailer接口异常", message);

            }

            @Override
            public void onSuccess(Object payload) {

                rlLookAllVideo.setClickable(true);
                tvLookAllVideo.setClickable(true);
                tvVideoTitle.setClickable(true);
                // The payload is cast to the trailer bean; its result carries the URLs, playback
                // flags and ids used by the promotion events.
                trailerBean = ((LastestTrailerBean) payload);
                trailerResult = trailerBean.getResult();
                /**获取视频地址，封面图地址*/

                videoTrailerUrl = (String) trailerResult.getVideo();
                videoCoverTrailerUrl = (String) trailerResult.getVideoCover();
                //自动播放配置
                autoPlay = trailerResult.getAutoplay();
                //播放声音配置
                mute = trailerResult.getMute();
                //预告片ID
                realDramaId = trailerResult.getId();
                //短剧ID
                skitId = trailerResult.getSkitId();
                //短剧名称
                skitName = trailerResult.getSkitName();
                //短剧描述
                skitDesc = trailerResult.getDescription();
                // Null name or description keeps the layout's text.
                if (skitName != null) {
                    tvLookAllVideo.setText("点击看全集《" + skitName + "》");
                }
                if (skitDesc != null) {
                    tvVideoTitle.setText(skitDesc + "");
                }
                // Builds and, if autoPlay is 1, starts the newly fetched trailer.
                setupVideoPlayer();
            }


        });

    }

    /**
     * 请求Pop新用户数据
     */
    private void loadPopInfo() {
        // Only a non-null parse updates the pop-up fields; errors leave popActive false, so exit
        // just finishes.
        ApiClient.getInstance().getPopularByType(new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.notifyStart(this);
            }

            @Override
            public void onError(int code, String msg) {
                CallbackHelper.notifyError(this, code, msg);
            }

            @Override
            public void onSuccess(String json) {
                PopInfoDto popInfo = VipLoginHelper.parseResponseObject(json, PopInfoDto.class);
                if (popInfo != null) {
                    popActive = popInfo.isActive();
                    popContent = popInfo.getPopContent();
                    allowUsers = popInfo.getAllowUsers();
                }
            }

            @Override
            public void onError(String errMsg) {
            }
        });
    }

    private void readIntentExtras() {
        // Missing extra means 0 questions, which yields a 0% rate in initViews.
        learnCount = getIntent().getIntExtra("learnCount", 0);
        videoTrailerUrl = getIntent().getStringExtra("videoTrailerUrl");
        // With no trailer URL the entry points are disabled until loadLatestTrailer succeeds;
        // otherwise every trailer field comes from the intent and the player is set up right away.
        if (videoTrailerUrl == null || videoTrailerUrl.equals("")) {
            rlLookAllVideo.setClickable(false);
            tvLookAllVideo.setClickable(false);
            tvVideoTitle.setClickable(false);
            loadLatestTrailer();
        } else {
            videoCoverTrailerUrl = getIntent().getStringExtra("videoCoverTrailerUrl");
            skitId = getIntent().getStringExtra("skitId");
            realDramaId = getIntent().getStringExtra("realDramaId");
            // autoPlay and mute both default to 1, so a caller that omits them gets an
            // auto-playing, muted trailer.
            autoPlay = getIntent().getIntExtra("autoPlay", 1);
            mute = getIntent().getIntExtra("mute", 1);
            skitName = getIntent().getStringExtra("skitName");
            skitDesc = getIntent().getStringExtra("skitDesc");

            if (skitName != null) {
                tvLookAllVideo.setText("点击看全集《" + skitName + "》");
            }
            if (skitDesc != null) {
                tvVideoTitle.setText(skitDesc + "");
            }
            setupVideoPlayer();
        }
    }

    private void hideVideoControls() {
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.getStartButton().setVisibility(View.GONE);
    }

    public GSYVideoOptionBuilder buildVideoPlayer() {
        // A fresh ImageView is created on each build and used as the player's thumbnail.
        ImageView imageView = new ImageView(this);
        loadCoverImage(imageView, videoCoverTrailerUrl);
        // The player caches while it plays and starts as soon as it is prepared; auto-rotation and
        // landscape lock are off.
        return new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setUrl(videoTrailerUrl)
                .setCacheWithPlay(true)
                .setVideoTitle("")
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setStartAfterPrepared(true)
                .setLockLand(false)
                .setDismissControlTime(1000)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setSeekRatio(1);

    }




    public void setupVideoPlayer() {
        // A "display" event is reported on every call, including the reloads triggered from
        // onResume.
        promotionInfo = new PromotionInfoBean("display", skitId, realDramaId, 2);
        ApiClient.getInstance().addPromotionInfo(promotionInfo);
        // build applies all options and callbacks to the bound player returned by getVideoPlayer.
        buildVideoPlayer().setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void M(String url, Object... objects) {

            }

            @Override
            public void N(String url, Object... objects) {
                videoPlayer.onPlayComplete();
            }

            @Override
            public void a(String url, Object... objects) {

            }

            @Override
            public void c(String url, Object... objects) {

            }

            @Override
            public void W(String url, Object... objects) {

            }

            @Override
            public void J(String url, Object... objects) {

            }

            @Override
            public void R(String url, Object... objects) {

            }

            @Override
            public void B(String url, Object... objects) {

            }

            // After a full play, a "fullPlay" event is sent, the end overlay is shown and the play
            // view is hidden; onResume hides the overlay again after a jump.
            @Override
            public void onAutoComplete(String url, Object... objects) {
                promotionInfo = new PromotionInfoBean("fullPlay", skitId, realDramaId, 2);
                ApiClient.getInstance().addPromotionInfo(promotionInfo);

                rlVideoAll.setVisibility(View.VISIBLE);
                playView.setVisibility(View.GONE);
            }

            @Override
            public void s(String url, Object... objects) {

            }

            @Override
            public void w(String url, Object... objects) {

            }

            @Override
            public void y(String url, Object... objects) {

            }

            @Override
            public void z(String url, Object... objects) {

            }

            @Override
            public void x(String url, Object... objects) {

            }

            @Override
            public void n(String url, Object... objects) {

            }

            @Override
            public void f(String url, Object... objects) {

            }

            // Each prepare reports "play" and applies the configured mute: 1 mutes and shows the
            // muted icon, any other value unmutes.
            @Override
            public void onPrepared(String url, Object... objects) {
                promotionInfo = new PromotionInfoBean("play", skitId, realDramaId, 2);
                ApiClient.getInstance().addPromotionInfo(promotionInfo);
                if (mute == 1) {
                    com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setNeedMute(true);
                    ivSound.setVisibility(View.GONE);
                    ivSoundNot.setVisibility(View.VISIBLE);
                } else {
                    com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setNeedMute(false);
                    ivSound.setVisibility(View.VISIBLE);
                    ivSoundNot.setVisibility(View.GONE);
                }
            }

            @Override
            public void H(String url, Object... objects) {

            }

            @Override
            public void F(String url, Object... objects) {

            }

            @Override
            public void U(String url, Object... objects) {

            }

            @Override
            public void h(String url, Object... objects) {

            }

            @Override
            public void i(String url, Object... objects) {

            }

            @Override
            public void m(String url, Object... objects) {

            }


        }).build(getVideoPlayer());
        // Any value other than 1 leaves the prepared player waiting for the user to start it.
        if (autoPlay == 1) {
            videoPlayer.startPlayLogic();
        }
    }

    /**
     * Returns the player bound in initData, which buildVideoPlayer's options are applied to.
     */
    public StandardGSYVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Players are released on both stop and destroy, so a trailer does not keep playing once
        // this screen is no longer visible.
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After returning from the drama, the overlay is hidden and a new trailer is fetched from
        // the server, even if the first one came from intent extras.
        if (jumpedToSkit) {
            rlVideoAll.setVisibility(View.GONE);
            loadLatestTrailer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Because players are released here, returning to the screen shows a stopped player unless
        // jumpedToSkit triggers a reload.
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
        Log.e("stop", "stop");
    }
}
