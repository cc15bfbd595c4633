/*
 * Guide screen shown before a practice test. It keeps the category ids and type passed to
 * startGuide in its intent. When the start button is tapped, it launches
 * ThreeForcesTestExerciseActivity with those values and the saved progress. Back simply finishes
 * the screen.
 */
package com.jx885.lrjk.cg.learn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.widget.group.TitleBar;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.bases.BaseActivity;
import com.jx885.module.learn.common.EnumLearnType;

import app.storage.MmkvProvider;

public class ThreeForcesTestGuideActivity extends BaseActivity {

    private TitleBar titleBar;

    /**
     * Neither extra is read at startup; both are read from the intent only when the start button
     * is tapped.
     */
    public static void startGuide(Context context, String[] ids, int txType) {
        Intent intent = new Intent(context, ThreeForcesTestGuideActivity.class);
        intent.putExtra("classify_ids", ids);
        intent.putExtra("txType", txType);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_three_forces_test_guide;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar = (TitleBar) findViewById(R.id.title);
        titleBar.setReturnListener(this::onBackClick);
        findViewById(R.id.iv_start_practise).setOnClickListener(this);
    }

    private void onBackClick(View v) {
        Tracker.onClick(v);
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.iv_start_practise:
                String[] ids = getIntent().getStringArrayExtra("classify_ids");
                // txType falls back to 3 when the extra is missing. The progress read from MMKV
                // defaults to 0 when nothing has been stored under that key.
                int txType = getIntent().getIntExtra("txType", 3);
                int eAimProgress = MmkvProvider.getMmkv().decodeInt("key_three_forces_progress", 0);
                ThreeForcesTestExerciseActivity.start3(activity, EnumLearnType.TYPE_THREE_FORCES_TEST, ids,0,eAimProgress,txType);
                break;
            default:
                break;
        }
    }
}
