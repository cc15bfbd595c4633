/*
 * Asks whether to leave for another app. The reject button only dismisses. The allow button
 * dismisses and then fires an implicit intent for a fixed deep-link URI through ActivityUtils. The
 * dialog is 90% of the screen wide.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.widget.view.MadeButton;
import com.blankj.utilcode.util.ActivityUtils;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;

public class LaunchAppDialog extends Dialog {
    private Context context;
    private View contentView;

    public LaunchAppDialog(Context context) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context,244405);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.dialog_launch_app, null);
        MadeButton rejectButton = contentView.findViewById(R.id.btn_reject);
        MadeButton allowButton = contentView.findViewById(R.id.btn_allow);

        setContentView(contentView);

        rejectButton.setOnClickListener(v -> {
            Tracker.onClick(v);
            dismiss();
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });

        allowButton.setOnClickListener(v -> {
            Tracker.onClick(v);
            dismiss();
            Intent intent = new Intent();
            // Only data is set, with no component, so the target activity is resolved from the
            // URI's scheme.
            intent.setData(Uri.parse("snssdk1128://user/profile/0000000000000000"));
            // NEW_TASK lets the external app start in its own task and allows starting from a
            // context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityUtils.startActivity(intent);
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is 90% of the display width, truncated; a 1080 px display gives 972 px.
        lp.width = (int) (display.getWidth() * 0.9F);
        getWindow().setAttributes(lp);
    }

}
