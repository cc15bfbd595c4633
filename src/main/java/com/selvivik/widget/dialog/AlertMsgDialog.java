/*
 * Builds an alert with an optional title and message and up to two buttons, whose labels come from
 * the Bundle's "string_array" and whose colors come from "int_array". The first button calls the
 * listener's cancel and then dismisses the dialog. The second calls confirm with the dialog and
 * leaves dismissing to the listener.
 */
package com.selvivik.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvivik.R;
import com.selvivik.interfaces.AngDialogInterface;
import com.bytedance.applog.tracker.Tracker;

/**
 * alert dialog for bottom btn
 */
public class AlertMsgDialog extends Dialog {

    private Context mContext;
    private String title;
    private String message;
    private String[] btnStrs;
    private int[] btnCors;
    private AngDialogInterface.OnAlertClickListener listener;

    /**
     * All content comes from the Bundle at construction time; with a null Bundle the dialog has no
     * text and no buttons.
     */
    public AlertMsgDialog(Context context, Bundle bundle) {
        super(context, R.style.AngAlertDialog);
        this.mContext = context;
        if (bundle != null) {
            title = bundle.getString("title");
            message = bundle.getString("message");
            btnStrs = bundle.getStringArray("string_array");
            btnCors = bundle.getIntArray("int_array");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ang_view_dialog_alert_msg, null);
        TextView titleTextView = view.findViewById(R.id.titleTextView);
        TextView messageTextView = view.findViewById(R.id.messageTextView);
        // A null or empty title or message hides its view, so a dialog with only a message shows
        // no empty title gap.
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        } else {
            titleTextView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            messageTextView.setText(message);
        } else {
            messageTextView.setVisibility(View.GONE);
        }
        LinearLayout buttonLayout = view.findViewById(R.id.buttonLayout);
        // Buttons are only built when both arrays are present. Colors are indexed by the same i as
        // labels, so "int_array" needs at least as many entries as the buttons shown.
        if (btnStrs != null && btnCors != null) {
            for (int i = 0; i < btnStrs.length; i++) {
                // Only the first two labels become buttons; any further entries are ignored.
                if (i >= 2) {
                    break;
                }
                TextView textView = new TextView(mContext);
                // Weight 1 splits the row's width evenly between the buttons, and the
                // 1-pixel-wide, full-height divider below separates them side by side.
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.ang_dp_44), 1));
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.ang_dp_14));
                // Entries of "int_array" are used directly as color values, not as resource ids.
                textView.setTextColor(btnCors[i]);
                textView.setText(btnStrs[i]);
                textView.setBackgroundResource(R.drawable.ang_click_item_selecter);
                // A final copy of the loop index is taken so that each click handler keeps its own
                // button position.
                final int index = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Tracker.onClick(view);
                        if (listener != null) {
                            // Button 0 cancels and dismisses, while button 1 only calls confirm,
                            // so the listener decides whether the dialog closes. With no listener
                            // set, taps do nothing at all, not even dismiss.
                            if (index == 0) {
                                listener.cancel();
                                dismiss();
                            } else {
                                listener.confirm(AlertMsgDialog.this);
                            }
                        }
                    }
                });
                if (i != 0) {
                    View line = new View(mContext);
                    line.setLayoutParams(new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.ang_px_1), ViewGroup.LayoutParams.MATCH_PARENT));
                    line.setBackgroundColor(mContext.getResources().getColor(R.color.ang_color_line));
                    buttonLayout.addView(line);
                }
                buttonLayout.addView(textView);
            }
        }
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.ang_transparent);
        }
    }

    public void setOnAlertClickListener(AngDialogInterface.OnAlertClickListener listener) {
        this.listener = listener;
    }
}
