/*
 * Shows a three-step VIP video page built from a ViewPager with three tabs and a MagicIndicator
 * tab strip. Each tab title pairs a step label with a topic. initViews restores the last tab from
 * MMKV and builds the pager and indicator, which ViewPagerHelper keeps in step. It needs
 * viewPager, which initData binds. Selecting a tab restyles its title and records currentTab, and
 * each resume releases GSY player videos.
 */
package com.jx885.lrjk.cg.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseActivity;
import com.selvivik.BaseFragment;
import com.selvivik.widget.magicindicator.MagicIndicator;
import com.selvivik.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.selvivik.widget.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.adapter.TabFragmentAdapter;
import com.jx885.lrjk.cg.ui.adapter.VideoVipAdapter;

import app.storage.MmkvProvider;

import java.util.ArrayList;
import java.util.List;

import navigator.NavigatorAdapter;
import navigator.IndicatorView;
import navigator.TitleView;

import com.selvivik.widget.magicindicator.ViewPagerHelper;

public class VipVideoActivity extends BaseActivity {

    private RecyclerView videoRecycler;
    private VideoVipAdapter videoAdapter;
    private ViewPager viewPager;
    /**
     * Parallel arrays indexed by tab position; their length must match the count of 3 used by the
     * pager and the navigator.
     */
    private String[] tabTitles = new String[]{"速学简单题", "搞定重难点", "考前易错题"};
    private String[] tabSteps = new String[]{"第一步", "第二步", "第三步"};
    /**
     * Starts at 0, is replaced by the value saved under key_mmkv_static_vip_video_record_tab, and
     * then follows each tab selection.
     */
    private int currentTab = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_video;
    }

    @Override
    protected void initViews() {
        // The current value 0 is the default when nothing has been saved.
        currentTab = MmkvProvider.getMmkv().decodeInt("key_mmkv_static_vip_video_record_tab", currentTab);

        initViewPager();
    }

    private void initViewPager() {
        List<BaseFragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            fragmentList.add(null);
        }
        TabFragmentAdapter pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragmentList, 1);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 with three pages keeps every page alive, so switching tabs never recreates
        // one.
        viewPager.setOffscreenPageLimit(2);
        // Opens on the restored tab before the indicator is built.
        viewPager.setCurrentItem(currentTab);

        initIndicator();
    }

    private void initIndicator() {
        MagicIndicator tabIndicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the three titles evenly across the strip width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public TitleView getTitleView(Context context, int index) {
                CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                View contentView = LayoutInflater.from(context)
                        .inflate(R.layout.tab_vip_video_title, null);
                TextView titleTv = contentView.findViewById(R.id.tv_title);
                TextView stepTv = contentView.findViewById(R.id.tv_step);
                // index runs 0 to 2 because getCount returns 3, which keeps the array reads in
                // range.
                titleTv.setText(tabTitles[index]);
                stepTv.setText(tabSteps[index]);
                titleView.setContentView(contentView);
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onDeselected(int index, int total) {
                        // Deselected titles turn blue on the light background and get the blue
                        // step icon; onSelected reverses this to white text with the orange icon.
                        titleTv.setTextColor(getResources().getColor(R.color.tab_blue));
                        titleTv.setBackgroundResource(R.drawable.shape_bg_blue_s);
                        stepTv.setBackgroundResource(R.mipmap.icon_tip_blue);
                    }

                    @Override
                    public void onLeave(int index, int total, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onSelected(int index, int total) {
                        titleTv.setTextColor(Color.WHITE);
                        titleTv.setBackgroundResource(R.drawable.shape_bg_blue);
                        stepTv.setBackgroundResource(R.mipmap.icon_tip_orange);

                        // Keeps the chosen tab in sync for code that reads currentTab.
                        currentTab = index;
                    }

                    @Override
                    public void onEnter(int index, int total, float enterPercent, boolean leftToRight) {

                    }
                });
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Tracker.onClick(view);
                        // Moving the pager is enough, because the ViewPagerHelper binding below
                        // passes the page change back to the indicator.
                        viewPager.setCurrentItem(index);
                        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                    }
                });
                return titleView;
            }

            @Override
            public IndicatorView getIndicator(Context context) {
                // No indicator is drawn, so the selected tab is shown only by its title styling.
                return null;
            }
        });
        tabIndicator.setNavigator(commonNavigator);
        // Marks the restored tab as selected before binding, so its title starts in the selected
        // style.
        tabIndicator.dispatchPageSelected(currentTab);
        ViewPagerHelper.bind(tabIndicator, viewPager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        CrashSceneTag.setSceneTag(VipVideoActivity.this, 244210);

        videoRecycler = findViewById(R.id.rv_video);
        viewPager = findViewById(R.id.viewPager);

        findViewById(R.id.rl_title).setOnClickListener(this);

    }

    @Override
    public void onBaseClick(View view) {
        // Tapping the title area closes the page.
        if (view.getId() == R.id.rl_title) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }
        // All GSY player videos are released each time the page comes back to the foreground,
        // after the adapter is refreshed if one exists.
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
    }


}
