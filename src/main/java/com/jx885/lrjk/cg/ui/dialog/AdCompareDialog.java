/*
 * Shows the stored price-comparison log from AdKv in a dialog 90% of the screen wide. The log text
 * is read once while the view is built. The close button only dismisses. The clear button wipes
 * the stored log before dismissing, so only a dialog opened later shows the cleared state.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.ad.AdKv;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;

public class AdCompareDialog extends Dialog {
    private Context context;
    private View contentView;

    public AdCompareDialog(Context context) {
        super(context, R.style.dialog_tran);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.dialog_test_ad_compare, null);
        setContentView(contentView);
        contentView.findViewById(R.id.btn_close).setOnClickListener(v -> {
            Tracker.onClick(v);
            dismiss();
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
        contentView.findViewById(R.id.btn_clear).setOnClickListener(v -> {
            Tracker.onClick(v);
            AdKv.clearComparePriceLog();
            dismiss();
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
        TextView logView = contentView.findViewById(R.id.tv_log);
        // Read only here, during construction, so entries added while the dialog stays open are
        // not shown.
        logView.setText(AdKv.getComparePriceLog());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is 90% of the default display width, truncated to int; for example a 1080 px
        // display gives 972 px.
        lp.width = (int) (display.getWidth() * 0.9F);
        getWindow().setAttributes(lp);
    }
}
