/*
 * Lets the user pick one of four vehicle categories and reports the choice through CarTypeListener
 * as an integer code. Each of the four row layouts dismisses the dialog and then calls the
 * listener with its code. Closing the dialog any other way does not call the listener.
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

public class CarTypeDialog2 extends Dialog {
    private View contentView;
    private Context context;

    private LinearLayout carLayout;
    private LinearLayout trunkLayout;
    private LinearLayout busLayout;
    private LinearLayout motoLayout;
    /**
     * Must be non-null: every row handler calls it without a check.
     */
    CarTypeListener listener;

    public CarTypeDialog2(Context context, CarTypeListener listener) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context, 244395);
        this.listener = listener;
        initView(context);
    }

    
    private void  onCarClick(View view) {
        Tracker.onClick(view);
        // dismiss runs before the listener, so anything the listener opens appears after this
        // dialog has closed.
        dismiss();
        listener.onTypeSelected(1);
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    
    private void  onTrunkClick(View view) {
        Tracker.onClick(view);
        dismiss();
        // Trunk maps to 3 and bus to 2, so the codes do not follow the order the rows are declared
        // in; receivers must rely on these exact values.
        listener.onTypeSelected(3);
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    
    private void  onBusClick(View view) {
        Tracker.onClick(view);
        dismiss();
        listener.onTypeSelected(2);
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    
    private void  onMotoClick(View view) {
        Tracker.onClick(view);
        dismiss();
        listener.onTypeSelected(4);
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void initView(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.dialog_select_cartype, null);
        
        carLayout = contentView.findViewById(R.id.ll_car);
        trunkLayout = contentView.findViewById(R.id.ll_trunk);
        busLayout = contentView.findViewById(R.id.ll_bus);
        motoLayout = contentView.findViewById(R.id.ll_moto);
        setContentView(contentView);
        carLayout.setOnClickListener(v -> onCarClick(v));
        trunkLayout.setOnClickListener(v -> onTrunkClick(v));
        busLayout.setOnClickListener(v -> onBusClick(v));
        motoLayout.setOnClickListener(v -> onMotoClick(v));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * .8f); // 宽度为屏幕的0.8
        getWindow().setAttributes(lp);
    }

    public interface CarTypeListener {
        /**
         * which is 1 for car, 2 for bus, 3 for trunk or 4 for moto, as set by the row handlers.
         */
        void onTypeSelected(int which);
    }

}
