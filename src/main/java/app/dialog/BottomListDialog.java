/*
 * Shows a bottom-anchored sheet with an optional title, a vertical list of colored choices and a
 * cancel button, all read from a Bundle. The constructor only stores the bundle values. onCreate
 * then builds one TextView per item, separated by divider lines, and sizes and places the window.
 * Tapping an item passes the dialog and the tapped view to the listener from setListener, then
 * dismisses; cancel only dismisses.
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

public class BottomListDialog extends Dialog {

    private Context context;
    private String title;
    private String[] items;
    private int[] itemColors;
    private ItemClickListener listener;

    /**
     * A null bundle leaves title, items and itemColors null, so onCreate shows no title and no
     * items, only the cancel button.
     */
    public BottomListDialog(Context context, Bundle bundle) {
        super(context, R.style.AngDownViewDialog);
        this.context = context;
        if (bundle != null) {
            title = bundle.getString("title");
            items = bundle.getStringArray("string_array");
            itemColors = bundle.getIntArray("int_array");
        }
    }

    /**
     * The listener is read at tap time, so it may be set before or after the dialog is shown;
     * while it is null, item taps only dismiss.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.ang_view_dialog_down_item, null);

        TextView nameTv = view.findViewById(R.id.titleTextView);
        if (!TextUtils.isEmpty(title)) {
            nameTv.setText(title);
        } else {
            nameTv.setVisibility(View.GONE);
        }
        TextView cancelTv = view.findViewById(R.id.tv_cancel);
        cancelTv.setText(context.getString(R.string.ang_cancel));
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                BottomListDialog.this.dismiss();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });

        LinearLayout itemLayout = view.findViewById(R.id.itemLayout);
        // Both arrays are needed because each item takes its color from itemColors at the same
        // index; itemColors must be at least as long as items, or itemColors[i] throws
        // ArrayIndexOutOfBoundsException.
        if (items != null && itemColors != null) {
            for (int i = 0; i < items.length; i++) {
                TextView itemText = new TextView(context);
                itemText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.ang_dp_40)));
                itemText.setGravity(Gravity.CENTER);
                itemText.setPadding(0, 0, 0, 0);
                // getDimensionPixelSize already returns pixels, so the size is set in PX units to
                // keep it from being scaled a second time.
                itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.ang_sp_14));
                itemText.setTextColor(itemColors[i]);
                itemText.setText(items[i]);
                itemText.setBackgroundResource(R.drawable.ang_click_item_selecter);
                // the item's index serves as its view id
                itemText.setId(i);
                itemText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        // The listener runs before dismiss, so it sees the dialog still showing;
                        // v.getId() gives it the tapped position.
                        if (listener != null) {
                            listener.onItemClick(BottomListDialog.this, v);
                        }
                        BottomListDialog.this.dismiss();
                        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    }
                });
                // A divider goes before every item except the first, so n items yield n minus one
                // lines; for three items the layout holds item, line, item, line, item.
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
        // Zero decor padding plus MATCH_PARENT width lets the sheet span the full window width,
        // and bottom gravity pins it to the bottom of the screen.
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawableResource(R.color.ang_white);
            window.setWindowAnimations(R.style.AngDownDialogAnim);
        }
    }
}
