/*
 * Shows a full-width dialog pinned to the bottom edge, with a non-looping banner that pages
 * through skill questions, a repeat text and a one-time swipe hint. The constructor stores the
 * questions, the start position, the tag text and the listener before init, because setupBanner
 * hands them to SkillQuestionAdapter. The dialog closes from the repeat text, which first calls
 * onConfirm on the callback from setCallback, or when the adapter reports success through its
 * second AbCallback. A Handler hides the hint after a delay, and the dismiss listener cancels that
 * pending hide.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import callback.AbCallback;
import callback.DialogCallback;
import app.common.GlideImageLoader;
import app.storage.MmkvProvider;
import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.QuestionDto;
import com.jx885.lrjk.cg.ui.adapter.SkillQuestionAdapter;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.List;

public class SkillShortVideoDialog extends Dialog {

    private Context context;

    private Banner banner;
    private TextView tvRepeat;
    private ImageView ivHand;

    private List<QuestionDto> questions;
    private int position;
    private AbCallback listener;
    private String text;
    DialogCallback callback;

    private View view;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the dialog.
     */
    private Handler handler = new Handler();
    private Runnable hideHandRunnable = new Runnable() {
        @Override
        public void run() {
            // Checks the hand view for null before hiding it.
            if (ivHand != null) {
                ivHand.setVisibility(View.GONE);
            }
        }
    };

    public SkillShortVideoDialog(Context context, String tag,  List<QuestionDto> questions0, int position0, AbCallback listener0) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context, 244400);
        this.questions = questions0;
        this.position = position0;
        this.text = tag;
        this.listener = listener0;

        init(context);
    }

    /**
     * callback must be set through setCallback before this text is tapped; it is confirmed before
     * the dialog is dismissed.
     */
    private void onRepeatClick(View v) {
        Tracker.onClick(v);
        callback.onConfirm("");
        SkillShortVideoDialog.this.dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    private void setupBanner() {
        // The adapter gets listener for its own use plus a second callback whose onSuccess closes
        // this dialog, whatever int it receives.
        SkillQuestionAdapter adapter = new SkillQuestionAdapter(text, questions, position, listener, new AbCallback() {
            @Override
            public void onSuccess(int i) {
                SkillShortVideoDialog.this.dismiss();
            }
        });
        // Auto-looping is turned off, so the pages do not advance on their own.
        banner.setAdapter(adapter, false)
            .setIndicator(new CircleIndicator(context))
            .isAutoLoop(false);
    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.dialog_skill_short_video, null);
        banner = view.findViewById(R.id.banner_info);
        tvRepeat = view.findViewById(R.id.tv_repeat);
        ivHand = view.findViewById(R.id.iv_hand);
        setContentView(view);
        setupBanner();

        // Removes the pending hide when the dialog closes within the 3 seconds. A Dialog holds a
        // single dismiss listener, so a later setOnDismissListener call by a caller would replace
        // this one.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (handler != null) {
                    handler.removeCallbacks(hideHandRunnable);
                }
            }
        });

        tvRepeat.setOnClickListener(this::onRepeatClick);

        // The swipe hint is shown only once, then hidden after 3 seconds
        boolean showHandLeft = MmkvProvider.getMmkv().decodeBool("key_mmkv_static_hand_left", false);
        if (!showHandLeft) {
            ivHand.setVisibility(View.VISIBLE);
            GlideImageLoader.getInstance().loadCircleImage(context, R.drawable.gif_hand_left, ivHand);
            // The flag is written as soon as the hint is shown, so closing the dialog early still
            // counts as having shown it.
            MmkvProvider.getMmkv().encode("key_mmkv_static_hand_left", true);
            handler.postDelayed(hideHandRunnable, 3000);
        } else {
            ivHand.setVisibility(View.GONE);
        }
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Uses the full display width and pins the window to the bottom edge.
        p.width = d.getWidth();
        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
