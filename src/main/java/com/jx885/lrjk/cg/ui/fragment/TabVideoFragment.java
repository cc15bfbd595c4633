/*
 * Shows the course catalogue as two swipeable tabs: a video list and an exercise list, both built
 * from one fetched course list. A pull-to-refresh triggers a VIP-list sync and a course request. A
 * non-empty reply replaces courseData and rebuilds both expandable lists through bindCourseLists.
 * Item clicks check the free flag, then the stored VIP flag, then the per-item enable flag, and
 * open the video player, the exercise screen, a purchase dialog or a toast. The expanded group
 * index and a displayed VIP counter are kept in the key-value store between sessions.
 */
package com.jx885.lrjk.cg.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseFragment;
import com.selvivik.widget.magicindicator.MagicIndicator;
import com.selvivik.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.selvivik.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.selvivik.widget.view.MadeButton;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.LearnActivity;
import com.jx885.lrjk.cg.model.dto.KCVideoList;
import com.jx885.lrjk.cg.ui.activity.KcVideoPlayActivity;
import com.jx885.lrjk.cg.ui.activity.OpenVipKcActivity;
import com.jx885.lrjk.cg.ui.adapter.MyViewPagerAdapter;
import com.jx885.lrjk.cg.ui.dialog.CommandDialog;
import com.jx885.lrjk.cg.widget.ColorFlipPagerTitleView;
import com.jx885.lrjk.cg.widget.NestedExpandaleListView;
import com.jx885.module.learn.common.EnumLearnType;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.api.ApiClient;
import callback.ApiCallback;
import callback.CallbackHelper;
import app.common.ToastUtils2;
import app.helper.VipLoginHelper;
import statusbar.StatusBarHelper;
import app.storage.MmkvProvider;
import coursevideo.CourseExpandableAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.selvivik.widget.magicindicator.buildins.UIUtil;

import navigator.NavigatorAdapter;
import navigator.IndicatorView;
import navigator.TitleView;

public class TabVideoFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private TextView vipCountText;
    private MadeButton vipButton;
    /**
     * Last value shown in vipCountText, reloaded from and written back to the "KcSpareVip" key on
     * each refreshViews call.
     */
    private int spareVipCount;

    private static final String[] tabTitles = {"看视频", "去练题"};
    private List<String> tabTitleList = Arrays.asList(tabTitles);
    private List<BaseFragment> fragments = new ArrayList<>();
    private View videoPage;
    private View exercisePage;
    private List<View> pageViews;
    /**
     * Last non-empty course reply; null until the first successful load, so the item handlers and
     * bindCourseLists only run once it is set.
     */
    private KCVideoList courseData;

    private NestedExpandaleListView videoListView;
    private NestedExpandaleListView exerciseListView;

    private CourseExpandableAdapter videoAdapter;
    private CourseExpandableAdapter exerciseAdapter;


    /**
     * Both adapters wrap the same course list and differ only in the mode argument (1 for videos,
     * 2 for exercises). Must run after initPages has inflated the two list views.
     */
    private void bindCourseLists() {
        videoAdapter = new CourseExpandableAdapter(activity, courseData.getCourseVideoList(), 1);
        exerciseAdapter = new CourseExpandableAdapter(activity, courseData.getCourseVideoList(), 2);

        videoListView.setAdapter(videoAdapter);
        exerciseListView.setAdapter(exerciseAdapter);

        // Both tabs share one stored group index, so opening a group in either tab decides which
        // group both tabs open on the next bind.
        int lastExpandedGroup = MmkvProvider.getMmkv().decodeInt("key_mmkv_static_course_tab1", 0);
        // Falls back to group 0 when the stored index no longer exists, e.g. stored 5 with 3
        // groups gives 3 < 6, so group 0 is expanded instead.
        if (courseData.getCourseVideoList().size() < lastExpandedGroup + 1) {
            lastExpandedGroup = 0;
        }
        videoListView.expandGroup(lastExpandedGroup);
        exerciseListView.expandGroup(lastExpandedGroup);

        videoListView.setOnGroupExpandListener(this::onVideoGroupExpanded);
        exerciseListView.setOnGroupExpandListener(this::onExerciseGroupExpanded);
        videoAdapter.setListener(this::onVideoItemClick);
        exerciseAdapter.setListener(this::onExerciseItemClick);
    }

    /**
     * Builds one title per entry in tabTitleList with a rounded line indicator under the selected
     * one. ViewPagerHelper.bind keeps the indicator and viewPager in step in both directions.
     */
    private void initIndicator() {
        CommonNavigator navigator = new CommonNavigator(activity);
        navigator.setScrollPivotX(0.65f);
        navigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitleList == null ? 0 : tabTitleList.size();
            }

            @Override
            public IndicatorView getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(UIUtil.dip2px(context, 3.5));
                indicator.setLineWidth(UIUtil.dip2px(context, 11));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2f));
                indicator.setColors(Color.parseColor("#237DED"));
                return indicator;
            }

            @Override
            public TitleView getTitleView(Context context, final int index) {
                ColorFlipPagerTitleView titleView = new ColorFlipPagerTitleView(context);
                titleView.setText(tabTitleList.get(index));
                titleView.setTextSize(18f);
                titleView.setNormalColor(Color.parseColor("#666666"));
                titleView.setSelectedColor(Color.parseColor("#0B0B0B"));
                // Tapping a title switches viewPager to that index; the two tracker calls only
                // record the click.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Tracker.onClick(view);
                        viewPager.setCurrentItem(index);
                        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(navigator);
        com.selvivik.widget.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Inflates the same sub-layout twice, so each page has its own list view and its own error and
     * collection buttons under the same ids. The page order in pageViews (video first, exercise
     * second) matches the tab titles by index.
     */
    private void initPages() {
        getLayoutInflater();
        LayoutInflater inflater = LayoutInflater.from(activity);
        videoPage = inflater.inflate(R.layout.fragment_tab_videos_sub, null);
        exercisePage = inflater.inflate(R.layout.fragment_tab_videos_sub, null);
        videoListView = videoPage.findViewById(R.id.exListView);
        exerciseListView = exercisePage.findViewById(R.id.exListView);
        pageViews = new ArrayList<>();
        pageViews.add(videoPage);
        pageViews.add(exercisePage);
        viewPager.setAdapter(new MyViewPagerAdapter(pageViews));
        viewPager.setCurrentItem(0);
        // The error and collection buttons on both pages open the same course learn types; only
        // the page they sit on differs.
        videoPage.findViewById(R.id.ll_ct).setOnClickListener(this::onVideoErrorClick);
        videoPage.findViewById(R.id.ll_sc).setOnClickListener(this::onVideoCollectClick);
        exercisePage.findViewById(R.id.ll_ct).setOnClickListener(this::onExerciseErrorClick);
        exercisePage.findViewById(R.id.ll_sc).setOnClickListener(this::onExerciseCollectClick);
    }

    /**
     * Keeps at most one group open: the newly expanded group is saved, then every other group is
     * collapsed. The saved index is what bindCourseLists restores on the next load.
     */
    private void onVideoGroupExpanded(int groupPosition) {
        MmkvProvider.getMmkv().encode("key_mmkv_static_course_tab1", groupPosition);
        ExpandableListAdapter listAdapter = videoListView.getExpandableListAdapter();
        int groupCount = listAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            if (groupPosition != i) {
                videoListView.collapseGroup(i);
            }
        }
    }

    private void onExerciseGroupExpanded(int groupPosition) {
        MmkvProvider.getMmkv().encode("key_mmkv_static_course_tab1", groupPosition);
        ExpandableListAdapter listAdapter = exerciseListView.getExpandableListAdapter();
        int groupCount = listAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            if (groupPosition != i) {
                exerciseListView.collapseGroup(i);
            }
        }
    }

    /**
     * Free items play at once without any VIP check. Other items first need the stored VIP flag,
     * which shows the purchase dialog when false. After that the item's own enable flag decides
     * between playing and a locked-chapter toast.
     */
    private void onVideoItemClick(KCVideoList.CourseVideoListDTO.DetailsDTO data, boolean enable, boolean isFree) {
        if (isFree) {
            startActivity(new Intent(activity, KcVideoPlayActivity.class)
                    .putExtra("videoUrl", data.getUrl())
                    .putExtra("videoTitle", data.getSubTitle())
                    .putExtra("courseId", data.getId())
                    .putExtra("kcVideoList", (Serializable) courseData.getCourseVideoList())
            );
            return;
        }
        boolean enableVideo = MmkvProvider.getMmkv().decodeBool("key_mmkv_vip_list_KCVIP");
        if (!enableVideo) {
            showVipDialog();
            return;
        }
        if (enable) {
            startActivity(new Intent(activity, KcVideoPlayActivity.class)
                    .putExtra("videoUrl", data.getUrl())
                    .putExtra("videoTitle", data.getSubTitle())
                    .putExtra("courseId", data.getId())
                    .putExtra("kcVideoList", (Serializable) courseData.getCourseVideoList())
            );
        } else {
            ToastUtils2.showShort("暂未解锁该章节");
        }
    }

    /**
     * Same decision order as onVideoItemClick, but opens the course learn screen for the one item
     * id passed as a single-element string array.
     */
    private void onExerciseItemClick(KCVideoList.CourseVideoListDTO.DetailsDTO data, boolean enable, boolean isFree) {
        if (isFree) {
            String[] strings = new String[]{data.getId() + ""};
            LearnActivity.startKcLearnActivity(activity, EnumLearnType.TYPE_COURSE, strings, courseData.getCourseVideoList(), 3);
            return;
        }
        boolean enableExercise = MmkvProvider.getMmkv().decodeBool("key_mmkv_vip_list_KCVIP");
        if (!enableExercise) {
            showVipDialog();
            return;
        }
        if (enable) {
            String[] strings = new String[]{data.getId() + ""};
            LearnActivity.startKcLearnActivity(activity, EnumLearnType.TYPE_COURSE, strings, courseData.getCourseVideoList(), 3);
        } else {
            ToastUtils2.showShort("暂未解锁该章节");
        }
    }

    /**
     * The argument is not used; the spinner is stopped later by the success and string-error
     * callbacks in loadCourseData.
     */
    private void onRefresh(RefreshLayout refreshFinisher) {
        ApiClient.getInstance().syncVipList();
        loadCourseData();
    }

    private void onVideoErrorClick(View v) {
        Tracker.onClick(v);
        LearnActivity.startWithType(activity, EnumLearnType.TYPE_COURSE_ERROR);
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onVideoCollectClick(View v) {
        Tracker.onClick(v);
        LearnActivity.startWithType(activity, EnumLearnType.TYPE_COURSE_COLLECT);
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onExerciseErrorClick(View v) {
        Tracker.onClick(v);
        LearnActivity.startWithType(activity, EnumLearnType.TYPE_COURSE_ERROR);
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onExerciseCollectClick(View v) {
        Tracker.onClick(v);
        LearnActivity.startWithType(activity,EnumLearnType.TYPE_COURSE_COLLECT);
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reads the stored counter, defaulting to 500. A value of zero or less is reseeded to
     * 500..599, then 0..9 is added and the result is stored and shown. Example: stored 520 and a
     * draw of 3 gives 523. Since refreshViews runs on every resume, the number grows a little each
     * time the tab is shown.
     */
    private void updateSpareVipCount() {
        spareVipCount = MmkvProvider.getMmkv().decodeInt("KcSpareVip", 500);
        {
            if (spareVipCount <= 0) {
                Random random = new Random();
                spareVipCount = 500 + random.nextInt(100);
            }

            Random rm = new Random();
            int r = rm.nextInt(10);
            spareVipCount += r;
            if (spareVipCount <= 0) {
                Random random = new Random();
                spareVipCount = 500 + random.nextInt(100);
            }
            MmkvProvider.getMmkv().encode("KcSpareVip", spareVipCount);
        }
        vipCountText.setText(spareVipCount + "");
    }

    /**
     * Only the right-hand button does anything: it opens the course purchase screen. The left
     * button just lets the dialog close.
     */
    private void showVipDialog() {
        CommandDialog dialog = new CommandDialog(activity, "开通课程观看全部视频", "取消", "开通课程");
        dialog.setListener(new CommandDialog.CommandDialogListener() {
            @Override
            public void onLeft() {
            }

            @Override
            public void onRight() {
                startActivity(new Intent(activity, OpenVipKcActivity.class));
            }
        });
        dialog.show();
    }

    /**
     * The adapters are null until the first successful load, hence the checks. Redrawing both
     * lists makes them pick up a changed VIP flag.
     */
    public void refreshViews() {
        boolean enableVideo = MmkvProvider.getMmkv().decodeBool("key_mmkv_vip_list_KCVIP");
        vipButton.setVisibility(enableVideo ? View.GONE : View.VISIBLE);
        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }
        if (exerciseAdapter != null) {
            exerciseAdapter.notifyDataSetChanged();
        }
        updateSpareVipCount();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_videos;
    }

    /**
     * Uses refreshLayout, magicIndicator and viewPager, so it depends on initData having looked
     * them up first. The refresh listener is what calls onRefresh and therefore loadCourseData.
     */
    @Override
    protected void initViews() {
        initPages();
        initIndicator();
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarHelper.fitTopView(activity, findViewById2(R.id.view_top));
        refreshLayout = findViewById2(R.id.refreshLayout);
        magicIndicator = findViewById2(R.id.magicIndicator);
        viewPager = findViewById2(R.id.viewPager);
        vipButton = findViewById2(R.id.btn_go);
        vipCountText = findViewById2(R.id.tv_vipCount);
        // The fragment itself is the click listener; handleClick below opens the purchase screen
        // for this button.
        vipButton.setOnClickListener(this);
    }

    @Override
    public void handleClick(View v) {
        if (v.getId() == R.id.btn_go) {
            startActivity(new Intent(activity, OpenVipKcActivity.class));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Re-reads the VIP flag on each return to the fragment, so a purchase made in another screen
     * hides the VIP button and updates the lists.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshViews();
    }

    /**
     * On success the spinner stops and the reply is parsed. Only a reply with at least one course
     * replaces courseData and rebuilds the lists; a null or empty reply leaves the current lists
     * untouched.
     */
    public void loadCourseData() {
        ApiClient.getInstance().queryEcInfo(new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.notifyStart(this);
            }

            @Override
            public void onError(int code, String message) {
                // This error overload only forwards to CallbackHelper; the string overload below
                // is the one that shows a toast and stops the spinner.
                CallbackHelper.notifyError(this, code, message);
            }

            @Override
            public void onSuccess(String result) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                KCVideoList parsed = VipLoginHelper.parseResponseObject(result, KCVideoList.class);
                if (parsed != null && parsed.getCourseVideoList() != null && parsed.getCourseVideoList().size() > 0) {
                    courseData = parsed;
                    bindCourseLists();
                }
            }

            @Override
            public void onError(String message) {
                ToastUtils2.showShort(message);
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }
}
