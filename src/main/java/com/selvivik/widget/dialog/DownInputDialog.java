/*
 * Shows a bottom-anchored input dialog configured from a Bundle: an optional title and hint, a
 * decimal keypad, an input height in dp, prefilled text and a maximum length with a live counter.
 * Confirm passes the trimmed text to the listener and dismisses, and cancel only dismisses. A text
 * watcher hides the confirm button whenever the text becomes blank, unless "is_null" allows empty
 * input, and it keeps the counter current.
 */
package com.selvivik.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selvivik.R;
import com.selvivik.interfaces.AngDialogInterface;
import com.selvivik.utils.CommonUtils;
import com.bytedance.applog.tracker.Tracker;

public class DownInputDialog extends Dialog {

    private Context mContext;
    private String title;
    private String hint;
    private String inputType;
    private String content;
    /**
     * Maximum character count from "number"; zero or less means no length filter and a hidden
     * counter.
     */
    private int num = 0;
    /**
     * Input height in dp from "height"; zero or less keeps the height from the layout.
     */
    private int height;
    /**
     * When true, blank input may still be confirmed; when false, the confirm button is hidden as
     * soon as the text becomes blank.
     */
    private boolean isNull;
    /**
     * The only "input_type" value recognized here; any other value leaves the layout's input type
     * unchanged.
     */
    public static final String SC_NUMBERDECIMAL = "numberDecimal";
    private AngDialogInterface.OnInputAlertClickListener listener;

    public DownInputDialog(Context context, Bundle bundle) {
        super(context, R.style.AngDownViewDialog);
        this.mContext = context;
        if (bundle != null) {
            title = bundle.getString("title");
            hint = bundle.getString("hint");
            content = bundle.getString("content");
            num = bundle.getInt("number");
            height = bundle.getInt("height");
            inputType = bundle.getString("input_type");
            isNull = bundle.getBoolean("is_null");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ang_view_dialog_down_input, null);
        TextView tv_date = view.findViewById(R.id.tv_date);
        if (!TextUtils.isEmpty(title)) {
            tv_date.setText(title);
        } else {
            tv_date.setVisibility(View.GONE);
        }
        final EditText ed_input = view.findViewById(R.id.ed_input);
        if (!TextUtils.isEmpty(hint)) {
            ed_input.setHint(hint);
        }
        if (!TextUtils.isEmpty(inputType) && SC_NUMBERDECIMAL.equals(inputType)) {
            ed_input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        if (height > 0) {
            ViewGroup.LayoutParams layoutParams = ed_input.getLayoutParams();
            // Converts the dp value to pixels before applying it; a "height" of 120, for example,
            // becomes 120 dp in pixels on the current screen.
            layoutParams.height = CommonUtils.dp2px(height);
            ed_input.setLayoutParams(layoutParams);
        }
        // Holds the prefilled length, used both as the cursor position and as the counter's
        // starting value; prefilled "abc" puts the cursor after "c" and shows "3/num".
        int editEnd = 0;
        if (!TextUtils.isEmpty(content)) {
            editEnd = content.length();
            ed_input.setText(content);
            ed_input.setSelection(editEnd);
        }
        final TextView tv_edit_num = view.findViewById(R.id.tv_edit_num);
        if (num > 0) {
            // setFilters replaces any input filters the layout declared with this single length
            // limit.
            ed_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(num)});
            tv_edit_num.setVisibility(View.VISIBLE);
            tv_edit_num.setText(editEnd + "/" + num);
        } else {
            tv_edit_num.setVisibility(View.GONE);
        }
        final TextView dialog_sure = view.findViewById(R.id.dialog_sure);
        TextView dialog_cancel = view.findViewById(R.id.dialog_cancel);

        dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // Trimmed before reaching the listener, so "  hi " is delivered as "hi".
                String strInput = ed_input.getText().toString().trim();
                if (listener != null) {
                    listener.confirm(DownInputDialog.this, strInput);
                }
                dismiss();
            }
        });
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                dismiss();
            }
        });
        ed_input.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String toString = s.toString().trim();
                if (!TextUtils.isEmpty(toString)) {
                    dialog_sure.setVisibility(View.VISIBLE);
                    if ((!TextUtils.isEmpty(content) && toString.equalsIgnoreCase(content))
                            || (!TextUtils.isEmpty(inputType) && inputType.equals(SC_NUMBERDECIMAL) && toString.equals("."))) {

                    }
                } else {
                    // Only blank text hides the confirm button, and the next non-blank edit shows
                    // it again.
                    if (!isNull) {
                        dialog_sure.setVisibility(View.GONE);
                    }
                }

                // The counter is clamped to num; with num 50 and 60 characters it reads "50/50".
                if (temp.length() >= num) {
                    tv_edit_num.setText(num + "/" + num);
                } else {
                    tv_edit_num.setText(temp.length() + "/" + num);
                }
            }
        });

        ed_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Tracker.onFocusChange(v, hasFocus);
                // Forces the soft keyboard to stay visible once the input gains focus.
                if (hasFocus) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        setContentView(view);
        final Window window = getWindow();
        if (window != null) {
            //去除Dialog间隙
            window.getDecorView().setPadding(0, 0, 0, 0);
            // Full width and content height, anchored to the bottom of the screen with the slide
            // animation style, so the dialog appears as a bottom sheet.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);

            window.setBackgroundDrawableResource(R.color.ang_white);
            window.setWindowAnimations(R.style.AngDownDialogAnim);
        }
    }

    public void setOnInputAlertClickListener(AngDialogInterface.OnInputAlertClickListener listener) {
        this.listener = listener;
    }

}
