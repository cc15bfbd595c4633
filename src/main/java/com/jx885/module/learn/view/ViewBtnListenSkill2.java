/*
 * A collect button inflated from view_btn_listen_skill2. setCollect swaps the icon drawable and
 * label text and sets no tint. setFontSize scales the label and a square icon together from the
 * font level stored in LearnPreferences. The icon's layout params are replaced with new
 * LinearLayout.LayoutParams on each matching level, so earlier params are lost.
 */
package com.jx885.module.learn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ConvertUtils;
import com.jx885.library.BaseApp;
import com.jx885.module.learn.R;
import com.jx885.module.learn.storage.LearnPreferences;

import app.storage.AppInfo;

public class ViewBtnListenSkill2 extends RelativeLayout {
    private ImageView ic_collect;
    private TextView tv_title;

    public ViewBtnListenSkill2(Context context) {
        super(context);
        init(context);
    }

    public ViewBtnListenSkill2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewBtnListenSkill2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor ends here, so ic_collect and tv_title are bound before setCollect or
     * setFontSize can run.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_btn_listen_skill2, this);
        ic_collect = (ImageView) findViewById(R.id.ic_collect);
        tv_title = (TextView) findViewById(R.id.tv_title);
        refreshTheme();
    }

    public void refreshTheme() {
        LearnPreferences.getLearnTheme();
    }

    /**
     * The icon's look comes from the two mipmap drawables alone, since this class applies no tint
     * list to the icon.
     */
    public void setCollect(boolean collect) {
        if (collect) {
            ic_collect.setImageResource(R.mipmap.learn_left_collection);
            tv_title.setText("已收藏");
        } else {
            ic_collect.setImageResource(R.mipmap.learn_left_collection_un);
            tv_title.setText("收藏");
        }
    }

    /**
     * The argument is ignored. Levels -1, 0, 1 and 2 map to text_size_11, 13, 15 and 17 and an
     * icon edge of 9.5, 12, 14.5 or 17.2 passed through ConvertUtils.dp2px; other levels change nothing.
     */
    public void setFontSize(int size) {
        int fontSize = LearnPreferences.getFontSize();
        // These four text sizes run from text_size_11 to text_size_17, one step above those used
        // by ViewBtnCollect2. getDimension returns them already converted to pixels.
        float small = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_11);
        float normal = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_13);
        float large = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_15);
        float mega = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_17);
        AppInfo.dimenPx(6);
        if (fontSize == -1) {
            AppInfo.dimenPx(4);
            // The size is passed as pixels because getDimension has already applied density. Using
            // SP here would scale the value twice.
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, small);
            // dp2px rounds to the nearest pixel. For example, at density 2, 9.5dp becomes (int)(19
            // + 0.5) = 19px for both width and height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ConvertUtils.dp2px(9.5f), ConvertUtils.dp2px(9.5f));
            ic_collect.setLayoutParams(params);
        } else if (fontSize == 1) {
            AppInfo.dimenPx(7);
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, large);
            // At density 3, 14.5dp becomes (int)(43.5 + 0.5) = 44px, so the icon is a 44px square.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ConvertUtils.dp2px(14.5f), ConvertUtils.dp2px(14.5f));
            ic_collect.setLayoutParams(params1);
        } else if (fontSize == 2) {
            AppInfo.dimenPx(8);
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mega);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ConvertUtils.dp2px(17.2f), ConvertUtils.dp2px(17.2f));
            ic_collect.setLayoutParams(params2);
        } else if (fontSize == 0) {
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, normal);
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ConvertUtils.dp2px(12.0f), ConvertUtils.dp2px(12.0f));
            ic_collect.setLayoutParams(params3);
        }
    }
}
