/*
 * Shows a dialog-style activity that asks the user to accept an operator's authentication terms
 * and the privacy policy before one-click login. The operator code in the "nowYYS" extra selects
 * the terms title and link; any other code, or none, leaves both empty. Agree closes the dialog
 * and broadcasts the login-button action; cancel only closes it. Open and close animations are
 * turned off, and touching outside the dialog does not close it.
 */
package com.jx885.lrjk.cg.ui.activity;

import app.helper.AgreementUrls;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selvivik.BaseActivity;
import com.jx885.lrjk.R;

import app.channel.SpanUtils2;

import app.track.CrashSceneTag;

import app.helper.VipLoginHelper;

/**
 * 一键登录：用户协议弹窗
 */

public class AgreeDialogActivity extends BaseActivity {
    /** 协议提示信息*/
    private TextView infoTextView;
    /** 运营商类型
     * CMCC：中国移动
     * CTCC：中国电信
     * CUCC：中国联通
     * */
    private String operatorType = "";
    /** 协议信息*/
    private String agreementTitle = "";
    /**
     * Stays empty unless the operator code matches one of the three known codes, in which case
     * onUserAgreementClick opens that link.
     */
    private String agreementUrl = "";

    @Override
    public int getLayoutId() {
        return R.layout.dialog_agree_login;
    }

    @Override
    protected void initViews() {
        // Read once in initViews; the chain below compares it with equals on the literal, so a
        // null extra falls through to no branch.
        operatorType = getIntent().getStringExtra("nowYYS");

        if ("CMCC".equals(operatorType)) {
            agreementTitle = "《中国移动认证服务条款》";
            agreementUrl = "https://wap.cmpassport.com/resources/html/contract.html";
        } else if ("CTCC".equals(operatorType)) {
            agreementTitle = "《天翼账号认证服务条款》";
            agreementUrl = "https://e.189.cn/sdk/agreement/detail.do?isWap=true&hidetop=true&appKey=YOUR_APP_KEY";
        } else if ("CUCC".equals(operatorType)) {
            agreementTitle = "《联通统一认证服务条款》";
            agreementUrl = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
        }

        // Builds one sentence in which the terms title and "《隐私政策》" are separate clickable spans
        // in the base colour, each with its own click handler.
        SpanUtils2.create("请先同意")
                .append(agreementTitle).setClickable(this::onUserAgreementClick, true).setColor(activity.getResources().getColor(R.color.ang_color_base))
                .append("和")
                .append("《隐私政策》").setClickable(this::onPrivacyPolicyClick, true).setColor(getResources().getColor(R.color.ang_color_base))
                .append("。")
                .into(infoTextView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        CrashSceneTag.setSceneTag(this, 244208);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.ang_transparent);
        }

        // 点击非弹窗区域，屏蔽取消关闭Activity
        setFinishOnTouchOutside(false);

        infoTextView = findViewById(R.id.tv_info);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_agree).setOnClickListener(this);
    }

    @Override
    protected void afterSuperCreate() {
        // 取消Activity的动画
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onFinished() {
        // Matches afterSuperCreate, so the dialog neither slides in nor slides out.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            // Both buttons finish the activity; agree also broadcasts the login-button action
            // after finish() is called.
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_agree:
                // 点击同意
                finish();

                //广播一键登录
                VipLoginHelper.sendAppBroadcast("android.lrjk.action.click.loginbtn");
                break;
        }
    }

    /**
     * 查看关联的三大运营商认证服务条款
     * @param v View
     */
    private void onUserAgreementClick(View v) {
        // Passes an empty title, unlike the privacy link below, which passes "隐私政策".
        WebViewActivity.start(activity, agreementUrl, "");
    }

    /**
     * 查看《隐私政策》
     * @param v View
     */
    private void onPrivacyPolicyClick(View v) {
        WebViewActivity.start(activity, AgreementUrls.privacyUrl, "隐私政策");
    }
}
