/*
 * Informs the user that the question bank was updated, labelling the vehicle type stored in
 * preferences. For km1 and km4 it shows the total question count plus a separate local-question
 * line, which is hidden when its count is zero. The single button reports onAction("sure") to an
 * optional callback and dismisses the popup.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.model.kv.UserKv;
import com.lxj.xpopup.core.CenterPopupView;

import app.common.Prefs;

import callback.DialogCallback;

public class QuestionBankUpdateDialog extends CenterPopupView {

    DialogCallback dialogInter;
    /**
     * Stored by the constructor but never written to any view in onCreate.
     */
    private String message;

    public QuestionBankUpdateDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_question_bank_update;
    }

    public void setDialogInter(DialogCallback dialogInter) {
        this.dialogInter = dialogInter;
    }

    @Override
    protected void onCreate() {
        TextView tvCar = findViewById(R.id.tv_car);
        // The car type defaults to 1 when unset. Values 1, 2 and 3 map to their own labels, and
        // any other value, such as 0 or 4, takes the last label.
        int type = Prefs.getInt2("key_sp_car_type", 1);
        String carType = type == 1 ? "小车" : type == 2 ? "客车" : type == 3 ? "货车" : "摩托车";
        tvCar.setText(carType);

        TextView tvKm1 = findViewById(R.id.tv_km1);
        TextView tvKm1Local = findViewById(R.id.tv_km1_local);
        TextView tvKm4 = findViewById(R.id.tv_km4);
        TextView tvKm4Local = findViewById(R.id.tv_km4_local);
        // Each total adds the general and local counts. For example, 1000 general and 50 local
        // questions show "1050题", with a local line of "含50道地方题".
        tvKm1.setText((UserKv.getKm1Count() + UserKv.getKm1LocalCount()) + "题");
        tvKm1Local.setText(String.format("含%d道地方题", UserKv.getKm1LocalCount()));
        tvKm4.setText((UserKv.getKm4Count() + UserKv.getKm4CountLocal()) + "题");
        tvKm4Local.setText(String.format("含%d道地方题", UserKv.getKm4CountLocal()));
        // A local line is hidden when its count is 0, so only non-zero local counts are ever
        // displayed.
        tvKm1Local.setVisibility(UserKv.getKm1LocalCount() == 0 ? View.GONE : View.VISIBLE);
        tvKm4Local.setVisibility(UserKv.getKm4CountLocal() == 0 ? View.GONE : View.VISIBLE);

        findViewById(R.id.btn_konw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (dialogInter != null) {
                    dialogInter.onAction("sure");
                }
                dismiss();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
    }
}
