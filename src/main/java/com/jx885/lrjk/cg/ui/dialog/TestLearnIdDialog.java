/*
 * Edits three stored AppKv test settings: a switch, an id string and an id number. The switch
 * saves on every toggle. The two text fields load their current values when the dialog is built
 * and save only when their own bind button is pressed. The next button just dismisses, so field
 * edits that were not bound are dropped.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.widget.view.MadeButton;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.model.kv.AppKv;

public class TestLearnIdDialog extends Dialog {
    private View contentView;
    private Context context;
    private MadeButton nextButton;

    public TestLearnIdDialog(Context context) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context, 244405);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.dialog_test_learn_id, null);
        setContentView(contentView);
        nextButton = contentView.findViewById(R.id.btn_next);
        CheckBox checkBox = contentView.findViewById(R.id.cb_classid);
        // Set before the listener is attached, so loading the stored value does not write it back
        // or fire tracking.
        checkBox.setChecked(AppKv.isTestLearnSwitch());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Tracker.onCheckedChanged(buttonView, isChecked);
                AppKv.setTestLearnSwitch(isChecked);
                GravityEngineAutoTrackHelper.trackViewOnClick(buttonView, "");
            }
        });
        EditText classIdEt = contentView.findViewById(R.id.et_id);
        classIdEt.setText(AppKv.getTestLearnId());
        Button bindButton = contentView.findViewById(R.id.btn_modify);
        //重新绑定
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                String input = classIdEt.getText().toString();
                // Stored as typed, with no trimming or check, so an empty field saves an empty
                // string.
                AppKv.setTestLearnId(input);
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });

        EditText numberEt = contentView.findViewById(R.id.et_number);
        numberEt.setText(AppKv.getTestLearnIdNumber()+"");
        Button numberBindButton = contentView.findViewById(R.id.btn_number_modify);
        //重新绑定
        numberBindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                String input = numberEt.getText().toString();
                try {
                    // parseInt takes an optional sign and digits within int range: "25" saves 25,
                    // while "", "2.5" or "2147483648" throw and fall to the catch below.
                    AppKv.setTestLearnIdNumber(Integer.parseInt(input));
                } catch (NumberFormatException e) {
                    // The input is ignored and the stored value stays.
                }
                // Tracking runs whether or not the number parsed.
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                dismiss();
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * .9f); // 宽度为屏幕的0.9
        getWindow().setAttributes(lp);
    }

}
