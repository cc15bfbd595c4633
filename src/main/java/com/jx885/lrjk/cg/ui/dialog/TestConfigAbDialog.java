/*
 * Builds its UI in code as a vertical layout with one checkbox per A/B flag. Each checkbox starts
 * from the value TestAbKv holds and writes 1 or 0 back on every toggle. A change is stored at
 * once; there is no save button.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.jx885.lrjk.model.kv.TestAbKv;

/**
 * Test tool: shows the A/B groups stored for this user and lets a tester switch each tested page
 * on (group 1) or off (group 0) on this device.
 */
public class TestConfigAbDialog extends Dialog {

    public TestConfigAbDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("AB配置");
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels; at density 3 that is 48 px on every side.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        CheckBox learnBegin = new CheckBox(getContext());
        learnBegin.setText("新版练题开始页");
        // The check state is set before the listener is attached, so the initial value does not
        // trigger a write.
        learnBegin.setChecked(TestAbKv.isShowNewLearnBeginPage());
        learnBegin.setOnCheckedChangeListener((button, checked) -> TestAbKv.setShowNewLearnBeginPage(checked ? 1 : 0));
        layout.addView(learnBegin);

        CheckBox skillEnd = new CheckBox(getContext());
        skillEnd.setText("新版练题结束页");
        skillEnd.setChecked(TestAbKv.isShowSkillEndNewPage());
        skillEnd.setOnCheckedChangeListener((button, checked) -> TestAbKv.setShowSkillEndNewPage(checked ? 1 : 0));
        layout.addView(skillEnd);

        CheckBox skillEndPop = new CheckBox(getContext());
        skillEndPop.setText("练题结束弹窗");
        skillEndPop.setChecked(TestAbKv.isShowSkillEndPopDialog());
        skillEndPop.setOnCheckedChangeListener((button, checked) -> TestAbKv.setSkillEndPopDialog(checked ? 1 : 0));
        layout.addView(skillEndPop);

        setContentView(layout);
    }
}
