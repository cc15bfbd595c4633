/*
 * Shows a modal share prompt sized to 80% of the display width. The constructor inflates the
 * layout and wires the buttons through setCustomDialog, and onCreate sizes the window later.
 * Tapping the share button reports callback("") and tapping the close icon reports cancel() on the
 * DialogInter given to setDialogInter, and each then dismisses. Outside taps do not close it, so
 * those two buttons, or Back, are the exits.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import com.selvivik.widget.view.MadeButton;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.Interface.DialogInter;

public class AdShareDialog extends Dialog {

    private View mDialogView;
    private MadeButton btn_share;
    private ImageView iv_close;
    private Context context;

    public AdShareDialog(Context cont) {
        super(cont, R.style.dialog_tran);
        setCustomDialog(cont);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width comes from the current display, e.g. a 1080 px display gives 864 px. The
        // height is left to the layout and theme.
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = (int) (d.getWidth() * 0.8F);
        getWindow().setAttributes(p);
        setCanceledOnTouchOutside(false);
    }

    private void setCustomDialog(Context cont) {
        context = cont;
        mDialogView = View.inflate(context, R.layout.dialog_ad_share, null);
        btn_share = (MadeButton) mDialogView.findViewById(R.id.btn_share);
        iv_close = (ImageView) mDialogView.findViewById(R.id.iv_close);

        setContentView(mDialogView);

        // dialogInter is read when the button is tapped, not at construction, so setDialogInter
        // may be called any time before the first tap. It is used without a null check.
        btn_share.setOnClickListener(v -> {
            Tracker.onClick(v);
            dialogInter.callback("");
            dismiss();
        });

        iv_close.setOnClickListener(v -> {
            Tracker.onClick(v);
            // Cancel is reported before dismiss, so the receiver runs while the dialog is still
            // showing.
            dialogInter.cancel();
            dismiss();
        });
    }

    DialogInter dialogInter;

    public void setDialogInter(DialogInter dialogInter) {
        this.dialogInter = dialogInter;
    }


}
