/*
 * Shows a question-bank update prompt with a title and message, and on confirm plays a timed
 * progress run before offering a finish button. The fixed button records bankVersion in MMKV under
 * a key built from the stored car subject and type. It then swaps itself for a progress bar driven
 * by a java.util.Timer whose ticks are posted to the main thread. The timer is shared state:
 * startProgress creates it, it cancels itself at 100, and stopTimer cancels it whenever the dialog
 * is dismissed.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.common.Prefs;

import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.blankj.utilcode.util.ThreadUtils;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;

import java.util.Timer;
import java.util.TimerTask;

import app.storage.MmkvProvider;

public class BankUpdateDialog extends Dialog {
    private View contentView;
    private Context context;
    private Button fixedButton;
    private Button finishButton;
    private ImageView closeIcon;
    private TextView titleText;
    private TextView infoText;
    private ProgressBar progressBar;
    private TextView progressText;

    private String title, info;
    private int bankVersion;

    /**
     * title and info are stored before initView runs because initView copies them into the
     * TextViews.
     */
    public BankUpdateDialog(Context context, String title, String info, int bankVersion) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context, 244372);
        this.title = title;
        this.info = info;
        this.bankVersion = bankVersion;
        
        initView(context);
    }

    
    private void  onFixedClick(View view) {
        Tracker.onClick(view);
        int type = Prefs.getInt2("key_sp_car_type", 1);
        int subject = Prefs.getInt2("key_sp_car_subject", 1);
        // The version is recorded as soon as the button is pressed, so closing the dialog during
        // the progress run still leaves it stored. With the default subject 1 and type 1 the key
        // is key_mmkv_static_bank_update_11; subject 4 and type 2 give
        // key_mmkv_static_bank_update_42.
        MmkvProvider.getMmkv().encode("key_mmkv_static_bank_update_" + subject + type, bankVersion);
        
        // Hiding the button keeps it from being pressed again, which would create a second Timer
        // and overwrite the field.
        fixedButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        
        startProgress();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    
    private void  onFinishClick(View view) {
        Tracker.onClick(view);
        int type = Prefs.getInt2("key_sp_car_type", 1);
        int subject = Prefs.getInt2("key_sp_car_subject", 1);
        
        // Finishing only dismisses; the version was already written in onFixedClick.
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    
    private void  onCloseClick(View view) {
        Tracker.onClick(view);
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void initView(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.dialog_bank_update, null);
        
        fixedButton = contentView.findViewById(R.id.btn_fixed);
        finishButton = contentView.findViewById(R.id.btn_finish);
        closeIcon = contentView.findViewById(R.id.iv_close);
        titleText = contentView.findViewById(R.id.tv_title);
        infoText = contentView.findViewById(R.id.tv_info);
        progressBar = contentView.findViewById(R.id.progress_percentage);
        progressText = contentView.findViewById(R.id.progress_percentage_tv);
        
        setContentView(contentView);
        // Every dismissal, from the close icon, the finish button or the back key, runs stopTimer,
        // so a running progress timer is cancelled when the dialog goes away.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopTimer();
            }
        });
        
        titleText.setText(title);
        infoText.setText(info);
        
        fixedButton.setOnClickListener(v -> onFixedClick(v));
        finishButton.setOnClickListener(v -> onFinishClick(v));
        closeIcon.setOnClickListener(v -> onCloseClick(v));
    }

    /**
     * Counts ticks from 0 and is never reset, so the count starts at 0 only on this instance's
     * first startProgress.
     */
    int progress = 0;
    private Timer timer;

    private int timerPeriod = 3000;

    /**
     * Each timer tick is posted to the main thread, and progress and the views are only changed inside
     * that runnable. The period is 3000 / 60 = 50 ms, so 100 ticks take about 5 seconds.
     */
    private void startProgress() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // progress changes only here, on the main thread. Ticks 1 to 99 update the
                        // bar and label, e.g. tick 42 shows 42%; tick 100 cancels the timer and
                        // swaps the progress views for the finish button without writing 100 to
                        // the bar.
                        progress++;
                        if (progress == 100) {// 到100%，停止定时器并区别按钮展示样式
                            timer.cancel();
                            if (fixedButton != null) {
                                fixedButton.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                progressText.setVisibility(View.GONE);
                                
                                finishButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            progressBar.setProgress(progress);
                            progressText.setText(progress + "%");
                        }
                    }
                });
            }
        }, 0, (timerPeriod / 60));
    }

    /**
     * The field is nulled after cancel, so a second call, or a call before startProgress, does
     * nothing.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 80% of the display width, e.g. 1080 px gives 864.
        lp.width = (int) (display.getWidth() * .8f);
        getWindow().setAttributes(lp);
        // Only outside taps are blocked; setCancelable is unchanged, so the back key can still
        // cancel the dialog, which runs the dismiss listener.
        setCanceledOnTouchOutside(false);
    }

}
