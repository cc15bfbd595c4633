package com.selvivik.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import navigator.TitleView;

/**
 * Replacement for MagicIndicator's SimplePagerTitleView: a centred text title in the selected
 * colour (field n) when selected and the normal colour (field o) otherwise; the field and method
 * names are the obfuscated ones subclasses use (a = onSelected, c = onDeselected).
 */
public class SimplePagerTitleView extends AppCompatTextView implements TitleView {
    /** Selected colour. */
    protected int n;
    /** Normal colour. */
    protected int o;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    public void setSelectedColor(int color) { this.n = color; }
    public void setNormalColor(int color) { this.o = color; setTextColor(color); }
    public int getSelectedColor() { return n; }
    public int getNormalColor() { return o; }

    @Override
    public void a(int index, int totalCount) {
        setTextColor(n);
    }

    @Override
    public void b(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public void c(int index, int totalCount) {
        setTextColor(o);
    }

    @Override
    public void d(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }
}
