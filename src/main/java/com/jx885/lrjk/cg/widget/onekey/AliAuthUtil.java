/*
 * Drives one-tap phone-number login and phone rebinding through the Aliyun PhoneNumberAuthHelper
 * SDK. sdkInit checks the environment. getLoginToken styles and opens the authorization page, and
 * its token listener sends the returned token to the app server. There are three page styles: full
 * screen, bottom dialog, and a smaller re-confirm dialog. Each style installs its own custom
 * layout and AuthUIConfig on the one shared helper before the token request. SDK UI events return
 * through onAuthUiEvent, which can reopen the page in another style or start AgreeDialogActivity;
 * that activity's broadcast leads to synthetic taps on the page's checkbox and login button, and
 * most exits go through quit, which tears down what was installed.
 */
package com.jx885.lrjk.cg.widget.onekey;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.selvivik.utils.EventParams;
import app.track.ToastUtil;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.library.AppContext;
import com.jx885.library.util.MmkvStore;
import com.jx885.lrjk.R;
import com.jx885.lrjk.net.callback.ResultCallback;
import com.jx885.lrjk.common.api.LoginConstants;
import app.api.ApiClient;
import callback.ApiCallback;
import app.helper.VipLoginHelper;
import app.helper.AgreementUrls;
import app.ui.DimenUtil;
import com.jx885.lrjk.cg.ui.activity.AgreeDialogActivity;
import com.jx885.lrjk.cg.ui.activity.LoginActivity;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds the helper, the current mode and the page's view references across a login
 * attempt. SDK callbacks read type and uiType from fields rather than from captured values, so
 * another getLoginToken call on the same instance changes how later callbacks behave.
 */
public class AliAuthUtil implements Serializable {
    private static String TAG = "AliAuthUtil";
    /**
     * Created by sdkInit, or by getLoginToken when still null. An instance from sdkInit is reused,
     * and getLoginToken replaces its listener.
     */
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    /**
     * These view references are set inside onViewCreated of the custom layouts and nulled by quit,
     * so they point at live views only while a page is showing.
     */
    private TextView tv_dx;
    private TextView tv_title;
    private TextView tv_login_btn;
    private TextView tv_wx;
    private int type = 0;//类型：0登录，1换绑手机号
    /**
     * 1 selects the re-confirm dialog. 2 makes token failures go through VipLoginHelper.showLoginChooser
     * instead of LoginActivity. Other values pick the full-screen or bottom-dialog page.
     */
    private int uiType = 0;//UI类型：1弹框再次确认
    /**
     * Overwritten by whichever init*Config ran last, then handed to the helper.
     */
    private AuthUIConfig authUIConfig;
    /**
     * True from a successful synthetic tap until the next event reporting the checkbox as checked;
     * that event then taps the login button once.
     */
    private boolean isAutoCheck = false;

    /**
     * type 0 logs in and any other value binds; timeOut goes to the SDK token request, and uiType
     * picks the page style and the failure route. The listener is rebuilt and set on every call
     * because quit clears it with setAuthListener(null).
     */
    public void getLoginToken(final Context context, int type, int timeOut, int uiType) {
        this.type = type;
        this.uiType = uiType;
        TokenResultListener mListener = initLoginToken(context);
        if (mPhoneNumberAuthHelper == null) {
            mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(context, mListener);
        }
        mPhoneNumberAuthHelper.setAuthListener(mListener);
        // The UI config has to be installed before the token request below so that the page opens
        // with this style.
        initAliAuth(context, uiType);
        mPhoneNumberAuthHelper.getLoginToken(context, timeOut);
        showLoadingDialog("正在唤起授权页");

    }

    /**
     * Registers the SDK, enables its logger and checks whether one-key login is available. The
     * callback gets onSuccess with an empty string whenever the check result parses, and onError
     * on failure or parse error. The env-check listener stays on the helper until getLoginToken
     * replaces it.
     */
    public void sdkInit(Context context, ResultCallback callback) {
        TokenResultListener mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                try {
                    Log.i(TAG, "checkEnvAvailable：" + s);
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // Code 600024 additionally starts prefetching with a 5000 ms timeout; any
                    // other parsed code still reports success to the callback.
                    if ("600024".equals(tokenRet.getCode())) {
                        accelerateLoginPage(5000);
                    }
                    if (callback != null) {
                        callback.onSuccess("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("");
                    }
                }
            }

            @Override
            public void onTokenFailed(String s) {
                Log.e(TAG, "checkEnvAvailable：" + s);
                if (callback != null) {
                    callback.onError("");
                }
            }
        };
        // getInstance is called again here even if a helper already exists, and its result
        // replaces the field.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(context, mTokenResultListener);
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        mPhoneNumberAuthHelper.setAuthSDKInfo("YOUR_ALIYUN_AUTH_SDK_INFO");

        mPhoneNumberAuthHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN);

    }

    /**
     * Runs from the broadcast receiver after the agreement screen and taps the full-screen page's
     * checkbox. tv_checkbox is assigned only by the full-screen layout and is nulled by quit, so
     * under other styles or after the page closes this does nothing.
     */
    public void setCallBack() {
        if (tv_checkbox == null) {
            return;
        }
        click(tv_checkbox);
    }

    /**
     * uiType 1 always gets the re-confirm dialog; otherwise VipLoginHelper.isLoginAllScreen picks
     * full screen or bottom dialog. Earlier XML and view configs are removed first so repeated
     * calls do not stack layouts on the shared helper.
     */
    private void initAliAuth(Context context, int uiType) {
        // The SDK's own context argument is passed along, but handlers use the outer context, the
        // one given to getLoginToken.
        mPhoneNumberAuthHelper.setUIClickListener((s, context1, s1) -> onAuthUiEvent(context, s, context1, s1));
        mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        mPhoneNumberAuthHelper.removeAuthRegisterViewConfig();

        if (uiType == 1) {
            initAgainDialogConfig(context);
        } else {
            if (VipLoginHelper.isLoginAllScreen()) {
                initFullConfig(context);
            } else {
                initDialogConfig(context);
            }
        }
    }

    /**
     * Parses eventJson leniently: an empty or malformed string becomes an empty object, so
     * optString falls back to an empty string and optBoolean falls back to false.
     */
    private void onAuthUiEvent(Context context, String eventCode,
                               Context context1, String eventJson) {
        JSONObject jobj;
        try {
            if (!TextUtils.isEmpty(eventJson)) {
                jobj = new JSONObject(eventJson);
            } else {
                jobj = new JSONObject();
            }
        } catch (JSONException e) {
            jobj = new JSONObject();
        }
        switch (eventCode) {
            case "700004":
                Log.e(TAG, "点击协议，name: " + jobj.optString("name") + ", url: " + jobj.optString("url"));
                break;
            case "700000":
                Log.e(TAG, "点击了授权页默认返回按钮");
                quit(context);
                AppLog.onEventV3("login_onekey_close");
                break;
            // Checkbox change. The automatic login tap happens only when the box becomes checked
            // while isAutoCheck is set and the login button view exists. The flag is cleared after
            // click, which itself sets the flag true, so exactly one tap follows.
            case "700003":
                if (tv_login_btn != null && jobj.optBoolean("isChecked") && isAutoCheck) {
                    click(tv_login_btn);
                    isAutoCheck = false;
                }
                // Keeps the latest state for the bottom dialog's WeChat button, which proceeds
                // when this is true even if the box started unchecked.
                isCheckTag = jobj.optBoolean("isChecked");
                Log.e(TAG, "checkbox状态变为" + jobj.optBoolean("isChecked"));
                AppLog.onEventV3("login_onekey_agreement");
                break;
            case "700002":
                // Login pressed with the box unchecked. Full-screen mode asks for agreement in
                // AgreeDialogActivity. Dialog modes close the page and reopen it as the re-confirm
                // dialog (uiType 1) with a 5000 ms timeout. A checked box only logs here.
                if (!jobj.optBoolean("isChecked")) {
                    if (VipLoginHelper.isLoginAllScreen()) {
                        showAgreeDialog(context);
                    } else {
                        // quit runs first because it clears the listener and configs, which
                        // getLoginToken then installs again.
                        quit(context);
                        getLoginToken(context, type, 5000, 1);
                    }
                }
                Log.e(TAG, "点击登录，" + eventJson);
                AppLog.onEventV3("login_onekey_phone");
                break;
            default:
                break;
        }
    }

    /**
     * Exchanges the SDK token with the server: type 0 uses ONE_KEY_LOGIN and any other type uses
     * ONE_KEY_BIND. The login_succeed event is sent before the server answers.
     */
    private void getResultWithToken(Context context, String token) {
        AppLog.onEventV3("login_succeed", EventParams.create("type", "oneKey"));

        String loginType = LoginConstants.ONE_KEY_LOGIN;
        if (type != 0) {
            loginType = LoginConstants.ONE_KEY_BIND;
        }
        ApiClient.getInstance().loginByToken(loginType, token, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                // Only a plain login records 1 as the last login method; the layouts read this
                // back for their last-login label.
                if (type == 0) {
                    MmkvStore.getInstance().encode("key_mmkv_static_last_login", 1);
                }
                // Other screens listening for this action reload the user's data; the page is
                // closed afterwards.
                VipLoginHelper.sendAppBroadcast("android.lrjk.action.refresh.user_info");
                quit(context);
            }

            @Override
            public void onError(String msg) {
                // On server error the user falls back to LoginActivity. fromType is added only for
                // type 1, so any other nonzero type opens it as a plain login.
                Intent intent = new Intent(context, LoginActivity.class);
                if (type == 1) {
                    intent.putExtra("fromType", type);
                }
                context.startActivity(intent);
                quit(context);
            }
        });
    }

    /**
     * onTokenSuccess serves two codes. Code 600001, the page being raised, sends the exposure
     * event; code 600000, the token, goes to the server exchange. Other codes are only logged. A
     * parse error is printed and dropped, and this path never calls quit.
     */
    private TokenResultListener initLoginToken(final Context context) {
        return new TokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                hideLoadingDialog();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(ret);
                    Log.e(TAG, tokenRet.getCode() + tokenRet.getMsg());
                    if ("600001".equals(tokenRet.getCode())) {
                        Log.i(TAG, "唤起授权页成功：" + ret);
                        AppLog.onEventV3("login_expose", EventParams.create("type", "oneKey"));
                    }
                    if ("600000".equals(tokenRet.getCode())) {
                        Log.i(TAG, "获取token成功");
                        getResultWithToken(context, tokenRet.getToken());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String ret) {
                Log.e(TAG, "获取token失败：" + ret);
                hideLoadingDialog();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(ret);
                    if (!"700000".equals(tokenRet.getCode()) && !"700001".equals(tokenRet.getCode())) {
                        if (uiType == 2) {
                            VipLoginHelper.showLoginChooser((Activity) context, 1, "");
                        } else {
                            Toast.makeText(AppContext.getContext(), "一键登录失败切换到其他登录方式", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(context, LoginActivity.class);
                            if (type == 1) {
                                intent.putExtra("fromType", type);
                            }
                            context.startActivity(intent);
                            AppLog.onEventV3("login_fail", EventParams.create("type", "oneKey"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                quit(context);
            }
        };
    }

    public void showLoadingDialog(String msg) {

    }

    public void hideLoadingDialog() {

    }

    /**
     * Asks the helper to prefetch with the given timeout in milliseconds; success and failure are
     * only logged.
     */
    private void accelerateLoginPage(int timeout) {
        mPhoneNumberAuthHelper.accelerateLoginPage(timeout, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String vendor) {
                Log.e(TAG, "预取号成功: " + vendor);
            }

            @Override
            public void onTokenFailed(String vendor, String ret) {
                Log.e(TAG, "预取号失败：" + ", " + ret);
            }
        });
    }

    /**
     * Registered only by showAgreeDialog. Its one handled action starts the synthetic checkbox
     * tap; any other action is ignored.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "android.lrjk.action.click.loginbtn":
                    setCallBack();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set when the receiver is registered and not reset afterwards, so each later quit calls
     * unregisterReceiver again and the catch there absorbs the exception that raises.
     */
    private boolean isRB = false;

    /**
     * The receiver is registered before AgreeDialogActivity starts so that a broadcast sent from
     * that screen can reach it. nowYYS carries the carrier name read by initFullConfig, or an
     * empty string if that has not run.
     */
    private void showAgreeDialog(Context context) {
        if (context == null) {
            return;
        }
        context.registerReceiver(mReceiver, makeIntentFilter());
        isRB = true;
        Intent intent = new Intent(context, AgreeDialogActivity.class);
        context.startActivity(intent.putExtra("nowYYS", nowYYS));
    }

    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.lrjk.action.click.loginbtn");
        return intentFilter;
    }

    /**
     * Carrier name from the helper, filled only by initFullConfig.
     */
    private String nowYYS = "";

    /**
     * Bottom dialog style, sized from the screen width: dialogHeight is half the width, and margin
     * is (dialogHeight - 50) / 10. For a 1080-pixel width this gives dialogHeight 540 and margin
     * 49, so the number sits at 39, privacy at 127, the login button at 186 and the last-login
     * label at dpToPx(284).
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void initDialogConfig(Context context) {
        int sdk = Build.VERSION.SDK_INT;
        int onOrientation;
        // Only API 26 (Android 8.0) gets SCREEN_ORIENTATION_BEHIND, which follows the activity
        // underneath; every other level uses sensor portrait.
        if (sdk == 26) {
            onOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } else { // 设置横竖屏
            onOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        "1".equals(MmkvStore.getInstance().decodeString("key_mmkv_static_agree_one_key_checkbox"));
        int dialogHeight = (int) (ScreenUtils.getScreenWidth() * 0.5f);
        int margin = (dialogHeight - 50) / 10;
        // Only the stored string "1" counts as agreed; a missing key or any other value starts the
        // box unchecked. The value is captured once, so the WeChat handler sees the state at page
        // creation, and isCheckTag covers later toggles.
        boolean isPrivacyChecked = "1".equals(MmkvStore.getInstance().decodeString("key_mmkv_static_agree_one_key_checkbox"));

        mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(
                new AuthRegisterXmlConfig.Builder().setLayout(R.layout.view_aliauth_cousom, new AbstractPnsViewDelegate() {

                    @Override
                    public void onViewCreated(View view) {
                        findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClick(context, v));
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, DimenUtil.dpToPx(context, margin * 4 + 88), 0, 0);
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        findViewById(R.id.login_history).setLayoutParams(layoutParams);

                        tv_wx = (TextView) findViewById(R.id.tv_wx);
                        tv_wx.setOnClickListener(v -> onWeChatClick(isPrivacyChecked, context, v));

                        tv_dx = (TextView) findViewById(R.id.tv_dx);
                        tv_dx.setOnClickListener(v -> onCodeClick(context, v));
                        TextView login_history = (TextView) findViewById(R.id.login_history);
                        // The label shows phone for 1 and WeChat for 2; 0, the default for a
                        // missing key, or any other value hides it.
                        int lastLoginType = MmkvStore.getInstance().decodeInt("key_mmkv_static_last_login", 0);
                        if (lastLoginType == 1) {
                            login_history.setText("上次登录状态为：手机号登录");
                        } else if (lastLoginType == 2) {
                            login_history.setText("上次登录状态为：微信号登录");
                        } else {
                            login_history.setVisibility(View.GONE);
                        }

                        // Binding hides the other login options and shows cb_ts, whose state is
                        // saved under key_mmkv_static_login_checkbox on each change.
                        if (type == 1) {
                            CheckBox cb_ts = (CheckBox) findViewById(R.id.cb_ts);
                            findViewById(R.id.ll_other).setVisibility(View.GONE);
                            findViewById(R.id.cb_ts).setVisibility(View.VISIBLE);
                            cb_ts.setOnCheckedChangeListener((compoundButton, b) -> {
                                Tracker.onCheckedChanged(compoundButton, b);
                                MmkvStore.getInstance().encode(
                                        "key_mmkv_static_login_checkbox", b);
                            });
                        }
                    }

                    private void onCloseClick(Context context, View v) {
                        Tracker.onClick(v);
                        quit(context);
                    }

                    // WeChat login proceeds if the box was checked at build time or has been
                    // checked since. The page is closed before authorizing, and context must be an
                    // Activity for the cast.
                    private void onWeChatClick(boolean b, Context context, View v) {
                        Tracker.onClick(v);
                        if (b || isCheckTag) {
                            quit(context);
                            VipLoginHelper.authorizeWeChat((Activity) context, SHARE_MEDIA.WEIXIN, type);
                            AppLog.onEventV3("login_onekey_wechat");
                        } else {
                            ToastUtil.showToast("请先阅读并同意协议！");
                        }
                    }

                    // Switches to code login. fromType is passed only for type 1, and the auth
                    // page is closed after LoginActivity starts.
                    private void onCodeClick(Context context, View v) {
                        Tracker.onClick(v);
                        Intent intent = new Intent(context, LoginActivity.class);
                        if (type == 1) {
                            intent.putExtra("fromType", type);
                        }
                        context.startActivity(intent);
                        quit(context);
                        AppLog.onEventV3("login_onekey_code");
                    }

                }).build());

        // The nav text depends on type and, for login, on VipLoginHelper.isNewSlogan. The privacy
        // box starts in the stored agreement state.
        authUIConfig = new AuthUIConfig.Builder()
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#002E00"))
                .setWebViewStatusBarColor(Color.TRANSPARENT)
                .setNavReturnHidden(true)
                .setNavReturnImgDrawable(context.getResources().getDrawable(R.mipmap.bg_dialog_close))
                .setNavHidden(false)
                .setNavText(type == 0 ? VipLoginHelper.isNewSlogan() ? "登录获取考场速成技巧" : "登录获取技巧" : "绑定手机号避免会员丢失")
                .setNavTextColor(Color.parseColor("#333333"))
                .setPrivacyState(isPrivacyChecked)
                .setCheckboxHidden(false)
                .setLogBtnToastHidden(true)
                .setSwitchAccHidden(true)
                .setWebNavColor(Color.parseColor("#ffffff"))
                .setWebNavTextColor(Color.parseColor("#333333"))
                .setNumFieldOffsetY(margin - 10)
                .setNumberSizeDp(17)
                .setSloganHidden(true)
                .setLogBtnOffsetY(margin * 4 - 10)
                .setLogBtnHeight(42)
                .setLogBtnMarginLeftAndRight(30)
                .setLogBtnTextSizeDp(20)
                .setLogBtnBackgroundPath("login_btn_bg")
                .setPrivacyBefore("阅读并同意")
                .setPrivacyOffsetY(margin * 3 - 20)
                .setLogBtnText(type == 0 ? "手机号码一键登录" : "手机号码一键绑定")
                .setPageBackgroundPath("dialog_page_background")
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setAppPrivacyOne("《隐私政策》", AgreementUrls.PRIVACY_URL)
                .setDialogHeight(dialogHeight)
                .setDialogBottom(true)
                .setScreenOrientation(onOrientation)
                .create();

        mPhoneNumberAuthHelper.setAuthUIConfig(authUIConfig);
    }

    private TextView tv_checkbox;

    /**
     * Full-screen style. It reads the carrier into nowYYS for the agreement screen and uses fixed
     * offsets (number 231, button 295, privacy 347). margin only positions the last-login label: a
     * width of 1080 gives margin 103 and a top margin of dpToPx(500).
     */
    private void initFullConfig(Context context) {
        nowYYS = mPhoneNumberAuthHelper.getCurrentCarrierName();
        int sdk = Build.VERSION.SDK_INT;
        int onOrientation;
        if (sdk == 26) {
            onOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } else { // 设置横竖屏
            onOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }

        boolean isPrivacyChecked = "1".equals(MmkvStore.getInstance().decodeString("key_mmkv_static_agree_one_key_checkbox"));
        int screenWidth = ScreenUtils.getScreenWidth();
        int margin = (screenWidth - 50) / 10;
        isPrivacyChecked = "1".equals(MmkvStore.getInstance().decodeString("key_mmkv_static_agree_one_key_checkbox"));
        mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(
                new AuthRegisterXmlConfig.Builder()
                        .setLayout(R.layout.view_aliauth_cousom_full, new AbstractPnsViewDelegate() {
                            @Override
                            public void onViewCreated(View view) {
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams.setMargins(0, DimenUtil.dpToPx(context, margin * 4 + 88), 0, 0);
                                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                findViewById(R.id.login_history).setLayoutParams(layoutParams);

                                // tv_checkbox and tv_login_btn are the targets of the synthetic
                                // taps in setCallBack and onAuthUiEvent, and only this layout
                                // assigns them.
                                tv_checkbox = (TextView) findViewById(R.id.tv_checkbox);
                                tv_login_btn = (TextView) findViewById(R.id.tv_login_btn);
                                // The title view's id comes from the com.selvivik R class, not
                                // this module's, so the layout must contain that id.
                                tv_title = (TextView) findViewById(com.selvivik.R.id.tv_title);
                                tv_title.setText(type == 0 ? "登录获取技巧" : "绑定手机号避免会员丢失");

                                tv_wx = (TextView) findViewById(R.id.tv_wx);
                                tv_wx.setOnClickListener(v -> onWeChatClick(context, v));

                                tv_dx = (TextView) findViewById(R.id.tv_dx);
                                tv_dx.setOnClickListener(v -> onCodeClick(context, v));
                                TextView login_history = (TextView) findViewById(R.id.login_history);

                                int lastLoginType = MmkvStore.getInstance().decodeInt("key_mmkv_static_last_login", 0);
                                if (lastLoginType == 1) {
                                    login_history.setText("上次登录状态为：手机号登录");
                                } else if (lastLoginType == 2) {
                                    login_history.setText("上次登录状态为：微信号登录");
                                } else {
                                    login_history.setVisibility(View.GONE);
                                }
                                login_history.setVisibility(View.GONE);

                                if (type == 1) {
                                    CheckBox cb_ts = (CheckBox) findViewById(R.id.cb_ts);
                                    findViewById(R.id.ll_other).setVisibility(View.GONE);
                                    findViewById(R.id.cb_ts).setVisibility(View.VISIBLE);
                                    cb_ts.setOnCheckedChangeListener((compoundButton, b) -> {
                                        Tracker.onCheckedChanged(compoundButton, b);
                                        MmkvStore.getInstance().encode(
                                                "key_mmkv_static_login_checkbox", b);
                                    });
                                }
                            }

                            // Unlike the bottom dialog's version, this does not check agreement,
                            // and it always closes the page before authorizing.
                            private void onWeChatClick(Context context1, View v) {
                                Tracker.onClick(v);
                                quit(context1);
                                VipLoginHelper.authorizeWeChat((Activity) context1, SHARE_MEDIA.WEIXIN, type);
                                AppLog.onEventV3("login_onekey_wechat");
                            }

                            // Opens LoginActivity without calling quit, so the auth page, its
                            // listener and its configs stay installed.
                            private void onCodeClick(Context context1, View v) {
                                Tracker.onClick(v);
                                Intent intent = new Intent(context1, LoginActivity.class);
                                if (type == 1) {
                                    intent.putExtra("fromType", type);
                                }
                                context1.startActivity(intent);
                                AppLog.onEventV3("login_onekey_code");
                            }
                        })
                        .build()
        );


        // The heading comes from tv_title in the custom layout, and the nav bar text is left
        // empty.
        authUIConfig = new AuthUIConfig.Builder()
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#002E00"))
                .setWebViewStatusBarColor(Color.TRANSPARENT)
                .setNavHidden(false)
                .setNavText("")
                .setNavTextColor(Color.parseColor("#333333"))
                .setPrivacyState(isPrivacyChecked)
                .setCheckboxHidden(false)
                .setLogBtnToastHidden(true)
                .setLightColor(true)
                .setStatusBarColor(Color.parseColor("#ffffff"))
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavReturnImgDrawable(context.getResources().getDrawable(R.mipmap.icon_back_gray))
                .setSwitchAccHidden(true)
                .setSloganHidden(true)
                .setWebNavColor(Color.parseColor("#ffffff"))
                .setWebNavTextColor(Color.parseColor("#333333"))
                .setNumFieldOffsetY(231)
                .setNumberSizeDp(20)
                .setProtocolLayoutGravity(Gravity.LEFT)
                .setLogBtnOffsetY(295)
                .setLogBtnHeight(42)
                .setLogBtnMarginLeftAndRight(30)
                .setLogBtnTextSizeDp(20)
                .setLogBtnBackgroundPath("login_btn_bg")
                .setPrivacyBefore("阅读并同意")
                .setPrivacyOffsetY(347)
                .setLogBtnText(type == 0 ? "手机号码一键登录" : "手机号码一键绑定")
                .setPageBackgroundPath("dialog_page_background")
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setAppPrivacyOne("《隐私政策》", AgreementUrls.PRIVACY_URL)
                .setScreenOrientation(onOrientation)
                .create();

        mPhoneNumberAuthHelper.setAuthUIConfig(authUIConfig);

    }


    /**
     * Re-confirm dialog reached by pressing login without agreeing. It is 0.35 of the screen width
     * tall, hides the checkbox, forces the privacy state to false, and its button asks to agree
     * and continue. For width 1080: dialogHeight 378, margin 32 (328 / 10, truncated), number 22,
     * privacy 76, button 128 and label dpToPx(228).
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void initAgainDialogConfig(Context context) {
        int sdk = Build.VERSION.SDK_INT;
        int onOrientation;
        if (sdk == 26) {
            onOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } else { // 设置横竖屏
            onOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }

        "1".equals(MmkvStore.getInstance().decodeString("key_mmkv_static_agree_one_key_checkbox"));
        int dialogHeight = (int) (ScreenUtils.getScreenWidth() * 0.35f);
        int margin = (dialogHeight - 50) / 10;
        mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(
                new AuthRegisterXmlConfig.Builder()
                        .setLayout(R.layout.view_aliauth_cousom, new AbstractPnsViewDelegate() {

                            @Override
                            public void onViewCreated(View view) {
                                // Other login options are hidden, and the last-login label is
                                // reused as the 不同意 (disagree) button.
                                findViewById(R.id.ll_other).setVisibility(View.GONE);
                                findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClick(context, v));
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams.setMargins(0, DimenUtil.dpToPx(context, margin * 4 + 100), 0, 0);
                                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                findViewById(R.id.login_history).setLayoutParams(layoutParams);

                                TextView tv_dx = (TextView) findViewById(R.id.login_history);
                                tv_dx.setText("不同意");
                                tv_dx.setOnClickListener(v -> onNotAgreeClick(context, v));
                            }

                            private void onCloseClick(Context context, View v) {
                                Tracker.onClick(v);
                                quit(context);
                            }

                            // Disagreeing closes this dialog and reopens the normal page (uiType
                            // 0) with the same type and a 5000 ms timeout, so the user returns to
                            // the page where the box can be checked.
                            private void onNotAgreeClick(Context context, View v) {
                                Tracker.onClick(v);
                                quit(context);
                                getLoginToken(context, type, 5000, 0);
                            }

                        }).build());

        authUIConfig = new AuthUIConfig.Builder()
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#002E00"))
                .setWebViewStatusBarColor(Color.TRANSPARENT)
                .setNavReturnHidden(true)
                .setNavReturnImgDrawable(context.getResources().getDrawable(R.mipmap.bg_dialog_close))
                .setNavHidden(false)
                .setNavText("请阅读并同意以下条款")
                .setNavTextColor(Color.parseColor("#333333"))
                .setPrivacyState(false)
                .setCheckboxHidden(true)
                .setLogBtnToastHidden(true)
                .setSwitchAccHidden(true)
                .setNumFieldOffsetY(margin - 10)
                .setNumberSizeDp(17)
                .setSloganHidden(true)
                .setLogBtnOffsetY(margin * 4)
                .setLogBtnHeight(42)
                .setLogBtnMarginLeftAndRight(30)
                .setLogBtnTextSizeDp(20)
                .setLogBtnBackgroundPath("login_btn_bg")
                .setPrivacyBefore(" ")
                .setPrivacyEnd(" ")
                .setPrivacyOffsetY(margin * 3 - 20)
                .setLogBtnText(type == 0 ? "同意并继续登录" : "同意并继续绑定")
                .setPageBackgroundPath("dialog_page_background")
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setAppPrivacyOne("《隐私政策》", AgreementUrls.PRIVACY_URL)
                .setDialogHeight(dialogHeight)
                .setDialogBottom(true)
                .setScreenOrientation(onOrientation)
                .create();

        mPhoneNumberAuthHelper.setAuthUIConfig(authUIConfig);
    }

    // Simulates a screen tap on the given view through the "input tap" shell command
    private void click(TextView tv_auth) {
        // getLocationOnScreen gives the view's top-left corner, so the tap lands on that corner
        // pixel. ProcessBuilder.start launches the command without waiting for it, and isAutoCheck
        // is set only if the launch did not throw. On IOException a toast says agreement is
        // required.
        int[] location = new int[2];
        tv_auth.getLocationOnScreen(location);
        final String[] order = new String[]{
                "input",
                "tap",
                String.valueOf(location[0]),
                String.valueOf(location[1]),
        };
        try {
            new ProcessBuilder(order).start();
            isAutoCheck = true;
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(AppContext.getContext(), "同意服务条款才可以登录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Undoes what getLoginToken and the init*Config methods installed: layouts, the open page, the
     * listener and the view references. Nulling the views makes setCallBack and the auto-login
     * branch do nothing until a new page is built.
     */
    private void quit(Context context) {
        mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        mPhoneNumberAuthHelper.removeAuthRegisterViewConfig();
        mPhoneNumberAuthHelper.quitLoginPage();
        mPhoneNumberAuthHelper.setAuthListener(null);
        tv_checkbox = null;
        tv_dx = null;
        tv_title = null;
        tv_login_btn = null;
        tv_wx = null;
        if (isRB){
            try {
                context.unregisterReceiver(mReceiver);
            } catch (Exception ignored) {

            }
        }
    }
    /**
     * Latest checkbox state reported by event 700003. It starts false and quit does not reset it,
     * so it carries over to the next page on the same instance.
     */
    private boolean isCheckTag = false;
}
