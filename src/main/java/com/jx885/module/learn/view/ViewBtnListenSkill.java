/*
 * A collect button inflated from view_btn_listen_skill, colored by the learning theme.
 * refreshTheme runs at construction and tints both label and icon orange: eye_color_orange for
 * theme 1, night_color_orange for theme 2, and normal_color_orange otherwise. setCollect changes
 * only the drawable and label text, so the theme tint carries over between states. setFontSize
 * sizes the label from text_size_14 plus the argument.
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

public class ViewBtnListenSkill extends RelativeLayout {
    private ImageView ic_collect;
    private TextView tv_title;

    public ViewBtnListenSkill(Context context) {
        super(context);
        init(context);
    }

    public ViewBtnListenSkill(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewBtnListenSkill(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Binds the icon and label before refreshTheme, which colors both and would fail on unbound
     * fields.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_btn_listen_skill, this);
        ic_collect = (ImageView) findViewById(R.id.ic_collect);
        tv_title = (TextView) findViewById(R.id.tv_title);
        refreshTheme();
    }

    public void refreshTheme() {
        // Any theme code other than 1 or 2, including 0, gets the normal palette.
        int theme = LearnPreferences.getLearnTheme();
        if (theme == 1) {
            tv_title.setTextColor(getResources().getColor(R.color.eye_color_orange));
            ImageViewCompat.setImageTintList(ic_collect, AppCompatResources.getColorStateList(getContext(), R.color.eye_color_orange));
        } else if (theme == 2) {
            tv_title.setTextColor(getResources().getColor(R.color.night_color_orange));
            ImageViewCompat.setImageTintList(ic_collect, AppCompatResources.getColorStateList(getContext(), R.color.night_color_orange));
        } else {
            tv_title.setTextColor(getResources().getColor(R.color.normal_color_orange));
            ImageViewCompat.setImageTintList(ic_collect, AppCompatResources.getColorStateList(getContext(), R.color.normal_color_orange));
        }
    }

    /**
     * No color is set here. The icon keeps the tint from refreshTheme because a tint list survives
     * setImageResource, so calling refreshTheme again after a theme switch recolors both states.
     */
    public void setCollect(boolean collect) {
        if (collect) {
            ic_collect.setImageResource(R.mipmap.learn_left_collection);
            tv_title.setText("已收藏");
        } else {
            ic_collect.setImageResource(R.mipmap.learn_left_collection_un);
            tv_title.setText("收藏本题");
        }
    }

    public void setFontSize(int size) {
        // The stored font level is read, but only the argument affects the text size set below.
        int fontSize = LearnPreferences.getFontSize();
        float large = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_14);
        AppInfo.dimenPx(6);
        if (fontSize == -1) {
            AppInfo.dimenPx(4);
        } else if (fontSize == 1) {
            AppInfo.dimenPx(7);
        } else if (fontSize == 2) {
            AppInfo.dimenPx(8);
        }
        // Adds the argument to the pixel value of text_size_14 with no lower bound. For example,
        // if the resource resolves to 42px, size -2 gives 40px.
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, large + size);
    }
}
