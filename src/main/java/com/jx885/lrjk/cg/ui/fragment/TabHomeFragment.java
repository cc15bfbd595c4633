/*
 * Drives the home tab of a driving-test study app. It shows a two-column short-video grid whose
 * single header view holds the user card, the subject and car-type selectors, the city label,
 * banners, the rank badge and the shortcut tiles. initData binds the outer views and sets
 * headReady. initViews then builds the grid and header, fetches the video list and live rooms, and
 * hooks pull-to-refresh. initVideoList uses rvHome, which only initData assigns, so initData has
 * to have run first. Most clickable views are registered with the fragment, and handleClick
 * branches on their ids to open screens, login prompts or the member page. Network callbacks fill
 * liveRooms, videoList and videoJson, which later clicks read; subject and car type are persisted
 * in Prefs and LearnPreferences and read back by refreshUserInfo.
 */
package com.jx885.lrjk.cg.ui.fragment;

import abtest.AbTestUtils;
import app.api.ApiClient;
import callback.ApiCallback;
import callback.DialogCallback;
import app.channel.AppUtils;
import app.channel.ClassifyKind;
import app.common.DateUtils;
import app.common.JsonUtils;
import app.common.MathUtils;
import app.common.Prefs;
import app.common.ToastUtils2;
import com.jx885.lrjk.ui.coupon.CouponDialog;
import app.helper.VipLoginHelper;
import json.JsonUtil;
import dialog.DialogFactory;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import statusbar.StatusBarHelper;
import app.storage.MmkvProvider;
import storage.ToastHelper;
import app.track.CrashSceneTag;
import app.track.RemoteSwitches;

import android.annotation.SuppressLint;
import android.content.Intent;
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

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseFragment;
import com.selvivik.widget.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jx885.library.storage.DevSettings;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.HomeEntity;
import com.jx885.lrjk.cg.model.dto.CouponsDto;
import com.jx885.lrjk.cg.model.dto.HomeBannerDto;
import com.jx885.lrjk.cg.model.dto.VideoListDto;
import com.jx885.lrjk.cg.ui.MainActivity;
import com.jx885.lrjk.cg.ui.activity.AccountActivityNew;
import com.jx885.lrjk.cg.ui.activity.ClearCheatsActivity;
import com.jx885.lrjk.cg.ui.activity.ErrAndColV2Activity;
import com.jx885.lrjk.cg.ui.activity.FastLearnActivity;
import com.jx885.lrjk.cg.ui.activity.FaxianShortActivity;
import com.jx885.lrjk.cg.ui.activity.LearnClassifyActivityNew;
import com.jx885.lrjk.cg.ui.activity.ReadyLearn41Activity;
import com.jx885.lrjk.cg.ui.activity.ShortVideoActivity;
import com.jx885.lrjk.cg.ui.activity.SmartCardActivity;
import com.jx885.lrjk.cg.ui.activity.SubjectVideoActivity;
import com.jx885.lrjk.cg.ui.activity.VideoPalyActivity;
import com.jx885.lrjk.cg.ui.activity.VipVideoActivity;
import com.jx885.lrjk.cg.ui.activity.WebViewActivity;
import com.jx885.lrjk.cg.ui.adapter.BannerHomeAdapter;
import com.jx885.lrjk.cg.ui.adapter.VideoJqAdapter;
import com.jx885.lrjk.cg.ui.dialog.CarTypeDialog;
import com.jx885.lrjk.cg.ui.dialog.ClearCheatsDialog;
import com.jx885.lrjk.cg.ui.dialog.VipInfoDialog;
import com.jx885.lrjk.cg.ui.signs.SignsListAvtivity;
import com.jx885.lrjk.cg.widget.ViewVersionKM;
import com.jx885.lrjk.cg.widget.onekey.OneKeyLoginHelper;
import com.jx885.lrjk.model.BeanLiveRoom;
import com.jx885.lrjk.model.kv.AppKv;
import com.jx885.lrjk.model.kv.UserKv;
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

public class TabHomeFragment extends BaseFragment {
    private TextView tvTab600;
    private TextView tvTabMnks;
    private TextView tvTabCtsc;
    private TextView tvNameSub;
    /**
     * Current subject number: 1, 4 or 5. onSubjectChanged and refreshUserInfo set it from the
     * stored subject, and the real-exam click reads it. It stays 0 until one of them runs with a
     * matching value.
     */
    private int carSubject;

    private View headView;
    private CircleImageView imgHeader;
    private TextView tvLoginPhone;
    private ImageView ivLoginWx;
    private TextView tvName;
    private TextView tvOpenVip;
    private LinearLayout llUserInfo;
    private LinearLayout llUnlogin;
    private ViewVersionKM viewVersionKm;
    private ConstraintLayout llSkill;
    private ConstraintLayout llExam;
    private RadioGroup rgKm;
    private ThirdFunView thirdPreExam;
    private ThirdFunView thirdComeOver;
    private ThirdFunView thirdClassify;
    private ThirdFunView thirdSign;
    private Button rbKm2;
    private Button rbKm3;
    private Button rbKm1;
    private Button rbKm4;
    private Button rbKm5;
    private TextView tvVipInfo;
    private View viewLine;
    private ImageView ivVipBg;
    private RelativeLayout rlVipVideo;
    private RecyclerView rvHome;
    private Banner bannerMain;
    private Banner bannerActivity;
    private VideoJqAdapter videoAdapter;
    private ImageView ivGifLive;
    private RelativeLayout rlVideoList;
    private TextView tvSubjectKs;
    private TextView tvOnline;
    private LinearLayout llCarType;
    private TextView tvCarType;
    private TextView tvSkill;
    private TextView tvExam;
    /**
     * Both first-click flags live only as long as this fragment instance, so a logged-out user
     * gets the login guide once per instance and goes straight through on later taps.
     */
    private boolean firstExam = true; //第一次点击技巧练习
    private boolean firstMock = true; //第一次点击模拟考试
    /**
     * Raw JSON from the last successful video-list fetch, handed unchanged to FaxianShortActivity.
     * It stays null until a fetch succeeds, so the two "more videos" clicks do nothing before
     * then.
     */
    private String videoJson;
    private List<HomeEntity> homeEntities = new ArrayList<>();
    /**
     * videoList keeps every parsed video and is serialized for ShortVideoActivity. topVideos holds
     * only the first four, which are the items the grid shows.
     */
    private List<VideoListDto> videoList = new ArrayList<>();
    private List<VideoListDto> topVideos = new ArrayList<>();
    private View tvManfenTips;
    private ProgressBar rankProgress;
    private TextView tvRankTitle;
    private TextView tvRank;
    /**
     * loadLiveRooms replaces this list wholesale on success. The parser result is stored as-is and
     * may be null, which is why openLiveRoom tests for null as well as empty.
     */
    private List<BeanLiveRoom> liveRooms = new ArrayList<>();

    /**
     * Opens the live room chosen by the remote live-stream switch. With no rooms loaded, it only
     * starts a fetch and returns, so the user must tap again once the rooms have arrived. The loop
     * keeps the last matching room, because later matches overwrite earlier ones, and it reports
     * the click for each match it finds.
     */
    private void openLiveRoom() {
        if (liveRooms == null || liveRooms.size() == 0) {
            loadLiveRooms();
            return;
        }

        BeanLiveRoom liveRoom = null;
        int size = liveRooms.size();
        for (int i = 0; i < size; i++) {
            if (RemoteSwitches.liveStreamOn && liveRooms.get(i).getId() == 3) {  //3.新版直播间
                liveRoom = liveRooms.get(i);
                VipLoginHelper.reportLiveClick("直播间-进入新版直播间");
            } else if (!RemoteSwitches.liveStreamOn && liveRooms.get(i).getId() == 1) {  //1.默认直播间
                liveRoom = liveRooms.get(i);
                VipLoginHelper.reportLiveClick("直播间-进入默认直播间");
            }
        }
        // If no room has the id the switch asks for, the first room in the list is used, so any
        // non-empty list yields a room.
        if (liveRoom == null) {
            liveRoom = liveRooms.get(0);
        }

        // Only a room whose status is live starts the player. A room that is not live produces a
        // "not started yet" toast instead.
        if (liveRoom != null && liveRoom.isStatusLive()) {
            AliVideoSource videoSource = new AliVideoSource();
            videoSource.setDzCount(liveRoom.getDzCount());
            videoSource.setVideoUrl(liveRoom.getLiveRtmpUrl());
            videoSource.setRoomId(liveRoom.getId() + "");
            videoSource.setRoomTitle(liveRoom.getTitle());
            // Passes the learn car type plus one, together with the current subject type, next to
            // the room's stream URL, id, title and like count.
            AliVideoPlayActivity.start(getActivity(), videoSource, LearnPreferences.getLearnCarType() + 1, LearnPreferences.getLearnKMType());
        } else {
            ToastHelper.showText("尚未开播，敬请期待");
        }
    }

    /**
     * Home banners are fetched only when the "BANNER" A/B test returns 1. For any other value the
     * banner keeps whatever visibility the layout gave it.
     */
    private void loadBanners() {
        ApiClient.getInstance().getAbTest("BANNER", testType -> {
            if (testType == 1) {
                loadHomeBanners();
            }
        });
    }

    /**
     * A failed fetch is ignored, so liveRooms keeps its previous contents and the next
     * openLiveRoom tries again.
     */
    private void loadLiveRooms() {
        ApiClient.getInstance().getLiveVideoDefault(new ApiCallback() {
            @Override
            public void onSuccess(String info) {
                liveRooms = JsonUtils.fromJsonList(info, BeanLiveRoom.class);
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    /**
     * Shows the stored city unless it is empty or "全国". The version view gets the name with the 市,
     * 自治州 and 地区 suffixes removed, so "广州市" becomes "广州", while tvCity gets the full name. When no
     * city id is stored, or the id is "0", the city is fetched instead.
     */
    private void refreshCity() {
        String city = MmkvProvider.getMmkv().decodeString("key_sp_user_city");
        String cityId = MmkvProvider.getMmkv().decodeString("key_sp_user_city_id");

        if (!TextUtils.isEmpty(city) && !"全国".equals(city)) {
            viewVersionKm.setLocationCity(city.replace("市", "").replace("自治州", "").replace("地区", ""));
            tvCity.setText(city);
        }

        if (TextUtils.isEmpty(cityId) || "0".equals(cityId)) {
            ApiClient.getInstance().fetchUserCity(new ApiCallback() {
                @Override
                public void onSuccess(String info) {
                    viewVersionKm.setLocationCity(info.replace("市", "").replace("自治州", "").replace("地区", ""));
                    tvCity.setText(info);
                }

                @Override
                public void onError(String message) {
                    // On error the message text itself is shown as the city, after the same suffix
                    // stripping, so the label always changes once the fetch ends.
                    viewVersionKm.setLocationCity(message.replace("市", "").replace("自治州", "").replace("地区", ""));
                    tvCity.setText(message);
                }
            });
        }
    }

    /**
     * A/B values 1 to 3 pick alternative captions for the live and practice tiles, and any other
     * value falls back to the last caption. An exception from the A/B lookup leaves the labels as
     * they were.
     */
    private void refreshSkillTitles() {
        try {
            Integer liveTitle = AbTestUtils.getValue("main_live_text", 0);
            if (liveTitle != null) {
                int i = liveTitle;
                tvSkill.setText(i == 1 ? "必过技巧直播" : i == 2 ? "包过技巧直播" : i == 3 ? "考场技巧直播" : "考试技巧讲解");
            }
            Integer examTitle = AbTestUtils.getValue("skill_practice", 0);
            if (examTitle != null) {
                int i = examTitle;
                tvExam.setText(i == 1 ? "考场技巧练题" : i == 2 ? "速成技巧练题" : i == 3 ? "必学技巧练题" : "技巧练题");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty list hides the banner, and so does a failed request. Pages rotate every 5000
     * ms. Banner lifecycle and indicator are tied to the host activity.
     */
    private void loadHomeBanners() {
        ApiClient.getInstance().fetchAuxContent(new ApiCallback() {
            @Override
            public void onSuccess(String info) {
                List<HomeBannerDto> replaceList = JsonUtils.fromJsonList(info, HomeBannerDto.class);
                if (replaceList == null || replaceList.size() <= 0) {
                    bannerMain.setVisibility(View.GONE);
                    return;
                }
                bannerMain.setVisibility(View.VISIBLE);
                bannerMain.setAdapter(new BannerHomeAdapter(replaceList))
                        .addBannerLifecycleObserver(activity)
                        .setIndicator(new CircleIndicator(activity))
                        .setLoopTime(5000)
                        .setOnBannerListener((data, position) -> {
                            HomeBannerDto bannerDto = (HomeBannerDto) data;
                            // toInnerPage 1 opens h5Url in the web view, and 2 plays h5Url as a
                            // video with the banner's title and video id. Other values, or an
                            // empty URL, make the tap do nothing.
                            int jump = bannerDto.getToInnerPage();
                            if (jump == 1) {
                                if (!TextUtils.isEmpty(bannerDto.getH5Url())) {
                                    WebViewActivity.start(activity, bannerDto.getH5Url(), "");
                                }
                            } else if (jump == 2) {
                                String url = bannerDto.getH5Url();
                                if (!TextUtils.isEmpty(url)) {
                                    Intent intent = new Intent(activity, VideoPalyActivity.class);
                                    intent.putExtra("videoTitle", bannerDto.getTitle());
                                    intent.putExtra("videoId", bannerDto.getVideoId());
                                    intent.putExtra("videoUrl", url);
                                    startActivity(intent);
                                }
                            }
                        });
            }

            @Override
            public void onError(String message) {
                bannerMain.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Wires two car-type entry points. The header's llCarType goes through onCarTypeClick. The
     * version view's bank listener relabels that view, refreshes learn data and reloads videos,
     * but does not call reloadData. clickRefer reruns the city lookup, and the clear listener
     * opens the city picker.
     */
    private void initVersionView() {
        llCarType.setOnClickListener(clickView -> onCarTypeClick(clickView));
        viewVersionKm.setBankListener(new ViewVersionKM.BankListener() {
            @Override
            public void onClick() {
                new CarTypeDialog(activity, type -> {
                    AppLog.onEventV3("home_change_car_type");
                    viewVersionKm.setCarTypeString(type == 1 ? "小车" : type == 2 ? "客车" : type == 3 ? "货车" : "摩托车");
                    ((MainActivity) getActivity()).refreshLearnData();
                    loadVideoList();
                }).show();
            }

            @Override
            public void clickRefer() {
                refreshCity();
            }
        });
        viewVersionKm.setClearListener(this::openCityPicker);
        refreshCity();
    }

    /**
     * Creates the adapter and sets it on rvHome before initHeaderView, because initHeaderView
     * attaches the header view to videoAdapter. The grid uses two columns.
     */
    private void initVideoList() {
        videoAdapter = new VideoJqAdapter(new ArrayList<>());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        rvHome.setLayoutManager(gridLayoutManager);
        rvHome.setAdapter(videoAdapter);
        initHeaderView();
        // Child clicks on a video cell open the short-video player at that position.
        videoAdapter.setOnItemChildClickListener((adapter, view, i) -> onVideoItemClick(adapter, view, i));
    }

    private void updateHeader() {
    }

    private void bindSubjectGroup() {
        // Registered only after refreshUserInfo has called rgKm.check during header setup, so that
        // initial check never reaches onSubjectChanged.
        rgKm.setOnCheckedChangeListener((group, checkedId) -> onSubjectChanged(group, checkedId));
    }

    /**
     * Relabels the header car type: 1 is 小车, 2 客车, 3 货车, and any other value shows 摩托车. It then
     * refreshes learn data on MainActivity, reloads the video list for the new type and
     * re-requests user info.
     */
    private void onCarTypeChanged(int type) {
        AppLog.onEventV3("home_change_car_type");
        tvCarType.setText(type == 1 ? "小车" : type == 2 ? "客车" : type == 3 ? "货车" : "摩托车");
        Log.e("nan", tvCarType.getText().toString());
        ((MainActivity) getActivity()).refreshLearnData();
        //重新加载视频
        loadVideoList();
        reloadData();
    }

    /**
     * Reports the tap to the click trackers, then opens the car-type picker, whose choice is
     * handled by onCarTypeChanged.
     */
    private void onCarTypeClick(View view) {
        Tracker.onClick(view);
        VipLoginHelper.reportHomeClick("车型切换");
        new CarTypeDialog(activity, type -> onCarTypeChanged(type)).show();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void openCityPicker() {
        AppLog.onEventV3("home_change_city");
        startActivity(new Intent(getActivity(), CityPickerActivity.class));
    }

    /**
     * Both sync calls are fire-and-forget. The spinner closes after a 300 ms delay whatever the
     * network does, and the version view plays its clear animation when it exists.
     */
    private void onRefresh(RefreshLayout finishRefresh) {
        ApiClient.getInstance().syncVipList();
        ApiClient.getInstance().queryCityDataWithLocation(null);
        finishRefresh.finishRefresh(300);
        if (viewVersionKm != null) {
            viewVersionKm.startClearAnimation();
        }
    }

    private void onVideoItemClick(BaseQuickAdapter adapter, View view, int i) {
        VipLoginHelper.reportHomeClick("科一科四技巧小视频");
        // Hands the player the full videoList serialized to JSON, not just the four visible items,
        // together with the tapped index.
        ShortVideoActivity.start(getActivity(), i, JsonUtil.toJson(videoList), false);
        // The event value joins the stored subject and the index, for example "4_2" for the third
        // video under subject 4.
        AppLog.onEventV3("home_videos_item", JsonUtils.buildStringJson("item", Prefs.getInt("key_sp_car_subject", 1) + "_" + i));
    }

    /**
     * Acts only on a real press. rgKm.check calls made from refreshUserInfo leave the button
     * unpressed, so they are only tracked and return early, without toasts, writes or reloads.
     */
    private void onSubjectChanged(RadioGroup group, int checkedId) {
        Tracker.onCheckedChanged(group, checkedId);
        View radioButton = group.findViewById(checkedId);
        if (null != radioButton && !radioButton.isPressed()) {
            GravityEngineAutoTrackHelper.trackRadioGroup(group, checkedId);
            return;
        }
        if (checkedId == R.id.rb_km1) {
            carSubject = 1;
            imgRealExam.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bg_ke1_enter));
            // The subject is written both to Prefs, which refreshUserInfo reads, and to
            // LearnPreferences, which the learning and live screens read. Both stores must hold
            // the same value.
            Prefs.putInt2("key_sp_car_subject", carSubject);
            LearnPreferences.setLearnKMType(carSubject);
            ToastUtils2.showShort("已切换至科目一");
            tvSubjectKs.setText("科一考试系统");
            AppLog.onEventV3("home_subject1");
        } else if (checkedId == R.id.rb_km4) {
            carSubject = 4;
            imgRealExam.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bg_ke4_enter));
            Prefs.putInt2("key_sp_car_subject", carSubject);
            LearnPreferences.setLearnKMType(carSubject);
            ToastUtils2.showShort("已切换至科目四");
            tvSubjectKs.setText("科四考试系统");
            AppLog.onEventV3("home_subject4");
        } else if (checkedId == R.id.rb_km5) {
            carSubject = 5;
            imgRealExam.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bg_ke5_enter));
            Prefs.putInt2("key_sp_car_subject", carSubject);
            LearnPreferences.setLearnKMType(carSubject);
            ToastUtils2.showShort("已切换至扣满12分");
            tvSubjectKs.setText("扣满12分考试系统");
            // Subject 5 hides the car-type selector. This is the only line in the class that sets
            // it GONE. refreshUserInfo's subject switch sets it VISIBLE.
            llCarType.setVisibility(View.GONE);
            AppLog.onEventV3("home_subject5");
        }
        // After any pressed change, the user info is re-requested, MainActivity reloads learn
        // data, and a broadcast asks video views to refresh.
        reloadData();
        ((MainActivity) getActivity()).refreshLearnData();
        VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.video");
        GravityEngineAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    /**
     * Re-requests user info with no callback, so this fragment never sees the result directly.
     */
    private void reloadData() {
        ApiClient.getInstance().refreshUserInfo(null);
    }

    /**
     * Maps the stored count of correctly answered questions to a level from 1 to 30 through
     * descending thresholds, where the first match wins. For example, 500 fails 535 but passes
     * 495, giving level 20. Counts under 20 keep level 1.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void updateLevelBadge() {
        int rightCount = MmkvProvider.getMmkv().decodeInt("key_mmkv_static_question_count_right", 0);
        int level = 1;
        if (rightCount >= 1010) {
            level = 30;
        } else if (rightCount >= 960) {
            level = 30;
        } else if (rightCount >= 910) {
            level = 29;
        } else if (rightCount >= 860) {
            level = 28;
        } else if (rightCount >= 810) {
            level = 27;
        } else if (rightCount >= 760) {
            level = 26;
        } else if (rightCount >= 715) {
            level = 25;
        } else if (rightCount >= 670) {
            level = 24;
        } else if (rightCount >= 625) {
            level = 23;
        } else if (rightCount >= 580) {
            level = 22;
        } else if (rightCount >= 535) {
            level = 21;
        } else if (rightCount >= 495) {
            level = 20;
        } else if (rightCount >= 455) {
            level = 19;
        } else if (rightCount >= 415) {
            level = 18;
        } else if (rightCount >= 375) {
            level = 17;
        } else if (rightCount >= 335) {
            level = 16;
        } else if (rightCount >= 310) {
            level = 15;
        } else if (rightCount >= 285) {
            level = 14;
        } else if (rightCount >= 260) {
            level = 13;
        } else if (rightCount >= 235) {
            level = 12;
        } else if (rightCount >= 210) {
            level = 11;
        } else if (rightCount >= 185) {
            level = 10;
        } else if (rightCount >= 160) {
            level = 9;
        } else if (rightCount >= 140) {
            level = 8;
        } else if (rightCount >= 120) {
            level = 7;
        } else if (rightCount >= 100) {
            level = 6;
        } else if (rightCount >= 80) {
            level = 5;
        } else if (rightCount >= 60) {
            level = 4;
        } else if (rightCount >= 40) {
            level = 3;
        } else if (rightCount >= 20) {
            level = 2;
        }
        tvRank.setText("Lv" + level);
        // Progress is the correct count over 1010, scaled to a percentage and truncated to an int.
        // ProgressBar clamps any value beyond its maximum.
        int rangeTotal = 1010;
        int progress = (int) (MathUtils.divide(rightCount, (double) rangeTotal) * 100);
        rankProgress.setProgress(progress);
        // Levels are grouped into seven colour tiers, each setting the avatar border, the title
        // tag background, the progress drawable and the rank title. Level always lies in 1..30 and
        // every such value has a case, so one tier always applies.
        switch (level) {
            case 1:
            case 2:
            case 3: //蓝色
                imgHeader.setBorderColor(getResources().getColor(R.color.ang_color_base));
                tvRankTitle.setBackground(getResources().getDrawable(R.drawable.bg_tag_blue));
                rankProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_blue));
                tvRankTitle.setText("童生");
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8: //浅蓝色
                imgHeader.setBorderColor(getResources().getColor(R.color.color_00BCEB));
                tvRankTitle.setBackground(getResources().getDrawable(R.drawable.bg_tag_blue_l));
                rankProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_blue_l));
                tvRankTitle.setText("秀才");
                break;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15: //深绿色
                imgHeader.setBorderColor(getResources().getColor(R.color.color_06B984));
                tvRankTitle.setBackground(getResources().getDrawable(R.drawable.bg_tag_green));
                rankProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_green));
                tvRankTitle.setText("举人");
                break;
            case 16:
            case 17:
            case 18:
            case 19:
            case 20: //浅绿色
                imgHeader.setBorderColor(getResources().getColor(R.color.color_83C122));
                tvRankTitle.setBackground(getResources().getDrawable(R.drawable.bg_tag_green_l));
                rankProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_green_l));
                tvRankTitle.setText("进士");
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25: //橙色
                imgHeader.setBorderColor(getResources().getColor(R.color.color_F6830D));
                tvRankTitle.setBackground(getResources().getDrawable(R.drawable.bg_tag_orange));
                rankProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_orange));
                tvRankTitle.setText("探花");
                break;
            case 26:
            case 27:
            case 28:
            case 29: //粉色
                imgHeader.setBorderColor(getResources().getColor(R.color.color_FF3D7C));
                tvRankTitle.setBackground(getResources().getDrawable(R.drawable.bg_tag_pink));
                rankProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_pink));
                tvRankTitle.setText("榜眼");
                break;
            case 30: //红色
                imgHeader.setBorderColor(getResources().getColor(R.color.color_F3131E));
                tvRankTitle.setBackground(getResources().getDrawable(R.drawable.bg_tag_red));
                rankProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_red));
                tvRankTitle.setText("状元");
                break;
        }
    }

    /**
     * Reads the coupon JSON stored under the current user id. The dialog opens only while the
     * activity is not finishing. Without a coupon, or when the coupon fails both checks, a "no
     * coupon" toast appears instead.
     */
    private void showCoupons() {
        if (activity.isFinishing()) {
            return;
        }
        CouponsDto.CouponsDTO ticketDto = JsonUtils.fromJson2(MmkvProvider.getMmkv().decodeString("key_sp_coupons_" + DevSettings.getUserId(), ""), CouponsDto.CouponsDTO.class);
        // Because && binds tighter than ||, this reads as: a coupon exists and either its diffTime
        // is positive or its type is 4.
        if (ticketDto != null && ticketDto.getDiffTime() > 0 || (ticketDto != null && ticketDto.getType() == 4)) {
            List<CouponsDto.CouponsDTO> couponsDTOS = new ArrayList<>();
            couponsDTOS.add(ticketDto);
            new CouponDialog(activity)
                    .builder().setList(couponsDTOS, false)
                    .setConfirmListener("去使用", new CouponDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(CouponDialog couponDialog) {
                            // Confirming opens the member page with source "首页" and the value 5.
                            VipLoginHelper.openVipPage(activity, false, "首页", 5);
                        }
                    })
                    .show();
        } else {
            ToastUtils2.showShort("很抱歉，您当前没有优惠券请明日登录领取");
        }
    }


    /**
     * Builds the "速成N题" caption from the must-learn count for the current car type and subject, so
     * a count of 600 gives "速成600题". The null check covers calls made before the header has been
     * inflated.
     */
    public void updateExamCount() {
        int count = ClassifyKind.getMustCount(LearnPreferences.getLearnCarTypeEnum(), LearnPreferences.getLearnKMType());
        if (tvTab600 != null) {
            tvTab600.setText(String.format("速成%s题", count));
        }
    }

    /**
     * Returns early when UserKv's stored km time equals DateUtils.currentTime() exactly. Otherwise
     * it re-queries city data and plays the version view's clear animation on success. Errors are
     * ignored.
     */
    public void refreshCarVersion() {
        long currentTimeMillis = DateUtils.currentTime();
        if (UserKv.getKmTime() == currentTimeMillis) {
            return;
        }

        ApiClient.getInstance().queryCityDataWithLocation(new ApiCallback() {
            @Override
            public void onSuccess(String info) {
                viewVersionKm.startClearAnimation();
            }

            @Override
            public void onError(String message) {
            }
        });

    }

    //初始化头部View
    public void initHeaderView() {
        // The header is inflated without a parent, so layout_* attributes on its root are not
        // applied at inflation time. The adapter then owns it as the list header.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_headview, null);
        videoAdapter.addHeaderView(headView);

        imgHeader = headView.findViewById(R.id.img_my_header);
        tvLoginPhone = headView.findViewById(R.id.tv_login_phone);
        ivLoginWx = headView.findViewById(R.id.iv_login_wx);
        tvName = headView.findViewById(R.id.tv_name);
        tvNameSub = headView.findViewById(R.id.tv_name_sub);
        tvOpenVip = headView.findViewById(R.id.tv_open_vip);
        llUserInfo = headView.findViewById(R.id.ll_user_info);
        llUnlogin = headView.findViewById(R.id.ll_unlogin);
        viewVersionKm = headView.findViewById(R.id.mViewVersionKM);
        llSkill = headView.findViewById(R.id.ll_skill);
        llExam = headView.findViewById(R.id.ll_exam);
        rgKm = headView.findViewById(R.id.rg_km);
        tvTab600 = headView.findViewById(R.id.tv_tab_600);
        tvTabMnks = headView.findViewById(R.id.tv_tab_mnks);
        // This tile has no field and is wired directly, because only its click is needed.
        headView.findViewById(R.id.tv_tab_mncj).setOnClickListener(this);
        tvTabCtsc = headView.findViewById(R.id.tv_tab_ctsc);
        thirdPreExam = headView.findViewById(R.id.third_pre_exam);
        thirdComeOver = headView.findViewById(R.id.third_come_over);
        thirdClassify = headView.findViewById(R.id.third_classify);
        thirdSign = headView.findViewById(R.id.third_sign);
        rbKm2 = headView.findViewById(R.id.rb_km2);
        rbKm3 = headView.findViewById(R.id.rb_km3);
        rbKm1 = headView.findViewById(R.id.rb_km1);
        rbKm4 = headView.findViewById(R.id.rb_km4);
        rbKm5 = headView.findViewById(R.id.rb_km5);
        tvVipInfo = headView.findViewById(R.id.tv_vip_info);
        tvSubjectKs = headView.findViewById(R.id.tv_subject_ks);
        tvOnline = headView.findViewById(R.id.tv_online);
        rlVideoList = headView.findViewById(R.id.rl_video_list);
        ivGifLive = headView.findViewById(R.id.iv_gif_live);
        tvSkill = headView.findViewById(R.id.tv_skill);
        tvExam = headView.findViewById(R.id.tv_exam);
        ivVipBg = headView.findViewById(R.id.iv_vip_bg);
        rlVipVideo = headView.findViewById(R.id.rl_vip_video);
        bannerMain = headView.findViewById(R.id.banner);
        bannerActivity = headView.findViewById(R.id.banner_activity);
        viewLine = headView.findViewById(R.id.view_line);
        llCarType = headView.findViewById(R.id.ll_car_type);
        tvCarType = headView.findViewById(R.id.tv_carType);
        rankProgress = headView.findViewById(R.id.progress_rank);
        tvRankTitle = headView.findViewById(R.id.tv_rank_title);
        tvRank = headView.findViewById(R.id.tv_rank);
        tvManfenTips = headView.findViewById(R.id.tv_manfen_tips);
        // imgRealExam is declared further down the class but bound here with the other header
        // views.
        imgRealExam = headView.findViewById(R.id.real_exam_entrance_img);

        // Every view below uses the fragment as its click listener, and handleClick branches on
        // these same ids.
        imgHeader.setOnClickListener(this);
        tvLoginPhone.setOnClickListener(this);
        ivLoginWx.setOnClickListener(this);
        tvOpenVip.setOnClickListener(this);
        llUserInfo.setOnClickListener(this);
        llSkill.setOnClickListener(this);
        llExam.setOnClickListener(this);
        tvTab600.setOnClickListener(this);
        tvTabMnks.setOnClickListener(this);
        tvTabCtsc.setOnClickListener(this);
        thirdPreExam.setOnClickListener(this);
        thirdComeOver.setOnClickListener(this);
        thirdClassify.setOnClickListener(this);
        thirdSign.setOnClickListener(this);
        headView.findViewById(R.id.third_card).setOnClickListener(this);
        headView.findViewById(R.id.tv_tab_skill).setOnClickListener(this);
        rbKm2.setOnClickListener(this);
        rbKm3.setOnClickListener(this);
        rbKm1.setOnClickListener(this);
        rbKm4.setOnClickListener(this);
        rbKm5.setOnClickListener(this);
        tvSubjectKs.setOnClickListener(this);
        tvOnline.setOnClickListener(this);
        rlVideoList.setOnClickListener(this);
        tvVipInfo.setOnClickListener(this);
        rlVipVideo.setOnClickListener(this);
        imgRealExam.setOnClickListener(this);
        // Loads the live icon resource through Glide, so it plays as an animation if the resource
        // is animated.
        Glide.with(this).load(R.mipmap.live).into(ivGifLive);
        // Order matters here. refreshUserInfo needs every header field bound above, and it needs
        // headReady already set by initData. bindSubjectGroup comes after it so the programmatic
        // radio check does not fire the listener. loadBanners needs bannerMain.
        refreshUserInfo();
        bindSubjectGroup();
        initVersionView();
        loadBanners();
        refreshSkillTitles();
        updateExamCount();
    }

    /**
     * On success the raw JSON and the full parsed list are kept, and only the first four items go
     * to the grid. With ten videos, for example, the grid shows four while videoList holds all
     * ten. A null parse leaves the previous data untouched, and an empty list hides the section.
     */
    public void loadVideoList() {
        ApiClient.getInstance().getVideoList(new ApiCallback() {
            @Override
            public void onSuccess(String info) {
                Log.e("BaseFragment", info);
                videoJson = info;
                List<VideoListDto> videoListDto = JsonUtils.fromJsonList(info, VideoListDto.class);
                if (videoListDto == null) {
                    return;
                }
                videoList = videoListDto;
                topVideos = new ArrayList<>();
                // 首页只展示前4个视频
                for (int i = 0; i < videoListDto.size(); i++) {
                    if (i < 4) {
                        topVideos.add(i, videoListDto.get(i));
                    } else {
                        break;
                    }
                }
                if (topVideos != null && topVideos.size() > 0) {
                    videoAdapter.setNewData(topVideos);
                    rlVideoList.setVisibility(View.VISIBLE);
                } else {
                    rlVideoList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    private ImageView imgRealExam;
    private SmartRefreshLayout refreshLayout;
    private ImageView ivRedPacket;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_home;
    }

    /**
     * Builds the grid and header, starts the video and live-room fetches, hooks pull-to-refresh,
     * shows the expiry popup to users without any membership, and then re-requests user info.
     */
    @Override
    protected void initViews() {
        initVideoList();
        loadVideoList();
        loadLiveRooms();
        refreshLayout.setOnRefreshListener(this::onRefresh);
        if (!VipLoginHelper.hasAnyVip()) {
            VipLoginHelper.showExpiryPopup(getActivity(), "home");
        }
        reloadData();
    }

    /**
     * Binds the views outside the header and marks headReady last. Until this has run,
     * refreshUserInfo returns immediately.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarHelper.setStatusBarHeight(activity, findViewById(R.id.view_top));
        rvHome = findViewById(R.id.rv_home);
        refreshLayout = findViewById(R.id.refreshLayout);
        ivRedPacket = findViewById(R.id.iv_red_packet);
        rlLiveGuide = findViewById(R.id.rl_live_guide);
        tvCity = findViewById(R.id.tv_city);

        rlLiveGuide.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        findViewById(R.id.tv_kf).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_red_packet).setOnClickListener(this);
        headReady = true;
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void handleClick(View view) {
        // The flag on MainActivity is set before the id is even examined, so every click here sets
        // it, including clicks on ids that match no branch.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).interstitialShowing = true;
        }
        // Each matched branch returns, and an id that matches no branch falls off the end without
        // further action.
        int id = view.getId();
        if (id == R.id.iv_share) {
            VipLoginHelper.reportHomeClick("分享按钮");
            AppLog.onEventV3("home_share");
            AppUtils.shareToWeChat(activity, null, null, "https://a.app.qq.com/o/simple.jsp?pkgname=com.jx885.lrjk&from=groupmessage", null, 0);
            return;
        } else if (id == R.id.tv_kf) {
            VipLoginHelper.reportHomeClick("客服按钮");
            VipLoginHelper.openKefu(this);
            return;
        } else if (id == R.id.img_my_header) {
            if (VipLoginHelper.isLoggedIn()) {
                VipLoginHelper.reportHomeClick("用户头像");
                Intent intent = new Intent(activity, AccountActivityNew.class);
                startActivity(intent);
            } else {
                VipLoginHelper.reportHomeClick("一键登录");
                VipLoginHelper.showLoginDialogIfNeeded(activity);
                AppLog.onEventV3("home_head_icon");
            }
            return;
        } else if (id == R.id.tv_city) {
            VipLoginHelper.reportHomeClick("城市切换");
            AppLog.onEventV3("home_change_city");
            startActivity(new Intent(getActivity(), CityPickerActivity.class));
            return;
        } else if (id == R.id.iv_red_packet) {
            showCoupons();
            return;
        } else if (id == R.id.iv_login_wx) {
            VipLoginHelper.authorizeWeChat(activity, SHARE_MEDIA.WEIXIN, 0);
            return;
        } else if (id == R.id.rl_live_guide) {
            startActivity(new Intent(activity, ReadyLearn41Activity.class));
            return;
        } else if (id == R.id.real_exam_entrance_img){
            VipLoginHelper.reportHomeClick("真实模拟考试");
            if (carSubject == 1){
                if (TextUtils.isEmpty(DevSettings.getUserId())){
                    ToastHelper.showText("请先登录");
                    OneKeyLoginHelper oneKeyLogin = new OneKeyLoginHelper();
                    oneKeyLogin.getLoginToken(getActivity(), 0, 5000, 0);
                    return;
                }
                AppLog.onEventV3("mock_examination_true");
                TrueExamActivity.start(requireActivity(), 0);
                return;
            }
            if (TextUtils.isEmpty(DevSettings.getUserId())){
                ToastHelper.showText("请先登录");
                OneKeyLoginHelper oneKeyLogin = new OneKeyLoginHelper();
                oneKeyLogin.getLoginToken(getActivity(), 0, 5000, 0);
                return;
            }
            AppLog.onEventV3("mock_examination_true");
            TrueExamActivity.start(requireActivity(), 0);
            return;
        } else if (id == R.id.rl_video_list) {
            VipLoginHelper.reportHomeClick("技巧小视频更多");
            if (!TextUtils.isEmpty(videoJson)) {
                FaxianShortActivity.start(getActivity(), videoJson);
            }
            AppLog.onEventV3("home_videos_more");
            return;
        } else if (id == R.id.ll_exam) {
            VipLoginHelper.reportHomeClick("技巧练题");
            // A logged-out user's first tap shows the login guide when hosted by MainActivity.
            // Under any other host, the flag is still cleared and the tap falls through to learn
            // mode.
            if (!VipLoginHelper.isLoggedIn() && firstExam) {
                firstExam = false;
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).showLoginGuide();
                    return;
                }
            }
            VipLoginHelper.startLearnByMode(this);
            return;
        } else if (id == R.id.ll_user_info) {
            if (VipLoginHelper.isLoggedIn()) {
                VipLoginHelper.reportHomeClick("用户头像");
                Intent intent = new Intent(activity, AccountActivityNew.class);
                startActivity(intent);
            } else {
                VipLoginHelper.reportHomeClick("一键登录");
                AppLog.onEventV3("home_onekey_login");
                VipLoginHelper.showLoginDialogIfNeeded(activity);
            }
            return;
        } else if (id == R.id.tv_login_phone) {
            VipLoginHelper.showLoginDialogIfNeeded(activity);
            VipLoginHelper.reportHomeClick("一键登录");
            return;
        } else if (id == R.id.tv_open_vip) {
            VipLoginHelper.reportHomeClick("开通会员");
            VipLoginHelper.reportPurchaseClick("练题页（首页）");
            // A logged-out user on a device whose Build.BRAND contains "vivo" gets the login
            // dialog instead of the member page. The match is case-sensitive.
            if (!VipLoginHelper.isLoggedIn() && Build.BRAND.contains("vivo")) {
                VipLoginHelper.showLoginDialog(activity, 0, "");
                return;
            }
            // The second argument is true when the user holds any of levels 5, 29, 27 or 26.
            VipLoginHelper.openVipPage(activity, VipLoginHelper.hasVipLevel(5) || VipLoginHelper.hasVipLevel(29)
                    || VipLoginHelper.hasVipLevel(27) || VipLoginHelper.hasVipLevel(26), "首页", 5);
            AppLog.onEventV3("home_open_vip");
            return;
        } else if (id == R.id.tv_subject_ks) {
            TrueExamActivity.start(activity, 0);
            return;
        } else if (id == R.id.tv_vip_info) {
            new VipInfoDialog(activity).show();
            return;
        } else if (id == R.id.rl_vip_video) {
            if (VipLoginHelper.hasAnyVip()) {
                startActivity(new Intent(activity, VipVideoActivity.class));
                AppLog.onEventV3("home_vip_video");
            } else {
                VipLoginHelper.openVipPage(activity, false, "首页课程视频", 12);
            }
            return;
        } else if (id == R.id.rb_km1) {
            VipLoginHelper.reportHomeClick("科一标签");
            return;
        } else if (id == R.id.rb_km2) {
            VipLoginHelper.reportHomeClick("科二标签");
            // The km2 and km3 taps open the subject video screen, with the subject number passed
            // in the "title" extra.
            startActivity(new Intent(activity, SubjectVideoActivity.class).putExtra("title", 2));
            AppLog.onEventV3("home_subject2");
            return;
        } else if (id == R.id.rb_km3) {
            VipLoginHelper.reportHomeClick("科三标签");
            startActivity(new Intent(activity, SubjectVideoActivity.class).putExtra("title", 3));
            AppLog.onEventV3("home_subject3");
            return;
        } else if (id == R.id.rb_km4) {
            VipLoginHelper.reportHomeClick("科四标签");
            return;
        } else if (id == R.id.rb_km5) {
            VipLoginHelper.reportHomeClick("扣满12分标签");
            return;
        } else if (id == R.id.ll_skill) {
            onSkillClick();
            return;
        } else if (id == R.id.third_pre_exam) {
            VipLoginHelper.reportHomeClick("考前密卷");
            if (VipLoginHelper.hasAnyVip()) {
                VipLoginHelper.startLearnActivity(activity, EnumLearnType.TYPE_CUSTOM, AppUtils.getPreExamClassifyIds(), 0, 0, 3);
            } else {
                ReadyBeforeExamActivity.start(activity);
            }
            AppLog.onEventV3("home_exam_before");
            return;
        } else if (id == R.id.third_come_over) {
            VipLoginHelper.reportHomeClick("难题攻克");
            if (VipLoginHelper.hasAnyVip()) {
                VipLoginHelper.startLearnActivity(activity, EnumLearnType.TYPE_CUSTOM, AppUtils.getHardClassifyIds(), 0, 0, 3);
            } else {
                VipLoginHelper.reportVipSource("难题攻克");
                VipLoginHelper.reportPurchaseClick("难题攻克");
                VipLoginHelper.openVipPage(activity, false, "首页难题攻克", 10);
            }
            AppLog.onEventV3("home_exercise_diff");
            return;
        } else if (id == R.id.third_classify) {
            VipLoginHelper.reportHomeClick("分类练习");
            startActivity(new Intent(activity, LearnClassifyActivityNew.class).putExtra("type", 1));
            AppLog.onEventV3("home_exercise_type");
            return;
        } else if (id == R.id.third_sign) {
            VipLoginHelper.reportHomeClick("图标速记");
            startActivity(new Intent(activity, SignsListAvtivity.class));
            AppLog.onEventV3("home_exercise_icons");
            return;
        } else if (id == R.id.third_card) {
            VipLoginHelper.reportHomeClick("速记卡片");
            startActivity(new Intent(activity, SmartCardActivity.class));
            return;
        } else if (id == R.id.tv_tab_mncj) {
            VipLoginHelper.reportHomeClick("分类练习");
            startActivity(new Intent(activity, LearnClassifyActivityNew.class).putExtra("type", 1));
            AppLog.onEventV3("home_exercise_type");
            return;
        } else if (id == R.id.tv_tab_600) {
            VipLoginHelper.reportHomeClick("速成600题");
            if (VipLoginHelper.hasAnyVip()) {
                startActivity(new Intent(activity, LearnClassifyActivityNew.class).putExtra("type", 2));
            } else {
                if(AbTestUtils.getValue("exercise600",0)==1){
                    startActivity(new Intent(activity, FastLearnActivity.class));
                } else {
                    LearnFastTipsActivity.launch(requireActivity(), false);
                }
            }
            AppLog.onEventV3("home_exercise_600");
            return;
        } else if (id == R.id.tv_tab_skill) {
            VipLoginHelper.reportHomeClick("金刚区_技巧小视频");
            if (!TextUtils.isEmpty(videoJson)) {
                FaxianShortActivity.start(getActivity(), videoJson);
            }
            return;
        } else if (id == R.id.tv_tab_mnks) {
            VipLoginHelper.reportHomeClick("模拟考试");
            // Unlike the skill-practice tile, this tile returns after the first logged-out tap
            // even when the host is not MainActivity, so that tap does nothing at all.
            if (!VipLoginHelper.isLoggedIn() && firstMock) {
                firstMock = false;
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).showLoginGuide();
                }
                return;
            }
            FrameLayoutActivity.start(getActivity(), FrameLayoutActivity.ShowType.EXAM_READY);
            AppLog.onEventV3("home_exam");
            return;
        } else if (id == R.id.tv_tab_ctsc) {
            VipLoginHelper.reportHomeClick("错题收藏");
            if (VipLoginHelper.isLoggedIn()) {
                ErrAndColV2Activity.startWithIndex(activity, 0);
            } else {
                VipLoginHelper.showLoginDialogIfNeeded(activity);
            }
            AppLog.onEventV3("home_err_col");
            return;
        }
    }

    /**
     * The argument is a custom flag, not a View constant. Only 2 shows the rank title, level and
     * progress, and any other value, including View.VISIBLE (0), hides all three.
     */
    public void toggleRankViews(int visibility) {
        if (visibility == 2) {
            tvRankTitle.setVisibility(View.VISIBLE);
            tvRank.setVisibility(View.VISIBLE);
            rankProgress.setVisibility(View.VISIBLE);
        } else {
            tvRankTitle.setVisibility(View.GONE);
            tvRank.setVisibility(View.GONE);
            rankProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Repaints the header from stored state: login card, avatar, member badge, subject radio,
     * real-exam image and car type. It does nothing until initData has set headReady. The avatar
     * loads from the stored face path in both login states and falls back to the default avatar on
     * error.
     */
    public void refreshUserInfo() {

        if (!headReady) return;
        updateExamCount();
        if (VipLoginHelper.isLoggedIn()) {
            llUserInfo.setVisibility(View.VISIBLE);
            llUnlogin.setVisibility(View.GONE);
            tvNameSub.setVisibility(View.VISIBLE);
            tvName.setText(MmkvProvider.getMmkv().decodeString("key_sp_nickname", ""));
            tvNameSub.setText(MmkvProvider.getMmkv().decodeString("key_sp_mobile", ""));
            Glide.with(activity)
                    .load(MmkvProvider.getMmkv().decodeString("key_sp_facepath"))
                    .apply(new RequestOptions().error(R.mipmap.ic_default_avatar))
                    .into(imgHeader);
        } else {
            llUserInfo.setVisibility(View.GONE);
            llUnlogin.setVisibility(View.VISIBLE);
            Glide.with(activity)
                    .load(MmkvProvider.getMmkv().decodeString("key_sp_facepath"))
                    .apply(new RequestOptions().error(R.mipmap.ic_default_avatar))
                    .into(imgHeader);
        }

        // The membership checks run top to bottom and the first held level wins. A non-empty
        // stored type name then replaces the preset badge text. Users holding none of the listed
        // levels see "开通会员" with no VIP background.
        String title = MmkvProvider.getMmkv().decodeString("key_sp_vip_type_name");
        if (VipLoginHelper.hasVipLevel(1)) {//永久会员
            tvVipInfo.setVisibility(View.VISIBLE);
            tvOpenVip.setVisibility(View.GONE);
            ivVipBg.setVisibility(View.GONE);
            tvVipInfo.setText(getString(R.string.forver_vip));
            tvVipInfo.setTextColor(getResources().getColor(R.color.color_FFDF9C));
            tvVipInfo.setBackgroundResource(R.drawable.btn_vip_info);
            if (!TextUtils.isEmpty(title)) {
                tvVipInfo.setText(title + getString(R.string.vip));
            }
        } else if (VipLoginHelper.hasVipLevel(7)) {//10年会员
            tvVipInfo.setVisibility(View.VISIBLE);
            tvOpenVip.setVisibility(View.GONE);
            ivVipBg.setVisibility(View.GONE);
            tvVipInfo.setText("10年会员");
            tvVipInfo.setTextColor(getResources().getColor(R.color.color_FFDF9C));
            tvVipInfo.setBackgroundResource(R.drawable.btn_vip_info);
            if (!TextUtils.isEmpty(title)) {
                tvVipInfo.setText(title + getString(R.string.vip));
            }
        } else if (VipLoginHelper.hasVipLevel(5)|| VipLoginHelper.hasVipLevel(29)) {//一个月
            tvVipInfo.setVisibility(View.GONE);
            tvOpenVip.setVisibility(View.VISIBLE);
            tvOpenVip.setText("30天会员·升级");
            ivVipBg.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(title)) {
                tvOpenVip.setText(title + getString(R.string.vip_upgradle));
            }
        } else if (VipLoginHelper.hasVipLevel(6)) { //三天
            tvVipInfo.setVisibility(View.GONE);
            tvOpenVip.setVisibility(View.VISIBLE);
            tvOpenVip.setText("3天会员·升级");
            ivVipBg.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(title)) {
                tvOpenVip.setText(title + getString(R.string.vip_upgradle));
            }
        } else if (VipLoginHelper.hasVipLevel(27)) { //21天
            tvVipInfo.setVisibility(View.GONE);
            tvOpenVip.setVisibility(View.VISIBLE);
            tvOpenVip.setText("21天会员·升级");
            ivVipBg.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(title)) {
                tvOpenVip.setText(title + getString(R.string.vip_upgradle));
            }
        } else if (VipLoginHelper.hasVipLevel(26)) { //12个月
            tvVipInfo.setVisibility(View.GONE);
            tvOpenVip.setVisibility(View.VISIBLE);
            tvOpenVip.setText("1年会员·升级");
            ivVipBg.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(title)) {
                tvOpenVip.setText(title + getString(R.string.vip_upgradle));
            }
        } else {
            tvVipInfo.setVisibility(View.GONE);
            tvOpenVip.setVisibility(View.VISIBLE);
            tvOpenVip.setText("开通会员");
            ivVipBg.setVisibility(View.GONE);
        }

        if (rgKm != null) {
            // rgKm.check here leaves the button unpressed, so onSubjectChanged only tracks it. An
            // unknown stored subject checks km1 but leaves the car-type selector's visibility as
            // it was.
            switch (Prefs.getIntDefault("key_sp_car_subject")) {
                case 1:
                    rgKm.check(R.id.rb_km1);
                    llCarType.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    rgKm.check(R.id.rb_km4);
                    llCarType.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    rgKm.check(R.id.rb_km5);
                    llCarType.setVisibility(View.VISIBLE);
                    break;
                default:
                    rgKm.check(R.id.rb_km1);
                    break;
            }
            // Only the stored values 1, 4 and 5 update carSubject, the 满分 tip and the real-exam
            // image. Any other value leaves all three as they were.
            if (Prefs.getIntDefault("key_sp_car_subject") == 1) {
                carSubject = 1;
                tvManfenTips.setVisibility(View.GONE);
                imgRealExam.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bg_ke1_enter));
            } else if (Prefs.getIntDefault("key_sp_car_subject") == 4) {
                carSubject = 4;
                tvManfenTips.setVisibility(View.GONE);
                imgRealExam.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bg_ke4_enter));
            } else if (Prefs.getIntDefault("key_sp_car_subject") == 5){
                carSubject = 5;
                tvManfenTips.setVisibility(View.VISIBLE);
                imgRealExam.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bg_ke5_enter));
            }
        }
        if (viewVersionKm != null) {
            // The stored car type defaults to 1 (小车). Values 2 and 3 give 客车 and 货车, and anything
            // else, including 4, shows 摩托车.
            int carType = Prefs.getInt("key_sp_car_type", 1);
            viewVersionKm.setCarTypeString(carType == 1 ? "小车" : carType == 2 ? "客车" : carType == 3 ? "货车" : "摩托车");
        }
        if (tvCarType != null) {
            int carType = Prefs.getInt("key_sp_car_type", 1);
            tvCarType.setText(carType == 1 ? "小车" : carType == 2 ? "客车" : carType == 3 ? "货车" : "摩托车");
        }
        updateHeader();
    }

    /**
     * Set at the end of initData and read by refreshUserInfo to avoid touching views before they
     * are bound.
     */
    private boolean headReady = false;
    private RelativeLayout rlLiveGuide;
    private TextView tvCity;

    /**
     * Returns true only when it actually shows the dialog. That requires the AppKv dict flag to be
     * true and the shown flag to be false, so the caller can tell whether a dialog has taken over
     * the screen.
     */
    public boolean showCheatsDialogIfNeeded() {
        if (!AppKv.isShowCheatsDialogDict()) {
            return false;
        }
        if (AppKv.isShowCheatsDialog()) {
            return false;
        }
        ClearCheatsDialog clearCheatsDialog = new ClearCheatsDialog(activity);
        clearCheatsDialog.setDialogInter(new DialogCallback() {
            @Override
            public void confirm(String info) {
                // Confirming reports the click and opens the clear-cheats screen. Cancelling falls
                // back to refreshCarVersion.
                VipLoginHelper.reportEventThrottled("InfoAlertClick", null, null);
                ClearCheatsActivity.start(activity);
            }

            @Override
            public void cancel() {
                refreshCarVersion();
            }
        });
        // The dialog cannot be closed with the back key or by touching outside, so the user has to
        // pick one of the two callbacks.
        new DialogFactory.Builder(getContext())
                .setDismissOnBack(false)
                .setDismissOnTouchOutside(false)
                .setShadowEnabled(true)
                .setCustomView(clearCheatsDialog)
                .show();

        return true;
    }

    /**
     * Reports the tap, opens or loads the live room, and logs the live event.
     */
    public void onSkillClick() {
        VipLoginHelper.reportHomeClick("考试技巧讲解");
        openLiveRoom();
        AppLog.onEventV3("home_live");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on every return to the tab. It re-reads the stored city, defaulting to "全国", so a
     * choice made in CityPickerActivity shows up at once. Unlike refreshCity, here tvCity gets the
     * suffix-stripped name and the version view gets the full one. It also redraws the level
     * badge, so answers counted on other screens appear. viewVersionKm must already be bound by
     * initHeaderView.
     */
    @Override
    public void onResume() {
        super.onResume();
        VipLoginHelper.sendAppBroadcast("show_couple_float_only_show");
        updateHeader();
        CrashSceneTag.setSceneTag(getContext(), 244190);
        viewVersionKm.setLocationCity(MmkvProvider.getMmkv().decodeString("key_sp_user_city", "全国"));
        tvCity.setText(MmkvProvider.getMmkv().decodeString("key_sp_user_city", "全国").replace("市", "").replace("自治州", "").replace("地区", ""));
        updateLevelBadge();
    }
}
