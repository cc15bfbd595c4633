/*
 * Shows an alert whose whole layout is a resource id taken from the Bundle, putting the bundle's
 * title text into that layout's tv_dialog_content view.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selvivik.R;

public class CustomAlertDialog extends Dialog {

    private Context context;
    private String title;
    private int layoutId;

    public CustomAlertDialog(Context context, Bundle bundle) {
        super(context, R.style.AngAlertDialog);
        this.context = context;
        if (bundle != null) {
            title = bundle.getString("title");
            layoutId = bundle.getInt("resource_id");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // layoutId stays 0 when the bundle is null or lacks resource_id, and inflating 0 fails.
        // The layout must contain tv_dialog_content whenever a title is given, or setText is
        // called on a null view.
        View view = LayoutInflater.from(context).inflate(layoutId, null);

        TextView contentTextView = view.findViewById(R.id.tv_dialog_content);
        if (!TextUtils.isEmpty(title)) {
            contentTextView.setText(title);
        }

        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.ang_transparent);
        }
    }
}
