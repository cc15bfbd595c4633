/*
 * Builds the course home tab: a ViewPager2 of three fixed child fragments with swiping turned off,
 * driven by a TabLayout whose tabs use custom title-and-indicator views. Selecting a tab restyles
 * the selected and unselected custom views. A separate listener on the tab layout opens the
 * short-video screen. That screen's list is fetched on first use and cached in videoList
 * afterwards, so it is fetched again only while the cache is empty.
 */
package com.jx885.lrjk.cg.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.api.ApiClient;

import app.common.JsonUtils;
import app.common.LoginChecker;
import app.common.ToastUtils2;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseFragment;
import com.blankj.utilcode.util.ColorUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.VideoListDto;
import com.jx885.lrjk.cg.ui.activity.ShortVideoActivity;
import com.jx885.lrjk.cg.widget.HomeCourseTabLayout;

import java.util.ArrayList;
import java.util.List;

import statusbar.StatusBarHelper;

import json.JsonUtil;

import callback.ApiCallback;

public class TabHomeCourseFragment extends BaseFragment {

    private TabLayoutMediator tabLayoutMediator;
    private ViewPager2 viewPager;
    private HomeCourseTabLayout tabLayout;
    //所有视频
    private List<VideoListDto> videoList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_course;
    }

    @Override
    protected void initViews() {

    }

    private void openShortVideos() {
        // A tap too soon after the last one is held back.
        if (LoginChecker.isFastClick()) return;
        //如果video为空
        if (videoList.size() == 0) {
            // An empty cache means there has been no successful fetch yet, or the fetch returned
            // no videos. loadVideos then starts the screen itself once the list arrives.
            loadVideos();
        } else {
            // The cached list is handed to the screen as a JSON string.
            ShortVideoActivity.start(getActivity(), 0, JsonUtil.toJson(videoList), false);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarHelper.setStatusBarView(activity, findViewById2(R.id.view_top));
        viewPager = (ViewPager2) findViewById2(R.id.viewPager2);
        // With swiping disabled, pages change only through tab selection.
        viewPager.setUserInputEnabled(false);

        tabLayout = (HomeCourseTabLayout) findViewById2(R.id.tab);
        tabLayout.setListener(() -> openShortVideos());
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs created by the mediator have no custom view until createTabView is set on
                // them, so callbacks fired before that are skipped.
                if (tab.getCustomView() != null) {
                    ((TextView) tab.getCustomView().findViewById(R.id.tv_title)).setTextColor(getResources().getColor(R.color.black));
                    ((ImageView) tab.getCustomView().findViewById(R.id.iv)).setVisibility(View.VISIBLE);
                }
                GravityEngineAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    ((TextView) tab.getCustomView().findViewById(R.id.tv_title)).setTextColor(getResources().getColor(R.color.c_8B8B8B));
                    ((ImageView) tab.getCustomView().findViewById(R.id.iv)).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        List<Fragment> fragments = new ArrayList<>();
        // createFragment hands out these same three instances. The second and third differ only by
        // their argument, 0 versus -1.
        fragments.add(new VipVideoFragment());
        fragments.add(FineCourseFragment.newInstance(0));
        fragments.add(FineCourseFragment.newInstance(-1));

        FragmentStateAdapter fragmentAdapter = new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(fragmentAdapter);

        String[] title = {"考点讲解", "精品课", "小视频"};

        // With autoRefresh false, the tabs are built once at attach and not rebuilt on adapter
        // changes, so the custom views set below are not replaced. With smoothScroll false, the
        // pager jumps straight to the chosen page.
        tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, false, false,
                (tab, position) -> setTabTitle(title, tab, position));
        tabLayoutMediator.attach();
        // getTabAt needs the tabs that attach() just created. Index 0 is passed as the selected
        // position, so only the first tab starts in the selected style.
        tabLayout.getTabAt(0).setCustomView(createTabView(0, 0, title[0]));
        tabLayout.getTabAt(1).setCustomView(createTabView(1, 0, title[1]));
        tabLayout.getTabAt(2).setCustomView(createTabView(2, 0, title[2]));

        tabLayout.getTabAt(0).select();
    }

    @Override
    public void handleClick(View v) {

    }

    private static void setTabTitle(String[] datas, TabLayout.Tab tab, int position) {
        tab.setText(datas[position]);
    }

    /**
     * When position equals index, the tab gets a black title and a visible indicator. Otherwise it
     * gets a grey title and an INVISIBLE indicator, which still takes its space, so the tab width
     * stays the same when selection changes.
     */
    public View createTabView(int position, int index, String text) {
        View tab = LayoutInflater.from(activity).inflate(R.layout.tab_home_course, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = 100;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        TextView title = tab.findViewById(R.id.tv_title);
        title.setText(text);
        ImageView iv = tab.findViewById(R.id.iv);
        if (position == index) {
            iv.setVisibility(View.VISIBLE);
            title.setTextColor(ColorUtils.getColor(R.color.black));
        } else {
            iv.setVisibility(View.INVISIBLE);
            title.setTextColor(ColorUtils.getColor(R.color.c_8B8B8B));
        }
        return tab;
    }

    public void refreshContent() {

    }

    public void loadVideos() {
        showLoading();
        ApiClient.getInstance().getUserInfo(new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                Log.e("BaseFragment", json);
                dismissLoading();
                // The parsed list replaces the cache before the screen is launched, so later taps
                // skip the request.
                videoList = JsonUtils.fromJsonList(json, VideoListDto.class);

                ShortVideoActivity.start(getActivity(), 0, JsonUtil.toJson(videoList), false);
            }


            @Override
            public void onError(String msg) {
                dismissLoading();
                ToastUtils2.showShort(msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Detaching removes the listeners the mediator registered on the tab layout and the pager.
        if (tabLayoutMediator != null) {
            tabLayoutMediator.detach();
        }
        super.onDestroy();
    }
}
