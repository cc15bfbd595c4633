/*
 * A collect toggle built on RelativeLayout. Each constructor inflates view_btn_collect2 and binds
 * the icon and label. After construction, setCollect swaps the icon drawable and label text
 * between the collected and uncollected states, and both states use the same color_12B33B tint.
 * setFontSize resizes the label and the square icon from the font level stored in
 * LearnPreferences.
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
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.widget.ImageViewCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.jx885.library.BaseApp;
import com.jx885.module.learn.R;
import com.jx885.module.learn.storage.LearnPreferences;

import app.storage.AppInfo;

public class ViewBtnCollect2 extends RelativeLayout {
    /**
     * Found in init by id. Every public method dereferences both fields, so the inflated layout
     * must contain ic_collect and tv_title.
     */
    private ImageView ic_collect;
    private TextView tv_title;

    public ViewBtnCollect2(Context context) {
        super(context);
        init(context);
    }

    public ViewBtnCollect2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewBtnCollect2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor, so both fields are bound before any caller can reach setCollect
     * or setFontSize. inflate attaches the layout's children directly to this view.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_btn_collect2, this);
        ic_collect = (ImageView) findViewById(R.id.ic_collect);
        tv_title = (TextView) findViewById(R.id.tv_title);

        refreshTheme();
    }

    public void refreshTheme() {
        LearnPreferences.getLearnTheme();
    }

    /**
     * The two branches differ only in drawable and label text. The tint is always color_12B33B, so
     * a tint list put on the view elsewhere is overwritten by each call.
     */
    public void setCollect(boolean collect) {
        if (collect) {
            ic_collect.setImageResource(R.mipmap.learn_left_collection);
            ImageViewCompat.setImageTintList(ic_collect, AppCompatResources.getColorStateList(getContext(), R.color.color_12B33B));
            tv_title.setText("取消收藏");
        } else {
            // An ImageView's tint list stays on the view when its image resource changes, so
            // setting the tint before or after setImageResource gives the same result.
            ImageViewCompat.setImageTintList(ic_collect, AppCompatResources.getColorStateList(getContext(), R.color.color_12B33B));
            ic_collect.setImageResource(R.mipmap.learn_left_collection_un);
            tv_title.setText("收藏");
        }
    }

    /**
     * The size argument is ignored; the level comes from LearnPreferences. Levels are -1, 0, 1 and
     * 2, mapping to text_size_8, 10, 12 and 14 and an icon edge of 8.68, 11, 13.32 or 15 passed
     * through ConvertUtils.dp2px. Any other level leaves text and icon unchanged.
     */
    public void setFontSize(int size) {
        int fontSize = LearnPreferences.getFontSize();
        // getDimension returns pixels already scaled for the screen density. The sizes are
        // resolved through the application context rather than this view's context.
        float mini = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_8);
        float small = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_10);
        float normal = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_12);
        float large = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_14);
        AppInfo.dimenPx(6);
        if (fontSize == -1) {
            AppInfo.dimenPx(4);
            // The unit is COMPLEX_UNIT_PX because the value is already in pixels. For example, if
            // the resource resolves to 24px, passing it as the default SP unit would scale it a
            // second time.
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mini);
            // The icon stays square: width and height are the same dp2px value. At density 3,
            // 8.68dp becomes (int)(26.04 + 0.5) = 26px. The new LinearLayout.LayoutParams replace
            // any margins or gravity the icon had.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ConvertUtils.dp2px(8.68f), ConvertUtils.dp2px(8.68f));
            ic_collect.setLayoutParams(params);
        } else if (fontSize == 1) {
            AppInfo.dimenPx(7);
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, normal);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ConvertUtils.dp2px(13.32f), ConvertUtils.dp2px(13.32f));
            ic_collect.setLayoutParams(params1);
        } else if (fontSize == 2) {
            AppInfo.dimenPx(8);
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, large);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ConvertUtils.dp2px(15.0f), ConvertUtils.dp2px(15.0f));
            ic_collect.setLayoutParams(params2);
        } else if (fontSize == 0) {
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, small);
            LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(ConvertUtils.dp2px(11.0f), ConvertUtils.dp2px(11.0f));
            ic_collect.setLayoutParams(params4);
        }
    }
}
