/*
 * Lets the user pick one of four vehicle question banks in a dialog 80% as wide as the screen.
 * Each row shows a toast and saves the choice twice: as an EnumCarType through LearnPreferences
 * and as an integer code under key_sp_car_type. It then dismisses and passes the same integer to
 * the listener given to the constructor. The codes are car 1, bus 2, truck 3 and motorcycle 4,
 * which is not the order of the rows.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.selvivik.utils.PreferenceUtils;
import com.selvivik.utils.ToastUtils;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.module.learn.common.EnumCarType;
import com.jx885.module.learn.storage.LearnPreferences;

public class SelectCarTypeDialog extends Dialog {
    private Context context;
    private View mDialogView;
    private LinearLayout ll_car;
    private LinearLayout ll_trunk;
    private LinearLayout ll_bus;
    private LinearLayout ll_moto;
    /**
     * Must be non-null, since every row calls choose on it without a check.
     */
    CarTypeChooseListener mCarTypeChooseListener;

    public SelectCarTypeDialog(Context context, CarTypeChooseListener mCarTypeChooseListener) {
        super(context, R.style.dialog_tran);
        this.mCarTypeChooseListener=mCarTypeChooseListener;
        setCustomDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display d = this.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = this.getWindow().getAttributes(); // 获取对话框当前的参数值
        // For a 1080-pixel-wide display the width is (int)(1080 * 0.8) = 864. The cast drops any
        // fraction.
        p.width = (int) (d.getWidth() * 0.8);
        this.getWindow().setAttributes(p);
    }

    private void setCustomDialog(Context context) {
        this.context = context;
        mDialogView = View.inflate(context, R.layout.dialog_select_cartype, null);
        ll_car = mDialogView.findViewById(R.id.ll_car);
        ll_trunk= mDialogView.findViewById(R.id.ll_trunk);
        ll_bus= mDialogView.findViewById(R.id.ll_bus);
        ll_moto = mDialogView.findViewById(R.id.ll_moto);
        setContentView(mDialogView);
        ll_car.setOnClickListener(v -> {
            Tracker.onClick(v);
            ToastUtils.makeToast("已切换到小车题库");
            LearnPreferences.setLearnCarType(EnumCarType.car);
            // The enum and the integer code are kept in two separate stores. A new vehicle type
            // needs both writes and a matching listener code.
            PreferenceUtils.putInt("key_sp_car_type",1);
            // The dialog is dismissed before the callback runs, so the listener sees it already
            // closing.
            dismiss();
            mCarTypeChooseListener.choose(1);
        });
        ll_trunk.setOnClickListener(v -> {
            Tracker.onClick(v);
            ToastUtils.makeToast("已切换到货车题库");
            LearnPreferences.setLearnCarType(EnumCarType.truck);
            // Truck is code 3 even though its row comes second. Bus, below, is code 2.
            PreferenceUtils.putInt("key_sp_car_type",3);
            dismiss();
            mCarTypeChooseListener.choose(3);
        });
        ll_bus.setOnClickListener(v -> {
            Tracker.onClick(v);
            ToastUtils.makeToast("已切换到客车题库");
            LearnPreferences.setLearnCarType(EnumCarType.bus);
            PreferenceUtils.putInt("key_sp_car_type",2);
            dismiss();
            mCarTypeChooseListener.choose(2);
        });
        ll_moto.setOnClickListener(v -> {
            Tracker.onClick(v);
            ToastUtils.makeToast("已切换到摩托车题库");
            LearnPreferences.setLearnCarType(EnumCarType.motor);
            PreferenceUtils.putInt("key_sp_car_type",4);
            dismiss();
            mCarTypeChooseListener.choose(4);
        });
    }


    /**
     * Receives the integer code (1 to 4) of the chosen type. It is not called when the dialog
     * closes some other way.
     */
    public interface CarTypeChooseListener {
        void choose(int type);
    }
}
