/*
 * Switches the current subject between 1 and 4. Each choice shows a toast, writes the subject to
 * Prefs under key_sp_car_subject and to LearnPreferences, dismisses, and then tells the listener,
 * so the listener can read the new value from either store. The cancel icon only dismisses.
 * BankUpdateDialog reads the same Prefs key to build its storage key.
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

import app.common.Prefs;
import app.common.ToastUtils2;

import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.module.learn.storage.LearnPreferences;

public class SwitchSubjectDialog extends Dialog {
    private View contentView;
    private Context context;
    /**
     * Must be non-null; both subject handlers call it without a check.
     */
    private SubjectSwitchListener listener;

    private ConstraintLayout kmOneLayout, kmFourLayout;
    private ImageView cancelIcon;

    public SwitchSubjectDialog(Context context, SubjectSwitchListener listener) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context, 244396);
        this.listener = listener;
        initView(context);
    }

    
    private void  onKmOneClick(View view) {
        Tracker.onClick(view);
        ToastUtils2.showShort("已切换到科目一");
        // Both stores are written before dismiss and the listener call, so when
        // onSubjectSelected(1) runs, the new subject is already saved.
        Prefs.putInt("key_sp_car_subject", 1);
        LearnPreferences.setLearnKMType(1);
        
        dismiss();
        // Called after dismiss, so the dialog is already closed when the listener reacts.
        listener.onSubjectSelected(1);
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    
    private void  onKmFourClick(View view) {
        Tracker.onClick(view);
        ToastUtils2.showShort("已切换到科目四");
        Prefs.putInt("key_sp_car_subject", 4);
        LearnPreferences.setLearnKMType(4);
        
        dismiss();
        listener.onSubjectSelected(4);
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    
    private void  onCancelClick(View view) {
        Tracker.onClick(view);
        // Leaves both stores and the listener untouched.
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void initView(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.dialog_switch_km, null);
        
        kmOneLayout = contentView.findViewById(R.id.dialog_switchKm_Km1);
        kmFourLayout = contentView.findViewById(R.id.dialog_switchKm_Km4);
        cancelIcon = contentView.findViewById(R.id.dialog_switchKm_cancel);
        
        setContentView(contentView);
        kmOneLayout.setOnClickListener(v -> onKmOneClick(v));
        kmFourLayout.setOnClickListener(v -> onKmFourClick(v));
        cancelIcon.setOnClickListener(v -> onCancelClick(v));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * .8f); // 宽度为屏幕的0.8
        getWindow().setAttributes(lp);
    }

    /**
     * The value passed is the subject just stored, 1 or 4; this dialog sends no other value.
     */
    public interface SubjectSwitchListener {
        /**
         * 1-科目1模式
         * 4-科目4模式
         *
         * @param type
         */
        void onSubjectSelected(int type);
    }

}
