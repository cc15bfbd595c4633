/*
 * Shows a question-category practice screen as a two-column grid of group headers and category
 * cells, plus an ad banner that can be dismissed. getLayoutId reads the "type" extra, which
 * selects both the layout and the outer category name to look up. initView uses that type, so it
 * relies on getLayoutId having run first. initData needs recyclerView from initView; it builds the
 * adapter and then makes two chained requests: outer categories, then the matching category's
 * children. Tapping a cell opens a practice or guide screen, and pay broadcasts or the close
 * button hide the banner.
 */
package com.jx885.lrjk.cg.ui.activity;

import app.helper.VipLoginHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.track.CrashSceneTag;

import app.channel.ClassifyKind;

import app.api.ApiClient;

import app.common.StatusBarUtils;
import common.ToastUtils;

import app.storage.LogUtil;
import app.storage.Logger;
import app.storage.MmkvProvider;
import app.storage.ToastUtils2;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.widget.group.TitleBar;
import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.ThreeForcesTestGuideActivity;
import com.jx885.lrjk.cg.model.ClassifyOuterLayerBean;
import com.jx885.lrjk.cg.model.ClassifyResBean;
import com.jx885.lrjk.cg.model.vo.ClassifyEntity;
import com.jx885.lrjk.cg.ui.adapter.LearnClassifyAdapter;
import com.jx885.lrjk.cg.ui.bases.BaseActivity;
import com.jx885.lrjk.cg.ui.dialog.AdvertCloseDialog;
import com.jx885.module.learn.common.EnumLearnType;
import com.jx885.module.learn.storage.LearnPreferences;

import java.util.ArrayList;
import java.util.List;

import callback.ObjectCallback;

/**
 * 名称：分类练习
 */
public class LearnClassifyActivityNew extends BaseActivity {

    private TitleBar titleBar;
    private RecyclerView recyclerView;

    private FrameLayout adContainer;
    private RelativeLayout adLayout;
    private TextView adTextView;

    private LearnClassifyAdapter adapter;
    private String classifyName;
    /**
     * Backs the adapter directly; the adapter, getSpanSize and onClassifyItemClick all index it by
     * adapter position, so it must match what is displayed.
     */
    private List<ClassifyEntity> classifyEntities = new ArrayList<>();
    /**
     * Running sum of child question counts, added to each time loadClassifyResults builds the
     * list.
     */
    private int totalQuestions = 0;
    /**
     * Set from the intent in getLayoutId, with a default of 1; initView only gives the value 2 the
     * special title and name.
     */
    private int classifyType;

    /**
     * Both actions registered in registerPayReceiver hide the ad layout; any other action shows a
     * payment-error toast instead.
     */
    private final BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "wx_pay_0":
                case "android.lrjk.action.refresh.pay":
                    adLayout.setVisibility(View.GONE);
                    Logger.debug("广告关闭");
                    break;
                default:
                    ToastUtils.showShort("付款异常");
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        // Example: with no extra the value is 1 and the full layout is used; a value of 3 gets the
        // streamlined layout, yet initView treats it as the plain "分类练习" case.
        classifyType = getIntent().getIntExtra("type", 1);
        return classifyType == 1 ? R.layout.activity_learn_classify_new : R.layout.activity_learn_classify_streamline_new;
    }

    @Override
    protected void initData() {
        // The adapter must exist before the request returns, because loadClassifyResults pushes
        // data into it.
        setupAdapter();
        loadClassifyOuterLayers();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        CrashSceneTag.setSceneTag(this, 244243);

        titleBar = findViewById(R.id.title);
        titleBar.setReturnListener(this::onTitleBackClick);

        recyclerView = findViewById(R.id.rv_info);
        adContainer = findViewById(R.id.view_learn_classify_ad);        //  ad container
        adLayout = findViewById(R.id.rl_ad);
        adTextView = findViewById(R.id.tv_qad);
        adTextView.setOnClickListener(this);

        if (classifyType == 2) {

            // classifyName is the key that loadClassifyOuterLayers compares against the server's
            // outer category names.
            classifyName = getString(R.string.streamline600);
            titleBar.setTitle(getMustCountTitle());

        } else {

            classifyName = "分类练习";
            titleBar.setTitle(classifyName);
        }

        registerPayReceiver();
    }

    private void loadClassifyOuterLayers() {
        ApiClient.getInstance().queryClassify(new ObjectCallback() {
            @Override
            public void onError(String msg) {
                ToastUtils.showShort(msg);
            }

            @Override
            public void onSuccess(Object obj) {
                List<ClassifyOuterLayerBean.OuterLayerDTO> list = (List<ClassifyOuterLayerBean.OuterLayerDTO>) obj;
                // Only the first outer entry whose name equals classifyName starts the second
                // request; if none matches, the grid stays empty and no message is shown.
                for (ClassifyOuterLayerBean.OuterLayerDTO bean : list) {
                    if (classifyName.equals(bean.getClassifyName())) {
                        loadClassifyResults(bean.getClassifyName(), bean.getClassifyId());
                        return;
                    }
                }
            }
        });
    }

    private void loadClassifyResults(String name, String id) {
        ApiClient.getInstance().queryClassifyInfo(name, id, new ObjectCallback() {
            @Override
            public void onError(String msg) {
                ToastUtils.showShort(msg);
            }

            @Override
            public void onSuccess(Object obj) {
                List<ClassifyResBean.ResultDTO> list = (List<ClassifyResBean.ResultDTO>) obj;
                // A null or empty result shows a toast and leaves the current list untouched.
                if (null == list || list.size() == 0) {
                    ToastUtils.showShort("暂无数据");
                    return;
                }

                // Clearing first keeps a repeated response from appending duplicate rows to the
                // shared list.
                classifyEntities.clear();
                for (ClassifyResBean.ResultDTO bean : list) {
                    // Groups without children are skipped, so no header appears without cells
                    // under it.
                    if (null == bean.getChildrenList() || bean.getChildrenList().size() == 0)
                        continue;
                    // group header item
                    classifyEntities.add(new ClassifyEntity(1, bean.getClassifyName()));
                    for (ClassifyResBean.ResultDTO.ChildrenListDTO result : bean.getChildrenList()) {
                        // Example: group A with children of 10 and 5 questions plus an empty group
                        // B gives [header A, cell 10, cell 5], and totalQuestions grows by 15.
                        ClassifyEntity entity = new ClassifyEntity(0, result.getClassifyId(), result.getClassifyName(), result.getQuestionTotal(), 0);
                        classifyEntities.add(entity);
                        totalQuestions += result.getQuestionTotal();
                    }
                }

                adapter.setNewData(classifyEntities);
            }
        });
    }


    private String getMustCountTitle() {
        int count = ClassifyKind.getMustCount(LearnPreferences.getLearnCarTypeEnum(), LearnPreferences.getLearnKMType());
        // Example: if getMustCount returns 300, the title is "速成300题".
        return String.format("速成%s题", count);
    }

    private void setupAdapter() {
        adapter = new LearnClassifyAdapter(classifyEntities);

        // Two columns pair with getSpanSize, where headers take both and cells take one.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        adapter.setSpanSizeLookup(this::getSpanSize);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this::onClassifyItemClick);
    }

    private void registerPayReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wx_pay_0");
        intentFilter.addAction("android.lrjk.action.refresh.pay");
        LogUtil.log("监听广播接收器的注册情况010", "LearnClassifyActivityNew.initReceiver");
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions to this receiver.
        ContextCompat.registerReceiver(activity, payReceiver,  intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        LogUtil.log("监听广播接收器的注册情况011", "LearnClassifyActivityNew.initReceiver");
    }

    // child items take one column, group headers span the full row
    private int getSpanSize(GridLayoutManager manager, int position) {
        // Example: entities [header, cell, cell] give spans 2, 1, 1, so the two cells share one
        // row under a full-width header.
        if (classifyEntities.get(position).getItemType() == 0)
            return 1;
        return 2;
    }

    private void onClassifyItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A category with zero or negative total shows a warning and starts nothing.
        if (classifyEntities.get(position).getTotal() <= 0) {
            ToastUtils2.showWarning("没有题目哟\n请咨询客服");
        } else {

            String[] selectClassify = new String[]{classifyEntities.get(position).getClassifyId()};
            int chapterModeEnum;
            int chapterType = classifyEntities.get(position).getTxType();
            // txType 0 maps to mode 3, and any other value n maps to n-1; for example, 2 becomes
            // 1.
            chapterModeEnum = chapterType != 0 ? chapterType - 1 : 3;

            // A category with this name opens the guide screen with the same id and mode, instead
            // of the normal practice screen.
            if ("三力测试".equals(classifyEntities.get(position).getCategoryName())) {

                ThreeForcesTestGuideActivity.startGuide(activity, selectClassify, chapterModeEnum);
                return;
            }

            VipLoginHelper.startLearnActivity(activity, EnumLearnType.TYPE_CUSTOM, selectClassify, 0, 0, chapterModeEnum);
        }
    }

    private void onTitleBackClick(View v) {
        // The click is reported to both trackers, one before and one after finish.
        Tracker.onClick(v);
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(activity, ContextCompat.getColor(this, R.color.ang_white), 0);
    }

    @Override
    public void onBaseClick(View v) {
        if (v.getId() == R.id.tv_qad) {
            // VIP users hide the banner at once and the choice is stored. Otherwise, when
            // keyboardFlag is set a close dialog is shown, and when it is not the banner is simply
            // hidden.
            if (VipLoginHelper.hasAnyVip()) {
                adLayout.setVisibility(View.GONE);
                // The flag is stored in MMKV under this key; this class never reads it back, so
                // the banner here is hidden only by the line above.
                MmkvProvider.getMmkv().encode("key_mmkv_static_ad_vip_close", true);

            } else if (keyboardFlag) {
                new AdvertCloseDialog("", this, new AdvertCloseDialog.CloseAdvertCallback() {
                    @Override
                    public void onCloseImage() {

                    }

                    @Override
                    public void onCloseAdvert() {
                        // Closing through the dialog hides the banner for this screen only and
                        // stores nothing.
                        adLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onOpenVip() {
                        // Sends the user to the VIP page with this source label instead of hiding
                        // the banner.
                        VipLoginHelper.openVipPage(activity, false, "精简600首页", 0);
                    }
                }).show();
            } else {
                adLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payReceiver != null) {
            // Pairs with the registration in initView, so the receiver does not outlive the
            // activity.
            unregisterReceiver(payReceiver);
        }
    }
}
