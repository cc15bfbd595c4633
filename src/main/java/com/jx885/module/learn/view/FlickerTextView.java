/*
 * setText(text, keys) stores the content and the split key list and shows the plain text. lit()
 * builds a copy with every occurrence of each key in red. run(), started on a worker thread, posts
 * lit and plain versions alternately to the UI thread and ends on the lit one. content and keys
 * are shared with that thread, so setText must come before the thread starts.
 */
package com.jx885.module.learn.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Skill text whose key words flicker: setText(text, keys) shows the text, and running the view
 * (the skill popup starts it on a thread) lights the key words up and down a few times, leaving
 * them lit. keys are separated by commas.
 */
public class FlickerTextView extends AppCompatTextView implements Runnable {

    /**
     * Three on/off cycles of two 300 ms steps each, so the flicker lasts about 1.8 s before the
     * final lit state.
     */
    private static final int FLICKERS = 3;
    private static final long STEP_MS = 300;

    private String content = "";
    private String[] keys = new String[0];

    public FlickerTextView(Context context) {
        super(context);
    }

    public FlickerTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FlickerTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setText(String text, String keyWords) {
        content = text == null ? "" : text;
        // Keys split on either an ASCII or a full-width comma. For example, "红灯, 停车" gives "红灯"
        // and " 停车", and the space is trimmed in lit(). Empty parts are skipped there.
        keys = TextUtils.isEmpty(keyWords) ? new String[0] : keyWords.split("[,，]");
        setText(content);
    }

    private CharSequence lit() {
        SpannableString span = new SpannableString(content);
        for (String key : keys) {
            String k = key.trim();
            if (k.isEmpty()) continue;
            int from = content.indexOf(k);
            while (from >= 0) {
                span.setSpan(new ForegroundColorSpan(Color.RED), from, from + k.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the current match, so matches never overlap. For
                // example, key "aa" in "aaaa" colours 0–2 and 2–4.
                from = content.indexOf(k, from + k.length());
            }
        }
        return span;
    }

    @Override
    public void run() {
        final CharSequence on = lit();
        final CharSequence off = content;
        try {
            for (int i = 0; i < FLICKERS; i++) {
                // The view may only be changed on the UI thread, so each step is posted. This
                // calls the one-argument setText, which leaves content and keys unchanged.
                post(() -> setText(on));
                Thread.sleep(STEP_MS);
                post(() -> setText(off));
                Thread.sleep(STEP_MS);
            }
        } catch (InterruptedException ignored) {
            // Restores the interrupt flag. The final post below still runs, so an interrupted
            // flicker still ends with the keys lit.
            Thread.currentThread().interrupt();
        }
        post(() -> setText(on));
    }
}
