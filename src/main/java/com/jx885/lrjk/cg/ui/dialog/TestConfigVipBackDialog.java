package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.storage.MmkvProvider;

/**
 * Test tool for the dialog that holds a user back when leaving the VIP page: it shows once a day
 * and the page remembers the first exit. Reset clears both, so the next exit shows it again.
 */
public class TestConfigVipBackDialog extends Dialog {

    public TestConfigVipBackDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("会员页返回弹窗配置");
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp turned into pixels. At density 2 that is 32 px on each side.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        TextView state = new TextView(getContext());
        state.setText(describe());
        layout.addView(state);

        Button reset = new Button(getContext());
        reset.setText("重置返回弹窗");
        reset.setOnClickListener(v -> {
            // With both keys gone, describe shows "无" and false, as before any exit from the VIP
            // page.
            MmkvProvider.getMmkv().remove("key_popup_frequency_day");
            MmkvProvider.getMmkv().remove("key_mmkv_static_is_show_vip");
            // The state is read again so the text shows the cleared values.
            state.setText(describe());
        });
        layout.addView(reset);

        setContentView(layout);
    }

    private static String describe() {
        return "今日已弹出：" + MmkvProvider.getMmkv().decodeString("key_popup_frequency_day", "无")
                + "\n已退出过会员页：" + MmkvProvider.getMmkv().decodeBool("key_mmkv_static_is_show_vip");
    }
}
