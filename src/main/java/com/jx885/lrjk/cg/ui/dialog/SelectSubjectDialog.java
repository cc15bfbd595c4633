/*
 * Switches between subject one and subject four in a dialog 80% as wide as the screen, with a
 * cancel icon. Choosing a subject shows a toast and writes the subject number to
 * key_sp_car_subject and to LearnPreferences.setLearnKMType. It then dismisses and passes the same
 * number to the listener. Cancel only dismisses. This nested CarTypeChooseListener is a separate
 * type from SelectCarTypeDialog's, despite the same name.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selvivik.utils.PreferenceUtils;
import com.selvivik.utils.ToastUtils;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.module.learn.storage.LearnPreferences;

public class SelectSubjectDialog extends Dialog {
    private Context context;
    private View mDialogView;
    private ConstraintLayout dialog_switchKm_Km1;
    private ConstraintLayout dialog_switchKm_Km4;
    private ImageView dialog_switchKm_cancel;
    /**
     * Must be non-null, since both subject options call it unguarded.
     */
    private CarTypeChooseListener mCarTypeChooseListener;

    public SelectSubjectDialog(Context context, CarTypeChooseListener mCarTypeChooseListener) {
        super(context, R.style.dialog_tran);
        this.mCarTypeChooseListener=mCarTypeChooseListener;
        setCustomDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display d = this.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = this.getWindow().getAttributes(); // 获取对话框当前的参数值
        // On a 720-pixel-wide display this gives (int)(720 * 0.8) = 576.
        p.width = (int) (d.getWidth() * 0.8);
        this.getWindow().setAttributes(p);
    }

    private void setCustomDialog(Context context) {
        this.context = context;
        mDialogView = View.inflate(context, R.layout.dialog_switch_km, null);
        dialog_switchKm_Km1 = mDialogView.findViewById(R.id.dialog_switchKm_Km1);
        dialog_switchKm_Km4= mDialogView.findViewById(R.id.dialog_switchKm_Km4);
        dialog_switchKm_cancel = mDialogView.findViewById(R.id.dialog_switchKm_cancel);
        setContentView(mDialogView);
        dialog_switchKm_Km1.setOnClickListener(v -> {
            Tracker.onClick(v);
            ToastUtils.makeToast("已切换到科目一");
            // The stored value is the subject number itself, 1 or 4, not a position in a list.
            PreferenceUtils.putInt("key_sp_car_subject",1);
            LearnPreferences.setLearnKMType(1);
            dismiss();
            mCarTypeChooseListener.choose(1);
        });
        dialog_switchKm_Km4.setOnClickListener(v -> {
            Tracker.onClick(v);
            ToastUtils.makeToast("已切换到科目四");
            PreferenceUtils.putInt("key_sp_car_subject",4);
            LearnPreferences.setLearnKMType(4);
            dismiss();
            mCarTypeChooseListener.choose(4);
        });
        dialog_switchKm_cancel.setOnClickListener(v -> {
            Tracker.onClick(v);
            // Closes without touching either preference store or the listener.
            dismiss();
        });
    }


    /**
     * Receives 1 or 4, matching the number just stored.
     */
    public interface CarTypeChooseListener {
        void choose(int type);
    }
}
