/*
 * A favourite toggle button: its icon and label switch between the add and remove states, and both
 * take the learn theme's blue. Its label size is a pixel offset from a base dimension. init
 * applies the theme once after inflating the layout.
 */
package com.jx885.module.learn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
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

public class ViewBtnSeeAnswer extends RelativeLayout {

    private ImageView ic_collect;
    private TextView tv_title;

    public ViewBtnSeeAnswer(Context context) {
        super(context);
        init(context);
    }

    public ViewBtnSeeAnswer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewBtnSeeAnswer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View inflate = inflate(context, R.layout.view_btn_see_answer, this);
        ic_collect = inflate.findViewById(R.id.ic_collect);
        tv_title = inflate.findViewById(R.id.tv_title);
        refreshTheme();
    }

    /**
     * Theme 1 gives the eye-care blue, 2 the night blue and any other value the normal blue, for
     * the title colour and the icon tint alike.
     */
    public void refreshTheme() {
        int learnTheme = LearnPreferences.getLearnTheme();
        if (learnTheme == 1) {
            tv_title.setTextColor(getResources().getColor(R.color.eye_color_blue));
            ImageViewCompat.setImageTintList(ic_collect, AppCompatResources.getColorStateList(getContext(), R.color.eye_color_blue));
        } else if (learnTheme == 2) {
            tv_title.setTextColor(getResources().getColor(R.color.night_color_blue));
            ImageViewCompat.setImageTintList(ic_collect, AppCompatResources.getColorStateList(getContext(), R.color.night_color_blue));
        } else {
            tv_title.setTextColor(getResources().getColor(R.color.normal_color_blue));
            ImageViewCompat.setImageTintList(ic_collect, AppCompatResources.getColorStateList(getContext(), R.color.normal_color_blue));
        }
    }

    /**
     * true means the item is already a favourite, so the button shows the delete icon and the
     * cancel-favourite label; false shows the empty-collection icon and the plain favourite label.
     */
    public void setCollect(boolean bool) {
        if (bool) {
            ic_collect.setImageResource(R.mipmap.learn_left_delete);
            tv_title.setText("取消收藏");
        } else {
            ic_collect.setImageResource(R.mipmap.learn_left_collection_un);
            tv_title.setText("收藏");
        }
    }

    /**
     * Only the text_size_14 dimension plus size in pixels reaches the title. If the dimension is
     * 28 px, size -4 gives 24 px, and the stored level does not change that.
     */
    public void setFontSize(int size) {
        int textSize = LearnPreferences.getFontSize();
        float normalSize = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_14);
        AppInfo.toPixels(6);
        if (textSize == -1) {
            AppInfo.toPixels(4);
        } else if (textSize == 1) {
            AppInfo.toPixels(7);
        } else if (textSize == 2) {
            AppInfo.toPixels(8);
        }
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize + size);
    }

}
