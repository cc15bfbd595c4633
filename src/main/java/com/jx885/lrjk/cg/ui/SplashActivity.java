/*
 * Runs the launch screen: it asks for agreement to the user rules, loads startup data and config
 * from the server, then either shows a splash ad or goes straight to MainActivity. Network steps
 * chain through callbacks: requestInitData leads to checkTokenAndStart, which with a stored token
 * goes to decideSplashAd and otherwise fetches config first. A failed request opens a retry dialog
 * that reruns the failed step. Leaving after the ad waits until the activity is both resumed and
 * done with the ad, and with isNotTop the screen closes without opening MainActivity.
 */
package com.jx885.lrjk.cg.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.selvivik.BaseActivity;
import com.selvivik.utils.DialogUtils;
import com.selvivik.utils.EventParams;
import com.selvivik.widget.view.TimeButtonAuto;
import com.bytedance.applog.AppLog;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.jx885.library.util.ScreenUtils;
import com.jx885.library.util.MmkvStore;
import com.jx885.lrjk.App;
import com.jx885.lrjk.R;
import callback.DialogCallback;
import com.jx885.lrjk.net.callback.ResultCallback;
import com.jx885.lrjk.net.api.UserApi;
import com.jx885.lrjk.cg.model.dto.AdInfoDto;
import com.jx885.lrjk.cg.ui.dialog.UserRuleDialog;
import com.jx885.lrjk.cg.widget.ad.TimerHelper;
import com.jx885.lrjk.cg.widget.ad.SplashAdLoader;
import com.jx885.lrjk.model.kv.AppKv;

public class SplashActivity extends BaseActivity {

    private FrameLayout adContainer;
    private SplashAdLoader adLoader;
    private TimeButtonAuto skipButton;
    private LinearLayout bottomLayout;

    /**
     * enterMainIfReady needs both flags true; resumed follows onResume/onPause, and adFinished is
     * set by the ad listener.
     */
    private boolean resumed = false;
    private boolean adFinished = false;

    private TimerHelper timerHelper = new TimerHelper();

    /**
     * Read from the isNotTop intent extra; when true, leaving only finishes this activity and
     * loadSplashAd uses the other ad id string.
     */
    private boolean notTop = false;

    @Override
    protected void initData() {
        ScreenUtils.setupScreen(this);

        // Until the rules are accepted, no app initialization or network request runs; the
        // dialog's confirm starts both.
        boolean agree = AppKv.getAgreeRule();
        if (!agree) {
            showUserRuleDialog();
        } else {
            ((App) getApplication()).initAfterAgreement();
            requestInitData();
        }
        notTop = getIntent().getBooleanExtra("isNotTop", false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTheme(R.style.FullscreenTheme);
        adContainer = findViewById(R.id.flContainer);
        skipButton = findViewById(R.id.btn_skip);
        bottomLayout = findViewById(R.id.rl_down);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash_new;
    }

    @Override
    public void onBaseClick(View view) {
    }

    private void decideSplashAd() {
        //开屏广告
        String adSwitch = MmkvStore.get().decodeString("key_mmkv_static_ad_switch");
        // Ads run only when the stored switch is exactly "1". With it on, a missing setting loads
        // the ad. Otherwise a VIP user whose parsed config has isOpenAdvert == 1 skips the ad, and
        // every other case, including JSON that parses to null, loads it.
        if (TextUtils.equals("1", adSwitch)) {
            String setting = MmkvStore.get().decodeString("key_mmkv_static_ad_setting");
            if (TextUtils.isEmpty(setting)) {
                loadSplashAd();
            } else {
                AdInfoDto adInfoDto = EventParams.fromJson(setting, AdInfoDto.class);
                if (adInfoDto != null && adInfoDto.getIsOpenAdvert() == 1 && com.jx885.module.loginandpay.storage.ModuleUserPreferences.isVip()) {
                    enterMainActivity();
                } else {
                    loadSplashAd();
                }
            }
        } else {
            enterMainActivity();
        }
    }

    private void enterMainIfReady() {
        // The ad can end while the activity is paused, for example after a click; onResume calls
        // this again so navigation happens on return.
        if (resumed && adFinished) {
            enterMainActivity();
        }
    }

    private void fetchConfig() {
        UserApi.getInstance().fetchConfig(new ResultCallback() {
            @Override
            public void onError(String msg) {
                showNetworkErrorDialog(1);
            }

            @Override
            public void onSuccess(String data) {
                // applyConfig runs before decideSplashAd, which reads the ad switch and setting
                // from MmkvStore.
                UserApi.getInstance().applyConfig();
                decideSplashAd();
            }
        });
    }

    /**
     * what picks the retry: 1 reruns fetchConfig, and any other value reruns requestInitData; the
     * exit button finishes the activity.
     */
    private void showNetworkErrorDialog(int what) {
        Dialog errorDialog = DialogUtils.showOkCancel(this, "提示", "网络异常", "退出", "重试",
                new com.selvivik.interfaces.AngDialogInterface.OnAlertClickListener() {
                    @Override
                    public void confirm(Dialog dialog) {
                        dialog.dismiss();
                        if (what == 1) {
                            fetchConfig();
                        } else {
                            requestInitData();
                        }
                    }

                    @Override
                    public void cancel() {
                        finish();
                    }
                });
        // Guarded in case no dialog comes back; when present, tapping outside can't dismiss it, so
        // the user must pick retry or exit.
        if (errorDialog != null) {
            errorDialog.setCanceledOnTouchOutside(false);
        }
    }


    private void requestInitData() {
        UserApi.getInstance().initData(new ResultCallback() {
            @Override
            public void onError(String msg) {
                showNetworkErrorDialog(2);
            }

            @Override
            public void onSuccess(String data) {
                checkTokenAndStart();
            }
        });
    }

    private void checkTokenAndStart() {
        // With a stored token the ad decision starts at once and user info is synced with no
        // callback; without a token, config is fetched first and its success leads to the ad
        // decision.
        if (!TextUtils.isEmpty(com.jx885.library.storage.UserPreferences.getToken())) {
            decideSplashAd();
            UserApi.getInstance().syncUserInfo(null);
        } else {
            fetchConfig();
        }
    }

    private void enterMainActivity() {
        // Either way this screen finishes, so Back cannot return to it.
        if (!notTop) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    /**
     * 用户规则弹窗
     */
    private void showUserRuleDialog() {
        UserRuleDialog userRuleDialog = new UserRuleDialog(this);
        userRuleDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm(String string) {
                ((App) getApplication()).initAfterAgreement();
                requestInitData();
                // Agreement is saved only on confirm, so cancelling leaves it unset and the dialog
                // appears again on the next launch.
                AppKv.setAgreeRule(true);
                AppLog.onEventV3("user_rule_agree");
            }

            @Override
            public void cancel() {
                finish();
            }
        });
        userRuleDialog.show();
    }

    public void loadSplashAd() {
        adLoader = new SplashAdLoader(this, false, new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadFail(AdError adError) {
                Log.d("BaseActivity", adError.message);
                Log.e("BaseActivity", "load splash ad error : " + adError.code + ", " + adError.message);
                // The splash ad object may be absent after a failed load, so load info is logged
                // only when it exists.
                if (adLoader.getSplashAd() != null) {
                    Log.d("BaseActivity", "ad load infos: " + adLoader.getSplashAd().getAdLoadInfoList());
                }
                enterMainActivity();
            }

            @Override
            public void onSplashAdLoadSuccess() {
                //开屏广告加载成功后在adContainer里展示
                Log.e("BaseActivity", "load splash ad success ");
                adLoader.onAdLoaded();

                adLoader.getSplashAd().showAd(adContainer);
            }

            @Override
            public void onAdLoadTimeout() {
            }
        }, new GMSplashAdListener() {
            @Override
            public void onAdClicked() {
                // A click marks the ad finished without navigating; once the activity is resumed
                // again, onResume enters MainActivity.
                adFinished = true;
            }

            @Override
            public void onAdDismiss() {
                adFinished = true;
                enterMainIfReady();
            }

            @Override
            public void onAdShow() {
                // The white background and bottom bar appear only once an ad is actually on
                // screen.
                adContainer.setBackgroundColor(getResources().getColor(R.color.white));
                bottomLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdShowFail(@NonNull AdError adError) {
                // A show failure leaves at once, without the resumed check.
                enterMainActivity();
            }

            @Override
            public void onAdSkip() {
                adFinished = true;
                enterMainIfReady();
            }
        });

        if (notTop) {
            adLoader.loadAd("102085566");
        } else {
            adLoader.loadAd("102062775");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both timers and releases the loader; adLoader stays null when the flow never
        // reached loadSplashAd.
        skipButton.stopTimer();
        timerHelper.cancel();
        if (adLoader != null) {
            adLoader.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        enterMainIfReady();
    }

}
