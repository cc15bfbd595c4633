/*
 * Shows a small notice with the exam duration for the stored car type. It has no DialogInter, so
 * closing it reports to no one. The text is computed once in the constructor, so a car type
 * changed while the instance exists is not reflected.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvivik.utils.PreferenceUtils;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;

public class ExamTipDialog extends Dialog {

    private View mDialogView;
    private ImageView iv_close;
    private Context context;
    private TextView tv_time;

    public ExamTipDialog(Context cont) {
        super(cont, R.style.dialog_tran);
        setCustomDialog(cont);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();
        // This is narrower than the sibling dialogs: 60% of the display width, e.g. 1080 px gives
        // 648 px.
        p.width = (int) (d.getWidth() * 0.6F);
        getWindow().setAttributes(p);
    }

    private void setCustomDialog(Context cont) {
        context = cont;

        mDialogView = View.inflate(cont, R.layout.dialog_exam_tip, null);
        iv_close = (ImageView) mDialogView.findViewById(R.id.iv_close);
        tv_time = (TextView) mDialogView.findViewById(R.id.tv_time);

        setContentView(mDialogView);

        // 车型为 4 时考试 30 分钟，其余 45 分钟
        int nowCarType = PreferenceUtils.getInt("key_sp_car_type", 1);
        // If nothing is stored, getInt returns the default 1, so the text reads 45 minutes.
        tv_time.setText("考试时间为：" + (nowCarType == 4 ? "30" : "45") + "分钟");

        // The close icon only dismisses the dialog.
        iv_close.setOnClickListener(v -> {
            Tracker.onClick(v);
            dismiss();
        });
    }


}
