/*
 * Shows a full-width guide with an animated GIF and two exits. Tapping rl_live reports
 * callback("") and tapping the close icon reports cancel(), and both then dismiss. The constructor
 * loads the GIF through ImageLoadUtils before the dialog is shown, passing the drawable resource
 * id boxed as an Integer.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selvivik.utils.ImageLoadUtils;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.Interface.DialogInter;

public class LiveGuideDialog extends Dialog {

    private View mDialogView;
    private Context context;
    private ImageView iv_guide;
    private ImageView iv_close;
    private RelativeLayout rl_live;

    public LiveGuideDialog(Context cont) {
        super(cont, R.style.dialog_tran);
        setCustomDialog(cont);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();
        // Unlike the sibling dialogs, this uses the full display width rather than a fraction of
        // it.
        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }

    private void setCustomDialog(Context cont) {
        context = cont;
        mDialogView = View.inflate(context, R.layout.dialog_live_guide, null);
        iv_guide = (ImageView) mDialogView.findViewById(R.id.iv_guide);
        iv_close = (ImageView) mDialogView.findViewById(R.id.iv_close);
        rl_live = (RelativeLayout) mDialogView.findViewById(R.id.rl_live);

        setContentView(mDialogView);

        // Integer.valueOf boxes the resource id, so the loader receives an Integer object rather
        // than a primitive int.
        ImageLoadUtils.getInstance().displayImageGif(context, Integer.valueOf(R.drawable.gif_live_guide), iv_guide);

        // The whole rl_live container is the tap target, not a single child view.
        rl_live.setOnClickListener(v->{
            Tracker.onClick(v);
            dialogInter.callback("");
            dismiss();
        });

        // The callback runs before dismiss, so the receiver sees the dialog still showing.
        iv_close.setOnClickListener(v->{
            Tracker.onClick(v);
            dialogInter.cancel();
            dismiss();
        });
    }

    DialogInter dialogInter;
    /**
     * Call this before any tap; both listeners use dialogInter without a null check.
     */
    public void setDialogInter(DialogInter dialogInter){
        this.dialogInter=dialogInter;
    }


}
