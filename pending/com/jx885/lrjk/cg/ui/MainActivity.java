package com.jx885.lrjk.cg.ui;

import a.Loader;
import a.hidden.Hidden0;

import app.ad.AdShowType;
import app.api.ApiClient;
import app.common.DateUtils;
import app.common.HttpRequest;
import app.common.Prefs;
import floating.FloatingWindow;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.selvivik.BaseActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jx885.library.storage.DevSettings;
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
import com.petterp.floatingx.view.FxViewHolder;

public class MainActivity extends BaseActivity {
    
    private VipExpireDialog vipDueDialog;
    private VipPayManager accountManager;
    private LoginDialog bindWeixinDialog;
    private CountDownTimer countdownTimer;
    private TextView countdownText;
    private FloatingWindow floatingWindow;
    private CenterPopupView couponPopup;
    private long pauseTime;
    int selectedIndex;
    
    private TabHomeFragment homeFragment;
    private TabHomeFragment3 homeFragment3;
    private TabHomeCourseFragment courseFragment;
    private TabMineFragment mineFragment;
    private TabMine3Fragment mineFragment3;
    
    private BottomNavigationView bottomNav;
    private int currentTab;
    
    private OneKeyLoginHelper oneKeyView = new OneKeyLoginHelper();
    
    private Handler vipCheckHandler = new Handler(Looper.getMainLooper());
    
    private Handler vipRetryHandler = new Handler(Looper.getMainLooper());
    
    private Handler renewalHandler = new Handler(Looper.getMainLooper());
    
    private Handler adDelayHandler = new Handler(Looper.getMainLooper());
    
    private Handler cheatHandler = new Handler(Looper.getMainLooper());
    
    public boolean interstitialShowing = false;
    
    /**
     * Each action string is handled independently. Several cases post delayed work on the
     * activity's own handlers, so those handlers hold this activity until the posted callbacks run
     * or are removed.
     */
    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        // Retries stop as soon as cached VIP info exists. The first non-empty read clears every
        // pending retry on vipRetryHandler, not just this one.
        private void checkVipInfoDelayed() {
            if (!TextUtils.isEmpty(MmkvProvider.getMmkv().decodeString("key_sp_vip_info"))) {
                vipRetryHandler.removeCallbacksAndMessages(null);
                return;
            }
            ApiClient.getInstance().fetchVipInfo(5, null);
        }

        // This mirrors checkVipInfoDelayed but uses renewalHandler, so a purchase retry chain and
        // a renewal retry chain never cancel each other.
        private void checkRenewalVipInfo() {
            if (!TextUtils.isEmpty(MmkvProvider.getMmkv().decodeString("key_sp_vip_info"))) {
                renewalHandler.removeCallbacksAndMessages(null);
                return;
            }
            ApiClient.getInstance().fetchVipInfo(5, null);
        }

        private void showColdHomeAd() {
            MainActivity.access$22900(MainActivity.this, AdShowType.TYPE_LAUNCH_COLD_HOME_PAGE);
        }

        private void showHotHomeAd() {
            MainActivity.access$22900(MainActivity.this, AdShowType.TYPE_LAUNCH_HOT_HOME_PAGE);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each case keys on the exact action string, so senders must use the same literal; an
            // unknown action falls through to default and does nothing.
            switch (action) {
                case "android.lrjk.action.refresh.user_info":
                    MainActivity.this.L1();
                    MainActivity.access$26300(MainActivity.this);
                    MainActivity.this.s1(new HttpRequest.ClickCallback() {
                        @Override
                        public void onResult() {
                            MainActivity.access$26400(MainActivity.this, false);
                        }
                    });
                    // The "isLogin" profile value is written on every user-info refresh. Remote
                    // switches are registered only for a logged-in user.
                    if (VipLoginHelper.isLoggedIn()) {
                        VipLoginHelper.profileSet("isLogin", "1");
                        RemoteSwitches.registerAll();
                    } else {
                        VipLoginHelper.profileSet("isLogin", "0");
                    }
                    break;
                case "android.lrjk.action.refresh.pay":
                    MainActivity.access$26300(MainActivity.this);
                    MainActivity.this.s1(new HttpRequest.ClickCallback() {
                        @Override
                        public void onResult() {
                            MainActivity.access$26400(MainActivity.this, false);
                        }
                    });
                    // After a payment this schedules the 10 s / 5 min / 10 min VIP re-check chain
                    // handled further down in this same receiver.
                    VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.vip.after.10.sec.5.min.10.min");
                    if (VipLoginHelper.isLoggedIn()) {
                        String mobile = MmkvProvider.getMmkv().decodeString("key_sp_mobile");
                        // A logged-in payer with no stored mobile is asked to bind a phone.
                        // Otherwise the activity's own follow-up runs.
                        if (TextUtils.isEmpty(mobile)) {
                            VipLoginHelper.showLoginChooser(MainActivity.access$22800(MainActivity.this), 3, "请绑定手机号避免会员丢失");
                        } else {
                            MainActivity.access$24300(MainActivity.this);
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
                        homeFragment3.refreshHeader();
                    }
                    if (courseFragment != null) {
                        courseFragment.refreshContent();
                    }
                    // The checks run in order 27, 26, 5, so a user holding several levels is
                    // reported by the first match. Any VIP with none of these levels is reported
                    // as "永久". The subject defaults to 1 when unset.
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
                    MainActivity.access$26200(MainActivity.this);
                    break;
                case "android.lrjk.action.refresh.vip.after.2.sec.4.sec.6.sec":
                    // Three attempts run at 2 s, 4 s and 6 s. Each one skips the network call once
                    // VIP info is cached and clears the rest.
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
                    // A user who already has VIP gets no re-check chain at all.
                    if (VipLoginHelper.hasAnyVip()) {
                        return;
                    }
                    // The user id and start time are captured once, so all three delayed checks
                    // compare against the account that triggered them and log the elapsed time
                    // since the broadcast.
                    final String userId = DevSettings.getUserId();
                    long startTime = System.currentTimeMillis();
                    // Checks run at 10 s, 5 min (300000 ms) and 10 min (600000 ms). Any check that
                    // sees a different logged-in user, or existing VIP, clears every remaining
                    // callback on vipCheckHandler.
                    vipCheckHandler.postDelayed(() -> {
                        LogUtil.debug("refreshVip", "onStart:" + (System.currentTimeMillis() - startTime));
                        // An empty captured id skips the account-switch test, so the check still
                        // proceeds for a user who had no id at broadcast time.
                        if (!TextUtils.isEmpty(userId) && !userId.equals(DevSettings.getUserId())) {
                            LogUtil.debug("refreshVip", "onStart2:" + (System.currentTimeMillis() - startTime));
                            vipCheckHandler.removeCallbacksAndMessages(null);
                            return;
                        }
                        if (VipLoginHelper.hasAnyVip()) {
                            vipCheckHandler.removeCallbacksAndMessages(null);
                            return;
                        }
                        // Even after a successful sync, the later checks are cancelled only if VIP
                        // is now present.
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
                        homeFragment3.refreshSubjectByType();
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
                    // The refresh is passed the current tab only when it is tab 1 or 3. Other tabs
                    // ignore this broadcast.
                    if (currentTab == 1) {
                        MainActivity.access$22300(MainActivity.this, currentTab);
                    }
                    if (currentTab == 3) {
                        MainActivity.access$22300(MainActivity.this, currentTab);
                    }
                    break;
                case "android.lrjk.action.refresh.homeTab.live.window":
                    if (homeFragment3 != null) {
                        homeFragment3.showLiveWindow();
                    }
                    break;
                case "show_couple_float":
                    MainActivity.access$23200(MainActivity.this, true);
                    break;
                case "show_couple_float_only_show":
                    MainActivity.access$23200(MainActivity.this, false);
                    break;
                case "hide_couple_float":
                    MainActivity.access$26300(MainActivity.this);
                    break;
                case "android.findplace.action.exit_app":
                    // Exiting clears the stored coupon, hides the coupon float through the
                    // broadcast path, and re-initialises one-key login before the user refresh.
                    CoupleKv.setCouple(null);
                    VipLoginHelper.sendAppBroadcast("hide_couple_float");
                    MainActivity.this.s1(() -> MainActivity.access$26400(MainActivity.this, false));
                    oneKeyView.sdkInit(MainActivity.access$26500(MainActivity.this), null);
                    MainActivity.this.L1();
                    break;
                case "show_cheat_dialog":
                    if (cheatHandler != null) {
                        // The dialog check runs 1 s later, and only if the home fragment exists at
                        // that moment rather than when the broadcast arrived.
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
                    MainActivity.access$22900(MainActivity.this, AdShowType.TYPE_FROM_OPEN_VIP);
                    break;
                case "show_launch_cold_home_intersitial_AD": {
                    // The stored value is used as a delay in seconds: 3 shows the ad after 3000
                    // ms. A negative value disables the cold-launch ad.
                    int launchHomeADDays = AppKv.getLaunchHomeADDays();
                    if (launchHomeADDays >= 0) {
                        adDelayHandler.postDelayed(() -> showColdHomeAd(), launchHomeADDays * 1000);
                    }
                    break;
                }
                case "show_launch_hot_home_intersitial_AD": {
                    int launchHomeADDays = AppKv.getLaunchHomeADDays();
                    // Same delay rule as the cold case: any negative value suppresses the
                    // hot-launch ad.
                    if (launchHomeADDays >= 0) {
                        adDelayHandler.postDelayed(() -> showHotHomeAd(), launchHomeADDays * 1000);
                    }
                    break;
                }
                case "android.lrjk.action.switch.switchTab":
                    // The menu item at index 1 is selected while 2 is passed to the tab switch, so
                    // the menu index and tab number differ by one here.
                    bottomNav.setSelectedItemId(bottomNav.getMenu().getItem(1).getItemId());
                    MainActivity.access$22300(MainActivity.this, 2);
                    break;
                case "android.lrjk.action.refresh.user_vip_due":
                    long dueTime = DateUtils.getTime();
                    // The dialog is created once and reused, so the due time from the first
                    // broadcast stays with it. A second broadcast while it is showing is ignored.
                    if (vipDueDialog == null) {
                        vipDueDialog = new VipExpireDialog(MainActivity.access$22100(MainActivity.this), dueTime);
                    }
                    if (vipDueDialog.isShowing()) {
                        return;
                    }
                    vipDueDialog.setConfirmListener(() -> {
                        // A new pay manager is created on each confirm, replacing any earlier one
                        // held in accountManager.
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
    
    private boolean adShowing = false;

    // Method bodies are supplied by the native loader.
    static {
        Loader.registerNativesForClass(5, MainActivity.class);
        Hidden0.special_clinit_5_00(MainActivity.class);
    }

    static native VipExpireDialog access$22000(MainActivity activity, VipExpireDialog dialog);

    private native boolean A1(MenuItem item);

    static native FragmentActivity access$22100(MainActivity activity);

    private static native boolean B1(View view);

    static native int access$22200(MainActivity activity);

    private static native boolean C1(View view);

    static native void access$22300(MainActivity activity, int tab);

    private native void D1();

    static native BottomNavigationView access$22400(MainActivity activity);

    private native void E1();

    static native Handler access$22500(MainActivity activity);

    private native void F1(long time, int source);

    static native Handler access$22600(MainActivity activity);

    private native void G1(View view);

    static native Handler access$22700(MainActivity activity);

    private native void H1(CoupleRes couple, FxViewHolder holder);

    static native FragmentActivity access$22800(MainActivity activity);

    private static native IntentFilter I1();

    static native void access$22900(MainActivity activity, AdShowType showType);

    static native Handler access$23000(MainActivity activity);

    private native void K1(String scenario);

    static native void access$23200(MainActivity activity, boolean show);

    static native Handler access$23300(MainActivity activity);

    private native void M1(int tab);

    static native VipPayManager access$23400(MainActivity activity);

    private native void N1(TextView textView);

    static native VipPayManager access$23500(MainActivity activity, VipPayManager manager);

    static native boolean access$23600(MainActivity activity, boolean showing);

    private native void P1(AdShowType showType);

    static native void access$23800(MainActivity activity, String scenario);

    private native void Q1();

    static native void access$23900(MainActivity activity);

    private native void R1(boolean show);

    static native CenterPopupView access$24000(MainActivity activity);

    static native CenterPopupView access$24100(MainActivity activity, CenterPopupView popup);

    static native TextView access$24200(MainActivity activity);

    static native void access$24300(MainActivity activity);

    static native FloatingWindow access$24400(MainActivity activity);

    static native FragmentActivity access$24600(MainActivity activity);

    static native FragmentActivity access$24700(MainActivity activity);

    static native void access$24800(MainActivity activity);

    static native FragmentActivity access$24900(MainActivity activity);

    static native FragmentActivity access$25000(MainActivity activity);

    static native LoginDialog access$25100(MainActivity activity);

    static native LoginDialog access$25200(MainActivity activity, LoginDialog dialog);

    static native FragmentActivity access$25300(MainActivity activity);

    static native TabHomeFragment access$25400(MainActivity activity);

    static native FragmentActivity access$25500(MainActivity activity);

    static native void access$25700(MainActivity activity);

    static native TabHomeFragment3 access$25800(MainActivity activity);

    static native TabMineFragment access$25900(MainActivity activity);

    public static native void k0(MainActivity activity, View view);

    static native TabMine3Fragment access$26000(MainActivity activity);

    public static native boolean l0(View view);

    static native TabHomeCourseFragment access$26100(MainActivity activity);

    public static native void m0(int tab);

    static native void access$26200(MainActivity activity);

    public static native boolean n0(View view);

    private native void n1();

    public static native void o0(MainActivity activity);

    private native void o1(boolean show);

    public static native void p0(MainActivity activity);

    private native void p1();

    public static native void q0(MainActivity activity, long time, int source);

    private native void q1();

    public static native void r0(MainActivity activity, CoupleRes couple, FxViewHolder holder);

    private native void r1();

    public static native void s0(MainActivity activity, int tab);

    public static native void t0(HttpRequest.ClickCallback callback);

    private native void t1();

    public static native boolean u0(MainActivity activity, MenuItem item);

    private native void u1(FragmentTransaction transaction);

    static native void access$26300(MainActivity activity);

    private native void v1();

    static native void access$26400(MainActivity activity, boolean hideWhenEmpty);

    private native void w1();

    static native FragmentActivity access$26500(MainActivity activity);

    private native void x1(int tab);

    static native OneKeyLoginHelper access$26600(MainActivity activity);

    private static native void y1(int tab);

    static native VipExpireDialog access$26800(MainActivity activity);

    private static native void z1(HttpRequest.ClickCallback callback);

    public native void J1();

    public native void L1();

    public native void O1();

    @Override
    public native int Z();

    @Override
    protected native void b0();

    @Override
    protected native void c0(Bundle savedInstanceState);

    @Override
    protected native void h0();

    @Override
    protected native void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    @Override
    public native void onBackPressed();

    @Override
    public native void onBaseClick(View view);

    @Override
    protected native void onCreate(@Nullable Bundle savedInstanceState);

    @Override
    public native void onDestroy();

    @Override
    protected native void onPause();

    @Override
    protected native void onResume();

    @Override
    protected native void onSaveInstanceState(Bundle outState);

    public native void s1(HttpRequest.ClickCallback callback);
}
