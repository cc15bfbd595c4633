/*
 * A collect toggle that shows its state through color alone. setCollect recolors the label and
 * icon tint to color_06A9F9 when collected and to ang_666666 otherwise, without touching text or
 * drawable. refreshTheme runs once during init and also sets ang_666666, so calling it after
 * setCollect(true) hides the collected color until setCollect is called again. setFontSize sizes
 * the label from text_size_14 plus the argument and sets vertical padding from the stored font
 * level.
 */
package com.jx885.module.learn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.widget.ImageViewCompat;

import com.jx885.library.BaseApp;
import com.jx885.module.learn.R;
import com.jx885.module.learn.storage.LearnPreferences;

import app.storage.AppInfo;

public class ViewBtnCollectB extends RelativeLayout {
    private ImageView ic_collect;
    private TextView tv_title;

    public ViewBtnCollectB(Context context) {
        super(context);
        init(context);
    }

    public ViewBtnCollectB(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewBtnCollectB(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called by all three constructors before refreshTheme, which needs tv_title and ic_collect to
     * be bound.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_btn_collect_b, this);
        ic_collect = (ImageView) findViewById(R.id.ic_collect);
        tv_title = (TextView) findViewById(R.id.tv_title);

        refreshTheme();
    }

    public void refreshTheme() {
        // The theme code comes from LearnPreferences on each call. Codes other than 1 and 2 fall
        // to the last branch.
        int theme = LearnPreferences.getLearnTheme();
        if (theme == 1) {
            tv_title.setTextColor(getResources().getColor(R.color.ang_666666));
            ImageViewCompat.setImageTintList(ic_collect, AppCompatResources.getColorStateList(getContext(), R.color.ang_666666));
        } else if (theme == 2) {
            tv_title.setTextColor(getResources().getColor(R.color.ang_666666));
            ImageViewCompat.setImageTintList(ic_collect, AppCompatResources.getColorStateList(getContext(), R.color.ang_666666));
        } else {
            tv_title.setTextColor(getResources().getColor(R.color.ang_666666));
            ImageViewCompat.setImageTintList(ic_collect, AppCompatResources.getColorStateList(getContext(), R.color.ang_666666));
        }
    }

    /**
     * The text color and the icon tint move together, so the label and icon always show the same
     * state color.
     */
    public void setCollect(boolean collect) {
        if (collect) {
            tv_title.setTextColor(getResources().getColor(R.color.color_06A9F9));
            ImageViewCompat.setImageTintList(ic_collect, AppCompatResources.getColorStateList(getContext(), R.color.color_06A9F9));
        } else {
            tv_title.setTextColor(getResources().getColor(R.color.ang_666666));
            ImageViewCompat.setImageTintList(ic_collect, AppCompatResources.getColorStateList(getContext(), R.color.ang_666666));
        }
    }

    public void setFontSize(int size) {
        int fontSize = LearnPreferences.getFontSize();
        float large = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_14);
        // The padding defaults to AppInfo.dimenPx(6), which covers level 0 and any unknown level.
        // Levels -1, 1 and 2 use 4, 7 and 8.
        int padding_small = AppInfo.dimenPx(6);
        if (fontSize == -1) {
            padding_small = AppInfo.dimenPx(4);
        } else if (fontSize == 1) {
            padding_small = AppInfo.dimenPx(7);
        } else if (fontSize == 2) {
            padding_small = AppInfo.dimenPx(8);
        }
        // The argument is added in pixels to the pixel size of text_size_14, with no clamping. For
        // example, if the resource resolves to 28px, size 4 gives 32px and size -4 gives 24px.
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, large + size);
        // Sets equal top and bottom padding and zero left and right padding, replacing whatever
        // padding the layout gave the label.
        tv_title.setPadding(0, padding_small, 0, padding_small);
    }
}
