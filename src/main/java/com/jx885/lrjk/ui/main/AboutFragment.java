/*
 * Builds the About screen and handles its taps. onCreateView inflates the layout, fills in the
 * version, app name, logo, company text and ICP record text, and registers this fragment as the
 * click listener for the five buttons and the ICP line. onClick then sends each tap to a web page,
 * the app market, a toast or a confirm dialog by view id. Both click trackers wrap every tap,
 * whichever branch runs.
 */
package com.jx885.lrjk.ui.main;

import app.helper.AgreementUrls;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.library.view.BaseFragment;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.activity.WebViewActivity;

import listener.ConfirmListenerHelper;
import listener.DialogListener;

import app.common.DialogUtils;
import app.channel.AppUtils;
import app.storage.AppInfo;

public class AboutFragment extends BaseFragment implements View.OnClickListener {
    private final String tag = "AboutFragmentTAG";
    TextView companyView;
    ImageView logoView;
    private final int innerSpacing = 18;
    private final int outerSpacing = 28;
    private OSSStsTokenCredentialProvider credentialProvider = null;

    /**
     * Tracker.onClick runs before the branch and GravityEngineAutoTrackHelper after it, so every
     * tap is reported, including ids that match no branch. Only views registered in onCreateView
     * reach this method.
     */
    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        int id = v.getId();
        if (id == R.id.about_btn_protocol) {
            // The three agreement buttons open the same WebViewActivity with a different URL
            // constant and page title.
            WebViewActivity.start(getActivity(), AgreementUrls.USER_PROTOCOL_URL, "用户协议");
        } else if (id == R.id.about_btn_evaluation) {
            AppInfo.openAppMarket(getActivity());
        } else if (id == R.id.about_btn_privacy) {
            WebViewActivity.start(getActivity(), AgreementUrls.PRIVACY_URL, "隐私政策");
        } else if (id == R.id.about_btn_vip_privacy) {
            WebViewActivity.start(getActivity(), AgreementUrls.VIP_PROTOCOL_URL, "会员协议");
        } else if (id == R.id.about_uploadLog) {
            ToastUtils.showShort("错误信息已上报成功，感谢反馈。");
        } else if (id == R.id.tv_icp_record_number) {
            // The ICP line asks for confirmation first and only leaves the app when the user
            // confirms.
            DialogUtils.showConfirmDialog(getActivity(), "提示", "是否跳转到手机浏览器打开 ICP 备案号查询官网", new DialogListener() {

                @Override
                public void onConfirm(Dialog dialog) {
                    // The browser opens through an implicit ACTION_VIEW intent, so whatever
                    // browser the system picks handles the page.
                    Uri uri = Uri.parse("https://beian.miit.gov.cn");
                    //ACTION_VIEW
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    // The dialog is dismissed after startActivity, so it is already closed when
                    // the user comes back from the browser.
                    dialog.dismiss();
                }

                @Override
                public void cancel() {

                }

                @Override
                public void onDismiss() {
                    // The listener passes itself to ConfirmListenerHelper.handle whenever the
                    // dialog is dismissed, whether by confirm or otherwise.
                    ConfirmListenerHelper.handle(this);
                }

            });
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false because the fragment framework attaches
        // the returned view itself.
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        TextView versionView = view.findViewById(R.id.about_version);
        // The version text takes two lines; version name 1.2.3 and build 45 give "v1.2.3" and then
        // "(build:45)".
        versionView.setText(
                "v" + AppInfo.getVersionName() + "\n(build:" + AppInfo.getBuildNumber() + ")");
        view.findViewById(R.id.about_btn_protocol).setOnClickListener(this);
        view.findViewById(R.id.about_btn_evaluation).setOnClickListener(this);
        view.findViewById(R.id.about_btn_privacy).setOnClickListener(this);
        view.findViewById(R.id.about_btn_vip_privacy).setOnClickListener(this);
        view.findViewById(R.id.about_uploadLog).setOnClickListener(this);
        companyView = view.findViewById(R.id.tv_app_company);
        TextView appName = view.findViewById(R.id.about_appname);
        TextView tvAppName = view.findViewById(R.id.tv_app_name);
        TextView icpRecordNumber = view.findViewById(R.id.tv_icp_record_number);
        // The ICP text is fixed in code and ends with " >" to mark the line as tappable.
        icpRecordNumber.setText("ICP 备案号：闽ICP备14020923号-4A >");
        icpRecordNumber.setOnClickListener(this);
        // Both name views show the same AppUtils.getAppName value.
        appName.setText(AppUtils.getAppName(getContext()));
        tvAppName.setText(AppUtils.getAppName(getContext()));

        logoView = view.findViewById(R.id.about_logo);
        // The logo and company text are set on fields, so both stay reachable after onCreateView
        // returns.
        logoView.setImageResource(AppUtils.getLauncherIcon(getContext()));
        companyView.setText(getContext().getResources().getString(R.string.app_company));
        return view;
    }


}
