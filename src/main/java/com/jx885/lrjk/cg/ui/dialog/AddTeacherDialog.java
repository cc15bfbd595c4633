/*
 * Shows a titled prompt whose add button dismisses the dialog and opens a WeChat mini program page
 * carrying the current user id. If no successful status reply has arrived by then, it also starts
 * WeChat authorization. Building the dialog sends a status ping and an asynchronous request, and
 * only that request's success sets the succeeded flag read at click time. The close icon dismisses
 * and then notifies an optional OnConfirmListener, and the checkbox saves its state to MMKV.
 */
package com.jx885.lrjk.cg.ui.dialog;

import app.api.ApiClient;
import app.helper.VipLoginHelper;
import app.storage.MmkvProvider;
import app.track.CrashSceneTag;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.widget.view.MadeButton;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.library.storage.DevSettings;
import com.jx885.lrjk.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

import callback.ApiCallback;

public class AddTeacherDialog extends Dialog {

    private Context context;
    private View rootView;
    private ImageView ivClose;
    private MadeButton btnAdd;
    private TextView tvTitle;
    private CheckBox cbTips;

    OnConfirmListener listener;

    private String title;
    /**
     * Set only by the request callback on success and read when the add button is tapped, so a tap
     * before the reply arrives still counts as not succeeded.
     */
    private boolean succeeded = false;

    public AddTeacherDialog(Context context, String title) {
        super(context, R.style.dialog_tran);
        this.title = title;
        CrashSceneTag.setSceneTag(context, 244370);
        initView(context);
    }

    /**
     * 请求接口，成功后记录状态
     */
    private void requestTeacherStatus() {
        // The returned data is ignored. An error leaves succeeded false, so the add button will
        // also request WeChat authorization.
        ApiClient.getInstance().fetchWxNickname(new ApiCallback() {

            @Override
            public void onSuccess(String data) {
                AddTeacherDialog.this.succeeded = true;
            }

            @Override
            public void onError(String err) {
            }
        });
    }

    private void onMiniProgramClick(Context context, View view) {
        Tracker.onClick(view);
        // Dismissing first closes the dialog before the mini program launch and any authorization
        // screen. The context must be an Activity, because the authorization call below casts it.
        dismiss();
        final IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        // Appending the user id to the page path passes it to the mini program page as its userId
        // query parameter.
        req.path = "pages/appQrCode/appQrCode?userId=" + DevSettings.getUserId();
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
        ApiClient.getInstance().postAnonymousEvent();
        if (!this.succeeded) {
            VipLoginHelper.authorizeWeChat((Activity) context, SHARE_MEDIA.WEIXIN, 1);
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void onCloseClick(View view) {
        Tracker.onClick(view);
        // The listener runs after dismiss and only if one was set; without one, closing just
        // dismisses.
        dismiss();
        if (listener != null) {
            listener.onConfirmed();
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private static void onTipsCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Tracker.onCheckedChanged(buttonView, isChecked);
        // Stored as a boolean under a fixed key and overwritten on every toggle.
        MmkvProvider.getMmkv().encode("key_mmkv_static_add_teacher_checkbox", isChecked);
        GravityEngineAutoTrackHelper.trackViewOnClick(buttonView);
    }

    /**
     * Runs from the constructor, so every view exists before hideTips or show is called. The ping
     * and status request fire once per construction, not once per show.
     */
    private void initView(final Context context) {
        this.context = context;
        rootView = View.inflate(context, R.layout.dialog_add_teacher, null);
        btnAdd = rootView.findViewById(R.id.btn_add);
        ivClose = rootView.findViewById(R.id.iv_close);
        cbTips = rootView.findViewById(R.id.cb_ts);
        tvTitle = rootView.findViewById(R.id.tv_title);

        setContentView(rootView);
        tvTitle.setText(this.title);
        btnAdd.setOnClickListener(view -> onMiniProgramClick(context, view));

        ivClose.setOnClickListener(view -> onCloseClick(view));
        cbTips.setOnCheckedChangeListener((buttonView, isChecked) -> onTipsCheckedChanged(buttonView, isChecked));
        ApiClient.getInstance().postStatusPing();
        requestTeacherStatus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Uses 80% of the display width: a 1080-pixel-wide display gives an 864-pixel dialog.
        lp.width = (int) (display.getWidth() * 0.8f);
        getWindow().setAttributes(lp);
    }

    public void hideTips() {
        cbTips.setVisibility(View.GONE);
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirmed();
    }
}
