/*
 * Debug dialog that shows the coupon record stored in CoupleKv as JSON, or 暂无数据 (no data) when
 * none is stored, along with AdKv's OAID log text. It also lets the user clear the stored record.
 * The window is widened in onCreate.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ad.AdKv;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.vo.CoupleRes;
import com.jx885.lrjk.model.kv.CoupleKv;

public class CoupleDebugDialog extends Dialog {

    private Context context;
    private View rootView;

    public CoupleDebugDialog(@NonNull Context context) {
        super(context, R.style.dialog_tran);
        initView(context);
    }

    private void onCloseClick(View v) {
        Tracker.onClick(v);
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Writes null into CoupleKv, so the next getCouple returns null and a newly built dialog shows
     * the no-data text.
     */
    private void onClearClick(View v) {
        Tracker.onClick(v);
        ToastUtils.showShort("已清空优惠券数据");
        CoupleKv.setCouple(null);
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Runs from the constructor, so the text reflects the stored state at construction time, not
     * at show time.
     */
    private void initView(Context context) {
        this.context = context;
        rootView = View.inflate(context, R.layout.dialog_test_couple, null);
        setContentView(rootView);
        TextView coupleTv = rootView.findViewById(R.id.tv_couple);
        CoupleRes res = CoupleKv.getCouple();
        if (res == null) {
            coupleTv.setText("暂无数据");
        } else {
            coupleTv.setText(com.blankj.utilcode.util.GsonUtils.toJson(res));
        }
        rootView.findViewById(R.id.btn_close).setOnClickListener(v -> onCloseClick(v));
        rootView.findViewById(R.id.btn_clear).setOnClickListener(v -> onClearClick(v));
        ((TextView) rootView.findViewById(R.id.tv_log)).setText(AdKv.getOaidLog());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Window width is 90% of the display width, truncated to whole pixels; a 1080-pixel
        // display yields 972.
        params.width = (int) (display.getWidth() * 0.9f);
        this.getWindow().setAttributes(params);
    }
}
