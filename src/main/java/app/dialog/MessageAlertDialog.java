/*
 * Shows a confirm-style alert, with an optional title and message above a row of at most two
 * buttons, all read from a Bundle. The first button reports cancel to the DialogListener and
 * closes the dialog. The second reports confirm and leaves closing to the listener. A long press
 * on the title also reaches the listener. Button texts and colors pair up by index, and the
 * message color can be overridden through the bundle.
 */
package app.dialog;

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

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.R;
import com.bytedance.applog.tracker.Tracker;

import listener.DialogListener;

public class MessageAlertDialog extends Dialog {

    private Context context;
    private String title;
    private String message;
    private String[] buttonTexts;
    private int[] buttonColors;
    private int contentColor;
    private DialogListener listener;

    public MessageAlertDialog(Context context, Bundle bundle) {
        super(context, R.style.AngAlertDialog);
        this.context = context;
        if (bundle != null) {
            title = bundle.getString("title");
            message = bundle.getString("message");
            buttonTexts = bundle.getStringArray("string_array");
            buttonColors = bundle.getIntArray("int_array");
            // content_color falls back to the ang_333333 color only when the bundle exists but
            // lacks the key.
            contentColor = bundle.getInt("content_color", context.getColor(R.color.ang_333333));
        }
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.ang_view_dialog_alert_msg, null);

        TextView titleText = view.findViewById(R.id.titleTextView);
        TextView messageText = view.findViewById(R.id.messageTextView);
        messageText.setTextColor(contentColor);
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        } else {
            titleText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(message)) {
            messageText.setText(message);
        } else {
            messageText.setVisibility(View.GONE);
        }
        titleText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onTitleLongClick();
                }
                // Returning false leaves the long click unconsumed, so the view's default
                // long-press handling still proceeds.
                return false;
            }
        });

        LinearLayout buttonLayout = view.findViewById(R.id.buttonLayout);
        if (buttonTexts != null && buttonColors != null) {
            for (int i = 0; i < buttonTexts.length; i++) {
                // Only two buttons are built, so a third text is ignored; buttonColors needs
                // entries only for the first min(2, length) texts.
                if (i >= 2) break;
                TextView buttonText = new TextView(context);
                // Weight 1 on every button makes the buttons split the row's free space equally
                // when the layout is horizontal, as the 1-pixel-wide, full-height divider below
                // implies.
                buttonText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.ang_dp_44), 1));
                buttonText.setGravity(Gravity.CENTER);
                buttonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.ang_dp_14));
                buttonText.setTextColor(buttonColors[i]);
                buttonText.setText(buttonTexts[i]);
                buttonText.setBackgroundResource(R.drawable.ang_click_item_selecter);
                // i changes on each pass, so its value is copied into a local that the anonymous
                // listener can capture; each button keeps its own index.
                int index = i;
                buttonText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        // With no listener, neither button dismisses, so the dialog stays open
                        // until closed another way. onConfirm receives the dialog so the listener
                        // can dismiss it itself.
                        if (listener != null) {
                            // the first button cancels and closes, the second confirms
                            if (index == 0) {
                                listener.cancel();
                                MessageAlertDialog.this.dismiss();
                            } else {
                                listener.onConfirm(MessageAlertDialog.this);
                            }
                        }
                        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    }
                });
                // A vertical divider goes between the two buttons, never before the first.
                if (i != 0) {
                    View lineView = new View(this.context);
                    lineView.setLayoutParams(new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.ang_px_1), ViewGroup.LayoutParams.MATCH_PARENT));
                    lineView.setBackgroundColor(context.getResources().getColor(R.color.ang_color_line));
                    buttonLayout.addView(lineView);
                }
                buttonLayout.addView(buttonText);
            }
        }

        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.ang_transparent);
        }
    }
}
