/*
 * Shows an alert with an optional title over a vertical list of text choices taken from a Bundle's
 * string array. onCreate turns each string into a tappable row, with divider lines between rows. A
 * tap hands the dialog and the row's view to the listener from setListener and then dismisses.
 * Unlike the bottom list, all rows share one color state list, and the window keeps its style's
 * size and placement.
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

import listener.ItemClickListener;

public class ListAlertDialog extends Dialog {

    private Context context;
    private String title;
    private String[] items;
    private ItemClickListener listener;

    /**
     * A null bundle or missing keys leave title and items null, which gives an empty list and a
     * hidden title.
     */
    public ListAlertDialog(Context context, Bundle bundle) {
        super(context, R.style.AngAlertDialog);
        this.context = context;
        if (bundle != null) {
            title = bundle.getString("title");
            items = bundle.getStringArray("string_array");
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.ang_view_dialog_alert_item, null);

        TextView nameTv = view.findViewById(R.id.titleTextView);
        if (!TextUtils.isEmpty(title)) {
            nameTv.setText(title);
        } else {
            nameTv.setVisibility(View.GONE);
        }

        LinearLayout itemLayout = view.findViewById(R.id.itemLayout);
        // Only items is required here, since every row uses the same color resource rather than a
        // per-item color.
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                TextView itemText = new TextView(context);
                itemText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.ang_dp_40)));
                itemText.setGravity(Gravity.CENTER_VERTICAL);
                // Text sits at the left after the ang_dp_20 padding and is centered only
                // vertically.
                itemText.setPadding(context.getResources().getDimensionPixelSize(R.dimen.ang_dp_20), 0, 0, 0);
                itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.ang_dp_14));
                // A ColorStateList lets the text color follow the row's view state, alongside the
                // selector background.
                itemText.setTextColor(context.getResources().getColorStateList(R.color.ang_click_item_color));
                itemText.setText(items[i]);
                itemText.setBackgroundResource(R.drawable.ang_click_item_selecter);
                // the item's index serves as its view id
                itemText.setId(i);
                itemText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        // The dialog closes after the listener returns; with no listener, a tap
                        // just closes it.
                        if (listener != null) {
                            listener.onItemClick(ListAlertDialog.this, v);
                        }
                        ListAlertDialog.this.dismiss();
                        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    }
                });
                // Dividers are ang_px_1 tall and are inserted before each row except the first, so
                // four rows get three lines.
                if (i != 0) {
                    View lineView = new View(context);
                    lineView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.ang_px_1)));
                    lineView.setBackgroundColor(context.getResources().getColor(R.color.ang_color_line));
                    itemLayout.addView(lineView);
                }
                itemLayout.addView(itemText);
            }
        }

        setContentView(view);
        Window window = getWindow();
        // A transparent window background means only the inflated layout's own drawing is visible.
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.ang_transparent);
        }
    }
}
