/*
 * Hosts a two-page ViewPager, with ErrorV2Fragment first and ColV2Fragment second, and a
 * MagicIndicator tab strip bound to it. setupViewPager, called from initData, uses the viewPager
 * and settingButton fields that initView looks up. It reads the starting page from the "index"
 * extra, builds the adapter, selects that page and then builds the tab strip for the same
 * position. Selecting a tab restyles its title, shows the setting button only on tab 0, and
 * reports an "ErrorPage" event when the selected tab actually changes. Leaving the screen can also
 * send an app broadcast, depending on the VIP check in onDestroy.
 */
package com.jx885.lrjk.cg.ui.activity;

import app.common.StatusBarUtils;
import app.helper.VipLoginHelper;
import app.storage.AppInfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseFragment;
import com.selvivik.widget.magicindicator.MagicIndicator;
import com.selvivik.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.selvivik.widget.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.blankj.utilcode.util.ColorUtils;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.dialog.LearnErrSettingDialog;
import com.jx885.lrjk.cg.ui.adapter.TabErrAndColFragmentV2Adapter;
import com.jx885.lrjk.cg.ui.bases.BaseActivity;
import com.jx885.lrjk.cg.ui.fragment.ColV2Fragment;
import com.jx885.lrjk.cg.ui.fragment.ErrorV2Fragment;

import dialog.DialogFactory;

import com.selvivik.widget.magicindicator.ViewPagerHelper;

import navigator.IndicatorView;
import navigator.NavigatorAdapter;
import navigator.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErrAndColV2Activity extends BaseActivity {

    private Button settingButton;
    private RecyclerView videoList;
    private ViewPager viewPager;
    /**
     * Starts at -1 so the first onSelected, whichever tab it is, counts as a change and reports
     * one event.
     */
    private int selectedTab = -1;
    /**
     * Page fragments in tab order; filled once by setupViewPager and passed to the adapter, so tab
     * index and fragment index match.
     */
    private List<BaseFragment> fragments = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_err_and_col_v2;
    }


    /**
     * Supplies the starting tab: 0 opens the first page and 1 the second; setupViewPager falls
     * back to 0 when the extra is absent.
     */
    public static void startWithIndex(Context context, int index) {
        Intent intent = new Intent(context, ErrAndColV2Activity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }


    @Override
    protected void initData() {
        setupViewPager();
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only on API level 19 and up is the placeholder view stretched to the real status-bar
        // height.
        if (AppInfo.isApiLevelAtLeast(19)) {
            View statusBar = findViewById(R.id.toolbar_statusbar);
            statusBar.getLayoutParams().height = AppInfo.getStatusBarHeight();
        }
        settingButton = findViewById(R.id.toolbar_btn_setting);
        videoList = findViewById(R.id.rv_video);
        viewPager = findViewById(R.id.viewPager);

        // The activity itself is the listener for both buttons; onBaseClick below switches on
        // their ids.
        settingButton.setOnClickListener(this);
        findViewById(R.id.toolbar_btn_back).setOnClickListener(this);
    }


    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.applyStatusBar(this);
    }


    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_btn_setting:
                // The settings view becomes the content of a full-screen dialog that can be
                // dismissed by back or by a touch outside.
                LearnErrSettingDialog settingDialog = new LearnErrSettingDialog(this);
                new DialogFactory.DialogBuilder(this)
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .setFullScreen(true)
                        .setContentView(settingDialog)
                        .show();
                break;
            case R.id.toolbar_btn_back:
                finish();
                break;
        }
    }

    /**
     * position is the page the pager already shows; it is dispatched to the indicator so the
     * matching title is styled from the start.
     */
    private void setupMagicIndicator(int position) {
        final String[] titles = {"错题本", "收藏题目"};

        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public TitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);

                // Inflated without a parent because CommonPagerTitleView takes it over as its
                // content view.
                View contentView = LayoutInflater.from(context).inflate(R.layout.tab_title_err_col, null);

                final TextView titleView = contentView.findViewById(R.id.tv_title);
                final ImageView iconView = contentView.findViewById(R.id.iv_title_select);

                titleView.setText(titles[index]);

                commonPagerTitleView.setContentView(contentView);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleView.setTextColor(ColorUtils.getColor(R.color.ang_333333));
                        titleView.setTextSize(16);
                        titleView.setTypeface(Typeface.DEFAULT_BOLD);
                        iconView.setVisibility(View.VISIBLE);
                        // The button visibility is updated on every selection; only the analytics
                        // event below is deduplicated by selectedTab.
                        updateSettingButton(index);
                        if (selectedTab != index) {
                            selectedTab = index;
                            Map<String, String> map = new HashMap<>();
                            // PageType is 1-based: selecting index 0 reports "1", index 1 reports
                            // "2".
                            map.put("PageType", "" + (index + 1));
                            VipLoginHelper.reportEventThrottled("ErrorPage", map, null);
                        }
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleView.setTextColor(ColorUtils.getColor(R.color.black));
                        titleView.setTextSize(14);
                        titleView.setTypeface(Typeface.DEFAULT);
                        iconView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        // Tapping a title only moves the pager; the title restyling then follows
                        // from the pager change through the ViewPagerHelper binding.
                        viewPager.setCurrentItem(index);
                        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IndicatorView getIndicator(Context context) {
                // No indicator line is drawn; the selected tab is marked by the bold title and the
                // iv_title_select icon instead.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // setCurrentItem ran before this strip existed, so the starting page is dispatched here by
        // hand before binding to later page changes.
        magicIndicator.dispatchPageSelected(position);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void setupViewPager() {
        int defaultIndex = getIntent().getIntExtra("index", 0);

        fragments.add(ErrorV2Fragment.newInstance(0));
        fragments.add(ColV2Fragment.newInstance(1));

        // The adapter receives the same list object that this activity keeps in fragments.
        TabErrAndColFragmentV2Adapter adapter = new TabErrAndColFragmentV2Adapter(getSupportFragmentManager(), fragments, 1);

        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both fragments alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(defaultIndex);
        setupMagicIndicator(defaultIndex);
    }

    /**
     * Tab 0 is the ErrorV2Fragment page; on other tabs INVISIBLE hides the button but keeps its
     * space so the toolbar does not shift.
     */
    private void updateSettingButton(int index) {
        if (index == 0) {
            settingButton.setVisibility(View.VISIBLE);
        } else {
            settingButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // The broadcast is sent only when hasVipLevel(1) is false, and before super.onDestroy
        // runs.
        if(!VipLoginHelper.hasVipLevel(1)){
            VipLoginHelper.sendAppBroadcast("show_err_col_intersitial_AD");
        }
        super.onDestroy();
    }
}
