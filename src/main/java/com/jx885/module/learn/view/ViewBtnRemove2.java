/*
 * A remove button that sizes its label and square delete icon from the font level stored in
 * LearnPreferences. setFontSize picks one of four text dimensions and a matching icon box, and
 * init calls refreshTheme once after inflating the layout.
 */
package com.jx885.module.learn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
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

public class ViewBtnRemove2 extends RelativeLayout {
    private ImageView ic_delete;
    private TextView tv_title;

    public ViewBtnRemove2(Context context) {
        super(context);
        init(context);
    }

    public ViewBtnRemove2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewBtnRemove2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View inflate = inflate(context, R.layout.view_btn_remove2, this);
        ic_delete = inflate.findViewById(R.id.ic_delete);
        tv_title = inflate.findViewById(R.id.tv_title);
        refreshTheme();
    }

    public void refreshTheme() {
        LearnPreferences.getLearnTheme();
    }

    /**
     * The level comes from LearnPreferences.getFontSize rather than the size argument. Levels -1,
     * 0, 1 and 2 map to the 8, 10, 12 and 14 text dimensions and to square icons of 9.5, 12, 14.5
     * and 17.2 dp.
     */
    public void setFontSize(int size) {
        int textSize = LearnPreferences.getFontSize();
        float textSize_xs = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_8);
        float textSize_s = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_10);
        float textSize_m = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_12);
        float textSize_l = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_14);
        AppInfo.toPixels(6);
        // Any level outside -1 to 2 matches no branch, so the title and icon keep their current
        // sizes.
        if (textSize == -1) {
            AppInfo.toPixels(4);
            // getDimension returns pixels, so the unit must be COMPLEX_UNIT_PX to avoid scaling
            // the size twice.
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize_xs);
            //图片大小
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ConvertUtils.dp2px(9.5f), ConvertUtils.dp2px(9.5f));
            ic_delete.setLayoutParams(llp);
        } else if (textSize == 1) {
            AppInfo.toPixels(7);
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize_m);
            //图片大小
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ConvertUtils.dp2px(14.5f), ConvertUtils.dp2px(14.5f));
            ic_delete.setLayoutParams(llp);
        } else if (textSize == 2) {
            AppInfo.toPixels(8);
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize_l);
            //图片大小
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ConvertUtils.dp2px(17.2f), ConvertUtils.dp2px(17.2f));
            ic_delete.setLayoutParams(llp);
        } else if (textSize == 0) {
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize_s);
            //图片大小
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ConvertUtils.dp2px(12.0f), ConvertUtils.dp2px(12.0f));
            ic_delete.setLayoutParams(llp);
        }
    }
}
