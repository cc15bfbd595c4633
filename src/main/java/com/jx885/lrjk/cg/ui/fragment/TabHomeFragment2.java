/*
 * Runs the home tab of a driving-test study app. It shows a two-column video grid whose header
 * holds the account area, subject switch, level badge, banner and many entry points, and most taps
 * go through handleClick to learning, exam, video, VIP and account screens. Data comes in through
 * ApiClient callbacks (videos, live rooms, banner, city, question-bank classification) and from
 * MMKV and Prefs storage (city, subject, car type, profile, VIP name, correct-answer count).
 * initData must find the root views before initViews builds the list, because building the header
 * at once calls refreshUserInfo, restoreCity and the banner setup, which use those views. onResume
 * re-reads the stored city and recomputes the level badge so that changes made on other screens
 * appear.
 */
package com.jx885.lrjk.cg.ui.fragment;

import app.helper.VipLoginHelper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvivik.BaseFragment;
import com.selvivik.widget.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.applog.AppLog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanrivo.repository_lib.room.RoomCommon;
import com.jx885.library.storage.DevSettings;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.HomeEntity;
import com.jx885.lrjk.cg.model.dto.BankClassfyIDDto;
import com.jx885.lrjk.cg.model.dto.CouponsDto;
import com.jx885.lrjk.cg.model.dto.HomeBannerDto;
import com.jx885.lrjk.cg.model.dto.VideoListDto;
import com.jx885.lrjk.cg.ui.MainActivity;
import com.jx885.lrjk.cg.ui.activity.AccountActivityNew;
import com.jx885.lrjk.cg.ui.activity.ErrAndColActivity;
import com.jx885.lrjk.cg.ui.activity.FastLearnActivity;
import com.jx885.lrjk.cg.ui.activity.FaxianShortActivity;
import com.jx885.lrjk.cg.ui.activity.LearnClassifyActivityNew;
import com.jx885.lrjk.cg.ui.activity.ReadyLearn41Activity;
import com.jx885.lrjk.cg.ui.activity.ReadyLearnActivity;
import com.jx885.lrjk.cg.ui.activity.ShortVideoActivity;
import com.jx885.lrjk.cg.ui.activity.SubjectVideoActivity;
import com.jx885.lrjk.cg.ui.activity.VideoPalyActivity;
import com.jx885.lrjk.cg.ui.activity.VipVideoActivity;
import com.jx885.lrjk.cg.ui.activity.WebViewActivity;
import com.jx885.lrjk.cg.ui.adapter.BannerHomeAdapter;
import com.jx885.lrjk.cg.ui.adapter.VideoJqAdapter;
import com.jx885.lrjk.cg.ui.dialog.CarTypeDialog;
import com.jx885.lrjk.cg.ui.dialog.VipInfoDialog;
import com.jx885.lrjk.cg.ui.signs.SignsListAvtivity;
import com.jx885.lrjk.cg.widget.ViewVersionKM;
import com.jx885.lrjk.cg.widget.ViewVersionKM2;
import com.jx885.lrjk.cg.widget.onekey.OneKeyLoginHelper;
import com.jx885.lrjk.model.BeanLiveRoom;
import com.jx885.lrjk.ui.FrameLayoutActivity;
import com.jx885.lrjk.ui.city.CityPickerActivity;
import com.jx885.lrjk.ui.exam.TrueExamActivity;
import com.jx885.lrjk.ui.learn.ReadyBeforeExamActivity;
import com.jx885.lrjk.ui.main.LearnFastTipsActivity;
import com.jx885.lrjk.ui.video.AliVideoPlayActivity;
import com.jx885.lrjk.ui.view.ThirdFunView;
import com.jx885.module.learn.common.EnumLearnType;
import com.jx885.module.learn.http.response.AliVideoSource;
import com.jx885.module.learn.storage.LearnPreferences;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import app.channel.AppUtils;
import app.common.JsonUtils;
import app.common.MathUtils;
import app.common.Prefs;
import app.common.ToastUtils2;
import app.storage.MmkvProvider;
import common.ToastUtils;

import async.AsyncRunner;

import abtest.AbTestUtils;

import task.AsyncTask;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import statusbar.StatusBarHelper;

import json.JsonUtil;

import com.jx885.lrjk.ui.coupon.CouponDialog;

import callback.ApiCallback;

public class TabHomeFragment2 extends BaseFragment {

    /**
     * Starts at 0 and is set to 1 or 4 only when the user taps a subject radio button in
     * onSubjectChecked. The programmatic check in refreshUserInfo does not change it.
     */
    private int subjectType;
    /**
     * Raw JSON of the last parsed video list, kept so the "more videos" entry can pass the whole
     * response to FaxianShortActivity.
     */
    private String videoListJson;
    private List<HomeEntity> homeEntities = new ArrayList<>();
    /**
     * Full parsed video list. Item taps index into it, and because videoSubList is a prefix of it,
     * a grid position points to the same video in both lists.
     */
    private List<VideoListDto> videoList = new ArrayList<>();
    /**
     * First four videos at most, which are the only ones bound to the grid.
     */
    private List<VideoListDto> videoSubList = new ArrayList<>();

    private RecyclerView recyclerView;
    private VideoJqAdapter videoAdapter;
    private View headerView;
    private CircleImageView headerImage;
    private LinearLayout carTypeLayout;
    private TextView carTypeText;
    private TextView cityText;
    private LinearLayout userInfoLayout;
    private LinearLayout unloginLayout;
    private TextView loginPhoneText;
    private ImageView loginWxImage;
    private TextView nameText;
    private TextView subNameText;
    private TextView openVipText;
    private TextView vipInfoText;
    private ViewVersionKM versionView;
    private ConstraintLayout skillLayout;
    private ConstraintLayout examLayout;
    private RadioGroup subjectGroup;
    private TextView tab600Text;
    private TextView tabMnksText;
    private TextView tabMncjText;
    private TextView tabCtscText;    private TextView subjectExamText;
    private TextView onlineText;
    private TextView skillText;
    private TextView examText;
    private Button subject2Button;
    private Button subject3Button;
    private RelativeLayout videoListLayout, liveGuideLayout,vipVideoLayout;
    private ThirdFunView preExamView, comeOverView, classifyView, signView;
    private SmartRefreshLayout refreshLayout;
    private ViewVersionKM2 refreshHeaderView;
    private Banner bannerView;
    private ProgressBar rankProgress;
    private TextView rankTitleText;
    private TextView rankText;
    private ImageView realExamImage;
    private ImageView liveGifImage;
    private ImageView redPacketImage;
    private ImageView vipBgImage;
    /**
     * Replaced wholesale by loadLiveRooms with whatever the parser returns, which may be null.
     * Readers therefore check for null before size.
     */
    private List<BeanLiveRoom> liveRooms = new ArrayList<>();


    /**
     * Maps the stored total of correctly answered questions to a level from 1 to 30. It then
     * styles the avatar border, title tag and progress bar with one of seven tiers. For example,
     * 500 correct matches the 495 threshold, giving rank 20, "Lv20" and the tier labelled 进士. Any
     * count below 20, including 0 or a negative stored value, gives rank 1, and anything from 960
     * up gives 30.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void refreshLevelBadge() {
        //获取总答对数
        int totalCorrectCount = MmkvProvider.getMmkv().decodeInt("key_mmkv_static_question_count_right", 0);


        //取值
        int rank;
        if (totalCorrectCount >= 960) {
            rank = 30;
        } else if (totalCorrectCount >= 910) {
            rank = 29;
        } else if (totalCorrectCount >= 860) {
            rank = 28;
        } else if (totalCorrectCount >= 810) {
            rank = 27;
        } else if (totalCorrectCount >= 760) {
            rank = 26;
        } else if (totalCorrectCount >= 715) {
            rank = 25;
        } else if (totalCorrectCount >= 670) {
            rank = 24;
        } else if (totalCorrectCount >= 625) {
            rank = 23;
        } else if (totalCorrectCount >= 580) {
            rank = 22;
        } else if (totalCorrectCount >= 535) {
            rank = 21;
        } else if (totalCorrectCount >= 495) {
            rank = 20;
        } else if (totalCorrectCount >= 455) {
            rank = 19;
        } else if (totalCorrectCount >= 415) {
            rank = 18;
        } else if (totalCorrectCount >= 375) {
            rank = 17;
        } else if (totalCorrectCount >= 335) {
            rank = 16;
        } else if (totalCorrectCount >= 310) {
            rank = 15;
        } else if (totalCorrectCount >= 285) {
            rank = 14;
        } else if (totalCorrectCount >= 260) {
            rank = 13;
        } else if (totalCorrectCount >= 235) {
            rank = 12;
        } else if (totalCorrectCount >= 210) {
            rank = 11;
        } else if (totalCorrectCount >= 185) {
            rank = 10;
        } else if (totalCorrectCount >= 160) {
            rank = 9;
        } else if (totalCorrectCount >= 140) {
            rank = 8;
        } else if (totalCorrectCount >= 120) {
            rank = 7;
        } else if (totalCorrectCount >= 100) {
            rank = 6;
        } else if (totalCorrectCount >= 80) {
            rank = 5;
        } else if (totalCorrectCount >= 60) {
            rank = 4;
        } else if (totalCorrectCount >= 40) {
            rank = 3;
        } else if (totalCorrectCount >= 20) {
            rank = 2;
        } else {
            rank = 1;
        }
        //展示等级
        rankText.setText("Lv" + rank);

        // The progress bar is measured against this fixed total, not against the next level's
        // threshold, so the bar does not reset when the level changes.
        float progressOut = 1010;

        // The int cast truncates the scaled ratio toward zero before it goes to the bar.
        int progress = (int) (MathUtils.divide(totalCorrectCount, progressOut) * 100);
        rankProgress.setProgress(progress);
        // The ranks cover 1 to 30 with no gaps, so each computed rank falls into exactly one tier
        // and every call restyles all three views.
        switch (rank){
            case 30://状元
                headerImage.setBorderColor(getResources().getColor(R.color.color_F3131E));
                rankTitleText.setBackground(getResources().getDrawable(R.drawable.bg_tag_red));
                rankProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_red));
                rankTitleText.setText("状元");
                break;
            case 29:
            case 28:
            case 27:
            case 26://榜眼
                headerImage.setBorderColor(getResources().getColor(R.color.color_FF3D7C));
                rankTitleText.setBackground(getResources().getDrawable(R.drawable.bg_tag_pink));
                rankProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_pink));
                rankTitleText.setText("榜眼");
                break;
            case 25:
            case 24:
            case 23:
            case 22:
            case 21://探花
                headerImage.setBorderColor(getResources().getColor(R.color.color_F6830D));
                rankTitleText.setBackground(getResources().getDrawable(R.drawable.bg_tag_orange));
                rankProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_orange));
                rankTitleText.setText("探花");
                break;
            case 20:
            case 19:
            case 18:
            case 17:
            case 16://进士
                headerImage.setBorderColor(getResources().getColor(R.color.color_83C122));
                rankTitleText.setBackground(getResources().getDrawable(R.drawable.bg_tag_green_l));
                rankProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_green_l));
                rankTitleText.setText("进士");
                break;
            case 15:
            case 14:
            case 13:
            case 12:
            case 11:
            case 10:
            case 9://举人
                headerImage.setBorderColor(getResources().getColor(R.color.color_06B984));
                rankTitleText.setBackground(getResources().getDrawable(R.drawable.bg_tag_green));
                rankProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_green));
                rankTitleText.setText("举人");
                break;
            case 8:
            case 7:
            case 6:
            case 5:
            case 4://秀才
                headerImage.setBorderColor(getResources().getColor(R.color.color_00BCEB));
                rankTitleText.setBackground(getResources().getDrawable(R.drawable.bg_tag_blue_l));
                rankProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_blue_l));
                rankTitleText.setText("秀才");
                break;
            case 3:
            case 2:
            case 1://童生
                headerImage.setBorderColor(getResources().getColor(R.color.ang_color_base));
                rankTitleText.setBackground(getResources().getDrawable(R.drawable.bg_tag_blue));
                rankProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_blue));
                rankTitleText.setText("童生");
                break;


        }

    }

    /**
     * 打开直播间
     */
    private void openLiveRoom() {
        // The list is empty until loadLiveRooms has returned rooms, and it may be null if parsing
        // failed. In that case this tap only starts a reload, and a later tap can play a room.
        if (liveRooms != null && liveRooms.size() > 0) {
            //获取列表直播间
            //获取直播间索引
            int index = VipLoginHelper.getZhiboVideoIndex();
            // Falls back to the first room when the stored index is past the end. For example,
            // with two rooms an index of 2 gives 2 + 1 > 2, so index becomes 0.
            if (index + 1 > liveRooms.size()) {
                index = 0;
            }
            BeanLiveRoom room = liveRooms.get(index);
            playLiveRoom(room);
        } else {
            //加载直播间列表
            loadLiveRooms();
        }
    }

    /**
     * The progress dialog shown here is dismissed in onError, when the response does not parse,
     * or in openClassifyActivity's onResult once the learn screen is about to open.
     */
    private void loadClassifyInfo(int from) {
        showLoading();
        ApiClient.getInstance().queryBanksCountBySubject(new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                BankClassfyIDDto bankClassfyIDDto = VipLoginHelper.parseResponseObject(response, BankClassfyIDDto.class);
                if (null != bankClassfyIDDto) {
                    openClassifyActivity(bankClassfyIDDto, from);
                } else {
                    dismissLoading();
                }
            }

            @Override
            public void onError(String message) {
                dismissLoading();
            }
        });
    }

    /**
     * The banner is only loaded when the "BANNER" test result is 1. For any other value the banner
     * view keeps the visibility it has in the layout.
     */
    private void listenBannerUpdate() {
        ApiClient.getInstance().getAbTest("BANNER", this::onBannerReady);
    }

    private void onBannerReady(int type) {
        if (type == 1) {
            loadBannerList();
        }
    }


    /**
     * Looks up the saved learning position off the main thread, then opens the learn screen at
     * that position. The lookup key is built from the classification ids by
     * VipLoginHelper.concatFirstTwo, and both the count and the position queries use the same key.
     */
    private void openClassifyActivity(BankClassfyIDDto classify, int from) {
        AsyncRunner.run(new AsyncTask<String, Integer>("") {
            @Override
            public Integer doInBackground(String s) {
                // Counting first separates "no record" from a real position. When nothing is
                // saved, -1 comes back and onResult turns it into 0, so learning starts from the
                // first question.
                if (RoomCommon.getLearnRecordDao().countRecords(VipLoginHelper.concatFirstTwo(classify.getClassifyIds())) > 0) {
                    return RoomCommon.getLearnRecordDao().getLastPosition(VipLoginHelper.concatFirstTwo(classify.getClassifyIds()));
                }
                return -1;
            }

            @Override
            public void onResult(Integer progress) {
                // Closes the dialog opened in loadClassifyInfo, on both the resume and the
                // fresh-start path.
                dismissLoading();
                if (progress == -1) {
                    progress = 0;
                }
                Intent intent = new Intent(activity, VipLoginHelper.getLearnActivityClass());
                intent.putExtra("showType", EnumLearnType.TYPE_NORMAL);
                intent.putExtra("classify_ids", classify.getClassifyIds());
                intent.putExtra("classify_id", classify.getClassifyNo());
                intent.putExtra("indexProgress", progress);
                intent.putExtra("txType", 3);
                intent.putExtra("from", from);
                // Request code 11 reaches onActivityResult, which only forwards to the superclass.
                startActivityForResult(intent, 11);
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_home2;
    }

    /**
     * Needs recyclerView and refreshLayout to be set by initData already; called before it, the
     * adapter and refresh setup would throw a NullPointerException.
     */
    @Override
    protected void initViews() {
        initVideoList();//初始化视频列表
        loadVideoList();//加载视频列表
        loadLiveRooms();
        refreshLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // A pull refresh is triggered on its own only on the first start of the day; on other days
        // the header just shows its checking state.
        if (AppUtils.isFirstStartToday(getContext())) {
            refreshLayout.autoRefresh();
        }
        // Assigned here, after initVideoList has already run refreshUserInfo once. That first call
        // therefore skips the refresh-header car-type update because refreshHeaderView is still
        // null.
        refreshHeaderView = (ViewVersionKM2) refreshLayout.getRefreshHeader();
        refreshHeaderView.showProgress();

        refreshHeaderView.setProgressListener(new ViewVersionKM2.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                // The city is filled into the refresh header only when the header reports progress
                // 25, so the location appears partway through the header's progress.
                if (progress == 25) {
                    restoreCityForView();
                }
            }
        });
        refreshHeaderView.showChecking();
        refreshLayout.setOnRefreshListener(this::onRefreshPull);
    }

    /**
     * Finds the views outside the list header and routes their clicks to handleClick. It must run
     * before initViews, which uses recyclerView, refreshLayout and cityText.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarHelper.setTopView(activity, findViewById(R.id.view_top));
        recyclerView = findViewById(R.id.rv_home);
        refreshLayout = findViewById(R.id.refreshLayout);
        redPacketImage = findViewById(R.id.iv_red_packet);
        liveGuideLayout = findViewById(R.id.rl_live_guide);
        cityText = findViewById(R.id.tv_city);
        liveGuideLayout.setOnClickListener(this);
        cityText.setOnClickListener(this);
        findViewById(R.id.tv_kf).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_red_packet).setOnClickListener(this);


    }

    private void initVideoList() {
        videoAdapter = new VideoJqAdapter(new ArrayList<>());
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(videoAdapter);
        // The header is inflated here, after the adapter exists, because initHeaderView adds it to
        // videoAdapter and then wires all header widgets.
        initHeaderView();

        videoAdapter.setOnItemChildClickListener(this::onVideoItemClick);
    }

    private void onRefreshPull(RefreshLayout refresh) {
        ApiClient.getInstance().refreshData();
        // Closes the refresh after a 2000 ms delay whatever refreshData does, so the spinner's
        // length does not depend on the request.
        refresh.finishRefresh(2000);
        if (null != refreshHeaderView) {
            refreshHeaderView.showChecking();
            refreshHeaderView.startCheckAnimation();
        }

    }

    private void refreshHome() {

    }

    /**
     * Picks both card titles from A/B test values. Values 1 to 3 choose a variant, and any other
     * value, including the default 0, gives the base title.
     */
    private void refreshTrainingLabels() {
        int liveStyle = AbTestUtils.getValue("main_live_text", 0).intValue();
        String liveTitle;
        if (liveStyle == 1) {
            liveTitle = "必过技巧直播";
        } else if (liveStyle == 2) {
            liveTitle = "包过技巧直播";
        } else if (liveStyle == 3) {
            liveTitle = "考场技巧直播";
        } else {
            liveTitle = "考试技巧讲解";
        }
        skillText.setText(liveTitle);
        int practiceStyle = AbTestUtils.getValue("skill_practice", 0).intValue();
        String practiceTitle;
        if (practiceStyle == 1) {
            practiceTitle = "考场技巧练题";
        } else if (practiceStyle == 2) {
            practiceTitle = "速成技巧练题";
        } else if (practiceStyle == 3) {
            practiceTitle = "必学技巧练题";
        } else {
            practiceTitle = "技巧练题";
        }
        examText.setText(practiceTitle);
    }

    /**
     * Shows the banner only when the response parses into a non-empty list; an empty list, a parse
     * failure or a network error hides it.
     */
    private void loadBannerList() {
        ApiClient.getInstance().fetchAuxContent(new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                List<HomeBannerDto> bannerData = JsonUtils.fromJsonList(response, HomeBannerDto.class);
                if (bannerData != null && bannerData.size() > 0) {
                    bannerView.setVisibility(View.VISIBLE);
                    bannerView
                            .setAdapter(new BannerHomeAdapter(bannerData))
                            .addBannerLifecycleObserver(activity)
                            .setIndicator(new CircleIndicator(activity))
                            .setLoopTime(5000)
                            .setOnBannerListener((data, position) -> {
                                HomeBannerDto bannerDto = (HomeBannerDto) data;
                                // A value of 1 opens the URL in a web view, and 2 plays it as a
                                // video with the banner's title and video id. Other values and
                                // empty URLs make the tap do nothing.
                                int toInnerPage = bannerDto.getToInnerPage();
                                if (toInnerPage == 1) {//链接
                                    if (!TextUtils.isEmpty(bannerDto.getH5Url())) {
                                        WebViewActivity.start(activity, bannerDto.getH5Url(), "");
                                    }
                                } else if (toInnerPage == 2) {
                                    String url = bannerDto.getH5Url();
                                    if (!TextUtils.isEmpty(url)) {
                                        startActivity(new Intent(activity, VideoPalyActivity.class)
                                                .putExtra("videoTitle", bannerDto.getTitle())
                                                .putExtra("videoId", bannerDto.getVideoId())
                                                .putExtra("videoUrl", url));
                                    }
                                }
                            });
                } else bannerView.setVisibility(View.GONE);
            }

            @Override
            public void onError(String message) {
                bannerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs after initHeaderView has set this fragment as carTypeLayout's click listener, and
     * replaces it. A car-type tap therefore opens the dialog instead of reaching handleClick,
     * which has no case for that id.
     */
    private void bindCarTypeClick() {
        carTypeLayout.setOnClickListener(this::onCarTypeClick);
        restoreCity();
    }

    /**
     * Shows the stored city unless it is empty or 全国. It asks the server for a city only when no
     * city id is stored or the id is "0". Here the header widget gets the name with 市, 自治州 and 地区
     * removed, while cityText shows it in full.
     */
    private void restoreCity() {
        String city = MmkvProvider.getMmkv().decodeString("key_sp_user_city");
        String cityId = MmkvProvider.getMmkv().decodeString("key_sp_user_city_id");
        // String.replace removes every occurrence of each suffix, not only at the end, so a name
        // containing 地区 in the middle loses that part too.
        if (!TextUtils.isEmpty(city) && !"全国".equals(city)) {
            versionView.setLocationCity(city.replace("市", "").replace("自治州", "").replace("地区", ""));
            cityText.setText(city);
        }
        if (TextUtils.isEmpty(cityId) || "0".equals(cityId)) {
            ApiClient.getInstance().fetchUserCity(new ApiCallback() {
                @Override
                public void onSuccess(String city) {
                    versionView.setLocationCity(city.replace("市", "").replace("自治州", "").replace("地区", ""));
                    cityText.setText(city);
                }

                @Override
                public void onError(String message) {
                    versionView.setLocationCity(message.replace("市", "").replace("自治州", "").replace("地区", ""));
                    cityText.setText(message);
                }
            });
        }
    }

    /**
     * Same lookup as restoreCity with the targets swapped: the refresh header gets the stored name
     * in full and cityText the shortened one. Server results are shortened for both.
     */
    private void restoreCityForView() {
        String city = MmkvProvider.getMmkv().decodeString("key_sp_user_city");
        String cityId = MmkvProvider.getMmkv().decodeString("key_sp_user_city_id");
        if (!TextUtils.isEmpty(city) && !"全国".equals(city)) {
            refreshHeaderView.setLocationCity(city);
            cityText.setText(city.replace("市", "").replace("自治州", "").replace("地区", ""));
        }
        //从接口刷新
        if (TextUtils.isEmpty(cityId) || "0".equals(cityId)) {
            ApiClient.getInstance().fetchUserCity(new ApiCallback() {
                @Override
                public void onSuccess(String city) {
                    refreshHeaderView.setLocationCity(city.replace("市", "").replace("自治州", "").replace("地区", ""));
                    cityText.setText(city.replace("市", "").replace("自治州", "").replace("地区", ""));
                }

                @Override
                public void onError(String message) {
                    refreshHeaderView.setLocationCity(message.replace("市", "").replace("自治州", "").replace("地区", ""));
                    cityText.setText(message.replace("市", "").replace("自治州", "").replace("地区", ""));
                }
            });
        }

    }

    private void onCarTypeClick(View v) {
        new CarTypeDialog(activity, this::onCarTypeChanged).show();
    }


    /**
     * Types 1 to 3 map to their labels, and any other value shows 摩托车. The cast below requires the
     * host activity to be MainActivity, otherwise it throws ClassCastException. The video list is
     * reloaded after the host reloads for the new car type.
     */
    private void onCarTypeChanged(int type) {
        AppLog.onEventV3("home_change_car_type");
        String carTypeStr;
        if (type == 1) {
            carTypeStr = "小车";
        } else if (type == 2) {
            carTypeStr = "客车";
        } else if (type == 3) {
            carTypeStr = "货车";
        } else {
            carTypeStr = "摩托车";
        }
        carTypeText.setText(carTypeStr);
        Log.e("nan", carTypeText.getText().toString());
        ((MainActivity) getActivity()).reloadForCarType();
        loadVideoList();
    }

    /**
     * The isPressed check drops check changes the user did not make by touch, such as
     * refreshUserInfo calling subjectGroup.check. Restoring the saved subject therefore does not
     * save it again, show a toast or log an event.
     */
    private void onSubjectChecked(RadioGroup radioGroup, int checkedId) {
        View checkedView = radioGroup.findViewById(checkedId);
        if (checkedView != null && !checkedView.isPressed())
            return;
        // Only subjects 1 and 4 are saved here. The host reload and the video-refresh broadcast
        // below still run for any other checked id that got past the touch check.
        if (checkedId == R.id.rb_km1) {
            subjectType = 1;
            realExamImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bg_ke1_enter));
            Prefs.putInt("key_sp_car_subject", 1);
            LearnPreferences.setLearnKMType(1);
            ToastUtils2.showShort("已切换至科目一");
            subjectExamText.setText("科一考试系统");
            AppLog.onEventV3("home_subject1");
        } else if (checkedId == R.id.rb_km4) {
            subjectType = 4;
            realExamImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bg_ke4_enter));
            Prefs.putInt("key_sp_car_subject", 4);
            LearnPreferences.setLearnKMType(4);
            ToastUtils2.showShort("已切换至科目四");
            subjectExamText.setText("科四考试系统");
            AppLog.onEventV3("home_subject4");

        }
        ((MainActivity) getActivity()).reloadForCarType();
        VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.video");

    }
    /**
     * Reads the coupon saved under the current user's id and shows it only if diffTime is positive
     * or its type is 4. Otherwise, including when nothing is stored or parsing fails, it shows the
     * "no coupon" toast instead. The finishing check avoids attaching a dialog to an activity that
     * is closing.
     */
    private void showCouponDialog() {
        if (activity.isFinishing()) {
            return;
        }
        String couponJson = MmkvProvider.getMmkv().decodeString("key_sp_coupons_" + DevSettings.getUserId(), "");
        CouponsDto.CouponsDTO couponsDTO = JsonUtils.fromJson2(couponJson, CouponsDto.CouponsDTO.class);
        if (null != couponsDTO && (couponsDTO.getDiffTime() > 0 || couponsDTO.getType() == 4)) {
            List<CouponsDto.CouponsDTO> dtoList = new ArrayList<>();
            dtoList.add(couponsDTO);
            new CouponDialog(activity).builder().setList(dtoList, false)
                    .setConfirmListener("去使用", new CouponDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(CouponDialog dialog) {
                            VipLoginHelper.openVipPage(activity, false, "首页", 5);
                        }
                    })
                    .show();
        } else {
            ToastUtils2.showShort("很抱歉，您当前没有优惠券请明日登录领取");
        }
    }

    /**
     * Inflates the list header and adds it to the adapter, so videoAdapter must already exist. It
     * collects every header widget and points most clicks at handleClick. The trailing calls fill
     * it from storage and the network, and they need cityText from initData because restoreCity
     * writes to it.
     */
    public void initHeaderView() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_headview2, null);
        videoAdapter.addHeaderView(headerView);
        headerImage = headerView.findViewById(R.id.img_my_header);
        loginPhoneText = headerView.findViewById(R.id.tv_login_phone);
        loginWxImage = headerView.findViewById(R.id.iv_login_wx);
        nameText = headerView.findViewById(R.id.tv_name);
        subNameText = headerView.findViewById(R.id.tv_name_sub);
        openVipText = headerView.findViewById(R.id.tv_open_vip);
        userInfoLayout = headerView.findViewById(R.id.ll_user_info);
        unloginLayout = headerView.findViewById(R.id.ll_unlogin);
        versionView = headerView.findViewById(R.id.mViewVersionKM);
        skillLayout = headerView.findViewById(R.id.ll_skill);
        examLayout = headerView.findViewById(R.id.ll_exam);
        subjectGroup = headerView.findViewById(R.id.rg_km);
        tab600Text = headerView.findViewById(R.id.tv_tab_600);
        tabMnksText = headerView.findViewById(R.id.tv_tab_mnks);
        tabMncjText = headerView.findViewById(R.id.tv_tab_mncj);
        tabCtscText = headerView.findViewById(R.id.tv_tab_ctsc);
        preExamView = headerView.findViewById(R.id.third_pre_exam);
        comeOverView = headerView.findViewById(R.id.third_come_over);
        classifyView = headerView.findViewById(R.id.third_classify);
        signView = headerView.findViewById(R.id.third_sign);
        subject2Button = headerView.findViewById(R.id.rb_km2);
        subject3Button = headerView.findViewById(R.id.rb_km3);
        vipInfoText = headerView.findViewById(R.id.tv_vip_info);
        subjectExamText = headerView.findViewById(R.id.tv_subject_ks);
        onlineText = headerView.findViewById(R.id.tv_online);
        videoListLayout = headerView.findViewById(R.id.rl_video_list);
        liveGifImage = headerView.findViewById(R.id.iv_gif_live);
        skillText = headerView.findViewById(R.id.tv_skill);
        examText = headerView.findViewById(R.id.tv_exam);
        vipBgImage = headerView.findViewById(R.id.iv_vip_bg);
        vipVideoLayout = headerView.findViewById(R.id.rl_vip_video);
        bannerView = headerView.findViewById(R.id.banner);
        carTypeLayout = headerView.findViewById(R.id.ll_car_type);
        carTypeText = headerView.findViewById(R.id.tv_carType);
        rankProgress = headerView.findViewById(R.id.progress_rank);
        rankTitleText = headerView.findViewById(R.id.tv_rank_title);
        rankText = headerView.findViewById(R.id.tv_rank);
        realExamImage = headerView.findViewById(R.id.real_exam_entrance_img);

        headerImage.setOnClickListener(this);
        loginPhoneText.setOnClickListener(this);
        loginWxImage.setOnClickListener(this);
        openVipText.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        skillLayout.setOnClickListener(this);
        examLayout.setOnClickListener(this);
        tab600Text.setOnClickListener(this);
        tabMnksText.setOnClickListener(this);
        tabMncjText.setOnClickListener(this);
        tabCtscText.setOnClickListener(this);
        preExamView.setOnClickListener(this);
        comeOverView.setOnClickListener(this);
        classifyView.setOnClickListener(this);
        signView.setOnClickListener(this);
        subject2Button.setOnClickListener(this);
        subject3Button.setOnClickListener(this);
        subjectExamText.setOnClickListener(this);
        onlineText.setOnClickListener(this);
        videoListLayout.setOnClickListener(this);
        vipInfoText.setOnClickListener(this);
        vipVideoLayout.setOnClickListener(this);
        realExamImage.setOnClickListener(this);
        carTypeLayout.setOnClickListener(this);

        // Glide loads the mipmap resource into the image view, which lets an animated live badge
        // play, something a plain setImageResource would not do.
        Glide.with(this).load(R.mipmap.live).into(liveGifImage);

        refreshUserInfo();
        bindSubjectGroup();
        bindCarTypeClick();
        listenBannerUpdate();
        refreshTrainingLabels();
    }

    /**
     * Keeps the raw response and the full list, then binds only the first four videos to the grid.
     * For example, ten videos show four, and three show three. If parsing returns null, the
     * previous lists, grid and visibility stay as they were. Errors are ignored in the same way.
     */
    public void loadVideoList() {//加载视频列表
        ApiClient.getInstance().getVideoList(new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e(BaseFragment.class.getSimpleName(), response);
                videoListJson = response;
                List<VideoListDto> videoListDtos = JsonUtils.fromJsonList(response, VideoListDto.class);
                if (videoListDtos == null) {
                    return;
                }
                videoList = videoListDtos;

                videoSubList = new ArrayList<>();
                for (int i = 0; i < videoListDtos.size(); i++) {
                    if (i < 4)
                        videoSubList.add(i, videoListDtos.get(i));
                    else
                        break;
                }
                if (null != videoSubList && videoSubList.size() > 0) {
                    videoAdapter.setNewData(videoSubList);
                    videoListLayout.setVisibility(View.VISIBLE);
                } else {
                    videoListLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * Opens the short-video player at the tapped position with the full list serialized to JSON,
     * and logs the saved subject (default 1) together with the position, as in "1_2".
     */
    private void onVideoItemClick(BaseQuickAdapter adapter, View view, int position) {
        ShortVideoActivity.start(getActivity(), position, JsonUtil.toJson(videoList), false);
        AppLog.onEventV3("home_videos_item", JsonUtils.buildStringJson("item", Prefs.getInt2("key_sp_car_subject", 1) + "_" + position));
    }


    private void bindSubjectGroup() {
        subjectGroup.setOnCheckedChangeListener(this::onSubjectChecked);
    }

    /**
     * Handles the taps registered in initData and initHeaderView, one case per view id; unknown
     * ids fall through to the empty default. Many cases send users without VIP to the VIP page or
     * to a free alternative instead of the paid screen, and most log an analytics event.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.img_my_header:
                if (VipLoginHelper.isLoggedIn()) {
                    startActivity(new Intent(activity, AccountActivityNew.class));
                } else {
                    VipLoginHelper.showLoginDialogIfNeeded(activity);
                    AppLog.onEventV3("home_head_icon");
                }
                break;
            case R.id.iv_login_wx:
                VipLoginHelper.authorizeWeChat(activity, SHARE_MEDIA.WEIXIN, 0);
                break;
            case R.id.tv_login_phone:
                VipLoginHelper.showLoginDialogIfNeeded(activity);
                break;
            case R.id.tv_city:
                AppLog.onEventV3("home_change_city");
                startActivity(new Intent(getActivity(), CityPickerActivity.class));
                break;
            case R.id.rl_live_guide:
                startActivity(new Intent(activity, ReadyLearn41Activity.class));
                break;
            case R.id.tv_open_vip:
                // When the user is not logged in and the device brand string contains a particular
                // value, login comes first; in every other case the VIP page opens with a flag
                // from hasVipLevel(5).
                if (!VipLoginHelper.isLoggedIn() && Build.BRAND.contains("vivo")) {
                    VipLoginHelper.showLoginDialog(activity, 0, "");
                } else {
                    VipLoginHelper.openVipPage(activity, VipLoginHelper.hasVipLevel(5), "首页", 5);
                    AppLog.onEventV3("home_open_vip");
                }
                break;
            case R.id.tv_vip_info:
                new VipInfoDialog(activity).show();
                break;
            case R.id.third_sign:
                startActivity(new Intent(activity, SignsListAvtivity.class));
                AppLog.onEventV3("home_exercise_icons");
                break;
            case R.id.tv_tab_ctsc:
                startActivity(new Intent(activity, ErrAndColActivity.class));
                AppLog.onEventV3("home_err_col");
                break;
            case R.id.third_come_over:
                //不是会员弹出会员
                if (VipLoginHelper.hasAnyVip()) {
                    VipLoginHelper.startLearnActivity(activity, EnumLearnType.TYPE_CUSTOM, AppUtils.getHardClassifyIds(), 0, 0, 3);
                } else {
                    VipLoginHelper.openVipPage(activity, false, "首页难题攻克", 10);
                }
                AppLog.onEventV3("home_exercise_diff");
                break;
            case R.id.third_pre_exam:
                //不是会员按照指定的练入口
                if (VipLoginHelper.hasAnyVip()) {
                    VipLoginHelper.startLearnActivity(activity, EnumLearnType.TYPE_CUSTOM, AppUtils.getPreExamClassifyIds(), 0, 0, 3);
                } else {
                    ReadyBeforeExamActivity.start(activity);
                }
                AppLog.onEventV3("home_exam_before");
                break;
            case R.id.third_classify:
                startActivity(new Intent(activity, LearnClassifyActivityNew.class).putExtra("type", 1));
                AppLog.onEventV3("home_exercise_type");
                break;
            case R.id.tv_tab_600:
                if (VipLoginHelper.hasAnyVip()) {
                    startActivity(new Intent(activity, LearnClassifyActivityNew.class).putExtra("type", 2));

                } else {
                    // Users without VIP see one of two entry screens, chosen by this A/B test
                    // value: 1 opens FastLearnActivity, and any other value opens the tips screen.
                    int fastEntryTip = AbTestUtils.getValue("exercise600", 0);
                    if (fastEntryTip == 1) {
                        startActivity(new Intent(activity, FastLearnActivity.class));
                    } else {
                        LearnFastTipsActivity.launch(requireActivity(), false);
                    }
                }

                AppLog.onEventV3("home_exercise_600");
                break;
            case R.id.tv_tab_mncj:
                startActivity(new Intent(activity, ReadyLearn41Activity.class));
                AppLog.onEventV3("home_xg");
                break;
            case R.id.tv_tab_mnks:
                FrameLayoutActivity.start(getActivity(), FrameLayoutActivity.ShowType.EXAM_READY);
                AppLog.onEventV3("home_exam");
                break;
            case R.id.ll_user_info:
                if (VipLoginHelper.isLoggedIn()) {
                    startActivity(new Intent(activity, AccountActivityNew.class));
                } else {
                    AppLog.onEventV3("home_onekey_login");
                    VipLoginHelper.showLoginDialogIfNeeded(activity);
                }
                break;
            case R.id.ll_skill:
                openLiveRoom();
                AppLog.onEventV3("home_live");
                break;
            case R.id.ll_exam:
                if (VipLoginHelper.hasAnyVip()) {
                    startActivity(new Intent(getContext(), ReadyLearnActivity.class));
                } else {
                    // Users without VIP go through loadClassifyInfo, which fetches the bank
                    // classification and opens the learn screen at the saved position.
                    loadClassifyInfo(0);
                }
                AppLog.onEventV3("home_exercise");
                break;

            case R.id.rb_km2://科目二视频
                Intent km2VideoIntent = new Intent(activity, SubjectVideoActivity.class);
                km2VideoIntent.putExtra("title", 2);
                startActivity(km2VideoIntent);
                AppLog.onEventV3("home_subject2");
                break;
            case R.id.rb_km3://科目三视频
                Intent km3VideoIntent = new Intent(activity, SubjectVideoActivity.class);
                km3VideoIntent.putExtra("title", 3);
                startActivity(km3VideoIntent);
                AppLog.onEventV3("home_subject3");
                break;
            case R.id.real_exam_entrance_img://点击图片 真实模拟考试
                // Whichever subjectType is set, an empty stored user id counts as not logged in.
                // The user then gets a toast and the one-key login flow instead of the exam.
                // Logged-in users open TrueExamActivity with argument 0.
                if (subjectType == 1) {//进入到科目一考试
                    if (TextUtils.isEmpty(DevSettings.getUserId())) {
                        ToastUtils.showText("请先登录");
                        OneKeyLoginHelper oneKeyLoginHelper = new OneKeyLoginHelper();
                        //拉起sdk登录
                        oneKeyLoginHelper.getLoginToken(getActivity(), 0, 5000, 0);
                    } else {
                        AppLog.onEventV3("mock_examination_true");
                        TrueExamActivity.start(requireActivity(), 0);
                    }
                } else {
                    if (TextUtils.isEmpty(DevSettings.getUserId())) {
                        ToastUtils.showText("请先登录");
                        OneKeyLoginHelper oneKeyLoginHelper = new OneKeyLoginHelper();
                        //拉起sdk登录
                        oneKeyLoginHelper.getLoginToken(getActivity(), 0, 5000, 0);
                    } else {
                        AppLog.onEventV3("mock_examination_true");
                        TrueExamActivity.start(requireActivity(), 0);
                    }
                }
                break;

            case R.id.tv_subject_ks:
                TrueExamActivity.start(activity, 0);
                break;
            case R.id.tv_kf:
                VipLoginHelper.openKefu(this);
                break;
            case R.id.rl_video_list://视频列表
                // The "more" screen opens only after loadVideoList has stored a response; before
                // that the tap only logs the event.
                if (!TextUtils.isEmpty(videoListJson))
                    FaxianShortActivity.start(getActivity(), videoListJson);
                AppLog.onEventV3("home_videos_more");
                break;
            case R.id.rl_vip_video:
                if (VipLoginHelper.hasAnyVip()) {
                    startActivity(new Intent(activity, VipVideoActivity.class));
                    AppLog.onEventV3("home_vip_video");
                } else {
                    VipLoginHelper.openVipPage(activity, false, "首页课程视频", 12);
                }
                break;
            case R.id.iv_red_packet:
                showCouponDialog();
                break;
            case R.id.iv_share:
                AppLog.onEventV3("home_share");
                AppUtils.shareToWeChat(activity, null, null, "https://a.app.qq.com/o/simple.jsp?pkgname=com.jx885.lrjk&from=groupmessage", null, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the account area from stored profile and VIP data, then restores the subject radio
     * and car-type labels. VIP levels are checked in the order 1, 7, 5, 6 and the first match
     * wins. A stored VIP type name replaces the default text in each VIP branch. Null checks allow
     * this to run while building the header, before refreshHeaderView exists.
     */
    public void refreshUserInfo() {
        if (VipLoginHelper.isLoggedIn()) {
            userInfoLayout.setVisibility(View.VISIBLE);
            unloginLayout.setVisibility(View.GONE);
            subNameText.setVisibility(View.VISIBLE);
            nameText.setText(MmkvProvider.getMmkv().decodeString("key_sp_nickname", ""));
            subNameText.setText(MmkvProvider.getMmkv().decodeString("key_sp_mobile", ""));
            Glide.with(activity).load(MmkvProvider.getMmkv().decodeString("key_sp_facepath")).apply(new RequestOptions().error(R.mipmap.ic_default_avatar)).into(headerImage);
        } else {
            userInfoLayout.setVisibility(View.GONE);
            unloginLayout.setVisibility(View.VISIBLE);
            Glide.with(activity).load(MmkvProvider.getMmkv().decodeString("key_sp_facepath")).apply(new RequestOptions().error(R.mipmap.ic_default_avatar)).into(headerImage);
        }
        // Read once before the branches, and used only when non-empty, as the prefix of the
        // membership or upgrade text.
        String vipName = MmkvProvider.getMmkv().decodeString("key_sp_vip_type_name");
        if (VipLoginHelper.hasVipLevel(1)) {
            vipInfoText.setVisibility(View.VISIBLE);
            openVipText.setVisibility(View.GONE);
            vipBgImage.setVisibility(View.GONE);
            vipInfoText.setText(getString(R.string.forver_vip));
            vipInfoText.setTextColor(getResources().getColor(R.color.color_FFDF9C));
            vipInfoText.setBackgroundResource(R.drawable.btn_vip_info);
            if (!TextUtils.isEmpty(vipName))
                vipInfoText.setText(vipName + getString(R.string.vip));
        } else if (VipLoginHelper.hasVipLevel(7)) {
            vipInfoText.setVisibility(View.VISIBLE);
            openVipText.setVisibility(View.GONE);
            vipBgImage.setVisibility(View.GONE);
            vipInfoText.setText("10年会员");
            vipInfoText.setTextColor(getResources().getColor(R.color.color_FFDF9C));
            vipInfoText.setBackgroundResource(R.drawable.btn_vip_info);
            if (!TextUtils.isEmpty(vipName))
                vipInfoText.setText(vipName + getString(R.string.vip));
        } else if (VipLoginHelper.hasVipLevel(5)) {
            vipInfoText.setVisibility(View.GONE);
            openVipText.setVisibility(View.VISIBLE);
            openVipText.setText("30天会员·升级");
            vipBgImage.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(vipName))
                openVipText.setText(vipName + getString(R.string.vip_upgradle));
        } else if (VipLoginHelper.hasVipLevel(6)) {
            vipInfoText.setVisibility(View.GONE);
            openVipText.setVisibility(View.VISIBLE);
            openVipText.setText("3天会员·升级");
            vipBgImage.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(vipName))
                openVipText.setText(vipName + getString(R.string.vip_upgradle));
        } else {
            vipInfoText.setVisibility(View.GONE);
            openVipText.setVisibility(View.VISIBLE);
            openVipText.setText("开通会员");
            vipBgImage.setVisibility(View.GONE);
        }

        // Checks km4 only when the saved subject is exactly 4 and km1 otherwise. The touch check
        // in onSubjectChecked stops this call from saving the subject again.
        if (subjectGroup != null)
            subjectGroup.check(Prefs.getIntDefault("key_sp_car_subject") == 4 ? R.id.rb_km4 : R.id.rb_km1);
        if (null != refreshHeaderView) {
            // Uses the same mapping as onCarTypeChanged, with 1 as the default when nothing is
            // saved, so a fresh install shows 小车.
            int type = Prefs.getInt2("key_sp_car_type", 1);
            String carTypeStr;
            if (type == 1) {
                carTypeStr = "小车";
            } else if (type == 2) {
                carTypeStr = "客车";
            } else if (type == 3) {
                carTypeStr = "货车";
            } else {
                carTypeStr = "摩托车";
            }
            refreshHeaderView.setCarTypeString(carTypeStr);
        }
        if (carTypeText != null) {
            int type = Prefs.getInt2("key_sp_car_type", 1);
            String carTypeStr;
            if (type == 1) {
                carTypeStr = "小车";
            } else if (type == 2) {
                carTypeStr = "客车";
            } else if (type == 3) {
                carTypeStr = "货车";
            } else {
                carTypeStr = "摩托车";
            }
            carTypeText.setText(carTypeStr);
        }
        refreshHome();
    }

    private void loadLiveRooms() {
        ApiClient.getInstance().getLiveVideoDefault(new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                // Replaces the whole list on success, even with null or an empty list, so
                // openLiveRoom can start another load on the next tap. Errors leave the previous
                // list unchanged.
                List<BeanLiveRoom> list = JsonUtils.fromJsonList(response, BeanLiveRoom.class);
                liveRooms = list;
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * Starts the player only for a room flagged as live, copying its like count, stream URL, id as
     * a string and title into an AliVideoSource. Rooms that are not live only show a toast.
     */
    public void playLiveRoom(BeanLiveRoom item) {
        if (item.isStatusLive()) {
            AliVideoSource source = new AliVideoSource();
            source.setDzCount(item.getDzCount());
            source.setVideoUrl(item.getLiveRtmpUrl());
            source.setRoomId("" + item.getId());
            source.setRoomTitle(item.getTitle());
            AliVideoPlayActivity.start(getActivity(), source, LearnPreferences.getLearnCarType() + 1, LearnPreferences.getLearnKMType());
        } else {
            ToastUtils.showText("尚未开播，敬请期待");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public void onResume() {
        super.onResume();
        refreshHome();
        // Re-reads the city on every resume so that a choice made in CityPickerActivity appears on
        // return. It defaults to 全国 when none is stored, and strips the same suffixes as
        // restoreCityForView.
        cityText.setText(MmkvProvider.getMmkv().decodeString("key_sp_user_city", "全国").replace("市", "").replace("自治州", "").replace("地区", ""));
        // Recomputed on resume because the correct-answer count can grow while the user practices
        // on other screens.
        refreshLevelBadge();
    }
}
