/*
 * Shows the cheat cards of one tab passed in by intent, fetches them from the server, and lets a
 * locked card be unlocked by watching a rewarded video. Tapping a locked card opens a tip dialog.
 * Confirming calls showRewardAd, whose reward callback calls unlockCard, which on success reloads
 * the list through loadCheatCards. Tapping an open card goes to CheatsInfoViewPagerActivity. After
 * each load, scheduleUnlockRefresh posts one delayed task on mHandler for the earliest future lock
 * time, and that task redraws the list and schedules the next one, while most taps and ad
 * callbacks also report tracking events through VipLoginHelper.
 */
package com.jx885.lrjk.cg.ui.activity;

import ad.AdConfigManager;
import app.ad.AdPlacement;
import app.ad.AdResponseError;
import app.ad.AdnConfig;
import app.ad.ThirdPartyAdBean;
import app.api.ApiClient;
import callback.ApiCallback;
import callback.DialogCallback;
import app.common.JsonUtils;
import app.common.StatusBarUtils;
import app.common.ToastUtils2;
import dialog.DialogFactory;
import app.helper.VipLoginHelper;
import app.storage.LogUtil;
import app.track.GravityTrackUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.selvivik.BaseActivity;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.jx885.library.view.ViewActionbar3;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.ClearCheatCardDto;
import com.jx885.lrjk.cg.model.dto.ClearCheatsIntroduceDto;
import com.jx885.lrjk.cg.ui.adapter.ClearCheatsListAdapter;
import com.jx885.lrjk.cg.ui.dialog.UnLockTipDialog;
import com.jx885.lrjk.model.kv.AppKv;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClearCheatsListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ViewActionbar3 actionBar;
    private ClearCheatsListAdapter adapter;
    /**
     * Tab read from the "data" extra. loadCheatCards returns without a request while it is null.
     */
    private ClearCheatsIntroduceDto.TabListBean tabBean;
    /**
     * Read from the "index" extra (0 when absent) and only passed on unchanged to
     * CheatsInfoViewPagerActivity.start.
     */
    private int index;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clear_cheats_list;
    }

    @Override
    protected void initViews() {
        // actionBar is assigned only in initData, so this method needs initData to have run first.
        // The "data" extra set by start is required, because its title is read right away.
        index = getIntent().getIntExtra("index", 0);
        tabBean = (ClearCheatsIntroduceDto.TabListBean) getIntent().getSerializableExtra("data");
        actionBar.setTitle(tabBean.getItemTitle());

        // loadCheatCards writes into adapter and recyclerView, both of which are created in
        // initData.
        loadCheatCards();
        Map<String, String> map1 = new HashMap<>();
        map1.put("SkillName", tabBean.getItemTitle());
        VipLoginHelper.reportEventThrottled("GroupCardExposure", map1, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.rv);
        actionBar = findViewById(R.id.view_action);

        adapter = new ClearCheatsListAdapter();
        // Child clicks are split by view id: the three lock ids lead to the unlock dialog,
        // item_layout opens the card, and any other id is ignored. In the GroupCardClick event,
        // StateType "0" marks a locked card and "1" an open one.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            switch (view.getId()) {
                case R.id.sl_locked:
                case R.id.sl_click_unlock:
                case R.id.sl_item_lock:
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("GroupName", adapter.getData().get(position).getCardTitle());
                    map1.put("StateType", "0");
                    VipLoginHelper.reportEventThrottled("GroupCardClick", map1, null);

                    // The position captured here is the card that gets unlocked later, once the ad
                    // grants its reward.
                    UnLockTipDialog unlockDialog = new UnLockTipDialog(activity);
                    unlockDialog.setDialogInter(new DialogCallback() {
                        @Override
                        public void onConfirm(String url) {
                            VipLoginHelper.reportEventThrottled("UnlockTipsPageGoClick", null, null);
                            showRewardAd(position);
                        }

                        @Override
                        public void cancel() {
                            VipLoginHelper.reportEventThrottled("UnlockTipsPageGoClose", null, null);
                        }
                    });
                    // Back and outside taps are disabled, so only the dialog's confirm or cancel
                    // path closes it, and each path reports its own event.
                    new DialogFactory.DialogBuilder(activity).setDismissOnBack(false).setDismissOnTouchOutside(false)
                            .asCustom(unlockDialog).show();
                    break;
                case R.id.item_layout:
                    Map<String, String> map2 = new HashMap<>();
                    map2.put("GroupName", adapter.getData().get(position).getCardTitle());
                    map2.put("StateType", "1");
                    VipLoginHelper.reportEventThrottled("GroupCardClick", map2, null);

                    CheatsInfoViewPagerActivity.start(activity, adapter.getData().get(position), index);
                    break;
                default:
                    break;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * The tab bean travels as a Serializable extra under "data" and the index under "index", which
     * are the keys initViews reads.
     */
    public static void start(Context activity, ClearCheatsIntroduceDto.TabListBean tabListBean, int index) {
        Intent intent = new Intent(activity, ClearCheatsListActivity.class);
        intent.putExtra("data", tabListBean);
        intent.putExtra("index", index);
        activity.startActivity(intent);
    }

    /**
     * Created on the first showRewardAd call and reused after that. Its listeners are replaced on
     * every call, so callbacks use the latest position and adBean.
     */
    ATRewardVideoAd rewardVideoAd;

    /**
     * Main-looper handler that holds at most one pending unlock refresh, because
     * scheduleUnlockRefresh clears it before posting. onDestroy clears it as well.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * When ads are off, this only shows a toast. Otherwise it builds an ad bean for reporting and
     * wires the revenue and playback listeners. A ready ad is shown at once (requestSource "2");
     * if none is ready, a load starts and onRewardedVideoAdLoaded shows the ad (requestSource
     * "1"). The ad is shown only while this activity is the top one; if not, a -10 show error is
     * reported instead.
     */
    private void showRewardAd(int position) {
        if (!AppKv.isShowAd()) {
            ToastUtils2.showShort("暂无广告，请稍后再试");
            return;
        }
        String adSpaceId = AdConfigManager.getNativeAdId();
        AdnConfig adnConfig = new AdnConfig("TAKU", AdPlacement.REWARD_VIDEO, adSpaceId, 1, "通跑", "0", 0, "0");
        // adBean is handed to every ApiClient report below and is read again in the revenue
        // callback for impression tracking.
        ThirdPartyAdBean adBean = new ThirdPartyAdBean(adnConfig, AdConfigManager.randomId(), AdConfigManager.randomId(), null);

        if (rewardVideoAd == null)
            rewardVideoAd = new ATRewardVideoAd(this, adSpaceId);
        rewardVideoAd.setAdRevenueListener(new ATAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(ATAdInfo atAdInfo) {
                AdnConfig adnShowConfig = adBean.getAdShowData();
                GravityTrackUtil.trackAdImpression("topon", adnShowConfig.getQnmAdSpaceId(),
                        adnShowConfig.getAdnAdSpaceId(),
                        "reward", atAdInfo);
            }
        });
        rewardVideoAd.setAdListener(new ATRewardVideoExListener() {
            @Override
            public void onAgainReward(ATAdInfo atAdInfo) {

            }

            @Override
            public void onAgainRewardFailed(ATAdInfo atAdInfo) {

            }

            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {
                LogUtil.debug("=====");
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
                LogUtil.debug("=====");
            }

            @Override
            public void onRewardFailed(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdAgainPlayClicked(ATAdInfo atAdInfo) {
                LogUtil.debug("=====");
            }

            @Override
            public void onRewardedVideoAdAgainPlayEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdAgainPlayFailed(AdError adError, ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdAgainPlayStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                Map<String, String> map2 = new HashMap<>();
                map2.put("AdType", "1");
                VipLoginHelper.reportEventThrottled("DzzlPageAdClose", map2, null);
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                // Load failure: the failure is reported, the SDK's code string is parsed to an
                // int, and the user is told no ad is available. A non-numeric code leaves code at
                // 0 after printing the stack trace.
                Map<String, String> map = new HashMap<>();
                map.put("adSource", "5");
                map.put("requestSource", "1");
                map.put("successOrFail", "2");
                VipLoginHelper.reportEventThrottled("AddRequestSuccess", map, null);
                int code = 0;
                try {
                    code = Integer.parseInt(adError.getCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AdResponseError error = new AdResponseError(code, adError.getFullErrorInfo());
                ApiClient.getInstance().showPromptStrict(adBean, "response", "", error, false);
                ToastUtils2.showShort("暂无广告，请稍后再试");
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                //请求成功回调
                ApiClient.getInstance().showPromptStrict(adBean, "response", "", null, true);
                ATRewardVideoAd.entryAdScenario(adSpaceId, "");
                // If the ad is still not ready after loading, showRewardAd runs again with the
                // same position, which re-registers the listeners and calls load once more.
                if (rewardVideoAd.isAdReady()) {
                    if (ActivityUtils.getTopActivity() instanceof ClearCheatsListActivity) {
                        Map<String, String> map = new HashMap<>();
                        map.put("adSource", "5");
                        map.put("requestSource", "1");
                        map.put("successOrFail", "1");
                        VipLoginHelper.reportEventThrottled("AddRequestSuccess", map, null);
                        rewardVideoAd.show(ClearCheatsListActivity.this);
                    } else {
                        //其他页面，广告展示失败事件
                        AdResponseError error = new AdResponseError(-10, "在非电子秘籍解锁页展示激励广告，抛掉");
                        ApiClient.getInstance().showPromptQuiet(adBean, "show", "", error);
                    }
                } else {
                    //广告未准备完成，重新请求
                    showRewardAd(position);
                }
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                // Only the reward callback unlocks the card; closing the ad or reaching play end
                // does not.
                unlockCard(position);
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                Map<String, String> map1 = new HashMap<>();
                map1.put("AdType", "1");
                VipLoginHelper.reportEventThrottled("DzzlPageAdClick", map1, null);
                ApiClient.getInstance().showPromptQuiet(adBean, "click", "", "");
                Map<String, String> map = new HashMap<>();
                map.put("adSource", "5");
                VipLoginHelper.reportEventThrottled("ClickAd", map, null);
                // The ad source is stored so the resume callback below can tell whether this click
                // still needs its go-and-back event.
                AppKv.setLastClckAd("5");

                // One-shot callback: on the next resume of any activity it first removes itself,
                // then reports ClickAdGoAndBack only if lastClckAd is still set. It clears the
                // value afterwards so each click counts once.
                ActivityUtils.addActivityLifecycleCallbacks(ClearCheatsListActivity.this, new Utils.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityResumed(@NonNull Activity activity) {
                        ActivityUtils.removeActivityLifecycleCallbacks(this);
                        String lastClckAd = AppKv.getLastClckAd();
                        if (!TextUtils.isEmpty(lastClckAd)) {
                            Map<String, String> map = new HashMap<>();
                            map.put("adSource", lastClckAd);
                            VipLoginHelper.reportEventThrottled("ClickAdGoAndBack", map, null);
                            AppKv.setLastClckAd("");
                        }
                    }

                    @Override
                    public void onLifecycleChanged(@NonNull Activity activity, Lifecycle.Event event) {
                        super.onLifecycleChanged(activity, event);
                    }
                });
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                Map<String, String> map1 = new HashMap<>();
                map1.put("AdType", "1");
                VipLoginHelper.reportEventThrottled("DzzlPageAdExposure", map1, null);
                ApiClient.getInstance().showPromptQuiet(adBean, "show", "", "");
                //开始加载下一支激励广告
                loadRewardVideo(adSpaceId);
            }
        });
        if (rewardVideoAd.isAdReady()) {
            if (ActivityUtils.getTopActivity() instanceof ClearCheatsListActivity) {
                Map<String, String> map = new HashMap<>();
                map.put("adSource", "5");
                map.put("requestSource", "2");
                map.put("successOrFail", "1");
                VipLoginHelper.reportEventThrottled("AddRequestSuccess", map, null);
                ApiClient.getInstance().showPromptStrict(adBean, "response", "", null, true);
                ATRewardVideoAd.entryAdScenario(adSpaceId, "");
                rewardVideoAd.show(ClearCheatsListActivity.this);
            } else {
                //其他页面，广告展示失败事件
                AdResponseError error = new AdResponseError(-10, "在非电子秘籍解锁页展示激励广告，抛掉");
                ApiClient.getInstance().showPromptQuiet(adBean, "show", "", error);
            }
        } else {
            rewardVideoAd.load();
        }
        // Sent after either branch, so every call that gets past the ad switch reports one
        // request.
        ApiClient.getInstance().showPromptOnce(adBean, "request", "", "");
    }

    /**
     * Removing the listener stops later SDK callbacks from reaching this finished activity.
     * Clearing mHandler drops any pending unlock refresh.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rewardVideoAd != null) {
            rewardVideoAd.setAdListener(null);
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Sends the id of the card at position to the server. On success, the whole list is fetched
     * again rather than patched, and errors are ignored. position indexes the adapter data as it
     * stands when the reward arrives.
     */
    private void unlockCard(int position) {
        ApiClient.getInstance().unlockCardByAd(adapter.getData().get(position).getCardId(), new ApiCallback() {
            @Override
            public void onSuccess(String msg) {
                loadCheatCards();
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Starts a load on a new ad object for the same space id. The rewardVideoAd field is left
     * unchanged by this.
     */
    private void loadRewardVideo(String adSpaceId) {
        //预加载广告，为下次做准备
        ATRewardVideoAd rewardVideoAd = new ATRewardVideoAd(this, adSpaceId);
        rewardVideoAd.load();
    }

    /**
     * Fetches the cards for tabBean's item id. An empty response string leaves the list as it is,
     * and a null or empty list shows the empty layout. Any other list replaces the adapter data
     * and has its unlock timer scheduled. Request errors are ignored.
     */
    private void loadCheatCards() {
        if (tabBean == null) {
            return;
        }
        ApiClient.getInstance().getItemInfo(tabBean.getItemId(), new ApiCallback() {
            @Override
            public void onSuccess(String s) {
                String data = VipLoginHelper.parseResponseString(s);
                if (TextUtils.isEmpty(data)) {
                    return;
                }

                List<ClearCheatCardDto> list = JsonUtils.fromJsonList(data, ClearCheatCardDto.class);
                if (list == null || list.isEmpty()) {
                    adapter.setEmptyView(R.layout.empty_cheats_card, recyclerView);
                } else {
                    adapter.setNewData(list);
                    scheduleUnlockRefresh(list);
                }
            }

            @Override
            public void onError(String s) {

            }
        });
    }

    // 对仍处于锁定期的卡片，在其锁定时间到达时刷新列表
    private void scheduleUnlockRefresh(List<ClearCheatCardDto> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Only cards whose lockOnDate is non-null and parses to a time still in the future are
        // collected. Cards whose time has passed add no timer.
        List<ClearCheatCardDto> unlockList = new ArrayList<>();
        for (int i = 0, size = list.size(); i < size; i++) {
            ClearCheatCardDto item = list.get(i);
            if (item.getLockOnDate() != null && TimeUtils.string2Millis(item.getLockOnDate()) > System.currentTimeMillis()) {
                unlockList.add(item);
            }
        }
        if (!unlockList.isEmpty()) {
            // Sorting ascending puts the nearest lock time first, so the single post fires for it.
            // For example, cards at now+30s and now+10s give a 10 s delay; on the next pass the
            // first card has dropped out, leaving about 20 s.
            Collections.sort(unlockList, (o1, o2) -> compareLockTime(o1, o2));
            // Cleared before posting so that repeated reloads never stack more than one pending
            // refresh.
            mHandler.removeCallbacksAndMessages(null);
            long delay = TimeUtils.string2Millis(unlockList.get(0).getLockOnDate()) - System.currentTimeMillis();
            mHandler.postDelayed(this::refreshAndReschedule, delay);
        }
    }

    /**
     * Ascending order by parsed lockOnDate. It is called only on items already filtered to
     * non-null future dates.
     */
    private static int compareLockTime(ClearCheatCardDto o1, ClearCheatCardDto o2) {
        long time1 = TimeUtils.string2Millis(o1.getLockOnDate());
        return Long.compare(time1, TimeUtils.string2Millis(o2.getLockOnDate()));
    }

    /**
     * Redraws the unchanged data now that one lock time has passed, then schedules the next future
     * lock time from the same data. Nothing is posted once no future times remain.
     */
    private void refreshAndReschedule() {
        adapter.notifyDataSetChanged();
        scheduleUnlockRefresh(adapter.getData());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter is created only in initData, hence the null check. Each return to the screen,
        // such as back from a card or an ad, redraws the list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
