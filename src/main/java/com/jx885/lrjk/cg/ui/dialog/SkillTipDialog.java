/*
 * Shows a one-button notice at 80% of the display width, with its info text built as a styled
 * span; the button only dismisses the dialog.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.channel.SpanUtils2;
import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.widget.view.MadeButton;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;

public class SkillTipDialog extends Dialog {

    private Context context;

    private MadeButton btnEnter;
    private TextView tvInfo;

    private View view;

    public SkillTipDialog(Context context) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context, 244401);
        init(context);
    }

    /**
     * Tracks the click with both helpers around the dismiss; no callback is involved.
     */
    private void onEnterClick(View v) {
        Tracker.onClick(v);
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.dialog_skill_tip, null);
        btnEnter = view.findViewById(R.id.btn_enter);
        tvInfo = view.findViewById(R.id.tv_info);
        setContentView(view);

        // Builds the text from three appended pieces, with the setColor call chained after the
        // middle piece and the last piece starting on a new line.
        SpanUtils2.create("恭喜您，获得").append("十次")
            .setColor(context.getResources().getColor(R.color.ang_color_base))
            .append("\n必过技巧体验机会").into(tvInfo);

        btnEnter.setOnClickListener(this::onEnterClick);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // For example, a 1080 px display gives an 864 px wide dialog.
        p.width = (int) (d.getWidth() * 0.8F);
        getWindow().setAttributes(p);
    }
}
