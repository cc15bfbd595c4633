/*
 * Lists the video lessons of one driving-test subject in a two-column grid under a header, and
 * gates playback by membership. initData reads the subject and finds the list view. initViews then
 * builds the payment manager, the adapter and the header, fetches the videos, and picks the price
 * entry for that subject from the cached membership list. A tap plays the video when the user
 * holds a qualifying level or taps one of the free first items, and otherwise opens the pay
 * dialog. Payment results arrive as broadcasts; on success a per-subject flag is stored and the
 * grid is redrawn.
 */
package com.jx885.lrjk.cg.ui.activity;

import app.helper.VipLoginHelper;
import app.helper.VipPayManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseActivity;
import com.selvivik.widget.group.TitleBar;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jx885.library.storage.DevSettings;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.SubjectVideosDto;
import com.jx885.lrjk.cg.model.dto.VipListDto;
import com.jx885.lrjk.cg.ui.adapter.VideoSubjectAdapter;
import com.jx885.lrjk.cg.ui.dialog.PayResultDialog;
import com.jx885.lrjk.cg.ui.dialog.VideoPayDialog;
import com.jx885.lrjk.ui.OpenVipSuccessActivity;

import app.api.ApiClient;
import callback.ApiCallback;
import callback.CallbackHelper;
import callback.DialogCallback;
import callback.FinishCallback;
import app.common.HttpRequest;
import app.common.JsonUtils;
import app.common.StatusBarUtils;
import app.common.ToastUtils2;
import app.storage.MmkvProvider;

import java.util.ArrayList;
import java.util.List;

public class SubjectVideoActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private VideoSubjectAdapter adapter;

    /**
     * Defaults to 2 and is overwritten in initData from the "title" extra. It chooses the title,
     * header art, price entry, free-item count and stored flag key.
     */
    private int subject = 2;
    private List<SubjectVideosDto> videos;

    private List<VipListDto> vipList;
    private VipListDto vip;

    private ImageView headImage;
    private TextView headTitle;
    private VipPayManager vipPresenter;
    private VideoPayDialog vipDialog;
    /**
     * Passed to OpenVipSuccessActivity.launch after a successful payment; both handlers are empty,
     * so nothing happens here on confirm or cancel.
     */
    private FinishCallback payListener = new FinishCallback() {
        @Override
        public void onConfirm() {
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * payReceiver uses type 1 for success, 2 for failure and 3 for cancel. The isFinishing check
     * keeps a dialog from being attached to an activity that is already closing.
     */
    private void showPayResult(int type, String msg) {
        if (isFinishing()) {
            return;
        }
        PayResultDialog resultDialog = new PayResultDialog(this, type, msg);
        resultDialog.setCallback(new DialogCallback() {
            @Override
            public void cancel() {
            }

            @Override
            public void onConfirm(String str) {
            }
        });
        resultDialog.show();
    }

    /**
     * Maps three payment result actions to outcomes; any other action matches no case and is
     * ignored.
     */
    private final BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "wx_pay_0":
                    // A temp flag of 1 opens the full success screen with the bought level's name;
                    // any other value shows only the result dialog.
                    int tempFlag = DevSettings.getTempFlag();
                    if (subject == 2) {
                        // Records the purchase locally under a key chosen by subject: 2 writes the
                        // k2 key and every other value writes the k3 key.
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_k2", true);
                        if (tempFlag == 1) {
                            OpenVipSuccessActivity.launch(SubjectVideoActivity.this, "科目二会员", payListener);
                        } else {
                            showPayResult(1, "支付成功");
                        }
                    } else {
                        MmkvProvider.getMmkv().encode("key_mmkv_vip_list_k3", true);
                        if (tempFlag == 1) {
                            OpenVipSuccessActivity.launch(SubjectVideoActivity.this, "科目三会员", payListener);
                        } else {
                            showPayResult(1, "支付成功");
                        }
                    }
                    // Rebinds every row after the purchase; the null check covers a broadcast that
                    // arrives before initAdapter has run.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // Tells other screens, through an app-wide broadcast, that payment state
                    // changed.
                    VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.pay");
                    break;
                case "wx_pay_1":
                    showPayResult(2, "支付失败");
                    break;
                case "wx_pay_2":
                    showPayResult(3, "支付取消");
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_subject_video;
    }

    @Override
    protected void initViews() {
        // initViews needs subject and recyclerView already set by initData: the pay type copies
        // subject here, and initAdapter uses recyclerView directly.
        vipPresenter = new VipPayManager(this);
        vipPresenter.setProgressDialog(this);
        vipPresenter.setPayType(subject);
        // After a purchase the membership list is fetched again, and the grid is redrawn only if
        // that fetch succeeds; a failed fetch leaves the grid as it was.
        vipPresenter.setPaySuccessListener(new VipPayManager.PaySuccessListener() {
            @Override
            public void onSuccess2() {
                ApiClient.getInstance().fetchVipListPlain(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String str) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(String str) {
                    }
                });
            }
        });
        initAdapter();
        loadSubjectVideos();
        // Runs unless the user holds all three of level subject, level 1 and level 7, so a price
        // is looked up whenever any one of them is missing.
        if (!VipLoginHelper.hasVipLevel(subject) || !VipLoginHelper.hasVipLevel(1) || !VipLoginHelper.hasVipLevel(7)) {
            String str = MmkvProvider.getMmkv().decodeString("key_sp_vip_info");
            // With no cached list a fetch is started with a null callback. vipList stays null for
            // this call, so vip stays null and the no-price toast below appears.
            if (TextUtils.isEmpty(str)) {
                ApiClient.getInstance().fetchVipInfo(0, null);
            } else {
                vipList = JsonUtils.fromJsonList(str, VipListDto.class);
            }
            // the price entry for a subject has the id subject + 1
            if (vipList != null && vipList.size() > 0) {
                for (VipListDto vipListDto : vipList) {
                    // For example, subject 3 matches the entry with id 4; the first match wins.
                    if (vipListDto.getId() == (subject + 1)) {
                        vip = vipListDto;
                        break;
                    }
                }
            }

            if (vip == null) {
                ToastUtils2.showShort("暂无资费");
            }
        }
    }

    /**
     * The loading indicator opened here is closed by both the success callback and the
     * string-error callback.
     */
    private void loadSubjectVideos() {
        showLoading();
        ApiClient.getInstance().fetchVideoListBySubject(subject, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.defaultOnStart(this);
            }

            @Override
            public void onError(int code, String msg) {
                CallbackHelper.defaultOnError(this, code, msg);
            }

            @Override
            public void onSuccess(String response) {
                dismissLoading();
                // A null parse result leaves the grid with its empty initial list.
                videos = JsonUtils.fromJsonList(response, SubjectVideosDto.class);
                if (videos != null) {
                    adapter.setNewData(videos);
                }
            }

            @Override
            public void onError(String response) {
                dismissLoading();
                ToastUtils2.showShort(response);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        CrashSceneTag.setSceneTag(this, 244239);
        TitleBar titleBar = findViewById(R.id.title);
        titleBar.setReturnListener(this::onTitleBack);
        // A value other than 2 or 3 leaves the title bar text unset, while the header, stored flag
        // and free-item count treat it like subject 3.
        subject = getIntent().getIntExtra("title", 2);
        if (subject == 2) {
            titleBar.setTitle("科目二视频教学");
        } else if (subject == 3) {
            titleBar.setTitle("科目三视频教学");
        }
        recyclerView = findViewById(R.id.recycler);
    }

    /**
     * Finishes the screen between the two click trackers, so both of them record the tap.
     */
    private void onTitleBack(View v) {
        Tracker.onClick(v);
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBaseClick(View v) {

    }

    private void initAdapter() {
        // The adapter starts empty and receives the list when the fetch succeeds; it is also given
        // the subject.
        adapter = new VideoSubjectAdapter(new ArrayList<>(), subject);
        // Two items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        addVideoHeader();
        adapter.setOnItemChildClickListener(this::onVideoItemClick);
    }

    private void onVideoItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Logs an event named by subject with a one-based item number; for example, position 0 on
        // subject 2 logs "subject_videos_2" with item "1".
        AppLog.onEventV3("subject_videos_" + subject, JsonUtils.buildStringJson("item", "" + (position + 1)));
        // Holding any one of level subject, level 1 or level 7 unlocks every video.
        if (VipLoginHelper.hasVipLevel(subject)
                || VipLoginHelper.hasVipLevel(1)
                || VipLoginHelper.hasVipLevel(7)) {
            VideoPlayActivity.launch(
                activity,
                videos.get(position).getVideoUrlOss(),
                videos.get(position).getVideoTitle(),
                videos.get(position).getArticle(),
                subject);
        } else if (position < (subject == 2 ? 3 : 6)) {
            // without membership only the first few videos are free
            VideoPlayActivity.launch(
                activity,
                videos.get(position).getVideoUrlOss(),
                videos.get(position).getVideoTitle(),
                videos.get(position).getArticle(),
                subject);
        } else {
            // Reached at position 3 or later on subject 2, and at position 6 or later on any other
            // subject, since the free limit is 3 or 6.
            showVipDialog();
        }
    }

    private void addVideoHeader() {
        // Inflated without a parent; addHeaderView attaches it above the grid items.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_video_headview, null);
        adapter.addHeaderView(view);
        headImage = view.findViewById(R.id.iv_head);
        headTitle = view.findViewById(R.id.tv_head_title);
        // Subject 2 gets the k2 image and title; every other value gets the k3 ones.
        if (subject == 2) {
            headImage.setImageResource(R.mipmap.bg_video_head_k2);
            headTitle.setText("科二考试项目");
        } else {
            headImage.setImageResource(R.mipmap.bg_video_head_k3);
            headTitle.setText("科三考试项目");
        }
    }

    /**
     * The entry source is reported only for subjects 2 and 3.
     */
    private void showVipDialog() {
        if (subject == 2) {
            VipLoginHelper.reportVipSource("科二视频页");
        } else if (subject == 3) {
            VipLoginHelper.reportVipSource("科三视频页");
        }
        // Any dialog still showing is dismissed first, so taps never stack dialogs. The dismissal
        // happens even when the no-price toast then returns.
        if (vipDialog != null && vipDialog.isShowing()) {
            vipDialog.dismiss();
        }
        if (vip == null) {
            ToastUtils2.showShort("暂无资费");
            return;
        }
        vipDialog = new VideoPayDialog(this, vip, this::onVipDialogChoice);
        vipDialog.show();
    }

    /**
     * Type 1 goes to buyVipWx and any other type goes to buyVip; the dialog is closed after the
     * purchase call.
     */
    private void onVipDialogChoice(int type) {
        if (type == 1) {
            vipPresenter.buyVipWx(vip);
        } else {
            vipPresenter.buyVip(vip);
        }
        vipDialog.dismiss();
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(activity, ContextCompat.getColor(this, R.color.ang_white), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
