/*
 * Shows a confirmation dialog at 80% of the display width with an optional message, an optional
 * left button and a right button. The constructor stores the three texts before calling init,
 * because init reads them to decide what is visible. Either button dismisses the dialog before it
 * notifies the CommandDialogListener given to setListener. With no listener set, a click only
 * dismisses the dialog.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.widget.view.MadeButton;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;

public class CommandDialog extends Dialog {

    /**
     * Button callbacks; exactly one method runs per click, after the dialog has already been
     * dismissed.
     */
    public interface CommandDialogListener {
        void onLeft();
        void onRight();
    }

    private Context context;

    private TextView tvInfo;
    private MadeButton btnLeft;
    private MadeButton btnRight;

    CommandDialogListener listener;


    private String message;
    private String leftText;
    private String rightText;

    private View view;

    public CommandDialog(Context context, String message, String leftText, String rightText) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context, 244380);
        // Stored before init runs, because init reads these fields to fill in and hide views.
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;

        init(context);
    }

    private void onLeftClick(View v) {
        Tracker.onClick(v);
        dismiss();
        if (listener != null) {
            listener.onLeft();
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onRightClick(View v) {
        Tracker.onClick(v);
        dismiss();
        if (listener != null) {
            listener.onRight();
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.dialog_command, null);
        tvInfo = view.findViewById(R.id.tv_info);
        btnLeft = view.findViewById(R.id.btn_left);
        btnRight = view.findViewById(R.id.btn_rigth);
        setContentView(view);

        // A null or empty message hides the text view; the same rule hides the left button when
        // leftText is null or empty, which leaves a single-button dialog.
        if (TextUtils.isEmpty(message)) {
            tvInfo.setVisibility(View.GONE);
        } else {
            tvInfo.setVisibility(View.VISIBLE);
            tvInfo.setText(message);
        }

        if (TextUtils.isEmpty(leftText)) {
            btnLeft.setVisibility(View.GONE);
        } else {
            btnLeft.setVisibility(View.VISIBLE);
            btnLeft.setText(leftText);
        }

        // The right button is never hidden, so it stays visible even when rightText is null or
        // empty and shows blank.
        btnRight.setText(rightText);

        btnLeft.setOnClickListener(this::onLeftClick);
        btnRight.setOnClickListener(this::onRightClick);
    }

    public void setListener(CommandDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Scales the window to 80% of the display width, for example (int)(1080 * 0.8) = 864 px;
        // the cast drops any fraction.
        p.width = (int) (d.getWidth() * 0.8F);
        getWindow().setAttributes(p);
    }
}
