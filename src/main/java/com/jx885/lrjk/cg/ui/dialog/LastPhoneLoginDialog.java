/*
 * Bottom sheet for logging in with the account saved in login history, or for binding when
 * loginType is 1. The constructor builds the views, fills in the operator terms text, then reads
 * the saved history JSON, shows its masked phone and keeps its userId. The main button needs the
 * agreement checkbox ticked. If it is not ticked, AgreementDialog2 is shown with an
 * AgreementListener, which ticks the box and calls loginWithUserId. That method logs in by token
 * with the saved userId: success closes the sheet, and failure clears the history and opens
 * LoginActivity. Other buttons open LoginActivity or WeChat login, and every dismiss also closes
 * the loading dialog.
 */
package com.jx885.lrjk.cg.ui.dialog;

import app.helper.AgreementUrls;
import app.helper.VipLoginHelper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiClient;
import app.channel.SpanUtils2;
import app.common.DialogUtils;
import app.common.JsonUtils;
import app.storage.MmkvProvider;
import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.widget.view.MadeButton;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.vo.HistoryLoginInfoVo;
import com.jx885.lrjk.cg.ui.activity.LoginActivity;
import com.jx885.lrjk.cg.ui.activity.WebViewActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import callback.AgreeCallback;
import callback.ApiCallback;
import callback.CallbackHelper;

public class LastPhoneLoginDialog extends Dialog {
    private Context context;
    private View contentView;

    /**
     * Loading dialog shown during the token login. It is kept in a field so both the API callbacks
     * and dismiss() can close it.
     */
    Dialog loadingDialog = null;
    private AgreementDialog2 privacyDialog;

    private MadeButton btnLogin;
    private ImageView ivClose;
    private ImageView ivCloseLeft;
    private TextView tvPhone;
    private TextView tvDx;
    private TextView tvTitle;
    private TextView tvHistory;
    private TextView tvInfo;
    /**
     * Package-private so AgreementListener can tick it after the user agrees.
     */
    CheckBox agreeCheckBox;
    private ImageView ivLastLoginWx;
    private ImageView ivLastLoginDx;
    private ImageView ivLastLoginPhone;

    //手机号
    private String phone;
    /**
     * Saved account id used for the token login. It stays null when the history JSON yields no
     * object, and in that case loginWithUserId skips the request.
     */
    private String userId;
    //登录类型，0登录 1绑定
    private int loginType;
    /**
     * Filled by initAgreement from the operator type; for types other than 1, 2 or 3, both keep
     * their initial values.
     */
    String agreementName="";
    String agreementUrl = "";

    /**
     * loginType must be set before initView runs, because initView reads it to choose the title
     * and the button text.
     */
    public LastPhoneLoginDialog(Context context, int loginType) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context,244429);
        this.loginType = loginType;
        initView(context);
        initAgreement();
        // History is read after initView so that tvPhone already exists. If fromJson2 returns
        // null, phone and userId stay null and the phone text keeps its layout default.
        String historyString = MmkvProvider.getMmkv().decodeString("key_mmkv_static_login_history_info");
        HistoryLoginInfoVo historyLoginInfoVo = JsonUtils.fromJson2(historyString, HistoryLoginInfoVo.class);
        if (historyLoginInfoVo != null) {
            phone = historyLoginInfoVo.getPhone();
            userId = historyLoginInfoVo.getUserId();
            tvPhone.setText(VipLoginHelper.maskPhone(phone));
        }
    }

    /**
     * Builds the terms line in tvInfo from three clickable, colored spans: the operator's terms,
     * the privacy policy and the user agreement. Each span opens its page in WebViewActivity. This
     * must run after initView, which assigns tvInfo and context.
     */
    private void initAgreement() {
        int operatorType = VipLoginHelper.getOperatorType();
        if (operatorType == 1) {
            //移动
            agreementName="《中国移动认证服务条款》";
            agreementUrl="https://wap.cmpassport.com/resources/html/contract.html";
        } else if (operatorType == 2) {
            //联通
            agreementName="《联通统一认证服务条款》";
            agreementUrl="https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
        } else if (operatorType == 3) {
            //电信
            agreementName="《天翼账号认证服务条款》";
            agreementUrl="https://e.189.cn/sdk/agreement/detail.do?isWap=true&hidetop=true&appKey=APP_KEY_PLACEHOLDER";
        }

        SpanUtils2.create("")
                .append(agreementName)
                .setClickable(v -> {
                    onAgreementClick(v);
                }, false)
                .setColor(context.getResources().getColor(R.color.ang_color_base))
                .append("《隐私政策》")
                .setClickable(v -> {
                    onPrivacyClick(v);
                }, false)
                .setColor(context.getResources().getColor(R.color.ang_color_base))
                .append("《用户协议》")
                .setClickable(v -> {
                    onUserAgreementClick(v);
                }, false)
                .setColor(context.getResources().getColor(R.color.ang_color_base))
                .append("。")
                .into(tvInfo);
    }

    private void onAgreementClick(View v) {

        Tracker.onClick(v);

        // Opens the URL chosen in initAgreement, with an empty title.
        WebViewActivity.start(context,agreementUrl, "");

        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onPrivacyClick(View v) {

        Tracker.onClick(v);

        WebViewActivity.start(context, AgreementUrls.privacyUrl, "隐私政策");

        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onUserAgreementClick(View v) {

        Tracker.onClick(v);

        WebViewActivity.start(context, AgreementUrls.userAgreementUrl, "用户服务协议");

        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void initView(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.dialog_login_last_phone, null);
        tvInfo=contentView.findViewById(R.id.tv_info);
        btnLogin = contentView.findViewById(R.id.btn_login);
        ivClose = contentView.findViewById(R.id.iv_close);
        ivCloseLeft = contentView.findViewById(R.id.iv_close_left);
        tvTitle = contentView.findViewById(R.id.tv_title);
        tvPhone = contentView.findViewById(R.id.tv_phone);
        tvDx = contentView.findViewById(R.id.tv_dx);
        tvHistory = contentView.findViewById(R.id.tv_history);
        agreeCheckBox=contentView.findViewById(R.id.tv_checkbox);
        ivLastLoginWx = contentView.findViewById(R.id.tv_last_login_wx);
        ivLastLoginDx = contentView.findViewById(R.id.tv_last_login_dx);
        ivLastLoginPhone = contentView.findViewById(R.id.tv_last_login_phone);

        setContentView(contentView);

        // Login mode uses one of two titles, depending on isNewSlogan; bind mode (any loginType
        // other than 0) always uses the bind title.
        tvTitle.setText(loginType == 0 ? (VipLoginHelper.isNewSlogan() ? "登录获取考场速成技巧" : "登录获取技巧") : "绑定获取技巧");
        // The same flag chooses which close icon is shown. Exactly one of the left and right icons
        // is visible, and both only dismiss.
        if (VipLoginHelper.isNewSlogan()) {
            ivCloseLeft.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.GONE);
        } else {
            ivCloseLeft.setVisibility(View.GONE);
            ivClose.setVisibility(View.VISIBLE);
        }

        if (loginType == 1) {
            btnLogin.setText("手机号码一键绑定");
        }
        // A stored 1 means phone login and 2 means WeChat login; any other value hides the text.
        int lastLogin = MmkvProvider.getMmkv().decodeInt("key_mmkv_static_last_login", 0);
        if (lastLogin == 1) {
            tvHistory.setText("上次登录状态为：手机号登录");
        } else if (lastLogin == 2) {
            tvHistory.setText("上次登录状态为：微信号登录");
        } else {
            tvHistory.setVisibility(View.GONE);
        }
        tvHistory.setVisibility(View.GONE);

        btnLogin
                .setOnClickListener(v -> {
                    onLoginClick(context,v);
                });

        ivClose.setOnClickListener(v -> {
            onCloseClick(v);
        });
        ivCloseLeft.setOnClickListener(v -> {
            onCloseLeftClick(v);
        });

        tvDx.setOnClickListener(v -> {
            onDxLoginClick(context,v);
        });


        contentView.findViewById(R.id.tv_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Tracker.onClick(v);

                onWxLoginClick();
                GravityEngineAutoTrackHelper.trackViewOnClick(v,"");
            }
        });

        // Marks the method used last time with a badge. At most one badge is made visible; unknown
        // or missing types leave all three at their layout defaults.
        if ("last_login_dx".equals(VipLoginHelper.getLastLoginType())){
            ivLastLoginDx.setVisibility(View.VISIBLE);
        }else if("last_login_wx".equals(VipLoginHelper.getLastLoginType())){
            ivLastLoginWx.setVisibility(View.VISIBLE);
        }else if("last_login_onekey".equals(VipLoginHelper.getLastLoginType())){
            ivLastLoginPhone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With the checkbox ticked, this starts WeChat authorization from the top activity, logs an
     * event and closes the sheet. Otherwise it asks for agreement first: agreeing ticks the box
     * and runs the authorization and dismiss, while refusing or cancelling leaves the sheet open.
     */
    private void onWxLoginClick() {
        if(agreeCheckBox.isChecked()){
            VipLoginHelper.authorizeWeChat(ActivityUtils.getTopActivity(), SHARE_MEDIA.WEIXIN, 0);
            AppLog.onEventV3("login_onekey_wechat");
            dismiss();
        }else {
            // Built on the top activity rather than on this dialog's context, and kept in a field.
            privacyDialog = new AgreementDialog2(ActivityUtils.getTopActivity());
            privacyDialog.setCallback(new AgreeCallback() {
                @Override
                public void onAgree(String data) {
                    agreeCheckBox.setChecked(true);
                    VipLoginHelper.authorizeWeChat(ActivityUtils.getTopActivity(), SHARE_MEDIA.WEIXIN, 0);
                    dismiss();
                }

                @Override
                public void onRefuse() {
                }

                @Override
                public void cancel() {
                }
            });
            privacyDialog.show();
        }
    }

    private void onCloseClick(View v) {

        Tracker.onClick(v);

        dismiss();

        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }
    private void onCloseLeftClick(View v) {

        Tracker.onClick(v);

        dismiss();

        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onDxLoginClick(Context context, View v) {

        Tracker.onClick(v);

        // The sheet is dismissed before LoginActivity starts; in bind mode the extra fromType=1 is
        // passed to it.
        dismiss();
        Intent intent = new Intent(context, LoginActivity.class);
        if (loginType == 1) {
            intent.putExtra("fromType", 1);
        }
        context.startActivity(intent);

        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onLoginClick(Context context,View v) {

        Tracker.onClick(v);
        // When the box is unticked, the agreement prompt is shown and AgreementListener continues
        // the login after consent; refusal dismisses this sheet.
        if(!agreeCheckBox.isChecked()){
            AgreementDialog2 agreementDialog = new AgreementDialog2(context);
            agreementDialog.setCallback(new AgreementListener(LastPhoneLoginDialog.this));
            agreementDialog.show();
        }else{
            loginWithUserId();
        }

        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Package-private and called from both onLoginClick and AgreementListener. An empty or null
     * userId means there is no usable saved account, so the history entry is deleted and the sheet
     * closes without a request. Otherwise a loading dialog is shown and loginByToken runs; the
     * callbacks close the loading dialog and then this sheet.
     */
    final void loginWithUserId() {
        if (TextUtils.isEmpty(userId)) {
            MmkvProvider.getMmkv().remove("key_mmkv_static_login_history_info");
            dismiss();
            return;
        }

        loadingDialog = DialogUtils.showLoadingDialog(context, Utils.getApp().getString(R.string.ang_loading), R.layout.ang_view_dialog_loading_a, false, true);

        ApiClient.getInstance().loginByToken(userId, new ApiCallback() {

            @Override
            public void onStart() {
                // The start event and the numeric error variant are forwarded to CallbackHelper
                // rather than handled here.
                CallbackHelper.notifyStart(this);
            }

            @Override
            public void onSuccess(String data) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                dismiss();
            }

            @Override
            public void onError(int code, String message) {
                CallbackHelper.notifyError(this, code, message);
            }

            @Override
            public void onError(String data) {
                // On failure the saved history is removed so the next sheet will not offer the
                // same account. The full LoginActivity is then opened from the top activity before
                // this sheet closes.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                MmkvProvider.getMmkv().remove("key_mmkv_static_login_history_info");

                Intent intent2 = new Intent(context, LoginActivity.class);
                ActivityUtils.getTopActivity().startActivity(intent2);
                dismiss();
            }
        });
    }

    /**
     * Closing the loading dialog here means every path that dismisses the sheet also removes a
     * loading dialog that is still showing. That includes the close icons and switching to another
     * login.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Full display width, anchored to the bottom of the screen.
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);

        Log.e("调用的登录页","LoginWXDialog");
    }

}
