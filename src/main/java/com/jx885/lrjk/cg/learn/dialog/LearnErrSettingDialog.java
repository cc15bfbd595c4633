/*
 * Shows a bottom popup for choosing the error-removal count, which it reads and writes through
 * LearnPreferences.getRemoveErrorNumber and setRemoveErrorNumber. When the popup is created,
 * initViews binds eight radio buttons and checks the one that matches the saved number. A click on
 * any button clears all eight, checks the clicked one and saves its code right away, so there is
 * no confirm step. The codes are 1 to 7 for the numbered buttons and -1 for deleteHandRadio. The
 * close icon only dismisses the popup.
 */
package com.jx885.lrjk.cg.learn.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.module.learn.storage.LearnPreferences;
import com.lxj.xpopup.core.BottomPopupView;

public class LearnErrSettingDialog extends BottomPopupView {

    /**
     * These stay null until initViews runs from onCreate, so deleteClickListener can only work
     * once the popup has been created.
     */
    private RadioButton autoDeleteRadio, deleteTwoRadio, deleteThreeRadio, deleteFourRadio,
            deleteFiveRadio, deleteSixRadio, deleteSevenRadio ,deleteHandRadio;

    public LearnErrSettingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        // The layout must contain iv_close and all eight rb_delete ids, because initViews casts
        // and uses each lookup with no null check.
        return R.layout.dialog_learn_err_setting;
    }


    private void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClick(v));
        autoDeleteRadio = (RadioButton) findViewById(R.id.rb_delete_auto);
        deleteTwoRadio = (RadioButton) findViewById(R.id.rb_delete_2);
        deleteThreeRadio = (RadioButton) findViewById(R.id.rb_delete_3);
        deleteFourRadio = (RadioButton) findViewById(R.id.rb_delete_4);
        deleteFiveRadio = (RadioButton) findViewById(R.id.rb_delete_5);
        deleteSixRadio = (RadioButton) findViewById(R.id.rb_delete_6);
        deleteSevenRadio = (RadioButton) findViewById(R.id.rb_delete_7);
        deleteHandRadio = (RadioButton) findViewById(R.id.rb_delete_hand);

        autoDeleteRadio.setOnClickListener(deleteClickListener);
        deleteTwoRadio.setOnClickListener(deleteClickListener);
        deleteThreeRadio.setOnClickListener(deleteClickListener);
        deleteFourRadio.setOnClickListener(deleteClickListener);
        deleteFiveRadio.setOnClickListener(deleteClickListener);
        deleteSixRadio.setOnClickListener(deleteClickListener);
        deleteSevenRadio.setOnClickListener(deleteClickListener);
        deleteHandRadio.setOnClickListener(deleteClickListener);

        // A stored value outside -1 and 1..7 matches no branch, so every button stays unchecked;
        // for example, a stored 0 shows nothing selected until the user taps a button.
        final int number = LearnPreferences.getRemoveErrorNumber();
        if (number == -1) {
            deleteHandRadio.setChecked(true);
        } else if (number == 1) {
            autoDeleteRadio.setChecked(true);
        } else if (number == 2) {
            deleteTwoRadio.setChecked(true);
        } else if (number == 3) {
            deleteThreeRadio.setChecked(true);
        } else if (number == 4) {
            deleteFourRadio.setChecked(true);
        } else if (number == 5) {
            deleteFiveRadio.setChecked(true);
        } else if (number == 6) {
            deleteSixRadio.setChecked(true);
        } else if (number == 7) {
            deleteSevenRadio.setChecked(true);
        }
    }

    /**
     * All eight buttons share this listener, which compares v by identity to pick the code to
     * store; for example, tapping deleteFiveRadio unchecks all eight, checks it again and saves 5.
     */
    private final View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            // Clearing all eight first keeps at most one button checked, whatever grouping the
            // layout gives them.
            autoDeleteRadio.setChecked(false);
            deleteTwoRadio.setChecked(false);
            deleteThreeRadio.setChecked(false);
            deleteFourRadio.setChecked(false);
            deleteFiveRadio.setChecked(false);
            deleteSixRadio.setChecked(false);
            deleteSevenRadio.setChecked(false);
            deleteHandRadio.setChecked(false);

            if (v == autoDeleteRadio) {
                autoDeleteRadio.setChecked(true);
                LearnPreferences.setRemoveErrorNumber(1);
            } else if (v == deleteTwoRadio) {
                deleteTwoRadio.setChecked(true);
                LearnPreferences.setRemoveErrorNumber(2);
            } else if (v == deleteThreeRadio) {
                deleteThreeRadio.setChecked(true);
                LearnPreferences.setRemoveErrorNumber(3);
            } else if (v == deleteFourRadio) {
                deleteFourRadio.setChecked(true);
                LearnPreferences.setRemoveErrorNumber(4);
            } else if (v == deleteFiveRadio) {
                deleteFiveRadio.setChecked(true);
                LearnPreferences.setRemoveErrorNumber(5);
            } else if (v == deleteSixRadio) {
                deleteSixRadio.setChecked(true);
                LearnPreferences.setRemoveErrorNumber(6);
            } else if (v == deleteSevenRadio) {
                deleteSevenRadio.setChecked(true);
                LearnPreferences.setRemoveErrorNumber(7);
            } else if (v == deleteHandRadio){
                deleteHandRadio.setChecked(true);
                LearnPreferences.setRemoveErrorNumber(-1);
            }
            // Each click is reported to Tracker before it is handled and to the Gravity helper
            // after it.
            GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
        }
    };

    /**
     * The choice is already saved on each radio click, so closing discards nothing; the click is
     * reported both before and after dismiss.
     */
    private void onCloseClick(View v) {
        Tracker.onClick(v);
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate() {
        // Views are looked up only after super.onCreate() has run, so initViews() must not move ahead of
        // it.
        super.onCreate();
        initViews();
    }
}
