/*
 * Shows a centred loading dialog whose layout resource id and optional message both come from a
 * Bundle, on a transparent window background.
 */
package com.selvivik.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selvivik.R;

public class LoadingDialog extends Dialog {

    private Context mContext;
    private int resourceID;
    private String title;

    public LoadingDialog(Context context, Bundle bundle){
        super(context, R.style.AngAlertDialog);
        mContext = context;
        if(bundle != null){
            title = bundle.getString("title");
            resourceID = bundle.getInt("resource_id");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The inflated layout must contain a view with the id tv_dialog_content.
        View contentView = LayoutInflater.from(mContext).inflate(resourceID, null);
        TextView textView = contentView.findViewById(R.id.tv_dialog_content);

        // An empty or missing title leaves whatever text the layout already defines.
        if(!TextUtils.isEmpty(title)){
            textView.setText(title);
        }

        setContentView(contentView);

        Window window = getWindow();
        if(window != null){
            window.setBackgroundDrawableResource(R.color.ang_transparent);
        }
    }

}
