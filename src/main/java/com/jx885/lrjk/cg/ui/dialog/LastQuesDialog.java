/*
 * Offers two MaterialButton choices and reports the answer through DialogInter: materialButton0
 * calls callback("") and materialButton1 calls cancel(), and each then dismisses. onCreate widens
 * the window to 80% of the display width. setCanceledOnTouchOutside is never called, so
 * outside-touch behavior comes from the dialog_tran style, and any close that way bypasses
 * dialogInter.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.button.MaterialButton;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.Interface.DialogInter;

public class LastQuesDialog extends Dialog {

    private View mDialogView;
    private MaterialButton materialButton0;
    private MaterialButton materialButton1;
    private Context context;

    public LastQuesDialog(Context cont) {
        super(cont, R.style.dialog_tran);
        setCustomDialog(cont);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();
        // For example, a 720 px display gives a 576 px wide dialog.
        p.width = (int) (d.getWidth() * 0.8F);
        getWindow().setAttributes(p);
    }

    private void setCustomDialog(Context cont) {
        context = cont;

        mDialogView = View.inflate(context, R.layout.dialog_end_question, null);
        materialButton0 = (MaterialButton) mDialogView.findViewById(R.id.materialButton0);
        materialButton1 = (MaterialButton) mDialogView.findViewById(R.id.materialButton1);

        setContentView(mDialogView);

        // dialogInter is looked up on each tap, so it must be set through setDialogInter
        // beforehand. There is no null check.
        materialButton0.setOnClickListener(v -> {
            Tracker.onClick(v);
            dialogInter.callback("");
            dismiss();
        });

        materialButton1.setOnClickListener(v -> {
            Tracker.onClick(v);
            dialogInter.cancel();
            dismiss();
        });
    }

    /**
     * This field is package-private, so classes in this package can also assign it directly.
     */
    DialogInter dialogInter;

    public void setDialogInter(DialogInter dialogInter) {
        this.dialogInter = dialogInter;
    }


}
