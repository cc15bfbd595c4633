/*
 * Shows the user's refund requests in four swipeable tabs, each a MyRefundRecordFragment created
 * with its own status code (-1, 1, 2 or 0), with tab titles chosen by page position. initData must
 * run before initViews, because initViews fills the pager and tab views that initData looks up.
 * The title bar's return button closes the screen, and its right-hand text starts the refund flow
 * through VipLoginHelper. The tab mediator is attached in initViews and detached in onDestroy.
 */
package com.jx885.lrjk.cg.ui.activity;

import app.helper.VipLoginHelper;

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
import com.jx885.lrjk.cg.ui.fragment.MyRefundRecordFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 我的退款申请
 */
public class MyRefundRecordActivity extends BaseActivity {

    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private TabLayoutMediator tabMediator;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_refund_record;
    }

    @Override
    protected void initViews() {
        // The order of this list must match tabTitles: position 1 is built with status 1 and
        // titled "待处理", position 3 with status 0 and "不通过", and the -1 fragment sits under "全部".
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MyRefundRecordFragment.newInstance(-1));
        fragments.add(MyRefundRecordFragment.newInstance(1));
        fragments.add(MyRefundRecordFragment.newInstance(2));
        fragments.add(MyRefundRecordFragment.newInstance(0));
        // The adapter hands back the four instances built above rather than making new ones, so
        // getItemCount is 4.
        FragmentStateAdapter adapter = new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(adapter);
        String[] tabTitles = new String[]{"全部", "待处理", "已退款", "不通过"};
        // The two false flags turn off autoRefresh and smoothScroll. Tabs are not rebuilt when the
        // adapter's data changes, and tapping a tab jumps to its page without the scrolling
        // animation.
        tabMediator = new TabLayoutMediator(tabLayout, viewPager, false, false, (tab, position) -> setTabText(tabTitles, tab, position));
        // attach needs the ViewPager2 to have an adapter already, so it must come after
        // setAdapter. It then creates one tab per page.
        tabMediator.attach();
    }

    /**
     * position indexes the array directly, so the adapter's item count must never exceed the four
     * titles.
     */
    private static void setTabText(String[] tabTitles, TabLayout.Tab tab, int position) {
        tab.setText(tabTitles[position]);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // These lookups must happen here because initViews uses viewPager and tabLayout.
        viewPager = findViewById(R.id.viewPager2);
        tabLayout = findViewById(R.id.tab);
        TitleBar titlebar = findViewById(R.id.title);
        titlebar.setReturnListener(this::onReturnClick);
        titlebar.setTextRightListener(this::onTextRightClick);
    }

    @Override
    public void onBaseClick(View view) {

    }

    /**
     * The click is reported to both tracking libraries around finish, and then the screen closes.
     */
    private void onReturnClick(View view) {
        Tracker.onClick(view);
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void onTextRightClick(View view) {
        Tracker.onClick(view);
        VipLoginHelper.refundFlow(this);
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyRefundRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The mediator is null if initViews never ran. Detaching unhooks it from the TabLayout and
        // ViewPager2.
        if (tabMediator != null) {
            tabMediator.detach();
        }
        super.onDestroy();
    }

}
