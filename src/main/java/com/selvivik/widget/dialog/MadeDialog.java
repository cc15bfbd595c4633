/*
 * Wraps a plain Dialog around a view the caller supplies, taking the Context from that view. The
 * single-argument constructor gives a centred, transparent alert-style window. The styled
 * constructor gives a full-width bottom sheet with a white background and slide animation. show
 * and dismiss check the current showing state, so repeated calls do nothing.
 */
package com.selvivik.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selvivik.R;

public class MadeDialog {
    private Dialog mDialog;
    private Context mContext;

    public MadeDialog(View view) {
        init(view);
    }

    public MadeDialog(View view, int styleId) {
        init(view, styleId);
    }

    /**
     * styleId only sets the dialog theme; the window setup below is the same for every style.
     */
    private void init(View view, int styleId){
        mContext = view.getContext();
        mDialog =  new Dialog(mContext,styleId);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        if(window != null){
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawableResource(R.color.ang_white);
            window.setWindowAnimations(R.style.AngDownDialogAnim);
        }
    }

    private void init(View view){
        mContext = view.getContext();
        mDialog =  new Dialog(mContext,R.style.AngAlertDialog);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        if(window != null){
            window.setBackgroundDrawableResource(R.color.ang_transparent);
        }
    }

    public void setCancelable(boolean cancelable){
        if(mDialog !=null)
            mDialog.setCancelable(cancelable);
    }

    /**
     * A call while the dialog is already showing is ignored, so the dialog is never shown twice.
     */
    public void show() {
        if(mDialog != null && !mDialog.isShowing())
            mDialog.show();
    }

    public void dismiss() {
        if(mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }

}
