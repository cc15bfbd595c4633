/*
 * Hosts three tabs of correction lists in a ViewPager2, each a MyCorrectionFragment created with a
 * status of -1, 0 or 1 under the titles 全部, 待处理 and 已处理. initData binds the pager, tab bar and
 * back handler, and initViews builds the adapter and attaches the tab mediator. initViews uses
 * views bound in initData, so initData must run first, and the mediator is detached in onDestroy.
 */
package com.jx885.lrjk.cg.learn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseActivity;
import com.selvivik.widget.group.TitleBar;
import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.fragment.MyCorrectionFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCorrectionActivity extends BaseActivity {

    private ViewPager2 viewPager;
    private TabLayout tabLayout;

    private TabLayoutMediator tabMediator;

    /**
     * Indexes titles by tab position, so titles needs at least as many entries as the adapter has
     * pages.
     */
    private static void setTabTitle(String[] titles, TabLayout.Tab tab, int pos) {
        tab.setText(titles[pos]);
    }

    /**
     * 启动入口
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyCorrectionActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_correction;
    }

    @Override
    protected void initViews() {

        List<Fragment> fragments = new ArrayList<>();

        // The fragments are created up front, and the adapter returns these same instances for
        // their positions instead of building new ones.
        fragments.add(MyCorrectionFragment.newInstance(-1));
        fragments.add(MyCorrectionFragment.newInstance(0));
        fragments.add(MyCorrectionFragment.newInstance(1));

        FragmentStateAdapter adapter = new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int pos) {
                return fragments.get(pos);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };

        viewPager.setAdapter(adapter);

        String[] titles = {"全部", "待处理", "已处理"};
        // The two false flags turn off auto-refresh when the adapter changes and smooth scrolling
        // when a tab is clicked.
        tabMediator = new TabLayoutMediator(tabLayout, viewPager, false, false, (tab, position) -> setTabTitle(titles, tab, position));
        tabMediator.attach();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        viewPager = findViewById(R.id.viewPager2);
        tabLayout = findViewById(R.id.tab);

        // 注册Title的返回键监听
        TitleBar titleBar = findViewById(R.id.title);
        titleBar.setReturnListener(v -> {
            Tracker.onClick(v);
            finish();
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });

    }


    @Override
    public void onBaseClick(View v) {

    }

    @Override
    protected void onDestroy() {
        // Detaching removes the mediator's listeners from the tab bar and pager; the null check
        // covers destruction before initViews has run.
        if (tabMediator != null) {
            tabMediator.detach();
        }
        super.onDestroy();
    }
}
