/*
 * Shows a bottom-anchored, full-width list dialog built from a Bundle that carries an optional
 * title, item labels and matching text colours. The constructor only copies those values into
 * fields. onCreate then inflates the base layout and fills its item container with one row per
 * label. Tapping a row hands the dialog and the tapped view to the listener registered through
 * setOnAlertItemClickListener, then closes the dialog. The cancel row only closes it. The listener
 * is read at tap time, so it can be set any time before a tap.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvivik.R;
import com.selvivik.interfaces.AngDialogInterface;
import com.bytedance.applog.tracker.Tracker;

public class DownItemDialog extends Dialog {

    private int[] btnCors;
    private String[] items;
    private Context mContext;
    private String title;
    private AngDialogInterface.OnItemAlertClickListener listener;

    /**
     * With a null bundle, title, items and btnCors all stay null, so the dialog shows only the
     * cancel row and no title.
     */
    public DownItemDialog(Context context, Bundle bundle){
        super(context, R.style.AngDownViewDialog);
        mContext = context;
        if(bundle != null){
            title = bundle.getString("title");
            items = bundle.getStringArray("string_array");
            btnCors = bundle.getIntArray("int_array");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.ang_view_dialog_down_item, null);
        TextView textView = contentView.findViewById(R.id.titleTextView);

        // TextUtils.isEmpty treats null and "" alike, so a missing title removes the title view
        // from the layout instead of leaving a blank line.
        if(!TextUtils.isEmpty(title)){
            textView.setText(title);
        }else{
            textView.setVisibility(View.GONE);
        }

        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
        tvCancel.setText(mContext.getString(R.string.ang_cancel));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click is passed to the click-tracking hook before the dialog acts on it.
                Tracker.onClick(v);
                dismiss();
            }
        });
        LinearLayout linearLayout = contentView.findViewById(R.id.itemLayout);
        if(items != null && btnCors != null){//始终保证items的长度与btnCors的长度保持一致

            // The loop runs over items.length and reads btnCors[i], so btnCors must hold at least
            // as many colours as there are items.
            for(int i = 0; i < items.length; i++){
                TextView tvItem = new TextView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.ang_dp_40));
                tvItem.setLayoutParams(params);
                tvItem.setGravity(Gravity.CENTER);
                tvItem.setPadding(0, 0, 0, 0);
                tvItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.ang_sp_14));
                tvItem.setTextColor(btnCors[i]);
                tvItem.setText(items[i]);
                tvItem.setBackgroundResource(R.drawable.ang_click_item_selecter);
                // The view id equals the row index, for example 0 for the first label, so a
                // listener can read v.getId() to find the tapped entry.
                tvItem.setId(i);
                tvItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        if(listener != null){
                            listener.onClick(DownItemDialog.this, v);
                        }

                        // The dialog closes after every item tap, whether or not a listener is
                        // set.
                        dismiss();
                    }
                });

                // A divider goes before each row except the first, so three items give row, line,
                // row, line, row.
                if(i != 0){
                    View lineView = new View(mContext);
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.ang_px_1));
                    lineView.setLayoutParams(params);
                    lineView.setBackgroundColor(mContext.getResources().getColor(R.color.ang_color_line));
                    linearLayout.addView(lineView);
                }
                linearLayout.addView(tvItem);

            }

        }

        setContentView(contentView);

        Window window = getWindow();

        // The window is made full width and pinned to the bottom with the slide animation, after
        // setContentView has run.
        if(window != null){
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawableResource(R.color.ang_white);
            window.setWindowAnimations(R.style.AngDownDialogAnim);
        }
    }

    public void setOnAlertItemClickListener(AngDialogInterface.OnItemAlertClickListener listener) {
        this.listener = listener;
    }
}
