/*
 * Runs an exam-practice home screen. A header view is inflated into the fragment's root layout and
 * holds the user card, subject tabs, shortcut buttons, banner and rank bar. Below it, one of two
 * RecyclerViews lists technique videos, one for subjects 1/4/5 and one for subjects 2/3. initData
 * binds the root views and sets viewsReady; initViews then builds the adapters and header, loads
 * the list for the subject stored under key_sp_car_subject, and starts the floating live window.
 * That stored subject is the shared state: tab taps write it, refreshUserInfo restores the radio
 * group from it, and refreshSubjectContent picks the list and cache from it. ApiClient callbacks
 * update views and per-subject caches directly.
 */
package com.jx885.lrjk.cg.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseFragment;
import com.selvivik.widget.CircleImageView;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jx885.library.storage.UserStorage;
import com.jx885.lrjk.storage.UserPreferences;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.HomeEntity;
import com.jx885.lrjk.cg.model.dto.HomeBannerDto;
import com.jx885.lrjk.cg.model.dto.HomeSubjectDto;
import com.jx885.lrjk.cg.model.dto.SubjectVideosDto;
import com.jx885.lrjk.cg.model.dto.VideoListDto;
import com.jx885.lrjk.cg.model.dto.VipListDto;
import com.jx885.lrjk.cg.ui.MainActivity;
import com.jx885.lrjk.cg.ui.activity.AccountActivityNew;
import com.jx885.lrjk.cg.ui.activity.ErrAndColActivity;
import com.jx885.lrjk.cg.ui.activity.FastLearnActivity;
import com.jx885.lrjk.cg.ui.activity.FaxianShortActivity;
import com.jx885.lrjk.cg.ui.activity.LearnClassifyActivityNew;
import com.jx885.lrjk.cg.ui.activity.ReadyLearn41Activity;
import com.jx885.lrjk.cg.ui.activity.ShortVideoActivity;
import com.jx885.lrjk.cg.ui.activity.VideoPalyActivity;
import com.jx885.lrjk.cg.ui.activity.VideoPlayActivity;
import com.jx885.lrjk.cg.ui.activity.VipVideoActivity;
import com.jx885.lrjk.cg.ui.activity.WebViewActivity;
import com.jx885.lrjk.cg.ui.adapter.BannerHomeAdapter;
import com.jx885.lrjk.cg.ui.adapter.HomeSubjectAdapter;
import com.jx885.lrjk.cg.ui.dialog.VideoPayDialog;
import com.jx885.lrjk.cg.ui.dialog.CarTypeDialog;
import com.jx885.lrjk.cg.ui.signs.SignsListAvtivity;
import com.jx885.lrjk.cg.widget.ViewVersionKM;
import com.jx885.lrjk.cg.widget.onekey.OneKeyLoginHelper;
import com.jx885.lrjk.model.BeanLiveRoom;
import com.jx885.lrjk.ui.FrameLayoutActivity;
import com.jx885.lrjk.ui.city.CityPickerActivity;
import com.jx885.lrjk.ui.exam.TrueExamActivity;
import com.jx885.lrjk.ui.learn.ReadyBeforeExamActivity;
import com.jx885.lrjk.ui.main.LearnFastTipsActivity;
import com.jx885.lrjk.ui.video.AliVideoPlayActivity;
import com.jx885.module.learn.common.EnumLearnType;
import com.jx885.module.learn.http.response.AliVideoSource;
import com.jx885.module.learn.storage.LearnPreferences;
import com.petterp.floatingx.assist.FxGravity;
import com.petterp.floatingx.view.FxViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import floatwindow.FloatWindowControl;
import floatwindow.FloatingWindow;
import floatconfig.FloatWindowConfig;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.common.CollectionUtils;
import app.channel.AppUtils;
import app.common.MathUtils;
import app.common.JsonUtils;
import app.common.Prefs;
import common.ToastUtils;

import app.storage.ImageLoader;
import app.storage.MmkvProvider;
import app.storage.TimeFormatUtils;
import storage.ToastHelper;

import app.channel.DensityUtils;

import app.track.CrashSceneTag;
import app.track.RemoteSwitches;

import app.api.ApiClient;

import callback.ApiCallback;

import app.helper.VipLoginHelper;
import app.helper.VipPayManager;

import json.JsonUtil;

import abtest.AbTestUtils;

import statusbar.StatusBarHelper;

import dimen.DimenUtils;

public class TabHomeFragment3 extends BaseFragment {
    private LinearLayout layoutAll;
    private RecyclerView rvHome;
    private RecyclerView rvHome23;//科目二和三
    private HomeSubjectAdapter km14Adapter;//科目一和四
    private HomeSubjectAdapter km23Adapter;//科目二和三
    private List<HomeEntity> homeEntities = new ArrayList<HomeEntity>();
    private View headView;
    private CircleImageView imgMyHeader;
    private TextView tvLoginPhone;
    private ImageView ivLoginWx;
    private TextView tvName;
    private TextView tvNameSub;
    private TextView tvOpenVip;
    private TextView tvTab600;
    private TextView tvTabMnks;
    private TextView tvTabMncj;
    private TextView tvTabCtsc;
    private TextView tvSubjectKs;
    private RelativeLayout rlVideoList;
    private ViewVersionKM viewVersionKM;
    private ProgressBar progressRank;
    private TextView tvRankTitle;
    private TextView tvRank;
    private ConstraintLayout llSkill;
    private ConstraintLayout llExam;
    private RadioGroup rgKm;
    private TextView tvPreExam;
    private TextView tvComeOver;
    private TextView tvClassify;
    private TextView tvSign;
    private ImageView ivChecked;
    /**
     * Raw JSON of the last successful getVideoList response. It is assigned before parsing, so it
     * keeps the text even when parsing yields null. handleClick passes it to FaxianShortActivity
     * for rl_video_list and does not open that screen while it is empty.
     */
    private String videoListJson;
    private Button rbKm1, rbKm2, rbKm3, rbKm4, rbKm5;
    private RelativeLayout rlLiveGuide;
    private TextView tvCarType;
    /**
     * Set only for subjects 1, 4 and 5, by onSubjectChecked and refreshUserInfo. Choosing subject
     * 2 or 3 leaves the previous value in place.
     */
    private int examSubject;//考几
    private View carTypeLayout;
    private View layoutKm14;
    private View layoutKm23;
    private ImageView ivHead;
    private TextView tvHeadTitle;
    private TextView tvLatestBankTitle;
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout llUserInfo;
    private LinearLayout llUnlogin;
    /**
     * Full parsed list from the last getVideoList call. onKm14ItemClick serializes all of it for
     * ShortVideoActivity, while the adapter shows at most its first four entries, so an adapter
     * position is also an index into this list.
     */
    private List<VideoListDto> videoList = new ArrayList<>();
    /**
     * The first four entries of videoList, rebuilt on each fetch. Only its size is used
     * afterwards, to decide whether rlVideoList is shown.
     */
    private List<VideoListDto> topVideoList = new ArrayList<>();


    // 直播
    private TextView    tvOnline, tvExam;
    private RelativeLayout rlVipVideo;
    /**
     * Live rooms from getLiveVideoDefault. Each response replaces the list wholesale, and it can
     * become null if parsing returns null; openLiveRoom treats null and empty alike by refetching.
     */
    private List<BeanLiveRoom> liveRooms = new ArrayList<>();


    private ImageView   ivVipBg, realExamEntranceImg;

    // 首页轮播

    private Banner banner;
    // 短视频购买
    private VideoPayDialog videoPayDialog;
    /**
     * Price entry chosen by showVideoPayDialog and read by payVideo. It is reset to null at the
     * start of each dialog request, so a stale entry is never reused.
     */
    private VipListDto selectedVip;
    /**
     * Replaced on every payVideo call. Only the most recent instance is released in onDestroy.
     */
    private VipPayManager vipPayManager;

    // 按科目缓存的首页视频
    private ArrayList<HomeSubjectDto> km1Videos = new ArrayList<>();
    /**
     * A non-empty cache short-circuits the network call in loadKm14Videos or loadKm23Videos, and
     * the caches are only rewritten inside a fetch callback. Once a cache holds rows, it is reused
     * for the rest of the fragment's life. An empty response leaves it empty, so the next call
     * fetches again.
     */
    private ArrayList<HomeSubjectDto> km2Videos = new ArrayList<>();
    private ArrayList<HomeSubjectDto> km3Videos = new ArrayList<>();
    private ArrayList<HomeSubjectDto> km4Videos = new ArrayList<>();
    private ConstraintLayout liveWindowLayout;

    // 直播小窗
    private FloatingWindow liveWindow;
    // 临时会员
    private View tempVipLayout;
    private TextView tvVipInfo;
    // 最新题库提示
    private View latestBankLayout;

    /**
     * Becomes true at the end of initData. refreshUserInfo does nothing until then, so calls that
     * arrive before the root views are bound are ignored.
     */
    private boolean viewsReady = false;
    private TextView tvCity;


    /**
     * Maps the stored count of right answers to a level from 1 to 30 using descending thresholds.
     * The steps are 20 up to 160, 25 up to 335, 40 up to 535, 45 up to 760 and 50 up to 960. The
     * level band then styles the avatar border, title tag and progress bar. Example: 500 right
     * answers first pass the 495 test, giving Lv20, which falls in the 16–20 band with the green_l
     * drawables. Zero or negative counts give level 1.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void updateRank() {
        int countRight = MmkvProvider.getMmkv().decodeInt("key_mmkv_static_question_count_right", 0);

        int rank = 1;
        if (countRight >= 960) {
            rank = 30;
        } else if (countRight >= 910) {
            rank = 29;
        } else if (countRight >= 860) {
            rank = 28;
        } else if (countRight >= 810) {
            rank = 27;
        } else if (countRight >= 760) {
            rank = 26;
        } else if (countRight >= 715) {
            rank = 25;
        } else if (countRight >= 670) {
            rank = 24;
        } else if (countRight >= 625) {
            rank = 23;
        } else if (countRight >= 580) {
            rank = 22;
        } else if (countRight >= 535) {
            rank = 21;
        } else if (countRight >= 495) {
            rank = 20;
        } else if (countRight >= 455) {
            rank = 19;
        } else if (countRight >= 415) {
            rank = 18;
        } else if (countRight >= 375) {
            rank = 17;
        } else if (countRight >= 335) {
            rank = 16;
        } else if (countRight >= 310) {
            rank = 15;
        } else if (countRight >= 285) {
            rank = 14;
        } else if (countRight >= 260) {
            rank = 13;
        } else if (countRight >= 235) {
            rank = 12;
        } else if (countRight >= 210) {
            rank = 11;
        } else if (countRight >= 185) {
            rank = 10;
        } else if (countRight >= 160) {
            rank = 9;
        } else if (countRight >= 140) {
            rank = 8;
        } else if (countRight >= 120) {
            rank = 7;
        } else if (countRight >= 100) {
            rank = 6;
        } else if (countRight >= 80) {
            rank = 5;
        } else if (countRight >= 60) {
            rank = 4;
        } else if (countRight >= 40) {
            rank = 3;
        } else if (countRight >= 20) {
            rank = 2;
        } else {
            rank = 1;
        }

        tvRank.setText("Lv" + rank);

        // Progress is the count's share of 1010, scaled by 100 and truncated by the int cast. If
        // MathUtils.divide returns the plain quotient, 505 right answers give 0.5 and a progress
        // of 50.
        double max = 1010.0;
        double curProgress = MathUtils.divide(countRight, max);
        progressRank.setProgress((int) (curProgress * 100.0));
        // The ladder above always assigns a value from 1 to 30, so exactly one band runs. Each
        // band sets the same three visuals plus its own title string.
        switch (rank) {
            case 1:
            case 2:
            case 3:
                imgMyHeader.setBorderColor(getResources().getColor(R.color.ang_color_base));
                tvRankTitle.setBackground(getResources().getDrawable(R.drawable.bg_tag_blue));
                progressRank.setProgressDrawable(getResources().getDrawable(R.drawable.progress_blue));
                tvRankTitle.setText("童生");
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                imgMyHeader.setBorderColor(getResources().getColor(R.color.color_00BCEB));
                tvRankTitle.setBackground(getResources().getDrawable(R.drawable.bg_tag_blue_l));
                progressRank.setProgressDrawable(getResources().getDrawable(R.drawable.progress_blue_l));
                tvRankTitle.setText("秀才");
                break;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                imgMyHeader.setBorderColor(getResources().getColor(R.color.color_06B984));
                tvRankTitle.setBackground(getResources().getDrawable(R.drawable.bg_tag_green));
                progressRank.setProgressDrawable(getResources().getDrawable(R.drawable.progress_green));
                tvRankTitle.setText("举人");
                break;
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                imgMyHeader.setBorderColor(getResources().getColor(R.color.color_83C122));
                tvRankTitle.setBackground(getResources().getDrawable(R.drawable.bg_tag_green_l));
                progressRank.setProgressDrawable(getResources().getDrawable(R.drawable.progress_green_l));
                tvRankTitle.setText("进士");
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                imgMyHeader.setBorderColor(getResources().getColor(R.color.color_F6830D));
                tvRankTitle.setBackground(getResources().getDrawable(R.drawable.bg_tag_orange));
                progressRank.setProgressDrawable(getResources().getDrawable(R.drawable.progress_orange));
                tvRankTitle.setText("探花");
                break;
            case 26:
            case 27:
            case 28:
            case 29:
                imgMyHeader.setBorderColor(getResources().getColor(R.color.color_FF3D7C));
                tvRankTitle.setBackground(getResources().getDrawable(R.drawable.bg_tag_pink));
                progressRank.setProgressDrawable(getResources().getDrawable(R.drawable.progress_pink));
                tvRankTitle.setText("榜眼");
                break;
            case 30:
                imgMyHeader.setBorderColor(getResources().getColor(R.color.color_F3131E));
                tvRankTitle.setBackground(getResources().getDrawable(R.drawable.bg_tag_red));
                progressRank.setProgressDrawable(getResources().getDrawable(R.drawable.progress_red));
                tvRankTitle.setText("状元");
                break;
        }
    }

    /**
     * Tears the floating window down only while it is showing: it is hidden, cancelled and its
     * reference dropped, so initLiveWindow builds a fresh one next time. A window that exists but
     * is not showing keeps its reference.
     */
    private void hideLiveWindow() {
        FloatWindowControl control = this.liveWindow;
        if (control != null && control.isShow()) {
            this.liveWindow.hide();
            this.liveWindow.cancel();
            this.liveWindow = null;
        }
    }

    /**
     * With RemoteSwitches.liveStreamOn, the target is the room with id 3; otherwise it is the room
     * with id 1. The whole list is scanned, so the last match wins, and the first room is the
     * fallback. Only a room whose isStatusLive is true is played; otherwise a not-yet-live toast
     * appears. With no rooms loaded, this call only starts loadLiveRooms and opens nothing; a
     * later call sees the fetched list.
     */
    private void openLiveRoom() {
        if (this.liveRooms != null && this.liveRooms.size() != 0) {
            int len = this.liveRooms.size();
            BeanLiveRoom beanLiveRoom = null;
            int i = 0;
            while (i < len) {
                if (RemoteSwitches.liveStreamOn && this.liveRooms.get(i).getId() == 3) {
                    beanLiveRoom = this.liveRooms.get(i);
                } else if (!RemoteSwitches.liveStreamOn && this.liveRooms.get(i).getId() == 1) {
                    beanLiveRoom = this.liveRooms.get(i);
                }
                i++;
            }

            if (beanLiveRoom == null) {
                beanLiveRoom = this.liveRooms.get(0);
            }
            if (beanLiveRoom != null && beanLiveRoom.isStatusLive()) {
                AliVideoSource aliVideoSource = new AliVideoSource();
                aliVideoSource.setDzCount(beanLiveRoom.getDzCount());
                aliVideoSource.setVideoUrl(beanLiveRoom.getLiveRtmpUrl());
                aliVideoSource.setRoomId(beanLiveRoom.getId() + "");
                aliVideoSource.setRoomTitle(beanLiveRoom.getTitle());
                // The player receives the stored car type plus one, together with the stored learn
                // KM type.
                AliVideoPlayActivity.start(getActivity(), aliVideoSource, LearnPreferences.getLearnCarType() + 1, LearnPreferences.getLearnKMType());
            } else {
                ToastHelper.showText("尚未开播，敬请期待");
            }
        } else {
            loadLiveRooms();
        }
    }

    // 处理Banner跳转信息
    private void loadBannerSwitch() {
        // The answer goes to onBannerSwitch, which loads the banner only for the value 1. For any
        // other value the banner keeps the visibility it has in the layout.
        ApiClient.getInstance().getAbTest("BANNER", this::onBannerSwitch);
    }

    /**
     * Subjects 1 and 4 reuse a non-empty cache and only make the section visible. Any other
     * subject, such as 5 coming from refreshSubjectContent, always fetches and is never cached.
     * getVideoList takes no subject argument, so both caches are filled from the same request.
     * Each row is tagged with the subject in prefs at the moment the response arrives.
     */
    private void loadKm14Videos(int subject) {
        if (subject == 1) {
            if(!CollectionUtils.isEmpty(km1Videos)){
                km14Adapter.setNewData(km1Videos);
                rlVideoList.setVisibility(View.VISIBLE);
                return;
            }
        }
        if (subject == 4) {
            if(!CollectionUtils.isEmpty(km4Videos)){
                km14Adapter.setNewData(km4Videos);
                rlVideoList.setVisibility(View.VISIBLE);
                return;
            }
        }
        ApiClient.getInstance().getVideoList(new ApiCallback() {
            @Override
            public void onSuccess(String obj) {
                Log.e("BaseFragment", obj);
                // Stored before the null check below, so even a response that fails to parse
                // becomes the payload of the "more videos" entry.
                videoListJson = obj;
                List<VideoListDto> tempList = JsonUtils.fromJsonList(obj, VideoListDto.class);
                if (tempList == null) {
                    return;
                }
                videoList = tempList;

                topVideoList.clear();
                int carSubject = Prefs.getInt2("key_sp_car_subject", 1);

                List<HomeSubjectDto> homeSubjectList = new ArrayList<>();
                // 取前4条视频
                for (int i = 0; i < tempList.size() && i < 4; i++) {
                    // Only the first four videos become rows. With three results the loop stops at
                    // three, and with zero the section is hidden below.
                    topVideoList.add(i, tempList.get(i));
                    HomeSubjectDto homeSubjectDto=new HomeSubjectDto();
                    homeSubjectDto.setSubject(carSubject);
                    homeSubjectDto.setVideoListDto(tempList.get(i));
                    homeSubjectList.add(homeSubjectDto);
                }
                if (subject == 1) {
                    km1Videos.clear();
                    km1Videos.addAll(homeSubjectList);
                } else if (subject == 4) {
                    km4Videos.clear();
                    km4Videos.addAll(homeSubjectList);
                }
                // topVideoList is never null here. An empty response hides the whole video section
                // rather than showing an empty list.
                if (topVideoList != null && topVideoList.size() > 0) {
                    km14Adapter.setNewData(homeSubjectList);

                    rlVideoList.setVisibility(View.VISIBLE);
                } else {
                    rlVideoList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String error) {
            }
        });

    }

    /**
     * Uses the same cache-or-fetch pattern for subjects 2 and 3, but calls fetchVideoListBySubject
     * and keeps every returned item. A null parse leaves both the adapter and the caches
     * untouched, and an error is shown as a toast. Section visibility is not changed here, because
     * refreshSubjectContent has already switched the km23 views on before calling this.
     */
    private void loadKm23Videos(int subject) {
        if(subject==2&&!CollectionUtils.isEmpty(km2Videos)){
            km23Adapter.setNewData(km2Videos);
            return;
        }
        if(subject==3&&!CollectionUtils.isEmpty(km3Videos)){
            km23Adapter.setNewData(km3Videos);
            return;
        }
        ApiClient.getInstance().fetchVideoListBySubject(subject, new ApiCallback() {
            @Override
            public void onSuccess(String obj) {
                List<SubjectVideosDto> tempList = JsonUtils.fromJsonList(obj, SubjectVideosDto.class);
                List<HomeSubjectDto> homeSubjectList = new ArrayList<>();
                int carSubject = Prefs.getInt2("key_sp_car_subject", 1);
                if (tempList != null) {
                    for (SubjectVideosDto subjectVideosDto : tempList) {
                        HomeSubjectDto homeSubjectDto=new HomeSubjectDto();
                        homeSubjectDto.setSubject(carSubject);
                        homeSubjectDto.setSubjectVideosDto(subjectVideosDto);
                        homeSubjectList.add(homeSubjectDto);
                    }
                    if (subject == 2) {
                        km2Videos.clear();
                        km2Videos.addAll(homeSubjectList);
                    }
                    if (subject == 3) {
                        km3Videos.clear();
                        km3Videos.addAll(homeSubjectList);
                    }

                    km23Adapter.setNewData(homeSubjectList);
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.show(error);
            }
        });
    }

    /**
     * Replaces liveRooms with the parsed response. Errors are ignored, so the previous list stays.
     */
    private void loadLiveRooms() {
        ApiClient.getInstance().getLiveVideoDefault(new ApiCallback() {
            @Override
            public void onSuccess(String obj) {
                liveRooms = JsonUtils.fromJsonList(obj, BeanLiveRoom.class);
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Shows the stored city, then asks the server for one when no city id is stored (empty or
     * "0"). A stored value of 全国 is not displayed. The chooser view gets the name with every
     * occurrence of 市, 自治州 and 地区 removed, because String.replace strips them anywhere in the
     * name; tvCity keeps the full text. The error callback writes its error text to both views in
     * the same way.
     */
    private void loadCity() {
        final String locationCity = MmkvProvider.getMmkv().decodeString("key_sp_user_city");

        String cityId = MmkvProvider.getMmkv().decodeString("key_sp_user_city_id");

        if (!TextUtils.isEmpty(locationCity) && !"全国".equals(locationCity)) {
            viewVersionKM.setLocationCity(locationCity.replace("市", "").replace("自治州", "").replace("地区", ""));
            tvCity.setText(locationCity);
        }
        if (TextUtils.isEmpty(cityId) || "0".equals(cityId)) {
            ApiClient.getInstance().fetchUserCity(new ApiCallback() {

                @Override
                public void onSuccess(String city) {
                    viewVersionKM.setLocationCity(city.replace("市", "").replace("自治州", "").replace("地区", ""));
                    tvCity.setText(city);
                }

                @Override
                public void onError(String error) {
                    viewVersionKM.setLocationCity(error.replace("市", "").replace("自治州", "").replace("地区", ""));
                    tvCity.setText(error);
                }
            });
        }
    }

    /**
     * Picks the skill-practice label from the skill_practice experiment: 1, 2 and 3 each have
     * their own label, and any other value gets the generic label. getValue is called once for the
     * null check and again for the value. Any exception is printed, and the label keeps its layout
     * text.
     */
    private void initSkillPracticeTitle() {
        try {
            if (AbTestUtils.getValue("skill_practice",0) != null) {
                int value=AbTestUtils.getValue("skill_practice",0);
                tvExam.setText(value==1?"考场技巧练题":value==2?"速成技巧练题":value==3?"必学技巧练题":"技巧练题");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the fetched entries with a 5000 ms loop and a circle indicator, with the banner
     * observing the host activity's lifecycle. A tap acts on getToInnerPage: 1 opens the H5 URL in
     * WebViewActivity, and 2 plays it in VideoPalyActivity with the entry's title and video id.
     * Other types and empty URLs do nothing. An empty list, a null parse or an error hides the
     * banner.
     */
    private void loadBanner() {
        ApiClient.getInstance().fetchAuxContent(new ApiCallback() {
            @Override
            public void onSuccess(String obj) {
                List<HomeBannerDto> tempList = JsonUtils.fromJsonList(obj, HomeBannerDto.class);
                if (tempList != null && tempList.size() > 0) {
                    banner.setVisibility(View.VISIBLE);
                    banner.setAdapter(new BannerHomeAdapter(tempList)).addBannerLifecycleObserver(activity).setIndicator(new CircleIndicator(activity)).setLoopTime(5000L);
                    banner.setOnBannerListener((data, position) -> {
                        HomeBannerDto bannerDto = (HomeBannerDto) data;
                        int clickType = bannerDto.getToInnerPage();
                        String linkUrl = bannerDto.getH5Url();
                        if (clickType == 1) {
                            if (!TextUtils.isEmpty(linkUrl)) {
                                WebViewActivity.start(activity, linkUrl,"");
                            }
                        } else if (clickType == 2) {
                            if (!TextUtils.isEmpty(linkUrl)) {
                                startActivity(new Intent(activity, VideoPalyActivity.class).putExtra("videoTitle", bannerDto.getTitle()).putExtra("videoId", bannerDto.getVideoId()).putExtra("videoUrl", linkUrl));
                            }
                        }
                    });
                } else {
                    banner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String error) {
                banner.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Wires two car-type entry points, the top-bar layout and the ViewVersionKM bank button. Both
     * open CarTypeDialog, then ask MainActivity to refresh its subject type and reload this
     * fragment's list. The first updates tvCarType and the second the chooser's own label.
     * Clearing the city opens the picker, and clickRefer reloads the city. The casts to
     * MainActivity require that activity as host.
     */
    private void initCarTypeAndCity() {
        carTypeLayout.setOnClickListener(this::onCarTypeClick);
        viewVersionKM.setBankListener(new ViewVersionKM.BankListener() {

            @Override
            public void onClick() {
                new CarTypeDialog(activity,  carType -> {
                    AppLog.onEventV3("home_change_car_type");
                    // 1 maps to 小车, 2 to 客车 and 3 to 货车; every other value, including 0 or 4, maps
                    // to 摩托车. onCarTypeSelected and refreshUserInfo use the same mapping.
                    String cartype = carType == 1 ? "小车" : carType == 2 ? "客车" : carType == 3 ? "货车" : "摩托车";
                    viewVersionKM.setCarTypeString(cartype);
                    ((MainActivity) getActivity()).refreshKmType();
                    refreshSubjectContent();
                }).show();
            }

            @Override
            public void clickRefer() {
                loadCity();
            }
        });
        viewVersionKM.setClearListener(this::openCityPicker);
        loadCity();
    }

    /**
     * The adapters are attached before initHeadView runs. initHeadView must finish before
     * refreshSubjectContent, which touches header views such as layoutKm14 and ivHead; initViews
     * keeps that order.
     */
    private void initAdapters() {
        km14Adapter = new HomeSubjectAdapter();
        km23Adapter = new HomeSubjectAdapter();

        rvHome.setAdapter(km14Adapter);
        rvHome23.setAdapter(km23Adapter);
        initHeadView();
        km14Adapter.setOnItemChildClickListener(this::onKm14ItemClick);
        km23Adapter.setOnItemChildClickListener(this::onKm23ItemClick);
    }

    private void refreshHomeEntries() {
    }

    private void initSubjectTabs() {
        rgKm.setOnCheckedChangeListener(this::onSubjectChecked);
    }

    /**
     * position is the experiment value that getAbTest delivers for the BANNER key.
     */
    private void onBannerSwitch(int position) {
        if (position == 1) {
            loadBanner(); // 刷新首页Banner轮播
        }
    }

    // 点击小车， 大车 客车
    private void onCarTypeClick(View view) {
        // The click is reported to both tracking libraries around the dialog, and the chosen type
        // is handled by onCarTypeSelected.
        Tracker.onClick(view);
        VipLoginHelper.reportHomeClick("车型切换-新");
        new CarTypeDialog(activity,  carType -> {
            onCarTypeSelected(carType);
        }).show();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);

    }

    // 点击切换城市
    private void openCityPicker() {
        AppLog.onEventV3("home_change_city");
        startActivity(new Intent(getActivity(), CityPickerActivity.class));
    }

    /**
     * Updates the top-bar car label, asks MainActivity to refresh its subject type, then reloads
     * the list for the subject stored in prefs.
     */
    private void onCarTypeSelected(int carType) {
        AppLog.onEventV3("home_change_car_type");
        tvCarType.setText(carType == 1 ? "小车" : carType == 2 ? "客车" : carType == 3 ? "货车" : "摩托车");
        Log.e("nan", tvCarType.getText().toString());
        ((MainActivity) getActivity()).refreshKmType();
        refreshSubjectContent();
    }

    // 下拉刷新，更新到最新题库
    private void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh only triggers syncVipList and closes the header after a 300 ms delay
        // without waiting for the sync. The update notice is shown at once, with the current year
        // and month taken from TimeFormatUtils.
        ApiClient.getInstance().syncVipList();
        refreshLayout.finishRefresh(300);
        latestBankLayout.setVisibility(View.VISIBLE);
        tvLatestBankTitle.setText("恭喜您，已更新至" + TimeFormatUtils.getYearMonth() + "最新题库");
    }

    /**
     * Opens the short-video player at the tapped position, passing the whole of videoList as JSON.
     * Adapter rows are built from the first four entries of that list, so the position lines up.
     * No VIP check is made for these rows.
     */
    private void onKm14ItemClick(BaseQuickAdapter adapter, View view, int position) {
        km14Adapter.getData().get(position).getSubject();
        VipLoginHelper.reportHomeClick("科一科四技巧（单个技巧）-新");
        ShortVideoActivity.start(getActivity(), position, JsonUtil.toJson(videoList),false);

    }

    /**
     * Users holding the row's subject level, level 1 or level 7 can play any video. Everyone else
     * plays the first freeCount rows for free: 3 for subject 2 and 6 for any other subject. In
     * subject 2, positions 0–2 play and position 3 opens the purchase dialog. The subject is the
     * one stored in prefs when the list was loaded.
     */
    private void onKm23ItemClick(BaseQuickAdapter adapter, View view, int position) {
        HomeSubjectDto homeSubjectDto = km23Adapter.getData().get(position);
        int subject = homeSubjectDto.getSubject();
        SubjectVideosDto subjectVideosDto =  homeSubjectDto.getSubjectVideosDto();
        if (VipLoginHelper.hasVipLevel(subject) || VipLoginHelper.hasVipLevel(1) || VipLoginHelper.hasVipLevel(7)) {
            // 检测权限
            VideoPlayActivity.launch(activity, subjectVideosDto.getVideoUrlOss(), subjectVideosDto.getVideoTitle(), subjectVideosDto.getArticle(), subject);
        } else {
            // 非会员可免费观看的视频数
            int freeCount = subject == 2 ? 3 : 6;

            if (position < freeCount) {
                VideoPlayActivity.launch(activity, subjectVideosDto.getVideoUrlOss(), subjectVideosDto.getVideoTitle(), subjectVideosDto.getArticle(), subject);
            } else {
                showVideoPayDialog(subject);
            }
        }
    }

    // 小窗点击关闭
    private void onLiveWindowCloseClick(View view) {
        // Reports the close and removes the floating window. Only a later initLiveWindow call
        // builds it again.
        Tracker.onClick(view);
        ApiClient.getInstance().reportTracking("用户关闭该小窗的次数", "直播小窗", "关闭");
        hideLiveWindow();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void onLiveWindowClick(View view) {
        Tracker.onClick(view);
        openLiveRoom();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Runs on every initLiveWindow call, rebinding the close icon and the window image together
     * with their click handlers.
     */
    private void initLiveWindowView(FxViewHolder holder) {
        holder.setOnClickListener(R.id.ic_live_window_close, this::onLiveWindowCloseClick);
        ImageLoader.loadResource((ImageView) holder.getView(R.id.iv_live_window), R.drawable.live_window, R.mipmap.ic_live_point);
        holder.setOnClickListener(R.id.iv_live_window, this::onLiveWindowClick);
    }

    /**
     * Only checks made by a pressed button change state. Programmatic checks, such as rgKm.check
     * in refreshUserInfo, are tracked and then ignored, so restoring the saved tab never rewrites
     * prefs or broadcasts. A user tap writes key_sp_car_subject and the learn KM type: 1 for
     * subject 1, 4 for subjects 2–4 and 5 for subject 5. It updates the exam entrance for 1, 4 and
     * 5, notifies MainActivity and broadcasts a video refresh. The list is not reloaded here;
     * handleClick loads subjects 2 and 3.
     */
    private void onSubjectChecked(RadioGroup group, int checkedId) {
        Tracker.onCheckedChanged(group, checkedId);
        View target = group.findViewById(checkedId);
        if (target != null && !target.isPressed()) {
            GravityEngineAutoTrackHelper.trackRadioGroup(group, checkedId);
            return;
        }
        if (checkedId == R.id.rb_km1) {
            examSubject = 1;
            realExamEntranceImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bg_ke1_enter));
            Prefs.putInt("key_sp_car_subject", 1);
            LearnPreferences.setLearnKMType(1);
            tvSubjectKs.setText("科一考试系统");
        } else if (checkedId == R.id.rb_km2) {
            Prefs.putInt("key_sp_car_subject", 2);
            LearnPreferences.setLearnKMType(4);
        } else if (checkedId == R.id.rb_km3) {
            Prefs.putInt("key_sp_car_subject", 3);
            LearnPreferences.setLearnKMType(4);
        } else if (checkedId == R.id.rb_km4) {
            examSubject = 4;
            realExamEntranceImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bg_ke4_enter));
            Prefs.putInt("key_sp_car_subject", 4);
            LearnPreferences.setLearnKMType(4);
            tvSubjectKs.setText("科四考试系统");
        } else if (checkedId == R.id.rb_km5) {
            examSubject = 5;
            realExamEntranceImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bg_ke5_enter));
            Prefs.putInt("key_sp_car_subject", 5);
            LearnPreferences.setLearnKMType(5);
            tvSubjectKs.setText("扣满12分考试系统");
        }
        ((MainActivity) getActivity()).refreshKmType();
        VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.video");
        GravityEngineAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    /**
     * Pay-success hook set by payVideo. It only redraws the km14 rows from their current data and
     * refetches nothing.
     */
    private void refreshKm14List() {
        if (km14Adapter != null)
            km14Adapter.notifyDataSetChanged();
    }

    /**
     * 购买短视频
     *
     * @param payType 支付类型
     */
    private void payVideo(int kmType, int payType) {
        // kmType is the subject passed from showVideoPayDialog and goes to setPayType. payType 1
        // buys through buyVipWx and any other value through buyVip, both with selectedVip. A new
        // manager is created on each call, and the dialog is dismissed as soon as the purchase
        // starts.
        vipPayManager = new VipPayManager(activity);
        vipPayManager.setPayType(kmType);
        vipPayManager.setProgressDialog(this);
        vipPayManager.setPaySuccessListener(this::refreshKm14List);
        if (payType == 1) {
            vipPayManager.buyVipWx(selectedVip);
        } else {
            vipPayManager.buyVip(selectedVip);
        }
        videoPayDialog.dismiss();
    }

    /**
     * 弹出购买短视频支付弹窗
     */
    private void showVideoPayDialog(int subject) {
        // 记录用户行为
        if (subject == 2) {
            VipLoginHelper.reportVipSource("科二视频页-新");
        } else if (subject == 3) {
            VipLoginHelper.reportVipSource("科三视频页-新");
        }
        // A dialog still showing is closed first, so videoPayDialog holds a single live instance.
        if (videoPayDialog != null && videoPayDialog.isShowing()) {
            videoPayDialog.dismiss();
        }
        selectedVip = null;
        // The price lookup runs unless the user has both the subject level and level 1. It parses
        // the cached price list from MMKV and takes the entry whose id equals subject + 1, for
        // example id 3 for subject 2. With no cached list it only calls fetchRecordsByType(null),
        // so this call ends with the no-price toast. When the lookup is skipped, selectedVip stays
        // null and the check below shows the same toast.
        if (!VipLoginHelper.hasVipLevel(subject) || !VipLoginHelper.hasVipLevel(1)) {
            String vipInfo = MmkvProvider.getMmkv().decodeString("key_sp_vip_info");
            if (TextUtils.isEmpty(vipInfo)) {
                ApiClient.getInstance().fetchRecordsByType(null);
            } else {
                List<VipListDto> vipList = JsonUtils.fromJsonList(vipInfo, VipListDto.class);
                if (vipList != null && vipList.size() > 0) {
                    for (VipListDto vipListDto : vipList) {
                        if (vipListDto.getId() == subject + 1) {
                            selectedVip = vipListDto;
                            break;
                        }
                    }
                }
            }
            if (selectedVip == null) {
                ToastUtils.show("暂无资费");
                return;
            }
        }

        if (selectedVip == null) {
            ToastUtils.show("暂无资费");
            return;
        }
        // The dialog reports the chosen payment type, which payVideo receives together with the
        // subject.
        videoPayDialog = new VideoPayDialog(activity, selectedVip, payType -> {
            payVideo(subject, payType);
        });
        videoPayDialog.show();
    }

    // 把选中标记移到当前科目下
    private void moveCheckedIndicator() {
        int checkId = rgKm.getCheckedRadioButtonId();
        // The cast requires ivChecked's parent to be a ConstraintLayout. Tabs sit 66 dp apart:
        // subject 1 at 0, subject 3 at 132 dp and subject 5 at 264 dp. Any other checked id,
        // including none, keeps the previous margin.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivChecked.getLayoutParams();
        if (checkId == R.id.rb_km1) {
            layoutParams.leftMargin = 0;
        } else if (checkId == R.id.rb_km2) {
            layoutParams.leftMargin = DensityUtils.dp2px(activity, 66.0F);
        } else if (checkId == R.id.rb_km3) {
            layoutParams.leftMargin = DensityUtils.dp2px(activity, 132.0F);
        } else if (checkId == R.id.rb_km4) {
            layoutParams.leftMargin = DensityUtils.dp2px(activity, 198.0F);
        } else if (checkId == R.id.rb_km5) {
            layoutParams.leftMargin = DensityUtils.dp2px(activity, 264.0F);
        }
        ivChecked.setLayoutParams(layoutParams);
    }

    /**
     * The rank title, level and progress bar are shown only for subject 2 and hidden for every
     * other value.
     */
    public void showRank(int sbj) {
        if (sbj == 2) {
            tvRankTitle.setVisibility(View.VISIBLE);
            tvRank.setVisibility(View.VISIBLE);
            progressRank.setVisibility(View.VISIBLE);
        } else {
            tvRankTitle.setVisibility(View.GONE);
            tvRank.setVisibility(View.GONE);
            progressRank.setVisibility(View.GONE);
        }
    }

    public void refreshUserInfo() {
        // Re-syncs the header with stored state: the login card, avatar, VIP entry, subject tab,
        // exam entrance image, car-type labels and tab indicator. It returns early until initData
        // has set viewsReady. Both login branches load key_sp_facepath into the avatar, with the
        // default avatar as the error image.
        if (!viewsReady) {
            return;
        }
        if (VipLoginHelper.isLoggedIn()) {
            llUserInfo.setVisibility(View.VISIBLE);
            llUnlogin.setVisibility(View.GONE);
            tvNameSub.setVisibility(View.VISIBLE);
            tvName.setText(MmkvProvider.getMmkv().decodeString("key_sp_nickname", ""));
            tvNameSub.setText(MmkvProvider.getMmkv().decodeString("key_sp_mobile", ""));


            Glide.with(activity).load(MmkvProvider.getMmkv().decodeString("key_sp_facepath")).apply(new RequestOptions().error(R.mipmap.ic_default_avatar)).into(imgMyHeader);
        } else {
            llUserInfo.setVisibility(View.GONE);
            llUnlogin.setVisibility(View.VISIBLE);
            Glide.with(activity).load(MmkvProvider.getMmkv().decodeString("key_sp_facepath")).apply(new RequestOptions().error(R.mipmap.ic_default_avatar)).into(imgMyHeader);
        }

        // 判断是否 临时vip游客 和普通游客
        MmkvProvider.getMmkv().decodeString("key_sp_vip_type_name");
        // VIP display priority is level 1 first (VIP info text), then level 5 (temporary-VIP
        // layout), then neither (open-VIP button). Exactly one of the three views is visible
        // afterwards.
        if (VipLoginHelper.hasVipLevel(1)) {
            tvVipInfo.setVisibility(View.VISIBLE);
            tvOpenVip.setVisibility(View.GONE);
            tempVipLayout.setVisibility(View.GONE);
        } else {
            if (VipLoginHelper.hasVipLevel(5)) {
                tvVipInfo.setVisibility(View.GONE);
                tvOpenVip.setVisibility(View.GONE);
                tempVipLayout.setVisibility(View.VISIBLE);
            } else {
                tvVipInfo.setVisibility(View.GONE);
                tvOpenVip.setVisibility(View.VISIBLE);
                tempVipLayout.setVisibility(View.GONE);
            }

        }

        if (rgKm != null) {

            // Restores the tab from key_sp_car_subject, checking subject 1 for any value outside
            // 1–5. onSubjectChecked ignores unpressed checks, so this does not write prefs back.
            // examSubject and the exam entrance image follow only for 1, 4 and 5.
            switch (Prefs.getIntDefault("key_sp_car_subject")) {
                case 1:
                    rgKm.check(R.id.rb_km1);
                    break;
                case 2:
                    rgKm.check(R.id.rb_km2);
                    break;
                case 3:
                    rgKm.check(R.id.rb_km3);
                    break;
                case 4:
                    rgKm.check(R.id.rb_km4);
                    break;
                case 5:
                    rgKm.check(R.id.rb_km5);
                    break;
                default:
                    rgKm.check(R.id.rb_km1);
                    break;
            }
            if (Prefs.getIntDefault("key_sp_car_subject") == 1) {
                examSubject = 1;
                realExamEntranceImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bg_ke1_enter));
            } else if (Prefs.getIntDefault("key_sp_car_subject") == 4) {
                examSubject = 4;
                realExamEntranceImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bg_ke4_enter));
            } else if (Prefs.getIntDefault("key_sp_car_subject") == 5) {
                examSubject = 5;
                // 设置扣满12 分图片
                realExamEntranceImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bg_ke5_enter));
            }
        }
        ViewVersionKM ver = viewVersionKM;
        if (ver != null) {
            // The car type is read with 1 as the fallback, so an unset value shows 小车.
            int carType = Prefs.getInt2("key_sp_car_type",1);
            ver.setCarTypeString(carType== 1 ? "小车" : carType == 2 ? "客车" : carType == 3 ? "货车" : "摩托车");
        }
        if (tvCarType != null) {
            int carType = Prefs.getInt2("key_sp_car_type",1);
            tvCarType.setText(carType== 1? "小车" : carType  == 2 ? "客车" : carType == 3 ? "货车" :"摩托车");
        }
        refreshHomeEntries();
        // Runs last so the indicator matches the tab just restored above.
        moveCheckedIndicator();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_home3;
    }

    @Override
    protected void initViews() {
        initAdapters();//加头布局
        refreshSubjectContent();
        loadLiveRooms();
        smartRefreshLayout.setOnRefreshListener(this::onRefresh);
        tvLatestBankTitle.setText("恭喜您，已更新至" + TimeFormatUtils.getYearMonth() + "最新题库");
        if (!VipLoginHelper.hasAnyVip()) {
            VipLoginHelper.showExpiryPopup(getActivity(), "home");
        }
        initLiveWindow();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Binds views from the fragment root rather than the header, and registers this fragment
        // as click listener for the live guide and city label. viewsReady is set last so that
        // refreshUserInfo can run afterwards.
        StatusBarHelper.setStatusBarView(activity, findViewById2(R.id.view_top));
        layoutAll = (LinearLayout) findViewById2(R.id.layout_all);
        rvHome = (RecyclerView) findViewById2(R.id.rv_home);
        rvHome23 = (RecyclerView) findViewById2(R.id.rv_home23);

        smartRefreshLayout = (SmartRefreshLayout) findViewById2(R.id.refreshLayout);
        rlLiveGuide = (RelativeLayout) findViewById2(R.id.rl_live_guide);
        tvCity = (TextView) findViewById2(R.id.tv_city);
        rlLiveGuide.setOnClickListener(this);
        tvCity.setOnClickListener(this);

        viewsReady = true;

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void handleClick(View view) {
        // Switches on the clicked view's id; the ids match the views registered with
        // setOnClickListener(this) in initData and initHeadView. Most branches report the click
        // through reportHomeClick or AppLog alongside the navigation.
        switch (view.getId()) {
            // 点击头像
            case R.id.img_my_header:
                // Logged-in users open the account screen; everyone else gets the login dialog.
                // The break inside the if ends the case early.
                if (VipLoginHelper.isLoggedIn()) {
                    VipLoginHelper.reportHomeClick("用户头像-新");
                    startActivity(new Intent(activity, AccountActivityNew.class));
                    break;
                }
                VipLoginHelper.reportHomeClick("一键登录-新");
                VipLoginHelper.showLoginDialogIfNeeded(activity);
                AppLog.onEventV3("home_head_icon");
                break;
            case R.id.iv_close:
                latestBankLayout.setVisibility(View.GONE);
                break;
            // 微信登录
            case R.id.iv_login_wx:
                VipLoginHelper.authorizeWeChat(activity, SHARE_MEDIA.WEIXIN,0);
                break;
            case R.id.layout_temp_vip://临时会员
            case R.id.tv_vip_info:
                // The boolean argument is true when the user holds level 5, 27 or 26. tv_open_vip
                // makes the same call.
                VipLoginHelper.openVipPage(activity, VipLoginHelper.hasVipLevel(5) || VipLoginHelper.hasVipLevel(27)
                        || VipLoginHelper.hasVipLevel(26), "首页",5);
                break;
            case R.id.ll_exam:
                VipLoginHelper.reportHomeClick("技巧练题-新");
                VipLoginHelper.startLearnByMode(this);
                break;
            case R.id.ll_skill:
                VipLoginHelper.reportHomeClick("考试技巧讲解-新");
                openLiveRoom();
                break;
            case R.id.ll_user_info:
                if (VipLoginHelper.isLoggedIn()) {
                    VipLoginHelper.reportHomeClick("用户头像-新");
                    startActivity(new Intent(activity, AccountActivityNew.class));
                    break;
                }
                VipLoginHelper.reportHomeClick("一键登录-新");
                AppLog.onEventV3("home_onekey_login");
                VipLoginHelper.showLoginDialogIfNeeded(activity);
                break;
            // 真实模拟考试
            case R.id.real_exam_entrance_img:
                VipLoginHelper.reportHomeClick("真实模拟考试-新");
                // Both paths do the same thing whatever examSubject holds: without a token a login
                // toast appears and one-key login starts, and with a token TrueExamActivity starts
                // with 0.
                if (examSubject == 1) {
                    if (TextUtils.isEmpty(com.jx885.library.storage.UserPreferences.getToken())) {
                        ToastHelper.showText("请先登录");
                        new OneKeyLoginHelper().getLoginToken(getActivity(), 0, 5000, 0);
                        break;
                    }
                    AppLog.onEventV3("mock_examination_true");
                    TrueExamActivity.start(requireActivity(), 0);
                    break;
                }
                if (TextUtils.isEmpty(com.jx885.library.storage.UserPreferences.getToken())) {
                    ToastHelper.showText("请先登录");
                    new OneKeyLoginHelper().getLoginToken(getActivity(), 0, 5000, 0);
                    break;
                }
                AppLog.onEventV3("mock_examination_true");
                TrueExamActivity.start(requireActivity(), 0);
                break;
            case R.id.rl_live_guide:
                startActivity(new Intent(activity, ReadyLearn41Activity.class));
                break;
            // 跳转至更多视频列表
            case R.id.rl_video_list:
                // The full list opens only after a getVideoList response has been stored, but the
                // AppLog event is sent either way.
                if (!TextUtils.isEmpty(videoListJson)) {
                    VipLoginHelper.reportHomeClick("科一科四技巧-更多-新");
                    FaxianShortActivity.start(getActivity(), videoListJson);
                }
                AppLog.onEventV3("home_videos_more");
                break;
            // 进入视频页
            case R.id.rl_vip_video:
                // VIP users open the course videos directly; everyone else is sent to the VIP page
                // with the course-video source.
                if(VipLoginHelper.hasAnyVip()){
                    startActivity(new Intent(activity, VipVideoActivity.class));
                    AppLog.onEventV3("home_vip_video");
                    break;
                }
                VipLoginHelper.openVipPage(activity, false, "首页课程视频", 12);
                break;
            // 切换城市
            case R.id.tv_city:
                VipLoginHelper.reportHomeClick("城市切换-新");
                AppLog.onEventV3("home_change_city");
                startActivity(new Intent(getActivity(), CityPickerActivity.class));
                break;
            case R.id.tv_login_phone:
                VipLoginHelper.showLoginDialogIfNeeded(activity);
                VipLoginHelper.reportHomeClick("一键登录-新");
                break;
            case R.id.tv_open_vip:
                VipLoginHelper.reportHomeClick("开通会员-新");
                // BRAND.contains is case-sensitive, so only brands containing lowercase vivo take
                // this path. Users there who are not logged in get the login dialog instead of the
                // VIP page.
                if (!VipLoginHelper.isLoggedIn() && Build.BRAND.contains("vivo")) {
                    VipLoginHelper.showLoginDialog(activity, 0, "");
                    break;
                }
                VipLoginHelper.openVipPage(activity, VipLoginHelper.hasVipLevel(5) || VipLoginHelper.hasVipLevel(27)
                        || VipLoginHelper.hasVipLevel(26), "首页", 5);
                AppLog.onEventV3("home_open_vip");
                break;
            case R.id.tv_subject_ks:
                TrueExamActivity.start(activity,0);
                break;
            // The subject tabs only report the click here; the state change happens in
            // onSubjectChecked. Subjects 2 and 3 also load their video list, taken from the cache
            // when it is filled.
            case R.id.rb_km1:
                VipLoginHelper.reportHomeClick("科一标签-新");
                break;
            case R.id.rb_km2://科二标签
                VipLoginHelper.reportHomeClick("科二标签-新");
                loadKm23Videos(2);
                break;
            case R.id.rb_km3:
                VipLoginHelper.reportHomeClick("科三标签-新");
                loadKm23Videos(3);
                break;
            case R.id.rb_km4:
                VipLoginHelper.reportHomeClick("科四标签-新");
                break;
            case R.id.rb_km5:
                VipLoginHelper.reportHomeClick("扣满12分标签-新");
                break;
            case R.id.third_classify:
                VipLoginHelper.reportHomeClick("分类练习-新");
                startActivity(new Intent(activity, LearnClassifyActivityNew.class).putExtra("type", 1));
                AppLog.onEventV3("home_exercise_type");
                break;
            case R.id.third_come_over:
                VipLoginHelper.reportHomeClick("难题攻克-新");
                // Hard-question practice is open only to VIP users; others are sent to the VIP
                // page with a recorded source.
                if (VipLoginHelper.hasAnyVip()) {
                    VipLoginHelper.startLearnActivity(activity, EnumLearnType.TYPE_CUSTOM, AppUtils.getHardClassifyIds(), 0, 0, 3);
                } else {
                    VipLoginHelper.reportVipSource("难题攻克-新");
                    VipLoginHelper.openVipPage(activity, false, "首页难题攻克", 10);
                }
                AppLog.onEventV3("home_exercise_diff");
                break;
            case R.id.third_pre_exam:
                VipLoginHelper.reportHomeClick("考前密卷-新");
                // Non-VIP users get ReadyBeforeExamActivity instead of the custom pre-exam
                // question set.
                if (VipLoginHelper.hasAnyVip()) {
                    VipLoginHelper.startLearnActivity(activity, EnumLearnType.TYPE_CUSTOM, AppUtils.getPreExamClassifyIds(), 0, 0, 3);
                } else {
                    ReadyBeforeExamActivity.start(activity);
                }
                AppLog.onEventV3("home_exam_before");
                break;
            case R.id.third_sign:
                VipLoginHelper.reportHomeClick("图标速记-新");
                startActivity(new Intent(activity, SignsListAvtivity.class));
                AppLog.onEventV3("home_exercise_icons");
                break;
            // 600题
            case R.id.tv_tab_600:
                VipLoginHelper.reportHomeClick("速成600题-新");
                // VIP users open the classify screen with type 2. Others go to FastLearnActivity
                // when exercise600 equals 1, and to the tips page otherwise.
                if (VipLoginHelper.hasAnyVip()) {
                    startActivity(new Intent(activity, LearnClassifyActivityNew.class).putExtra("type", 2));
                } else if (AbTestUtils.getValue("exercise600", 0) == 1) {
                    startActivity(new Intent(activity, FastLearnActivity.class));
                } else {
                    LearnFastTipsActivity.launch(requireActivity(),false);
                }
                AppLog.onEventV3("home_exercise_600");
                break;
            // 错题收藏
            case R.id.tv_tab_ctsc:
                VipLoginHelper.reportHomeClick("错题收藏-新");
                startActivity(new Intent(activity, ErrAndColActivity.class));
                AppLog.onEventV3("home_err_col");
                break;
            case R.id.tv_tab_mncj:
                VipLoginHelper.reportHomeClick("新规题目-新");
                startActivity(new Intent(activity, ReadyLearn41Activity.class));
                AppLog.onEventV3("home_xg");
                break;
            // 模拟考场
            case R.id.tv_tab_mnks:
                VipLoginHelper.reportHomeClick("模拟考试-新");
                FrameLayoutActivity.start(getActivity(), FrameLayoutActivity.ShowType.EXAM_READY);
                break;
            default:
                break;
        }
    }

    public void initHeadView() {
        // Inflated without a parent and inserted at index 0 of layoutAll, so the header sits above
        // the lists. Most views are looked up in the header, but carTypeLayout, liveWindowLayout
        // and tvCarType come from the fragment root through findViewById2.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_headview3, null);
        layoutAll.addView(headView, 0);

        imgMyHeader = (CircleImageView) headView.findViewById(R.id.img_my_header);
        tvLoginPhone = (TextView) headView.findViewById(R.id.tv_login_phone);
        ivLoginWx = (ImageView) headView.findViewById(R.id.iv_login_wx);
        tvName = (TextView) headView.findViewById(R.id.tv_name);
        tvNameSub = (TextView) headView.findViewById(R.id.tv_name_sub);
        tvOpenVip = (TextView) headView.findViewById(R.id.tv_open_vip);
        llUserInfo = headView.findViewById(R.id.ll_user_info);
        llUnlogin = headView.findViewById(R.id.ll_unlogin);
        viewVersionKM = headView.findViewById(R.id.mViewVersionKM);
        llSkill = headView.findViewById(R.id.ll_skill);
        llExam = headView.findViewById(R.id.ll_exam);
        rgKm = headView.findViewById(R.id.rg_km);
        tvTab600 = headView.findViewById(R.id.tv_tab_600);
        tvTabMnks = headView.findViewById(R.id.tv_tab_mnks);
        tvTabMncj = headView.findViewById(R.id.tv_tab_mncj);
        tvTabCtsc = headView.findViewById(R.id.tv_tab_ctsc);
        tvPreExam = headView.findViewById(R.id.third_pre_exam);
        tvComeOver = headView.findViewById(R.id.third_come_over);
        tvClassify = headView.findViewById(R.id.third_classify);
        tvSign = headView.findViewById(R.id.third_sign);

        ivChecked = headView.findViewById(R.id.iv_checked);
        rbKm2 = headView.findViewById(R.id.rb_km2);
        rbKm3 = headView.findViewById(R.id.rb_km3);
        rbKm1 = headView.findViewById(R.id.rb_km1);
        rbKm4 = headView.findViewById(R.id.rb_km4);
        rbKm5 = headView.findViewById(R.id.rb_km5);
        carTypeLayout = findViewById2(R.id.ll_car_type);
        layoutKm14 = headView.findViewById(R.id.layout_km14);
        layoutKm23 = headView.findViewById(R.id.layout_km23);
        ivHead = (ImageView) headView.findViewById(R.id.iv_head);
        tvLatestBankTitle = (TextView) headView.findViewById(R.id.tv_lastest_bank_title);
        tvHeadTitle = (TextView) headView.findViewById(R.id.tv_head_title);

        tempVipLayout = headView.findViewById(R.id.layout_temp_vip);
        tvVipInfo = headView.findViewById(R.id.tv_vip_info);
        latestBankLayout = headView.findViewById(R.id.layout_latest_question_bank);
        tvSubjectKs = (TextView) headView.findViewById(R.id.tv_subject_ks);
        tvOnline = headView.findViewById(R.id.tv_online);
        rlVideoList = headView.findViewById(R.id.rl_video_list);
        tvExam = headView.findViewById(R.id.tv_exam);

        ivVipBg = (ImageView) headView.findViewById(R.id.iv_vip_bg);
        rlVipVideo = headView.findViewById(R.id.rl_vip_video);
        banner = headView.findViewById(R.id.banner);
        liveWindowLayout = (ConstraintLayout) findViewById2(R.id.layout_live_window);
        tvCarType = (TextView) findViewById2(R.id.tv_carType);
        progressRank = headView.findViewById(R.id.progress_rank);
        tvRankTitle = (TextView) headView.findViewById(R.id.tv_rank_title);
        tvRank = (TextView) headView.findViewById(R.id.tv_rank);
        realExamEntranceImg = (ImageView) headView.findViewById(R.id.real_exam_entrance_img);
        imgMyHeader.setOnClickListener(this);
        tvLoginPhone.setOnClickListener(this);
        ivLoginWx.setOnClickListener(this);
        tvOpenVip.setOnClickListener(this);
        llUserInfo.setOnClickListener(this);
        llSkill.setOnClickListener(this);
        llExam.setOnClickListener(this);
        tvTab600.setOnClickListener(this);
        tvTabMnks.setOnClickListener(this);
        tvTabMncj.setOnClickListener(this);
        tvTabCtsc.setOnClickListener(this);
        tvPreExam.setOnClickListener(this);
        tvComeOver.setOnClickListener(this);
        tvClassify.setOnClickListener(this);
        tvSign.setOnClickListener(this);
        rbKm2.setOnClickListener(this);
        rbKm3.setOnClickListener(this);
        rbKm1.setOnClickListener(this);
        rbKm4.setOnClickListener(this);
        rbKm5.setOnClickListener(this);
        tvSubjectKs.setOnClickListener(this);
        tvOnline.setOnClickListener(this);
        rlVideoList.setOnClickListener(this);
        tvVipInfo.setOnClickListener(this);
        tempVipLayout.setOnClickListener(this);
        rlVipVideo.setOnClickListener(this);
        realExamEntranceImg.setOnClickListener(this);
        headView.findViewById(R.id.iv_close).setOnClickListener(this);
        // refreshUserInfo checks the saved tab before initSubjectTabs installs the checked-change
        // listener, so restoring the tab triggers no listener. The car-type and city wiring and
        // both network loads run only after every header field is bound.
        refreshUserInfo();
        initSubjectTabs();//事件
        initCarTypeAndCity();
        loadBannerSwitch();
        initSkillPracticeTitle();
    }

    public void initLiveWindow() {
        // When the switch is on, the floating window is built once. It is 50 dp square with 10 dp
        // edge margins, anchored right-or-bottom, attached to this fragment, and positioned by
        // passing screen width minus 10 and height minus 100 through DimenUtils.dp. Each call
        // shows it if hidden and rebinds its views. When the switch is off, a showing window is
        // removed.
        if (RemoteSwitches.liveWindowEnabled){//直播小窗
            if (liveWindow == null) {
                liveWindow = FloatWindowConfig.builder()
                        .setLayout(R.layout.float_live_window)
                        .setGravity(FxGravity.RIGHT_OR_BOTTOM)
                        .setX(DimenUtils.dp(ScreenUtils.getScreenWidth() - 10))
                        .setY(DimenUtils.dp(ScreenUtils.getScreenHeight() - 100))
                        .setWidth(DimenUtils.dp(50F))
                        .setHeight(DimenUtils.dp(50F))
                        .setEdgeMarginX(DimenUtils.dp(10F))
                        .setEdgeMarginY(DimenUtils.dp(10F))
                        .build()
                        .attachTo(this);
            }
            if (!liveWindow.isShow()) {
                liveWindow.show();
            }
            liveWindow.updateView(this::initLiveWindowView);
        } else {
            hideLiveWindow();
        }
    }

    public void refreshSubjectContent() {
        // Reads the stored subject with 1 as the fallback. Subjects 2 and 3 switch to the km23
        // list with their own header image and title. Every other value (1, 4, 5 or anything
        // unknown) uses the km14 list and loadKm14Videos.
        int sbj = Prefs.getInt2("key_sp_car_subject", 1);
        if (sbj != 2 && sbj != 3) {
            rvHome.setVisibility(View.VISIBLE);
            rvHome23.setVisibility(View.GONE);
            layoutKm14.setVisibility(View.VISIBLE);
            layoutKm23.setVisibility(View.GONE);
            loadKm14Videos(sbj);
        } else {
            if(sbj==2){
                ivHead.setImageResource(R.mipmap.bg_video_head_k2);
                tvHeadTitle.setText("科二考试项目");
            }else {
                ivHead.setImageResource(R.mipmap.bg_video_head_k3);
                tvHeadTitle.setText("科三考试项目");
            }
            rvHome.setVisibility(View.GONE);
            rvHome23.setVisibility(View.VISIBLE);
            layoutKm14.setVisibility(View.GONE);
            layoutKm23.setVisibility(View.VISIBLE);
            loadKm23Videos(sbj);
        }

    }

    @Override
    public void onDestroy() {
        // Releases the last pay manager and removes the floating window before the superclass
        // teardown.
        if (vipPayManager != null) {
            vipPayManager.release();
        }
        hideLiveWindow();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshHomeEntries();

        // Sets the crash scene tag again on every resume.
        CrashSceneTag.setSceneTag(getContext(), 244190);

        // Re-reads the city on each resume, with 全国 as the default. Here tvCity gets the
        // suffix-stripped name and viewVersionKM the raw one, the opposite of loadCity. updateRank
        // then re-reads the stored right-answer count.
        viewVersionKM.setLocationCity(MmkvProvider.getMmkv().decodeString("key_sp_user_city", "全国"));
        tvCity.setText(MmkvProvider.getMmkv().decodeString("key_sp_user_city", "全国").replace("市", "").replace("自治州", "").replace("地区", ""));
        updateRank();
    }

}
