/*
 * Hosts the three bottom tabs and coordinates the work around them. Tab fragments are added lazily
 * and switched within one FragmentTransaction per change. App-internal broadcasts drive user, VIP,
 * coupon and ad refreshes, and the cold start chains a VIP refresh into either the WeChat binding
 * check or a coupon query. The callback classes beside it reach its private state only through
 * static accessors that take the activity explicitly. Five main-thread handlers hold delayed work
 * and are all cleared on destroy.
 */
package com.jx885.lrjk.cg.ui;

import ad.AdConfigManager;
import app.ad.ThirdPartyAdBean;

import app.ad.AdPlacement;
import app.ad.AdShowType;
import app.ad.AdnConfig;
import app.api.ApiClient;
import app.common.DateUtils;
import app.common.HttpRequest;
import app.common.Prefs;
import app.common.StatusBarUtils;
import app.helper.PriceFormatter;
import floatwindow.FloatingWindow;
import floatconfig.FloatWindowConfig;
import dimen.DimenUtils;
import app.helper.VipLoginHelper;
import app.helper.VipPayManager;
import app.storage.LogUtil;
import app.storage.MmkvProvider;
import app.track.RemoteSwitches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.selvivik.BaseActivity;
import com.anythink.interstitial.api.ATInterstitial;
import com.blankj.utilcode.util.TimeUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jx885.library.storage.DevSettings;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.dialog.VipExpireDialog;
import com.jx885.lrjk.cg.model.vo.CoupleRes;
import com.jx885.lrjk.cg.ui.dialog.LoginDialog;
import com.jx885.lrjk.cg.ui.fragment.TabHomeCourseFragment;
import com.jx885.lrjk.cg.ui.fragment.TabHomeFragment;
import com.jx885.lrjk.cg.ui.fragment.TabHomeFragment3;
import com.jx885.lrjk.cg.ui.fragment.TabMine3Fragment;
import com.jx885.lrjk.cg.ui.fragment.TabMineFragment;
import com.jx885.lrjk.cg.widget.onekey.OneKeyLoginHelper;
import com.jx885.lrjk.model.kv.AppKv;
import com.jx885.lrjk.model.kv.CoupleKv;
import com.lxj.xpopup.core.CenterPopupView;
import com.petterp.floatingx.assist.FxGravity;
import com.petterp.floatingx.view.FxViewHolder;
import com.bytedance.applog.AppLog;
import com.selvivik.utils.EventParams;

public class MainActivity extends BaseActivity {
    
    /**
     * Built on the first VIP-due broadcast and reused afterwards; dismissed on destroy if still
     * showing.
     */
    private VipExpireDialog vipDueDialog;
    /**
     * Replaced each time the confirm button of the VIP-due dialog is pressed.
     */
    private VipPayManager accountManager;
    /**
     * Created by BindWeixinCallback when first needed and reused; dismissed on destroy if still
     * showing.
     */
    private LoginDialog bindWeixinDialog;
    /**
     * At most one timer runs: starting a countdown cancels the previous one, and hiding the float
     * cancels and clears it.
     */
    private CountDownTimer countdownTimer;
    /**
     * Set when the float is bound; VipCountdownTimer reads it on every tick.
     */
    private TextView countdownText;
    private FloatingWindow floatingWindow;
    private CenterPopupView couponPopup;
    /**
     * Wall-clock millis of the last pause, reset to 0 on each resume. Because 0 means no pause is
     * pending, the first resume after create never counts as a return from the background.
     */
    private long pauseTime;
    /**
     * Zero-based menu position of the selected tab, that is, the tab number minus 1.
     */
    int selectedIndex;
    
    private TabHomeFragment homeFragment;
    private TabHomeFragment3 homeFragment3;
    private TabHomeCourseFragment courseFragment;
    private TabMineFragment mineFragment;
    private TabMine3Fragment mineFragment3;
    
    private BottomNavigationView bottomNav;
    /**
     * One-based tab shown by the last successful showTab; 0 until the first one.
     */
    private int currentTab;
    
    private OneKeyLoginHelper oneKeyView = new OneKeyLoginHelper();
    
    /**
     * Holds the 10 s, 5 min and 10 min VIP polls. Each handler is cleared as a whole, so stopping
     * one group of delayed work never touches the others.
     */
    private Handler vipCheckHandler = new Handler(Looper.getMainLooper());
    
    private Handler vipRetryHandler = new Handler(Looper.getMainLooper());
    
    private Handler renewalHandler = new Handler(Looper.getMainLooper());
    
    private Handler adDelayHandler = new Handler(Looper.getMainLooper());
    
    private Handler cheatHandler = new Handler(Looper.getMainLooper());
    
    public boolean interstitialShowing = false;
    
    /**
     * Receives the actions listed in createActionFilter. It is registered as not exported, so
     * other apps cannot deliver to it.
     */
    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        // Each of the three delayed retries stops the ones still pending as soon as VIP info is
        // stored under key_sp_vip_info; otherwise it asks the server again.
        private void checkVipInfoDelayed() {
            if (!TextUtils.isEmpty(MmkvProvider.getMmkv().decodeString("key_sp_vip_info"))) {
                vipRetryHandler.removeCallbacksAndMessages(null);
                return;
            }
            ApiClient.getInstance().fetchVipInfo(5, null);
        }

        // Same as the retry above, but on renewalHandler, so renewal polls and purchase polls stop
        // independently.
        private void checkRenewalVipInfo() {
            if (!TextUtils.isEmpty(MmkvProvider.getMmkv().decodeString("key_sp_vip_info"))) {
                renewalHandler.removeCallbacksAndMessages(null);
                return;
            }
            ApiClient.getInstance().fetchVipInfo(5, null);
        }

        private void showColdHomeAd() {
            MainActivity.requestInterstitial(MainActivity.this, AdShowType.TYPE_LAUNCH_COLD_HOME_PAGE);
        }

        private void showHotHomeAd() {
            MainActivity.requestInterstitial(MainActivity.this, AdShowType.TYPE_LAUNCH_HOT_HOME_PAGE);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                // User changed: the tabs show the new user, and the float is hidden until the
                // refreshed VIP state is known. Coupons are queried again afterwards, and the
                // login flag goes to the analytics profile.
                case "android.lrjk.action.refresh.user_info":
                    MainActivity.this.refreshUserInTabs();
                    MainActivity.hideCouponFloat(MainActivity.this);
                    MainActivity.this.refreshVip(new HttpRequest.ClickCallback() {
                        @Override
                        public void onClick() {
                            MainActivity.queryCoupons(MainActivity.this, false);
                        }
                    });
                    if (VipLoginHelper.isLoggedIn()) {
                        VipLoginHelper.profileSet("isLogin", "1");
                        // Remote switches are registered only for a logged-in user.
                        RemoteSwitches.registerAll();
                    } else {
                        VipLoginHelper.profileSet("isLogin", "0");
                    }
                    break;
                // After a payment, the 10 s, 5 min and 10 min poll is also started by broadcast. A
                // logged-in user without a stored mobile is asked to bind a phone; otherwise
                // WeChat binding is offered.
                case "android.lrjk.action.refresh.pay":
                    MainActivity.hideCouponFloat(MainActivity.this);
                    MainActivity.this.refreshVip(new HttpRequest.ClickCallback() {
                        @Override
                        public void onClick() {
                            MainActivity.queryCoupons(MainActivity.this, false);
                        }
                    });
                    VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.vip.after.10.sec.5.min.10.min");
                    if (VipLoginHelper.isLoggedIn()) {
                        String mobile = MmkvProvider.getMmkv().decodeString("key_sp_mobile");
                        if (TextUtils.isEmpty(mobile)) {
                            VipLoginHelper.showLoginChooser(MainActivity.getActivityForBindPhoneChooserAfterPay(MainActivity.this), 3, "请绑定手机号避免会员丢失");
                        } else {
                            MainActivity.offerWeixinBinding(MainActivity.this);
                        }
                    }
                    break;
                case "android.lrjk.action.refresh.user_info_vip":
                    RemoteSwitches.checkVipExpiry();
                    ApiClient.getInstance().uploadUserRelatedInfo();
                    if (mineFragment != null) {
                        mineFragment.updateUserInfo();
                    }
                    if (mineFragment3 != null) {
                        mineFragment3.refreshUserView();
                    }
                    if (homeFragment != null) {
                        homeFragment.refreshUserInfo();
                    }
                    if (homeFragment3 != null) {
                        homeFragment3.refreshUserInfo();
                    }
                    if (courseFragment != null) {
                        courseFragment.refreshContent();
                    }
                    // Levels are checked in the order 27, 26, 5, and any other VIP falls to the
                    // last label. The subject (default 1) is appended: for example, a user with
                    // both 27 and 26 and subject 4 gets "21天4".
                    if (VipLoginHelper.hasAnyVip()) {
                        VipLoginHelper.profileSet("isVip", "1");
                        int subject = Prefs.getInt2("key_sp_car_subject", 1);
                        if (VipLoginHelper.hasVipLevel(27)) {
                            VipLoginHelper.profileSet("userVipType", "21天" + subject);
                        } else if (VipLoginHelper.hasVipLevel(26)) {
                            VipLoginHelper.profileSet("userVipType", "1年" + subject);
                        } else {
                            if (VipLoginHelper.hasVipLevel(5)) {
                                VipLoginHelper.profileSet("userVipType", "30天" + subject);
                            } else {
                                VipLoginHelper.profileSet("userVipType", "永久" + subject);
                            }
                        }
                    } else {
                        VipLoginHelper.profileSet("isVip", "0");
                    }
                    // Runs last so the coupon float follows the VIP state just reported.
                    MainActivity.onVipStateChanged(MainActivity.this);
                    break;
                case "android.lrjk.action.refresh.vip.after.2.sec.4.sec.6.sec":
                    // Three retries at 2, 4 and 6 s share vipRetryHandler, so the first that finds
                    // stored VIP info removes the rest.
                    vipRetryHandler.postDelayed(() -> checkVipInfoDelayed(), 2000);
                    vipRetryHandler.postDelayed(() -> checkVipInfoDelayed(), 4000);
                    vipRetryHandler.postDelayed(() -> checkVipInfoDelayed(), 6000);
                    break;
                case "android.lrjk.action.refresh.renewal.vip.after.2.sec.4.sec.6.sec":
                    renewalHandler.postDelayed(() -> checkRenewalVipInfo(), 2000);
                    renewalHandler.postDelayed(() -> checkRenewalVipInfo(), 4000);
                    renewalHandler.postDelayed(() -> checkRenewalVipInfo(), 6000);
                    break;
                case "android.lrjk.action.refresh.vip.after.10.sec.5.min.10.min":
                    // A user who already holds a VIP gets no polling.
                    if (VipLoginHelper.hasAnyVip()) {
                        return;
                    }
                    // The user at broadcast time. A poll stops all pending ones when this id was
                    // non-empty and another user is now logged in, so no sync runs for a different
                    // account.
                    final String userId = DevSettings.getUserId();
                    long startTime = System.currentTimeMillis();
                    // The three polls are identical apart from their delay. Each stops the rest
                    // when VIP appears, and so does a sync that yields VIP. startTime only feeds
                    // the elapsed-time debug logs.
                    vipCheckHandler.postDelayed(() -> {
                        LogUtil.debug("refreshVip", "onStart:" + (System.currentTimeMillis() - startTime));
                        if (!TextUtils.isEmpty(userId) && !userId.equals(DevSettings.getUserId())) {
                            LogUtil.debug("refreshVip", "onStart2:" + (System.currentTimeMillis() - startTime));
                            vipCheckHandler.removeCallbacksAndMessages(null);
                            return;
                        }
                        if (VipLoginHelper.hasAnyVip()) {
                            vipCheckHandler.removeCallbacksAndMessages(null);
                            return;
                        }
                        ApiClient.getInstance().syncVipInfo(() -> {
                            if (VipLoginHelper.hasAnyVip()) {
                                vipCheckHandler.removeCallbacksAndMessages(null);
                            }
                            LogUtil.debug("refreshVip", "onSuccess:" + (System.currentTimeMillis() - startTime));
                        });
                    }, 10000);
                    vipCheckHandler.postDelayed(() -> {
                        LogUtil.debug("refreshVip", "onStart:" + (System.currentTimeMillis() - startTime));
                        if (!TextUtils.isEmpty(userId) && !userId.equals(DevSettings.getUserId())) {
                            LogUtil.debug("refreshVip", "onStart2:" + (System.currentTimeMillis() - startTime));
                            vipCheckHandler.removeCallbacksAndMessages(null);
                            return;
                        }
                        if (VipLoginHelper.hasAnyVip()) {
                            vipCheckHandler.removeCallbacksAndMessages(null);
                            return;
                        }
                        ApiClient.getInstance().syncVipInfo(() -> {
                            if (VipLoginHelper.hasAnyVip()) {
                                vipCheckHandler.removeCallbacksAndMessages(null);
                            }
                            LogUtil.debug("refreshVip", "onSuccess:" + (System.currentTimeMillis() - startTime));
                        });
                    }, 5 * 60 * 1000);
                    vipCheckHandler.postDelayed(() -> {
                        LogUtil.debug("refreshVip", "onStart:" + (System.currentTimeMillis() - startTime));
                        if (!TextUtils.isEmpty(userId) && !userId.equals(DevSettings.getUserId())) {
                            LogUtil.debug("refreshVip", "onStart2:" + (System.currentTimeMillis() - startTime));
                            vipCheckHandler.removeCallbacksAndMessages(null);
                            return;
                        }
                        if (VipLoginHelper.hasAnyVip()) {
                            vipCheckHandler.removeCallbacksAndMessages(null);
                            return;
                        }
                        ApiClient.getInstance().syncVipInfo(() -> {
                            if (VipLoginHelper.hasAnyVip()) {
                                vipCheckHandler.removeCallbacksAndMessages(null);
                            }
                            LogUtil.debug("refreshVip", "onSuccess:" + (System.currentTimeMillis() - startTime));
                        });
                    }, 10 * 60 * 1000);
                    break;
                case "android.lrjk.action.refresh.video":
                    if (homeFragment != null) {
                        homeFragment.loadVideoList();
                    }
                    if (homeFragment3 != null) {
                        homeFragment3.refreshSubjectContent();
                    }
                    if (mineFragment != null) {
                        mineFragment.refreshCounts();
                    }
                    if (mineFragment3 != null) {
                        mineFragment3.loadData();
                    }
                    break;
                case "android.lrjk.action.live.video":
                    if (homeFragment != null) {
                        homeFragment.onSkillClick();
                    }
                    break;
                case "android.lrjk.action.refresh.homeTab":
                    // Only tabs 1 and 3 have variants. Showing the current tab again lets showTab
                    // switch to the variant the "mypage" switch now selects.
                    if (currentTab == 1) {
                        MainActivity.showTab(MainActivity.this, currentTab);
                    }
                    if (currentTab == 3) {
                        MainActivity.showTab(MainActivity.this, currentTab);
                    }
                    break;
                case "android.lrjk.action.refresh.homeTab.live.window":
                    if (homeFragment3 != null) {
                        homeFragment3.initLiveWindow();
                    }
                    break;
                case "show_couple_float":
                    MainActivity.showCouponFloat(MainActivity.this, true);
                    break;
                case "show_couple_float_only_show":
                    MainActivity.showCouponFloat(MainActivity.this, false);
                    break;
                case "hide_couple_float":
                    MainActivity.hideCouponFloat(MainActivity.this);
                    break;
                case "android.findplace.action.exit_app":
                    // The stored coupon is cleared and the float hidden by broadcast, then VIP and
                    // coupons are refreshed. One-key login is prepared again with no follow-up,
                    // and the tabs show the current user.
                    CoupleKv.setCouple(null);
                    VipLoginHelper.sendAppBroadcast("hide_couple_float");
                    MainActivity.this.refreshVip(() -> MainActivity.queryCoupons(MainActivity.this, false));
                    oneKeyView.sdkInit(MainActivity.getActivityForOneKeyLogin(MainActivity.this), null);
                    MainActivity.this.refreshUserInTabs();
                    break;
                case "show_cheat_dialog":
                    if (cheatHandler != null) {
                        // The cheats dialog is asked for 1 s later, and only on the plain home
                        // variant; a null homeFragment skips it.
                        cheatHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (homeFragment != null) {
                                    homeFragment.showCheatsDialogIfNeeded();
                                }
                            }
                        }, 1000);
                    }
                    break;
                case "show_intersitial_AD":
                    MainActivity.requestInterstitial(MainActivity.this, AdShowType.TYPE_FROM_OPEN_VIP);
                    break;
                case "show_launch_cold_home_intersitial_AD": {
                    // The stored value counts seconds here: 0 shows the ad at once, 3 waits 3000
                    // ms, and a negative value turns this launch ad off.
                    int launchHomeADDays = AppKv.getLaunchHomeADDays();
                    if (launchHomeADDays >= 0) {
                        adDelayHandler.postDelayed(() -> showColdHomeAd(), launchHomeADDays * 1000);
                    }
                    break;
                }
                case "show_launch_hot_home_intersitial_AD": {
                    int launchHomeADDays = AppKv.getLaunchHomeADDays();
                    if (launchHomeADDays >= 0) {
                        adDelayHandler.postDelayed(() -> showHotHomeAd(), launchHomeADDays * 1000);
                    }
                    break;
                }
                case "android.lrjk.action.switch.switchTab":
                    // Selects menu item 1, the second item, and shows tab 2.
                    bottomNav.setSelectedItemId(bottomNav.getMenu().getItem(1).getItemId());
                    MainActivity.showTab(MainActivity.this, 2);
                    break;
                case "android.lrjk.action.refresh.user_vip_due":
                    long dueTime = DateUtils.getTime();
                    // Built once, with the due time read at first use; later broadcasts reuse it
                    // and return early while it is on screen.
                    if (vipDueDialog == null) {
                        vipDueDialog = new VipExpireDialog(MainActivity.getActivityForVipDueDialog(MainActivity.this), dueTime);
                    }
                    if (vipDueDialog.isShowing()) {
                        return;
                    }
                    vipDueDialog.setConfirmListener(() -> {
                        accountManager = new VipPayManager(MainActivity.this);
                        accountManager.setProgressDialog(MainActivity.this);
                        accountManager.renewVip();
                    });
                    vipDueDialog.show();
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * True between an interstitial's show and close callbacks; changed only through setAdShowing.
     */
    private boolean adShowing = false;

    // ---- accessors the receiver and the callback classes beside this one use ----

    static VipExpireDialog setVipDueDialog(MainActivity activity, VipExpireDialog dialog) {
        activity.vipDueDialog = dialog;
        return dialog;
    }

    /**
     * Returns false for an item not found in the menu, so the bottom view does not mark it
     * selected.
     */
    private boolean selectTabOfItem(MenuItem item) {
        // The menu position gives the tab: item 0 is tab 1 (home), 1 is course, 2 is mine.
        Menu menu = bottomNav.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == item.getItemId()) {
                selectedIndex = i;
                reportTabClick(i + 1);
                showTab(i + 1);
                return true;
            }
        }
        return false;
    }

    static FragmentActivity getActivityForVipDueDialog(MainActivity activity) {
        // Every getActivityFor accessor returns the same inherited activity field; the names only
        // tell the callers apart.
        return activity.activity;
    }

    /**
     * Long presses on the bottom tabs are consumed, so no tooltip shows over the bar.
     */
    private static boolean consumeTabLongClick(View view) {
        return true;
    }

    static int getCurrentTab(MainActivity activity) {
        return activity.currentTab;
    }

    /**
     * The coupon float takes long presses without reacting.
     */
    private static boolean consumeCouponLongClick(View view) {
        return true;
    }

    static void showTab(MainActivity activity, int tab) {
        activity.showTab(tab);
    }

    /**
     * VIP step after the start refresh: the WeChat binding is checked and recorded.
     */
    private void checkWeixinBinding() {
        // WxBindCallback stores the answer and then shows the phone-bind dialog or requests the
        // cold-launch ad.
        ApiClient.getInstance().fetchWxNickname(new WxBindCallback(this));
    }

    static BottomNavigationView getBottomNav(MainActivity activity) {
        return activity.bottomNav;
    }

    /**
     * Follow-up when no binding dialog is shown: the cold-launch interstitial is requested for
     * users without VIP level 1.
     */
    private void requestColdLaunchAd() {
        if (!VipLoginHelper.hasVipLevel(1)) {
            VipLoginHelper.sendAppBroadcast("show_launch_cold_home_intersitial_AD");
        }
    }

    static Handler getVipCheckHandler(MainActivity activity) {
        return activity.vipCheckHandler;
    }

    /**
     * Starts the coupon countdown shown in the float: time is the remaining millis, source the
     * tick interval.
     */
    private void startCouponCountdown(long time, int source) {
        // The old timer is cancelled first so two timers never write into the same text view.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new VipCountdownTimer(this, time, source);
        countdownTimer.start();
    }

    static Handler getVipRetryHandler(MainActivity activity) {
        return activity.vipRetryHandler;
    }

    /**
     * The float's close button hides the coupon float.
     */
    private void closeCouponFloat(View view) {
        hideCouponFloat();
    }

    static Handler getRenewalHandler(MainActivity activity) {
        return activity.renewalHandler;
    }

    /**
     * Binds the coupon float: the coupon opens the VIP page, close hides the float, and the text
     * counts down to the coupon's expiry.
     */
    private void bindCouponFloat(CoupleRes couple, FxViewHolder holder) {
        View couponView = holder.getView(R.id.iv_coupon_float);
        couponView.setOnClickListener(new CouponClickListener(this, couple));
        // This runs on every updateView, so the listeners are set again and the countdown restarts
        // from the stored expiry.
        couponView.setOnLongClickListener(view -> onCouponLongClick(view));
        holder.setOnClickListener(R.id.iv_coupon_close, view -> onCouponCloseClick(this, view));
        bindCouponCountdown((TextView) holder.getView(R.id.tv_coupon_countdown));
    }

    static FragmentActivity getActivityForBindPhoneChooserAfterPay(MainActivity activity) {
        return activity.activity;
    }

    /**
     * Must list every action the receiver's switch handles; an action missing here never reaches
     * it.
     */
    private static IntentFilter createActionFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.lrjk.action.refresh.user_info");
        filter.addAction("android.lrjk.action.refresh.pay");
        filter.addAction("android.lrjk.action.refresh.user_info_vip");
        filter.addAction("android.lrjk.action.refresh.vip.after.2.sec.4.sec.6.sec");
        filter.addAction("android.lrjk.action.refresh.renewal.vip.after.2.sec.4.sec.6.sec");
        filter.addAction("android.lrjk.action.refresh.vip.after.10.sec.5.min.10.min");
        filter.addAction("android.lrjk.action.refresh.video");
        filter.addAction("android.lrjk.action.live.video");
        filter.addAction("android.lrjk.action.refresh.homeTab");
        filter.addAction("android.lrjk.action.refresh.homeTab.live.window");
        filter.addAction("show_couple_float");
        filter.addAction("show_couple_float_only_show");
        filter.addAction("hide_couple_float");
        filter.addAction("android.findplace.action.exit_app");
        filter.addAction("show_cheat_dialog");
        filter.addAction("show_intersitial_AD");
        filter.addAction("show_launch_cold_home_intersitial_AD");
        filter.addAction("show_launch_hot_home_intersitial_AD");
        filter.addAction("android.lrjk.action.switch.switchTab");
        filter.addAction("android.lrjk.action.refresh.user_vip_due");
        return filter;
    }

    static void requestInterstitial(MainActivity activity, AdShowType showType) {
        activity.requestInterstitial(showType);
    }

    static Handler getAdDelayHandler(MainActivity activity) {
        return activity.adDelayHandler;
    }

    /**
     * After an interstitial shows, the next one for the same placement is loaded ahead.
     */
    private void preloadInterstitial(String scenario) {
        new ATInterstitial(this, scenario).load();
    }

    static void showCouponFloat(MainActivity activity, boolean show) {
        activity.showCouponFloat(show);
    }

    static Handler getCheatHandler(MainActivity activity) {
        return activity.cheatHandler;
    }

    /**
     * Selects the bottom item of the tab and shows the tab.
     */
    private void selectTab(int tab) {
        // The tab is one-based and menu positions zero-based: tab 3 selects menu item 2. showTab
        // is called directly afterwards.
        selectedIndex = tab - 1;
        bottomNav.setSelectedItemId(bottomNav.getMenu().getItem(tab - 1).getItemId());
        showTab(tab);
    }

    static VipPayManager getAccountManager(MainActivity activity) {
        return activity.accountManager;
    }

    /**
     * The float's text view shows the time left until the stored coupon expires.
     */
    private void bindCouponCountdown(TextView textView) {
        countdownText = textView;
        CoupleRes couple = CoupleKv.getCouple();
        // With no coupon, CouponVo or expiry time, the text view is still kept, but no countdown
        // starts.
        if (couple == null || couple.getCouponVo() == null || couple.getCouponVo().getExpireTime() == null) {
            return;
        }
        // Remaining millis are the expiry minus now, ticking every 1000 ms. An expiry 90 s away
        // gives 90000 ms. An expiry already passed makes CountDownTimer finish at once, which
        // hides the float.
        long endTime = TimeUtils.string2Millis(couple.getCouponVo().getExpireTime());
        startCouponCountdown(endTime - System.currentTimeMillis(), 1000);
    }

    static VipPayManager setAccountManager(MainActivity activity, VipPayManager manager) {
        activity.accountManager = manager;
        return manager;
    }

    static boolean setAdShowing(MainActivity activity, boolean showing) {
        activity.adShowing = showing;
        return showing;
    }

    /**
     * Requests an interstitial for the home page. Users with VIP level 1, ads switched off, or an
     * interstitial already on screen get none. The listener shows it once loaded while the home
     * tab is current.
     */
    private void requestInterstitial(AdShowType showType) {
        if (VipLoginHelper.hasVipLevel(1)) {
            return;
        }
        if (!AppKv.isShowAd()) {
            return;
        }
        if (adShowing) {
            return;
        }
        String adId = AdConfigManager.getInterstitialAdId();
        AdPlacement.markRequest(this, AdPlacement.placementId);
        ATInterstitial interstitial = new ATInterstitial(this, adId);
        interstitial.setAdRevenueListener(new InterstitialRevenueListener(this, adId));
        AdnConfig adnConfig = new AdnConfig("TAKU", AdPlacement.placementId, adId, 1, "通跑", "0", 0, "0");
        // Each request builds its own slot with fresh ids from AdConfigManager.randomId, and every
        // stage of this request is reported through that one slot.
        ThirdPartyAdBean adSlot = new ThirdPartyAdBean(adnConfig, AdConfigManager.randomId(), AdConfigManager.randomId(), null);
        // Home-page sources: 1 cold launch, 2 return from the background, 3 after the VIP page.
        String adSource;
        if (showType == AdShowType.TYPE_LAUNCH_COLD_HOME_PAGE) {
            adSource = "1";
        } else if (showType == AdShowType.TYPE_LAUNCH_HOT_HOME_PAGE) {
            adSource = "2";
        } else {
            adSource = "3";
        }
        // The ad unit id is passed as the listener's scenario, so the preload after show loads the
        // same unit again.
        interstitial.setAdListener(new InterstitialAdListener(this, interstitial, adId, adSlot, adSource, showType));
        ApiClient.getInstance().showPromptQuiet(adSlot, "request", "", "");
        interstitial.load();
    }

    static void preloadInterstitial(MainActivity activity, String scenario) {
        activity.preloadInterstitial(scenario);
    }

    /**
     * Hides every coupon prompt: the float and the popup.
     */
    private void hideCouponPrompts() {
        hideCouponFloat();
        if (couponPopup != null) {
            if (couponPopup.isShow()) {
                couponPopup.dismiss();
            }
            couponPopup = null;
        }
    }

    static void hideCouponPrompts(MainActivity activity) {
        activity.hideCouponPrompts();
    }

    /**
     * Shows the coupon float for a stored, unexpired coupon to a user without VIP; show also
     * brings up the coupon popup.
     */
    private void showCouponFloat(boolean show) {
        if (CoupleKv.isCoupleNullOrOverdue() || VipLoginHelper.hasAnyVip()) {
            hideCouponFloat();
            return;
        }
        final CoupleRes couple = CoupleKv.getCouple();
        // The float is built and attached once, at the right or bottom edge with margins of 10 dp
        // and 100 dp; later calls reuse it.
        if (floatingWindow == null) {
            floatingWindow = FloatWindowConfig.builder()
                    .setLayout(R.layout.float_coupon)
                    .setGravity(FxGravity.RIGHT_OR_BOTTOM)
                    .setEdgeMarginX(DimenUtils.dp(10F))
                    .setEdgeMarginY(DimenUtils.dp(100F))
                    .build()
                    .attachTo(this);
        }
        if (!floatingWindow.isShow()) {
            floatingWindow.show();
        }
        // Rebinding on every call restarts the countdown from the stored expiry.
        floatingWindow.updateView(holder -> bindCouponFloat(this, couple, holder));
        // A popup still on screen is kept instead of stacking another.
        if (show && (couponPopup == null || !couponPopup.isShow())) {
            couponPopup = PriceFormatter.showCouponPopup(this, this);
        }
    }

    static CenterPopupView getCouponPopup(MainActivity activity) {
        return activity.couponPopup;
    }

    static CenterPopupView setCouponPopup(MainActivity activity, CenterPopupView popup) {
        activity.couponPopup = popup;
        return popup;
    }

    static TextView getCountdownText(MainActivity activity) {
        return activity.countdownText;
    }

    /**
     * After a payment by a user with a phone: a missing WeChat binding is offered.
     */
    static void offerWeixinBinding(MainActivity activity) {
        ApiClient.getInstance().fetchWxNickname(new BindWeixinCallback(activity));
    }

    static FloatingWindow getFloatingWindow(MainActivity activity) {
        return activity.floatingWindow;
    }

    static FragmentActivity getActivityForWeixinLoginDialog(MainActivity activity) {
        return activity.activity;
    }

    static FragmentActivity getActivityForPhoneLoginDialog(MainActivity activity) {
        return activity.activity;
    }

    static void requestColdLaunchAd(MainActivity activity) {
        activity.requestColdLaunchAd();
    }

    static FragmentActivity getActivityForBindPhoneChooser(MainActivity activity) {
        return activity.activity;
    }

    static FragmentActivity getActivityForBindPhoneDialog(MainActivity activity) {
        return activity.activity;
    }

    static LoginDialog getBindWeixinDialog(MainActivity activity) {
        return activity.bindWeixinDialog;
    }

    static LoginDialog setBindWeixinDialog(MainActivity activity, LoginDialog dialog) {
        activity.bindWeixinDialog = dialog;
        return dialog;
    }

    static FragmentActivity getActivityForBindWeixinChooser(MainActivity activity) {
        return activity.activity;
    }

    static TabHomeFragment getHomeFragment(MainActivity activity) {
        return activity.homeFragment;
    }

    static FragmentActivity getActivityForVipPage(MainActivity activity) {
        return activity.activity;
    }

    static void checkWeixinBinding(MainActivity activity) {
        activity.checkWeixinBinding();
    }

    static TabHomeFragment3 getHomeFragment3(MainActivity activity) {
        return activity.homeFragment3;
    }

    static TabMineFragment getMineFragment(MainActivity activity) {
        return activity.mineFragment;
    }

    public static void onCouponCloseClick(MainActivity activity, View view) {
        activity.closeCouponFloat(view);
    }

    static TabMine3Fragment getMineFragment3(MainActivity activity) {
        return activity.mineFragment3;
    }

    public static boolean onCouponLongClick(View view) {
        return consumeCouponLongClick(view);
    }

    static TabHomeCourseFragment getCourseFragment(MainActivity activity) {
        return activity.courseFragment;
    }

    public static void onTabClicked(int tab) {
        reportTabClick(tab);
    }

    static void onVipStateChanged(MainActivity activity) {
        activity.onVipStateChanged();
    }

    public static boolean onTabLongClick(View view) {
        return consumeTabLongClick(view);
    }

    /**
     * Cold start: a logged-in user's VIP state is refreshed first (then the VIP step or the
     * coupon); a user who is not logged in is offered login, and closing that dialog leads to the
     * cold-launch interstitial. Whether this device shows ads at all is asked first (the
     * interstitial requests read the stored answer).
     */
    private void startColdLaunch() {
        ApiClient.getInstance().checkShowAd(null);
        // the classify groups of the car type and subject, which the home entries (pre-exam
        // papers, hard questions) look up by name in ClassifyCache
        ApiClient.getInstance().queryClassify(null);
        if (VipLoginHelper.isLoggedIn()) {
            refreshVip(new HomeStartCallback(this));
        } else {
            // The dismiss listener travels through PayResultCallback to whichever login dialog
            // appears.
            oneKeyView.sdkInit(activity, new PayResultCallback(this, new ColdLaunchDismissListener(this)));
        }
    }

    public static void startWeixinBindingCheck(MainActivity activity) {
        activity.checkWeixinBinding();
    }

    /**
     * A changed coupon state shows or hides the float without a new request.
     */
    private void updateCouponFloat(boolean show) {
        if (show) {
            showCouponFloat(false);
        } else {
            hideCouponFloat();
        }
    }

    public static void startColdLaunchAdRequest(MainActivity activity) {
        activity.requestColdLaunchAd();
    }

    /**
     * Sets up the bottom navigation: its three items, taps switching the tab, long presses
     * consumed.
     */
    private void setupBottomNav() {
        // Clearing first keeps repeated setup from duplicating the menu items.
        bottomNav.getMenu().clear();
        bottomNav.inflateMenu(R.menu.menu_main_bottom);
        bottomNav.setOnItemSelectedListener(item -> onBottomItemSelected(this, item));
        Menu menu = bottomNav.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Item views are looked up by item id; an item without a view gets no long-press
            // handler.
            View itemView = bottomNav.findViewById(menu.getItem(i).getItemId());
            if (itemView != null) {
                itemView.setOnLongClickListener(view -> onTabLongClick(view));
            }
        }
    }

    public static void startCouponCountdown(MainActivity activity, long time, int source) {
        activity.startCouponCountdown(time, source);
    }

    private void registerActionReceiver() {
        ContextCompat.registerReceiver(this, actionReceiver, createActionFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public static void bindCouponFloat(MainActivity activity, CoupleRes couple, FxViewHolder holder) {
        activity.bindCouponFloat(couple, holder);
    }

    private void unregisterActionReceiver() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException, for
        // example when destroy comes before afterInitData. It is logged instead of crashing.
        try {
            unregisterReceiver(actionReceiver);
        } catch (IllegalArgumentException e) {
            LogUtil.error("unregisterReceiver" + e);
        }
    }

    public static void selectTab(MainActivity activity, int tab) {
        activity.selectTab(tab);
    }

    public static void onVipRefreshed(HttpRequest.ClickCallback callback) {
        runCallback(callback);
    }

    /**
     * VIP state changed: a VIP no longer sees coupon prompts; others get the float back if a
     * coupon is stored.
     */
    private void onVipStateChanged() {
        updateCouponFloat(!VipLoginHelper.hasAnyVip() && !CoupleKv.isCoupleNullOrOverdue());
    }

    public static boolean onBottomItemSelected(MainActivity activity, MenuItem item) {
        return activity.selectTabOfItem(item);
    }

    /**
     * Every existing tab fragment is hidden first, so the transaction ends with only the chosen
     * tab visible.
     */
    private void hideAllTabs(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (homeFragment3 != null) {
            transaction.hide(homeFragment3);
        }
        if (courseFragment != null) {
            transaction.hide(courseFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
        if (mineFragment3 != null) {
            transaction.hide(mineFragment3);
        }
    }

    static void hideCouponFloat(MainActivity activity) {
        activity.hideCouponFloat();
    }

    /**
     * Stops the delayed work of all handlers.
     */
    private void removeHandlerCallbacks() {
        vipCheckHandler.removeCallbacksAndMessages(null);
        vipRetryHandler.removeCallbacksAndMessages(null);
        renewalHandler.removeCallbacksAndMessages(null);
        adDelayHandler.removeCallbacksAndMessages(null);
        cheatHandler.removeCallbacksAndMessages(null);
    }

    static void queryCoupons(MainActivity activity, boolean hideWhenEmpty) {
        ApiClient.getInstance().queryCoupons(new CoupleRequestCallback(activity, hideWhenEmpty));
    }

    /**
     * Hides the coupon float and stops its countdown.
     */
    private void hideCouponFloat() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        // The float object is kept for reuse; only onDestroy cancels and drops it.
        if (floatingWindow != null && floatingWindow.isShow()) {
            floatingWindow.hide();
        }
    }

    static FragmentActivity getActivityForOneKeyLogin(MainActivity activity) {
        return activity.activity;
    }

    /**
     * Shows tab 1 (home), 2 (course) or 3 (mine). Home and mine come in two variants chosen by the
     * "mypage" switch; a variant built before the switch changed is replaced.
     */
    private void showTab(int tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllTabs(transaction);
        boolean myPage = RemoteSwitches.mypageHomeTabOn;
        switch (tab) {
            case 1:
                // Switching variants removes the other one and nulls its field, so the null checks
                // elsewhere skip it from then on.
                if (myPage) {
                    if (homeFragment != null) {
                        transaction.remove(homeFragment);
                        homeFragment = null;
                    }
                    if (homeFragment3 == null) {
                        homeFragment3 = new TabHomeFragment3();
                        transaction.add(R.id.fl_main_content, homeFragment3);
                    } else {
                        transaction.show(homeFragment3);
                    }
                } else {
                    if (homeFragment3 != null) {
                        transaction.remove(homeFragment3);
                        homeFragment3 = null;
                    }
                    if (homeFragment == null) {
                        homeFragment = new TabHomeFragment();
                        transaction.add(R.id.fl_main_content, homeFragment);
                    } else {
                        transaction.show(homeFragment);
                    }
                }
                break;
            case 2:
                if (courseFragment == null) {
                    courseFragment = new TabHomeCourseFragment();
                    transaction.add(R.id.fl_main_content, courseFragment);
                } else {
                    transaction.show(courseFragment);
                }
                break;
            case 3:
                if (myPage) {
                    if (mineFragment != null) {
                        transaction.remove(mineFragment);
                        mineFragment = null;
                    }
                    if (mineFragment3 == null) {
                        mineFragment3 = new TabMine3Fragment();
                        transaction.add(R.id.fl_main_content, mineFragment3);
                    } else {
                        transaction.show(mineFragment3);
                    }
                } else {
                    if (mineFragment3 != null) {
                        transaction.remove(mineFragment3);
                        mineFragment3 = null;
                    }
                    if (mineFragment == null) {
                        mineFragment = new TabMineFragment();
                        transaction.add(R.id.fl_main_content, mineFragment);
                    } else {
                        transaction.show(mineFragment);
                    }
                }
                break;
            default:
                // An unknown tab commits nothing and leaves currentTab unchanged.
                return;
        }
        // commitAllowingStateLoss lets a broadcast switch tabs even after state was saved; such a
        // change may be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
        currentTab = tab;
    }

    static OneKeyLoginHelper getOneKeyView(MainActivity activity) {
        return activity.oneKeyView;
    }

    /**
     * Reports a tap on a bottom tab.
     */
    private static void reportTabClick(int tab) {
        AppLog.onEventV3("home_tab_click", EventParams.create("tab", String.valueOf(tab)));
    }

    static VipExpireDialog getVipDueDialog(MainActivity activity) {
        return activity.vipDueDialog;
    }

    private static void runCallback(HttpRequest.ClickCallback callback) {
        // A null callback is allowed and simply skipped.
        if (callback != null) {
            callback.onClick();
        }
    }

    /**
     * Offers login to a user who is not logged in: one-key phone login where the device supports
     * it, WeChat otherwise.
     */
    public void offerLogin() {
        oneKeyView.sdkInit(activity, new PayResultCallback(this, null));
    }

    /**
     * The logged-in user changed: every tab shows the new user.
     */
    public void refreshUserInTabs() {
        if (homeFragment != null) {
            homeFragment.refreshUserInfo();
        }
        if (homeFragment3 != null) {
            homeFragment3.refreshUserInfo();
        }
        if (mineFragment != null) {
            mineFragment.updateUserInfo();
        }
        if (mineFragment3 != null) {
            mineFragment3.refreshUserView();
        }
    }

    /**
     * The car type or subject changed: the tabs reload what depends on it.
     */
    public void reloadForCarType() {
        // The classify groups depend on the car type and subject, so they are fetched again; tabs
        // not yet created are skipped.
        ApiClient.getInstance().queryClassify(null);
        if (courseFragment != null) {
            courseFragment.refreshContent();
        }
        if (mineFragment != null) {
            mineFragment.refreshCounts();
        }
        if (mineFragment3 != null) {
            mineFragment3.loadData();
        }
    }

    /** Called by TabHomeFragment after the car type changed. */
    public void refreshLearnData() {
        reloadForCarType();
    }

    /** Called by TabHomeFragment3 after the car type changed. */
    public void refreshKmType() {
        reloadForCarType();
    }

    /** Called by TabMine3Fragment after the car type changed: home shows the new type too. */
    public void refreshHome() {
        reloadForCarType();
        refreshHomeTab();
    }

    /** Called by TabMineFragment after the car type changed: home shows the new type too. */
    public void refreshHomeData() {
        reloadForCarType();
        refreshHomeTab();
    }

    private void refreshHomeTab() {
        if (homeFragment != null) {
            homeFragment.refreshUserInfo();
        }
        if (homeFragment3 != null) {
            homeFragment3.refreshUserInfo();
        }
    }

    /** Called by TabHomeFragment on the first practice tap of a user who is not logged in. */
    public void showLoginGuide() {
        offerLogin();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        // After a restore, the fragment manager already holds tab fragments. They are adopted into
        // the fields instead of being added again, and the last visible one picks the starting
        // tab, default 1.
        bottomNav = findViewById(R.id.bottom_nav_main);
        setupBottomNav();
        int tab = 1;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            int fragmentTab = 0;
            if (fragment instanceof TabHomeFragment3) {
                homeFragment3 = (TabHomeFragment3) fragment;
                fragmentTab = 1;
            } else if (fragment instanceof TabHomeFragment) {
                homeFragment = (TabHomeFragment) fragment;
                fragmentTab = 1;
            } else if (fragment instanceof TabHomeCourseFragment) {
                courseFragment = (TabHomeCourseFragment) fragment;
                fragmentTab = 2;
            } else if (fragment instanceof TabMine3Fragment) {
                mineFragment3 = (TabMine3Fragment) fragment;
                fragmentTab = 3;
            } else if (fragment instanceof TabMineFragment) {
                mineFragment = (TabMineFragment) fragment;
                fragmentTab = 3;
            }
            // Hidden fragments are adopted but do not pick the tab. For example, a restored hidden
            // home and visible mine start on tab 3.
            if (fragmentTab > 0 && !fragment.isHidden()) {
                tab = fragmentTab;
            }
        }
        // showTab, called through selectTab, hides the other adopted fragments.
        selectTab(tab);
    }

    @Override
    protected void afterInitData(Bundle savedInstanceState) {
        // Registered after the data is set up; onDestroy unregisters it.
        registerActionReceiver();
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back on another tab returns to home; back on home sends the app to the background.
     */
    @Override
    public void onBackPressed() {
        if (currentTab != 1) {
            selectTab(1);
            return;
        }
        moveTaskToBack(true);
    }

    @Override
    public void onBaseClick(View view) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs on every creation of the activity, so each one repeats the cold-start
        // requests.
        startColdLaunch();
    }

    @Override
    public void onDestroy() {
        // The receiver and handlers stop first, so no broadcast or delayed task reaches views
        // being torn down. Dialogs still showing are dismissed so their windows are not left
        // attached.
        unregisterActionReceiver();
        removeHandlerCallbacks();
        hideCouponFloat();
        if (floatingWindow != null) {
            floatingWindow.cancel();
            floatingWindow = null;
        }
        if (vipDueDialog != null && vipDueDialog.isShowing()) {
            vipDueDialog.dismiss();
        }
        if (bindWeixinDialog != null && bindWeixinDialog.isShowing()) {
            bindWeixinDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseTime = System.currentTimeMillis();
    }

    /**
     * Coming back after more than 15 s in the background requests the hot-launch interstitial.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // For example, a resume 20 s after the pause sends the broadcast, while 10 s does not. The
        // receiver then waits launchHomeADDays seconds before requesting the ad.
        if (pauseTime > 0 && System.currentTimeMillis() - pauseTime > 15 * 1000) {
            if (!VipLoginHelper.hasVipLevel(1)) {
                VipLoginHelper.sendAppBroadcast("show_launch_hot_home_intersitial_AD");
            }
        }
        pauseTime = 0;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentTab", currentTab);
    }

    /**
     * Refreshes the user's VIP list from the server, then runs the callback whatever the answer.
     */
    public void refreshVip(HttpRequest.ClickCallback callback) {
        VipLoginHelper.refreshVipCallback(() -> onVipRefreshed(callback));
    }
}
