/*
 * Bottom input dialog that collects one trimmed line of text and hands it to the ICallBack given
 * at construction. The send button stays disabled while the trimmed text is empty. A tap sends the
 * text, clears the field and dismisses the dialog. show() also raises the soft keyboard shortly
 * after the dialog appears.
 */
package com.jx885.lrjk.ui.video;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.library.util.Common;
import com.jx885.library.util.ICallBack;
import com.jx885.library.util.UtilToast;
import com.jx885.lrjk.R;

import java.util.Timer;
import java.util.TimerTask;

public class DialogFeedbackCommentsInput extends Dialog {

    /**
     * Receives the trimmed text on each successful send and must be non-null, since it is called
     * without a check.
     */
    private final ICallBack callback;

    public DialogFeedbackCommentsInput(Context context, ICallBack callback) {
        super(context, R.style.AppDialog_TransBg);
        this.callback = callback;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feedback_comment_input);
        WindowManager.LayoutParams params = getWindow().getAttributes();

        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;

        getWindow().setAttributes(params);

        final Button btnSend = findViewById(R.id.btn_send);
        final EditText edit = findViewById(R.id.edit);

        btnSend.setBackgroundResource(R.drawable.sel_live_send_bg);
        // Starts disabled because the field starts empty; the watcher below enables it once text
        // is typed.
        btnSend.setEnabled(false);

        edit.setFocusable(true);
        edit.requestFocus();
        edit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Example: "  hi " trims to "hi", enabling the button with the white_to_press color; "
            // " trims to empty and disables it with the gray color.
            @Override public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(edit.getText().toString().trim())) {
                    btnSend.setEnabled(true);
                    btnSend.setTextColor(getContext().getResources().getColor(R.color.white_to_press));
                } else {
                    btnSend.setEnabled(false);
                    btnSend.setTextColor(getContext().getResources().getColor(R.color.colorGray));
                }
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Checks the trimmed text again at tap time. When it is empty, the field shakes, a
                // toast asks for input and nothing is sent.
                String content = edit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Common.shakeView(edit);
                    UtilToast.show("请输入再提交");
                    return;
                }
                callback.onCallBack(content);
                // Clearing the field fires the watcher, which disables the button again, so the
                // dialog starts empty and disabled when shown next.
                edit.setText("");
                dismiss();
            }
        });

    }

    @Override public void show() {
        // The keyboard toggle runs 200 ms later on the Timer's own thread, after the dialog window
        // has been shown; toggling shows the keyboard when it is hidden.
        new Timer().schedule(new TimerTask() {
            @Override public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 200);
        super.show();
    }
}
