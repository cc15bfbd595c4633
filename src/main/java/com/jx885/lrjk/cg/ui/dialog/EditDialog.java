/*
 * Collects one line of text. The confirm button dismisses the dialog and passes the trimmed input
 * to the callback registered with setCallback. The dialog is 90% of the screen wide.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.widget.view.MadeButton;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;

/**
 * 通用弹窗
 */
public class EditDialog extends Dialog {
    private EditText inputEdit;
    private Context context;
    private View contentView;
    private MadeButton confirmButton;

    /**
     * Must be set through setCallback before the confirm button is pressed, because the click
     * handler calls it with no null check.
     */
    InputCallback callback;

    public EditDialog(Context context) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context,244384);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.dialog_edit, null);
        inputEdit = contentView.findViewById(R.id.tv_info);
        confirmButton = contentView.findViewById(R.id.btn_rigth);

        setContentView(contentView);

        confirmButton.setOnClickListener(v -> {
            Tracker.onClick(v);
            dismiss();
            // Leading and trailing whitespace is removed, so input made only of spaces arrives as
            // an empty string.
            callback.onInput(inputEdit.getText().toString().trim());
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setCallback(InputCallback callback) {
        this.callback = callback;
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

    /**
     * Invoked once per confirm tap, with the trimmed text.
     */
    public interface InputCallback {
        void onInput(String content);
    }
}
