package com.selvivik.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import navigator.TitleView;

/**
 * Replacement for MagicIndicator's SimplePagerTitleView: a centred text title in the selected
 * colour when selected and the normal colour otherwise.
 */
public class SimplePagerTitleView extends AppCompatTextView implements TitleView {
    /** Selected colour. */
    protected int mSelectedColor;
    /** Normal colour. */
    protected int mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    public void setSelectedColor(int color) { this.mSelectedColor = color; }
    public void setNormalColor(int color) { this.mNormalColor = color; setTextColor(color); }
    public int getSelectedColor() { return mSelectedColor; }
    public int getNormalColor() { return mNormalColor; }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }
}
