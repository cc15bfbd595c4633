/*
 * Start page of the pre-exam paper practice. onResume fills the car type, subject and city labels
 * from storage and reads the saved practice count in the background. That count sets
 * practiceCount, the start/continue text, and whether the restart button shows. Clicks change the
 * car type, subject or city, or open the practice through VipLoginHelper, either at practiceCount
 * or from 0 after clearing the saved records and progress. Progress is read and deleted under the
 * same concatFirstTwo key of the pre-exam classify ids.
 */
package com.jx885.lrjk.ui.learn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.bases.BaseActivity;
import com.jx885.lrjk.cg.ui.dialog.CarTypeDialog;
import com.jx885.lrjk.cg.ui.dialog.SwitchSubjectDialog;
import com.jx885.lrjk.ui.city.CityPickerActivity;
import com.jx885.module.learn.common.EnumLearnType;
import com.lanrivo.repository_lib.room.RoomCommon;
import com.selvivik.widget.group.TitleBar;

import app.channel.AppUtils;
import app.common.Prefs;
import app.helper.VipLoginHelper;
import app.storage.MmkvProvider;
import async.AsyncRunner;
import task.AsyncTask;
import task.VoidAsyncTask;

/**
 * Start page of the pre-exam papers (考前密卷) for users without VIP, on the ready-page layout the
 * new-rules set uses: car type, subject and city of the paper, and start / continue / restart from
 * the progress kept for it. The practice page itself gates the skills for users without VIP.
 */
public class ReadyBeforeExamActivity extends BaseActivity {

    private TextView carTypeText, subjectText, cityText, primaryButton, resetButton;
    /**
     * Saved practice count of the paper; the start button resumes from it, and restart sets it to
     * 0.
     */
    private int practiceCount;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ReadyBeforeExamActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_read_learn_41;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle("考前密卷");
        titleBar.setReturnListener(v -> finish());
        carTypeText = findViewById(R.id.ready_before_tv3);
        subjectText = findViewById(R.id.ready_before_tv4);
        cityText = findViewById(R.id.ready_before_tv5);
        primaryButton = findViewById(R.id.ready_before_btn0);
        resetButton = findViewById(R.id.ready_before_btn1);
        findViewById(R.id.rl_ad).setVisibility(View.GONE);
        // Each label and its icon share one action, so both are listed.
        int[] clickable = {R.id.ready_before_tv3, R.id.ready_before_img0, R.id.ready_before_tv4, R.id.ready_before_img1,
                R.id.ready_before_tv5, R.id.ready_before_img2, R.id.ready_before_btn0, R.id.ready_before_btn1};
        for (int id : clickable) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onBaseClick(View v) {
        int id = v.getId();
        if (id == R.id.ready_before_tv3 || id == R.id.ready_before_img0) {
            // After a car type or subject is picked, onResume is called directly to refresh the
            // labels and the saved progress.
            new CarTypeDialog(this, carType -> onResume()).show();
        } else if (id == R.id.ready_before_tv4 || id == R.id.ready_before_img1) {
            new SwitchSubjectDialog(this, type -> onResume()).show();
        } else if (id == R.id.ready_before_tv5 || id == R.id.ready_before_img2) {
            // Needs no callback: returning from the city picker runs onResume, which reloads the
            // city label.
            startActivity(new Intent(this, CityPickerActivity.class));
        } else if (id == R.id.ready_before_btn0) {
            // Continues from practiceCount, which is 0 when no record exists.
            VipLoginHelper.startLearnActivity(this, EnumLearnType.TYPE_CUSTOM, AppUtils.getPreExamClassifyIds(), 0, practiceCount, 3);
        } else if (id == R.id.ready_before_btn1) {
            final String[] classifyIds = AppUtils.getPreExamClassifyIds();
            // Deletes both the records and the progress of this paper in the background, under the
            // same key onResume reads.
            AsyncRunner.run(new VoidAsyncTask<Object>("") {
                @Override
                public Void doInBackground(Object o) {
                    RoomCommon.getLearnRecordDao().deleteRecords(VipLoginHelper.concatFirstTwo(classifyIds));
                    RoomCommon.getLearnRecordDao().deleteProgress(VipLoginHelper.concatFirstTwo(classifyIds));
                    return null;
                }
            });
            // Zeroed here so the start button does not resume from the old count before onResume
            // reads it again.
            practiceCount = 0;
            VipLoginHelper.startLearnActivity(this, EnumLearnType.TYPE_CUSTOM, classifyIds, 0, 0, 3);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        int carType = Prefs.getInt2("key_sp_car_type", 1);
        // 1 is 小车, 2 is 客车, 3 is 货车, and any other stored value is 摩托车; 1 is the default when
        // nothing is stored.
        carTypeText.setText(carType == 1 ? "小车" : carType == 2 ? "客车" : carType == 3 ? "货车" : "摩托车");
        subjectText.setText(Prefs.getInt2("key_sp_car_subject", 1) == 4 ? "科目四" : "科目一");
        cityText.setText(MmkvProvider.getMmkv().decodeString("key_sp_user_city"));
        final String key = VipLoginHelper.concatFirstTwo(AppUtils.getPreExamClassifyIds());
        AsyncRunner.execute(new AsyncTask<String, Integer>("") {
            @Override
            public Integer doInBackground(String input) {
                // The practice count is read only when records exist under the key; otherwise the
                // result is 0.
                return RoomCommon.getLearnRecordDao().getRecordCount(key) > 0
                        ? RoomCommon.getLearnRecordDao().getPracticeCount(key) : 0;
            }

            @Override
            public void onPostExecute(Integer count) {
                practiceCount = count;
                // Any saved progress turns the start button into continue and shows restart; with
                // none, restart is hidden.
                primaryButton.setText(count > 0 ? "继续练习" : "开始练习");
                resetButton.setText("重新练习");
                resetButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
