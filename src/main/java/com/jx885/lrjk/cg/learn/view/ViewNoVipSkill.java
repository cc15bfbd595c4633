package com.jx885.lrjk.cg.learn.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jx885.lrjk.cg.learn.adapter.LearnAdapter;
import com.jx885.module.learn.storage.LearnPreferences;

/**
 * Stands where the skill text would be for a question whose skill is still locked: the opening
 * of the skill, cut off, and an unlock line. A tap on it goes to the page's skill listener, which
 * spends a free use or offers VIP.
 */
public class ViewNoVipSkill extends LinearLayout {

    /** Characters of the skill shown before the cut. */
    private static final int PREVIEW_CHARS = 6;
    /**
     * Size in sp before the page's offset; setFontSize adds extraDx to it.
     */
    private static final float BASE_SP = 15f;

    private final TextView preview;
    private final TextView unlock;

    public ViewNoVipSkill(Context context) {
        this(context, null);
    }

    public ViewNoVipSkill(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewNoVipSkill(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        preview = new TextView(context);
        unlock = new TextView(context);
        unlock.setGravity(Gravity.CENTER);
        unlock.setText("解锁速记技巧");
        addView(preview);
        addView(unlock);
        // Applies the stored theme once here; a later theme change needs another updateTheme call.
        updateTheme();
    }

    public void setSkillContent(String skill, LearnAdapter.OnSkillClickListener listener) {
        String text = skill == null ? "" : skill;
        // "0123456789" shows as "012345……"; six characters or fewer show whole. Length counts
        // UTF-16 units, so a surrogate pair can be split.
        preview.setText(text.length() > PREVIEW_CHARS ? text.substring(0, PREVIEW_CHARS) + "……" : text);
        // A null or empty skill hides the whole view, unlock line included.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        // Replaces the listener on each call; with a null listener taps do nothing.
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick();
            }
        });
    }

    /** extraDx: the size offset the page adds to every text of the question. */
    public void setFontSize(int extraDx) {
        // e.g. extraDx 2 gives 17 sp for both lines.
        preview.setTextSize(TypedValue.COMPLEX_UNIT_SP, BASE_SP + extraDx);
        unlock.setTextSize(TypedValue.COMPLEX_UNIT_SP, BASE_SP + extraDx);
    }

    /** Theme 2 is the night theme. */
    public void updateTheme() {
        boolean night = LearnPreferences.getLearnTheme() == 2;
        preview.setTextColor(night ? Color.parseColor("#8A8A8A") : Color.parseColor("#333333"));
        // The unlock colour is the same in both themes.
        unlock.setTextColor(Color.parseColor("#06A9F9"));
    }
}
