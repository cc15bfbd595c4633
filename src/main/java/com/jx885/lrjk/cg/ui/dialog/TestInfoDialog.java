/*
 * Builds a developer test panel as a dialog: the constructor inflates one layout and wires every
 * button, switch and radio group before the dialog is shown, and onCreate then widens the window
 * to 90% of the display width. Most controls follow one pattern: read a stored flag from the
 * key-value stores to set their starting state, then write the flag back when the user changes it.
 * Other controls open further debug dialogs, show device data or copy the stored token. Some
 * changes only take effect after a restart, and the environment and sandbox switches end the app
 * themselves.
 */
package com.jx885.lrjk.cg.ui.dialog;

import app.api.ApiClient;
import app.ad.AdKv;
import app.common.DialogUtils;
import app.helper.VipLoginHelper;
import app.storage.LogUtil;
import app.storage.MmkvProvider;
import channel.ChannelInfo;
import app.track.CrashSceneTag;
import app.track.RemoteSwitches;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.widget.view.MadeButton;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.jx885.lrjk.R;
import com.jx885.lrjk.model.kv.AppKv;
import com.jx885.lrjk.model.kv.PriceKv;
import com.jx885.library.storage.DevSettings;
import com.jx885.module.learn.storage.LearnPreferences;
import com.jx885.module.learn.storage.ModulePreferences;
import com.levine.http_capture.HttpCapture;

import listener.DialogListener;

import callback.ApiCallback;

import event.EventLogger;

/**
 * Nothing about the settings lives in this object: each value is read from the shared stores when
 * the dialog is built and written straight back, so a new instance always shows the current stored
 * state.
 */
public class TestInfoDialog extends Dialog {

    /**
     * The close button is the only control kept as a field; every other view is a local variable
     * that its listener captures.
     */
    private MadeButton btnNext;
    /**
     * Kept so the listeners can build child debug dialogs on the same context the panel was
     * created with; the pay tip and device info dialogs use the top activity instead.
     */
    private Context context;
    /**
     * The inflated root; every view lookup below goes through it, so it must be assigned and set
     * as content before any findViewById call.
     */
    private View mView;

    public TestInfoDialog(Context context) {
        super(context, R.style.dialog_tran);
        // The crash scene tag is set before initViews runs, so it is already in place if inflating
        // or wiring the views throws.
        CrashSceneTag.setSceneTag(context, 244405);
        initViews(context);
    }


    /**
     * Called once, from the constructor, so all listeners exist before show(). Each click or check
     * handler brackets its work with the two tracker calls, and none of them rebuilds the panel,
     * so any text set here stays as it is unless a handler rewrites it.
     */
    private void initViews(Context context) {
        this.context = context;
        mView = View.inflate(context, R.layout.dialog_test_info, null);
        setContentView(mView);
        btnNext = mView.findViewById(R.id.btn_next);
        TextView tvAd = mView.findViewById(R.id.tv_ad);
        TextView tvGravity = mView.findViewById(R.id.tv_gravity_use_umeng_oaid);
        TextView tvAplid = mView.findViewById(R.id.tv_cheat_value);
        EditText etIp = mView.findViewById(R.id.et_ip);
        Button btnIp = mView.findViewById(R.id.btn_ip);

        // These two labels are filled once at build time and no handler in this dialog refreshes
        // them.
        tvGravity.setText("当前静态字典引力引擎使用友盟oaid" + " 开关：" + AppKv.getGravityUseUmengOaid());
        tvAplid.setText("当前静态字典首页电子资料弹窗" + " ：" + AppKv.isShowCheatsDialogDict());
        String testIp = AppKv.getDevIp();
        // The stored dev address only ever appears as a hint, never as text, so pressing save
        // without typing stores an empty string and clears the address.
        if (TextUtils.isEmpty(testIp)) {
            etIp.setHint("请输入个人开发者地址，如192.168.3.120:8080");
        } else {
            String ip = AppKv.getDevIp();
            etIp.setHint("当前开发者地址：" + ip);
        }
        EditText etLiveIp = mView.findViewById(R.id.et_live_ip);
        Button btnLiveIp = mView.findViewById(R.id.btn_live_ip);

        String liveUrl = AppKv.getTestLiveIp();
        // Unlike the dev address, a stored push URL is put into the field as text, so saving it
        // unchanged writes the same value back.
        if (TextUtils.isEmpty(liveUrl)) {
            etLiveIp.setHint("请输推流地址，如rtmp://push-test.example/live/0712");
        } else {
            etLiveIp.setText(liveUrl);
        }
        mView.findViewById(R.id.btn_rest_show_skill_hint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                LearnPreferences.resetShowSkillHint();
                ToastUtils.showShort("已重置");
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
        mView.findViewById(R.id.btn_clear_show_cheat_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                AppKv.setShowCheatsDialog(false);
                ToastUtils.showShort("已重置");
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
        mView.findViewById(R.id.btn_refresh_token).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // On error the message is shown in a toast with a tilde appended, and login data
                // is cleared unless the error text exactly equals one of the two network-failure
                // strings, so those two keep the user logged in while any other error logs them
                // out. On success it only writes a log marker.
                ApiClient.getInstance().refreshUserState(new ApiCallback() {
                    @Override
                    public void onError(String errorData) {
                        Toast.makeText(context, errorData + "~", Toast.LENGTH_SHORT).show();
                        if (!"Bad Gateway".equals(errorData) && !"网络异常，请稍后再试~".equals(errorData)) {
                            VipLoginHelper.clearLoginData();
                        }
                    }

                    @Override
                    public void onSuccess(String data) {
                        LogUtil.log("=====");
                    }
                });
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
        mView.findViewById(R.id.btn_delay_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // The click only sends this broadcast action; the dialog itself changes no stored
                // state.
                VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.vip.after.10.sec.5.min.10.min");
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
        mView.findViewById(R.id.btn_ab_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                TestConfigAbDialog dialog = new TestConfigAbDialog(context);
                dialog.show();
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
        mView.findViewById(R.id.btn_set_learn_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                TestLearnIdDialog dialog = new TestLearnIdDialog(context);
                dialog.show();
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
        mView.findViewById(R.id.btn_pay_hint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // Built on the current top activity rather than the stored context, so it attaches
                // to whatever screen is in front.
                PayTipDialog dialog = new PayTipDialog(ActivityUtils.getTopActivity());
                dialog.show();
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });


        mView.findViewById(R.id.btn_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // This panel is dismissed before the ad panel opens, so only the ad panel stays on
                // screen; the other child dialogs open on top of this one.
                dismiss();
                TestAdInfoDialog dialog = new TestAdInfoDialog(context);
                dialog.show();
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
        mView.findViewById(R.id.btn_clear_ad_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                dismiss();
                // Resetting the stored guide time to 0 also closes the panel, which was dismissed
                // just before.
                AppKv.setHomeEnterVipGuideTime(0);
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
        btnIp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                String ip = etIp.getText().toString();
                if (TextUtils.isEmpty(ip)) {
                    AppKv.setDevIp(ip);
                } else {
                    if (ip.startsWith("http")) {
                        AppKv.setDevIp(ip);
                    } else {
                        AppKv.setDevIp("http://" + ip);
                    }
                }
                // The new address is only stored here; as the toast says, the app must be killed
                // and restarted before it is used.
                ToastUtils.showShort("杀掉应用重启生效");
                KeyboardUtils.hideSoftInput(btnIp);
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
        btnLiveIp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                String url = etLiveIp.getText().toString();
                if (TextUtils.isEmpty(url)) {
                    AppKv.setTestLiveIp(url);
                } else {
                    if (url.startsWith("rtmp://")) {
                        AppKv.setTestLiveIp(url);
                    } else {
                        AppKv.setTestLiveIp("rtmp://" + url);
                    }
                }
                ToastUtils.showShort("已更新");
                KeyboardUtils.hideSoftInput(btnLiveIp);
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
        //显示免费技巧次数及是否看过激励广告
        String hasRewardAd = ModulePreferences.isGetSkill10ByReward() ? "是" : "否";
        // Four handlers below rebuild this label in exactly the same way, so a change to its
        // format has to be copied to all of them.
        tvAd.setText("免费技巧次数:" + LearnPreferences.getLaveFreeCount() + ",是否看过激励广告：" + hasRewardAd);
        mView.findViewById(R.id.btn_reset_reward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // The flag is written and then read back, so the label shows what the store
                // actually holds and not just the value passed in.
                ModulePreferences.setSkill10ByReward(false);
                String hasRewardAd = ModulePreferences.isGetSkill10ByReward() ? "是" : "否";
                tvAd.setText("免费技巧次数:" + LearnPreferences.getLaveFreeCount() + ",是否看过激励广告：" + hasRewardAd);
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
        mView.findViewById(R.id.switchClearPopBindPhoneWithWeixinLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // A switch view used as a click target: each tap resets the stored bind-phone
                // prompt time to 0, whatever the switch's checked state is.
                AppKv.setPopBindPhoneWithWeixinLoginTime(0);
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
        mView.findViewById(R.id.btn_watched_reward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The reverse of the reset button: it marks the reward as watched, then re-reads
                // the store to refresh the label.
                ModulePreferences.setSkill10ByReward(true);
                String hasRewardAd = ModulePreferences.isGetSkill10ByReward() ? "是" : "否";
                tvAd.setText("免费技巧次数:" + LearnPreferences.getLaveFreeCount() + ",是否看过激励广告：" + hasRewardAd);
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        mView.findViewById(R.id.btn_mas_oaid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                OaidLogDialog dialog = new OaidLogDialog(context);
                dialog.show();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        mView.findViewById(R.id.btn_ad_show_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                AdShowLogDialog dialog = new AdShowLogDialog(context);
                dialog.show();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });

        mView.findViewById(R.id.btn_force_skill_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                //强制激活免费技巧为0
                ModulePreferences.setLearnMaxFreeCount(LearnPreferences.getFreeQuestionSize());
                String text = ModulePreferences.isGetSkill10ByReward() ? "是" : "否";

                tvAd.setText("免费技巧次数:" + LearnPreferences.getLaveFreeCount() + ",是否看过激励广告：" + text);
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        mView.findViewById(R.id.btn_force_skill_10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                //强制激活10个免费技巧
                ModulePreferences.setLearnMaxFreeCount(LearnPreferences.getFreeQuestionSize() + 10);
                String text = ModulePreferences.isGetSkill10ByReward() ? "是" : "否";

                tvAd.setText("免费技巧次数:" + LearnPreferences.getLaveFreeCount() + ",是否看过激励广告：" + text);
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        mView.findViewById(R.id.btn_coupled_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                CoupleDebugDialog dialog = new CoupleDebugDialog(context);
                dialog.show();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        mView.findViewById(R.id.btn_rest_learn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                AppKv.setShowDoSkillTip(false);
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        mView.findViewById(R.id.btn_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The creation time defaults to 0 when none is stored. The storage keys below are
                // read raw and joined into the text as they come back; a missing coupon shows as
                // "无" because only a null check is made.
                long create = EventLogger.getLong("USER_CREATE_TIME", Long.valueOf(0L)).longValue();
                String msg = "\n当前 userID：" + DevSettings.getUserId();
                msg += "\n创建时间：" + TimeUtils.getString(create, 0L, 1);
                msg += "\n友盟oaid：" + MmkvProvider.getMmkv().decodeString("key_UMENG_OAID");
                msg += "\noaid:" + ChannelInfo.getOaid();
                msg += "\nandroidId:" + MmkvProvider.getMmkv().decodeString("key_mmkv_system_android_id");
                msg += "\n当前是否有优惠券:" + (RemoteSwitches.getValidCoupon() != null ? "有" : "无");
                msg += ",应用列表:" + MmkvProvider.getMmkv().decodeString("key_mmkv_static_install_apps");
                // Shown on the top activity with an empty title. Confirm closes the info dialog,
                // cancel does nothing, and this panel stays open underneath.
                DialogUtils.showConfirmDialog(ActivityUtils.getTopActivity(), "", msg, new DialogListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void cancel() {
                    }
                });
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });

        mView.findViewById(R.id.btn_vip_back_dialog_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                TestConfigVipBackDialog dialog = new TestConfigVipBackDialog(context);
                dialog.show();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        mView.findViewById(R.id.btn_copy_token).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The default is an empty string, so with no stored token an empty string is
                // copied and the toast still reports success.
                ClipboardUtils.copyText(MmkvProvider.getMmkv().decodeString("key_sp_authorization", ""));
                ToastUtils.showShort("已复制token");
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });

        RadioGroup rgPhone = mView.findViewById(R.id.rg_phone);
        // The starting check follows a fixed order: the first true flag wins, in the order
        // written, and if none is true the no-setting button is checked. It is set before the
        // listener is attached, so this initial check writes nothing back.
        int checkPhoneId = AppKv.isTestOppoMarket() ? R.id.cb_oppo_phone :
                AppKv.isTestHuaweiMarket() ? R.id.cb_huawei_phone :
                        AppKv.isTestDouyinChannel() ? R.id.cb_douyin : R.id.cb_no_setting_phone;
        rgPhone.check(checkPhoneId);
        rgPhone.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Tracker.onCheckedChanged(group, checkedId);
                // Each branch writes all three flags, so after any change at most one market flag
                // is true. An id that matches no case writes nothing.
                switch (checkedId) {
                    case R.id.cb_oppo_phone:
                        AppKv.setTestOppoMarket(true);
                        AppKv.setTestHuaweiMarket(false);
                        AppKv.setTestDouyinChannel(false);
                        break;
                    case R.id.cb_huawei_phone:
                        AppKv.setTestOppoMarket(false);
                        AppKv.setTestHuaweiMarket(true);
                        AppKv.setTestDouyinChannel(false);
                        break;
                    case R.id.cb_douyin:
                        AppKv.setTestOppoMarket(false);
                        AppKv.setTestHuaweiMarket(false);
                        AppKv.setTestDouyinChannel(true);
                        break;
                    case R.id.cb_no_setting_phone:
                        AppKv.setTestOppoMarket(false);
                        AppKv.setTestHuaweiMarket(false);
                        AppKv.setTestDouyinChannel(false);
                        break;
                }
                GravityEngineAutoTrackHelper.trackRadioGroup(group, checkedId, "");
            }
        });

        TextView tvChannel = mView.findViewById(R.id.tv_channel);
        // Shows the current channel once, at build time; picking a market package below does not
        // update this label.
        tvChannel.setText("设置市场包（仅用于支付VIP协议弹出，直播页），当前市场包：" + app.channel.AppUtils.getChannel());

        RadioGroup rgPrice = mView.findViewById(R.id.rg_price);
        // Same priority rule as the market group: exclude-38 is checked first, then exclude-68,
        // then only-98, otherwise no setting; the check happens before the listener is attached.
        int checkPriceId = PriceKv.isExclude38() ? R.id.cb_exclude_38 :
                PriceKv.isExclude68() ? R.id.cb_exclude_68 :
                        PriceKv.isOnly98() ? R.id.cb_only_98 : R.id.cb_no_setting_price;
        rgPrice.check(checkPriceId);
        rgPrice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Tracker.onCheckedChanged(group, checkedId);
                // Each branch writes all three price flags together, so the stored state always
                // matches exactly one radio button.
                switch (checkedId) {
                    case R.id.cb_exclude_38:
                        PriceKv.setExclude38(true);
                        PriceKv.setExclude68(false);
                        PriceKv.setOnly98(false);
                        break;
                    case R.id.cb_exclude_68:
                        PriceKv.setExclude38(false);
                        PriceKv.setExclude68(true);
                        PriceKv.setOnly98(false);
                        break;
                    case R.id.cb_only_98:
                        PriceKv.setExclude38(false);
                        PriceKv.setExclude68(false);
                        PriceKv.setOnly98(true);
                        break;
                    case R.id.cb_no_setting_price:
                        PriceKv.setExclude38(false);
                        PriceKv.setExclude68(false);
                        PriceKv.setOnly98(false);
                        break;
                }
                GravityEngineAutoTrackHelper.trackRadioGroup(group, checkedId, "");
            }
        });

        RadioGroup rgVip = mView.findViewById(R.id.rg_vip);
        // The forever flag takes priority over the 30-day flag when both are stored true; with
        // neither true, the default account button is checked.
        int checkVipId = AppKv.getForverVIP() ? R.id.cb_forever_vip : AppKv.get30VIP() ? R.id.cb_30_vip : R.id.cb_defalult_account;
        rgVip.check(checkVipId);
        rgVip.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Tracker.onCheckedChanged(group, checkedId);
                switch (checkedId) {
                    case R.id.cb_forever_vip:
                        AppKv.setForverVIP(true);
                        AppKv.set30VIP(false);
                        break;
                    case R.id.cb_30_vip:
                        AppKv.setForverVIP(false);
                        AppKv.set30VIP(true);
                        break;
                    case R.id.cb_defalult_account:
                        AppKv.setForverVIP(false);
                        AppKv.set30VIP(false);
                        break;
                }
                // The refresh broadcast is sent after every checked change, so other listeners
                // pick up the new flags without a restart.
                VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.user_info_vip");
                GravityEngineAutoTrackHelper.trackRadioGroup(group, checkedId, "");
            }
        });

        RadioGroup rgPay = mView.findViewById(R.id.rg_pay);
        // The union flag is checked before the origin flag; the branches below write both flags,
        // so at most one ends up true.
        int checkPayId = AppKv.isTestUnionPay() ? R.id.cb_union_pay : AppKv.isTestOriginPay() ? R.id.cb_origin_pay : R.id.cb_defalult_pay_channel;
        rgPay.check(checkPayId);
        rgPay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Tracker.onCheckedChanged(group, checkedId);
                switch (checkedId) {
                    case R.id.cb_union_pay:
                        AppKv.setTestOriginPay(false);
                        AppKv.setTestUnionChanelPay(true);
                        break;
                    case R.id.cb_origin_pay:
                        AppKv.setTestOriginPay(true);
                        AppKv.setTestUnionChanelPay(false);
                        break;
                    case R.id.cb_defalult_pay_channel:
                        AppKv.setTestOriginPay(false);
                        AppKv.setTestUnionChanelPay(false);
                        break;
                }
                GravityEngineAutoTrackHelper.trackRadioGroup(group, checkedId, "");
            }
        });

        // Closes the panel only; every setting was already saved when its control changed.
        btnNext.setOnClickListener(v -> {
            Tracker.onClick(v);
            dismiss();
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });

        SwitchMaterial switchEnv = mView.findViewById(R.id.switchEnv);
        // The checked state is set before the listener is attached, so opening the panel does not
        // start the reset-and-exit path.
        switchEnv.setChecked(AppKv.getProdEnv());
        switchEnv.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Tracker.onCheckedChanged(buttonView, isChecked);
            // The new environment is saved first, then the client token, its expiry time, the ad
            // config and the login data are cleared, so the next launch starts with none of them
            // left over from the other environment. The app then exits, so the change takes effect
            // on restart.
            AppKv.setProdEnv(isChecked);
            AppKv.setClientToken("");
            AppKv.setClientTokenOutDate(0L);
            AdKv.setAdConfig("");
            VipLoginHelper.clearLoginData();
            ToastUtils.showShort("杀掉APP重启生效");
            AppUtils.exitApp();
            GravityEngineAutoTrackHelper.trackViewOnClick(buttonView);
        });

        SwitchMaterial switchReportError = mView.findViewById(R.id.switchReportError);
        // This switch and the next three each store one flag and nothing else: no restart, no
        // broadcast and no other state is cleared.
        switchReportError.setChecked(AppKv.getReportErrorSwitch());
        switchReportError.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Tracker.onCheckedChanged(buttonView, isChecked);
            AppKv.setReportErrorSwitch(isChecked);
            GravityEngineAutoTrackHelper.trackViewOnClick(buttonView);
        });

        SwitchMaterial switchInitGravityError = mView.findViewById(R.id.switchInitGravityError);
        switchInitGravityError.setChecked(AppKv.getInitGravityErrorSwitch());
        switchInitGravityError.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Tracker.onCheckedChanged(buttonView, isChecked);
            AppKv.setInitGravityErrorSwitch(isChecked);
            GravityEngineAutoTrackHelper.trackViewOnClick(buttonView);
        });

        SwitchMaterial switchPageTrace = mView.findViewById(R.id.switchPageTrace);
        switchPageTrace.setChecked(AppKv.getPageTraceSwitch());
        switchPageTrace.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Tracker.onCheckedChanged(buttonView, isChecked);
            AppKv.setPageTraceSwitch(isChecked);
            GravityEngineAutoTrackHelper.trackViewOnClick(buttonView);
        });

        SwitchMaterial switchDoAllRight = mView.findViewById(R.id.switchDoAllRight);
        switchDoAllRight.setChecked(AppKv.getDoAllRightSwitch());
        switchDoAllRight.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Tracker.onCheckedChanged(buttonView, isChecked);
            AppKv.setDoAllRightSwitch(isChecked);
            GravityEngineAutoTrackHelper.trackViewOnClick(buttonView);
        });

        SwitchMaterial switchLog = mView.findViewById(R.id.switchLog);
        switchLog.setChecked(AppKv.getHttpLog());
        switchLog.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Tracker.onCheckedChanged(buttonView, isChecked);
            AppKv.setHttpLog(isChecked);
            // Besides storing the flag, this applies the change to the HTTP capture tool at once;
            // both branches pass the current top activity to setLogLevel.
            HttpCapture httpCapture = HttpCapture.INSTANCE;
            httpCapture.setEnabled(isChecked);
            if (isChecked) {
                httpCapture.setLogLevel(ActivityUtils.getTopActivity());
            } else {
                httpCapture.setLogLevel(ActivityUtils.getTopActivity());
            }
            GravityEngineAutoTrackHelper.trackViewOnClick(buttonView);
        });
        SwitchMaterial switchAlipaySandBox = mView.findViewById(R.id.switchAlipaySandBox);
        switchAlipaySandBox.setChecked(AppKv.isAliPaySandBox());
        switchAlipaySandBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Tracker.onCheckedChanged(buttonView, isChecked);
            // The sandbox flag is saved and the app exits at once, with no toast and no stored
            // tokens cleared, unlike the environment switch.
            AppKv.setAliPaySandBox(isChecked);
            AppUtils.exitApp();
            GravityEngineAutoTrackHelper.trackViewOnClick(buttonView);
        });
    }

    /**
     * The constructor has already set the content, so this only widens the window to 90% of the
     * display width, truncated to an int: a display 1080 pixels wide gives 972. Only the width is
     * changed; the height is left as the dialog style sets it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = (int) (d.getWidth() * 0.9f);
        getWindow().setAttributes(p);
    }

}
