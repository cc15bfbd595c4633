/*
 * Builds the dialog from a layout and reads the two radio groups only when confirm is tapped. It
 * maps the checked buttons to numeric codes and hands them to the listener after dismissing;
 * cancel only dismisses. onCreate sizes the window to 80% of the display width.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;

import app.track.CrashSceneTag;
import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

/**
 * Dialog for choosing which question bank to download as a PDF: the car type (car 1, bus 2,
 * trunk 3, moto 4) and the subject (1 or 4). The listener gets both on confirm.
 */
public class SelectPdfTypeDialog extends Dialog {

    private final PdfTypeListener listener;
    private RadioGroup carTypeGroup;
    private RadioGroup subjectGroup;

    public SelectPdfTypeDialog(Context context, PdfTypeListener listener) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context, 244397);
        this.listener = listener;
        initView(context);
    }

    private void initView(Context context) {
        View contentView = View.inflate(context, R.layout.dialog_select_pdf_type, null);
        carTypeGroup = contentView.findViewById(R.id.rg_car_type);
        subjectGroup = contentView.findViewById(R.id.rg_subject);
        setContentView(contentView);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            Tracker.onClick(v);
            dismiss();
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        Tracker.onClick(view);
        int checkedCar = carTypeGroup.getCheckedRadioButtonId();
        // Any car button other than bus, trunk or moto falls back to 1, including none checked
        // (-1). For example, rb_trunk gives 3 and nothing checked gives 1.
        int carType = checkedCar == R.id.rb_bus ? 2 : checkedCar == R.id.rb_trunk ? 3 : checkedCar == R.id.rb_moto ? 4 : 1;
        // Only rb_km4 yields 4; any other subject, or none checked, gives 1.
        int subject = subjectGroup.getCheckedRadioButtonId() == R.id.rb_km4 ? 4 : 1;
        // Dismiss runs before the listener call, so anything the listener shows appears after this
        // dialog has closed.
        dismiss();
        listener.onPdfTypeSelected(carType, subject);
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width only, from the display width in pixels: a 1080 px display gives an 864 px dialog,
        // and the height stays as the theme sets it.
        lp.width = (int) (display.getWidth() * .8f);
        getWindow().setAttributes(lp);
    }

    public interface PdfTypeListener {
        void onPdfTypeSelected(int carType, int subject);
    }
}
