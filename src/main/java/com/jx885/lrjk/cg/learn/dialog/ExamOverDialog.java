/*
 * Shows an end-of-exam result dialog. The constructor fills a circular progress with the score,
 * picks a title and a coloured accuracy message by score band, and sets up one or two buttons.
 * Each button dismisses the dialog and then tells an optional ExamOverListener which side was
 * pressed.
 */
package com.jx885.lrjk.cg.learn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.track.CrashSceneTag;

import app.channel.SpanUtils2;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.widget.circleprogress.CircleProgress;
import com.selvivik.widget.view.MadeButton;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;

public class ExamOverDialog extends Dialog {
    private Context context;
    private String leftText, rightText;
    /**
     * Optional. Both click handlers read it at click time and skip the call while it is null.
     */
    ExamOverListener resultListener;

    private MadeButton leftButton;
    private MadeButton rightButton;

    private View contentView;

    private CircleProgress progressView;

    private TextView infoText;
    private TextView titleText;
    private int score;


    /**
     * The layout is built here, before onCreate runs. An empty or null leftText hides the left
     * button.
     */
    public ExamOverDialog(Context context,int score,String leftText,String rightText) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context, 244369);
        this.score = score;
        this.leftText = leftText;
        this.rightText = rightText;
        initView(context);
    }

    public void setResultListener(ExamOverListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Dismisses before notifying, so the listener runs while this dialog is already closing.
     */
    private void onLeftClicked(View v) {
        Tracker.onClick(v);
        dismiss();
        if (resultListener != null) {
            resultListener.onLeftClick();
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onRightClicked(View v) {
        Tracker.onClick(v);
        dismiss();
        if (resultListener != null) {
            resultListener.onRightClick();
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void initView(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.dialog_exam_over, null);
        infoText = contentView.findViewById(R.id.tv_info);
        leftButton = contentView.findViewById(R.id.btn_left);
        rightButton = contentView.findViewById(R.id.btn_rigth);
        progressView = contentView.findViewById(R.id.circleProgress);
        titleText = contentView.findViewById(R.id.tv_title);
        setContentView(contentView);

        progressView.setValue(score);

        // Bands are tested top-down: 90 and above, 81 to 89, 51 to 80, then 50 or below. For
        // example, 85 fails the first test and lands in the second, and exactly 80 falls to the
        // third. Only the last band passes false for the lower-accuracy wording.
        if (score >= 90) {
            showScoreResult(true);
            titleText.setText("驾考车神");
        } else if (score > 80) {
            showScoreResult(true);
            titleText.setText("未来车神");
        } else if (score > 50) {
            showScoreResult(true);
            titleText.setText("未来之星");
        } else {
            showScoreResult(false);
            titleText.setText("潜力学员");
        }


        // TextUtils.isEmpty treats null as empty. The right button is always shown.
        if (TextUtils.isEmpty(leftText)) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(leftText);
        }

        rightButton.setText(rightText);

        leftButton.setOnClickListener(v -> onLeftClicked(v));
        rightButton.setOnClickListener(v -> onRightClicked(v));
    }

    /**
     * Writes one styled string into infoText. The middle word follows isGood, and both highlighted
     * parts use the ang_FD8D42 colour.
     */
    private void showScoreResult(boolean isGood) {
        SpanUtils2.create("正确率").
                append(isGood ? "较高" : "较低").setColor(context.getResources().getColor(R.color.ang_FD8D42)).
                append("，继续考试，预计").
                append("成绩不错").setColor(context.getResources().getColor(R.color.ang_FD8D42)).
                into(infoText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The width is 80% of the display width, so 1080 px gives 864 px. Other window attributes
        // are left as they are.
        p.width = (int) (d.getWidth() * 0.8F);
        getWindow().setAttributes(p);
    }

    public interface ExamOverListener {
        void onLeftClick();

        void onRightClick();
    }

}
