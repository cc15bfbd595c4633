/*
 * Builds a list dialog from a Bundle holding a "title" and a "string_array" of items. onCreate
 * turns each item into a tappable row and puts a thin divider between rows. A tap hands the dialog
 * and the tapped row to the listener and then dismisses the dialog. The listener is read at tap
 * time, so it can be set at any point before the user taps.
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
 * alert dialog for item
 */
public class AlertItemDialog extends Dialog {

    private Context mContext;
    private String title;
    private String[] items;
    private AngDialogInterface.OnItemAlertClickListener listener;

    /**
     * The Bundle is read once, here. A null Bundle leaves both title and items null, so the dialog
     * shows no title and no rows.
     */
    public AlertItemDialog(Context context, Bundle bundle) {
        super(context, R.style.AngAlertDialog);
        this.mContext = context;
        if (bundle != null) {
            title = bundle.getString("title");
            items = bundle.getStringArray("string_array");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ang_view_dialog_alert_item, null);
        TextView titleTextView = view.findViewById(R.id.titleTextView);
        // A null or empty title hides the title view entirely, rather than leaving it blank.
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        } else {
            titleTextView.setVisibility(View.GONE);
        }
        LinearLayout itemLayout = view.findViewById(R.id.itemLayout);
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                TextView textView = new TextView(mContext);
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.ang_dp_40)));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.ang_dp_20), 0, 0, 0);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.ang_dp_14));
                textView.setTextColor(mContext.getResources().getColorStateList(R.color.ang_click_item_color));
                textView.setText(items[i]);
                textView.setBackgroundResource(R.drawable.ang_click_item_selecter);
                // The row id equals its index, so the listener can use view.getId() to tell which
                // item was tapped; the third item, for example, has id 2.
                textView.setId(i);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Tracker.onClick(view);
                        if (listener != null) {
                            listener.onClick(AlertItemDialog.this, view);
                        }
                        // Dismisses whether or not a listener is set.
                        dismiss();
                    }
                });
                // A divider goes before every row except the first, so three items give item,
                // line, item, line, item.
                if (i != 0) {
                    View line = new View(mContext);
                    line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.ang_px_1)));
                    line.setBackgroundColor(mContext.getResources().getColor(R.color.ang_color_line));
                    itemLayout.addView(line);
                }
                itemLayout.addView(textView);
            }
        }
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.ang_transparent);
        }
    }

    public void setOnAlertItemClickListener(AngDialogInterface.OnItemAlertClickListener listener) {
        this.listener = listener;
    }
}
