/*
 * Lets the user pick one of four question banks (car, truck, bus, motorcycle) and applies the
 * choice. Each option's handler shows a toast and stores the type both in LearnPreferences and
 * under the "key_sp_car_type" int preference. It then dismisses and reports the same integer code
 * to the listener: car 1, bus 2, truck 3, motorcycle 4. The dialog is 80% of the screen wide.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.module.learn.common.EnumCarType;
import com.jx885.module.learn.storage.LearnPreferences;

import app.common.Prefs;
import app.common.ToastUtils2;

public class CarTypeDialog extends Dialog {

    private Context context;
    private View contentView;
    /**
     * Must be non-null, because every option handler calls it without a check after dismissing.
     */
    OnCarTypeSelectedListener listener;

    private LinearLayout carLayout;
    private LinearLayout trunkLayout;
    private LinearLayout busLayout;
    private LinearLayout motoLayout;


    public CarTypeDialog(Context context, OnCarTypeSelectedListener listener) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context,244395);
        this.listener = listener;
        initView(context);
    }

    /**
     * Click trackers wrap each handler: Tracker is called first, and the Gravity helper is called
     * last, after the listener has run.
     */
    private void onCarClick(View v) {

        Tracker.onClick(v);

        ToastUtils2.showShort("已切换到小车题库");
        Prefs.getInt2("key_sp_car_type", 1);
        LearnPreferences.setLearnCarType(EnumCarType.car);
        // The stored code must match the one passed to the listener below, so readers of the
        // preference and the listener see the same type.
        Prefs.putInt("key_sp_car_type", 1);

        dismiss();
        listener.onCarTypeSelected(1);

        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onTruckClick(View v) {

        Tracker.onClick(v);

        ToastUtils2.showShort("已切换到货车题库");
        Prefs.getInt2("key_sp_car_type", 1);
        LearnPreferences.setLearnCarType(EnumCarType.truck);
        // The codes do not follow the order of the handlers: truck is 3 while bus is 2.
        Prefs.putInt("key_sp_car_type", 3);

        dismiss();
        listener.onCarTypeSelected(3);

        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onBusClick(View v) {

        Tracker.onClick(v);

        ToastUtils2.showShort("已切换到客车题库");
        Prefs.getInt2("key_sp_car_type", 1);
        LearnPreferences.setLearnCarType(EnumCarType.bus);
        Prefs.putInt("key_sp_car_type", 2);

        dismiss();
        listener.onCarTypeSelected(2);

        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onMotoClick(View v) {

        Tracker.onClick(v);

        ToastUtils2.showShort("已切换到摩托车题库");
        Prefs.getInt2("key_sp_car_type", 1);
        LearnPreferences.setLearnCarType(EnumCarType.motor);
        Prefs.putInt("key_sp_car_type", 4);

        dismiss();
        listener.onCarTypeSelected(4);

        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void initView(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.dialog_select_cartype, null);
        carLayout = contentView.findViewById(R.id.ll_car);
        trunkLayout = contentView.findViewById(R.id.ll_trunk);
        busLayout = contentView.findViewById(R.id.ll_bus);
        motoLayout = contentView.findViewById(R.id.ll_moto);

        setContentView(contentView);

        carLayout.setOnClickListener(v -> {
            onCarClick(v);
        });

        trunkLayout.setOnClickListener(v -> {
            onTruckClick(v);
        });

        busLayout.setOnClickListener(v -> {
            onBusClick(v);
        });

        motoLayout.setOnClickListener(v -> {
            onMotoClick(v);
        });

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is 80% of the display width, truncated; a 1080 px display gives 864 px.
        lp.width = (int) (display.getWidth() * 0.8F);
        getWindow().setAttributes(lp);
    }

    /**
     * Receives the selected type code, one of 1 (car), 2 (bus), 3 (truck) or 4 (motorcycle),
     * matching the value written to "key_sp_car_type".
     */
    public interface OnCarTypeSelectedListener {
        void onCarTypeSelected(int carType);
    }
}
