/*
 * Settings screen that routes taps on six views to one click handler in onBaseClick: clearing the
 * cache, logging out after a confirmation dialog, opening account safety, about, privacy settings,
 * and the question-page settings. A remote switch, read once in initData, decides whether the
 * question-page row or the about row is shown and whether the action bar gets its own title.
 * Login-gated rows check VipLoginHelper.isLoggedIn first and only show a toast for a logged-out
 * user. The question-page row runs a network query first and opens the next screen from its
 * callback, so nothing opens until a response arrives.
 */
package com.jx885.lrjk.cg.ui.setting;

import app.helper.VipLoginHelper;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.track.CrashSceneTag;
import app.track.RemoteSwitches;

import com.selvivik.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.bytedance.applog.AppLog;
import com.jx885.library.view.ViewActionbar;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.BankClassfyIDDto;
import com.jx885.lrjk.cg.ui.activity.AccountActivityNew;
import com.jx885.lrjk.ui.FrameLayoutActivity;
import com.jx885.module.learn.common.EnumLearnType;

import app.api.ApiClient;
import app.common.DialogUtils;
import app.common.StatusBarUtils;
import app.storage.CacheManager;
import app.storage.ToastUtils2;

import listener.DialogListener;

import callback.ApiCallback;

public class SettingActivity extends BaseActivity  {


    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle bundle) {
        // Set before any view lookup, so a crash during the rest of setup already carries this
        // screen's tag.
        CrashSceneTag.setSceneTag(this, 244253);

        ViewActionbar viewActionbar = findViewById(R.id.recommendTitle);
        // Each row uses this activity as listener, so taps arrive in onBaseClick; a new row needs
        // both a listener here and a matching case there.
        findViewById(R.id.make_question_page_settings).setOnClickListener(this);
        findViewById(R.id.clearCache).setOnClickListener(this);
        findViewById(R.id.aboutUs).setOnClickListener(this);
        findViewById(R.id.privacySetting).setOnClickListener(this);
        findViewById(R.id.account_logout).setOnClickListener(this);
        findViewById(R.id.accountSafety).setOnClickListener(this);
        // When the switch is on, about is hidden, the question-page row is shown and the title is
        // replaced; when off, only the question-page row is hidden and about keeps its layout
        // visibility.
        if (RemoteSwitches.mypageHomeTabOn) {
                viewActionbar.setTitle("设置中心");
                findViewById(R.id.aboutUs).setVisibility(View.GONE);
                findViewById(R.id.make_question_page_settings).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.make_question_page_settings).setVisibility(View.GONE);
            }
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtils.setColor(activity, ContextCompat.getColor(this, R.color.ang_white), 0);
    }

    @Override
    public void onBaseClick(View view) {
        switch (view.getId()) {
            case R.id.clearCache:
                // Clearing runs regardless of login state and is confirmed by a toast.
                CacheManager.getInstance().clear();
                ToastUtils2.show("清理成功");
                VipLoginHelper.copyToClipboard(AppLog.getSsid());
                break;
            case R.id.account_logout:
                // Returns early so a logged-out user never sees the confirmation dialog.
                if (!VipLoginHelper.isLoggedIn()) {
                    ToastUtils.showShort("当前未登录");
                    return;
                }
                // Cancel and confirm labels come from resources and the confirm side is tinted
                // red; cancel does nothing, so the user stays logged in.
                DialogUtils.showColorChoiceDialog(this, "提示", "退出登录您可能会丢失做题记录，是否确定退出？", Utils.getApp().getString(R.string.ang_cancel), Utils.getApp().getString(R.string.ang_determine), ContextCompat.getColor(this, R.color.ang_red), true, new DialogListener() {
                    @Override
                    public void onConfirmClick(Dialog dialog) {
                        // Steps run in order: report the logout, dismiss the dialog, reset the API
                        // client, log out in the helper, then close this screen.
                        VipLoginHelper.reportLoginOut();
                        dialog.dismiss();
                        ApiClient.getInstance().onLogout();
                        VipLoginHelper.logout();
                        finish();
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case R.id.accountSafety:
                if (VipLoginHelper.isLoggedIn()) {
                    startActivity(new Intent(this, AccountActivityNew.class));
                } else {
                    ToastUtils.showShort("请先登录");
                }
                break;
            case R.id.aboutUs:
                FrameLayoutActivity.start(this, FrameLayoutActivity.ShowType.ABOUT);
                break;
            case R.id.privacySetting:
                startActivity(new Intent(this, PrivacySettingActivity.class));
                break;
            case R.id.make_question_page_settings:
                VipLoginHelper.reportSkillClick("做题页设置-新");
                // Asynchronous: the next screen opens only from onSuccess, and a null parse result
                // does nothing, with no toast.
                ApiClient.getInstance().queryBanksCountBySubject(new ApiCallback() {
                    @Override
                    public void onSuccess(String response) {
                        BankClassfyIDDto bean = VipLoginHelper.parseResponseObject(response, BankClassfyIDDto.class);
                        if (bean != null) {
                            // Opens in normal learn mode with the classify ids and number from the
                            // response; the trailing 0 and 1 are passed unchanged.
                            MakeQuestionSettingActivity.launch(activity, EnumLearnType.TYPE_NORMAL, bean.getClassifyIds(), bean.getClassifyNo(), 0, 1);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        handleRequestError();
                    }
                });
                break;
        }
    }

    /**
     * A failed request of this screen: the user is told, the screen stays.
     */
    private void handleRequestError() {
        ToastUtils2.show("网络异常，请稍后再试!");
    }
}
