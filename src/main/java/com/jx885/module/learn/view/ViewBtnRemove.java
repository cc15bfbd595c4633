/*
 * A remove button whose label and delete icon take the blue that matches the learn theme, with the
 * label sized by a pixel offset. init applies the theme once, and refreshTheme repeats it when the
 * stored theme changes.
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

public class ViewBtnRemove extends RelativeLayout {
  private ImageView ic_delete;
  private TextView tv_title;

  public ViewBtnRemove(Context context) {
    super(context);
    init(context);
  }

  public ViewBtnRemove(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public ViewBtnRemove(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    View inflate = inflate(context, R.layout.view_btn_remove, this);
    ic_delete = inflate.findViewById(R.id.ic_delete);
    tv_title = inflate.findViewById(R.id.tv_title);
    refreshTheme();
  }

  /**
   * Theme 1 picks the eye-care blue, 2 the night blue and every other value the normal blue, for
   * both the text colour and the icon tint.
   */
  public void refreshTheme() {
    int learnTheme = LearnPreferences.getLearnTheme();
    if (learnTheme == 1) {
      tv_title.setTextColor(getResources().getColor(R.color.eye_color_blue));
      ImageViewCompat.setImageTintList(ic_delete, AppCompatResources.getColorStateList(getContext(), R.color.eye_color_blue));
    } else if (learnTheme == 2) {
      tv_title.setTextColor(getResources().getColor(R.color.night_color_blue));
      ImageViewCompat.setImageTintList(ic_delete, AppCompatResources.getColorStateList(getContext(), R.color.night_color_blue));
    } else {
      tv_title.setTextColor(getResources().getColor(R.color.normal_color_blue));
      ImageViewCompat.setImageTintList(ic_delete, AppCompatResources.getColorStateList(getContext(), R.color.normal_color_blue));
    }
  }

  /**
   * The title size is text_size_14 plus size in pixels, with no lower bound applied here.
   */
  public void setFontSize(int size) {
    int textSize = LearnPreferences.getFontSize();
    float normalSize = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_14);
    AppInfo.toPixels(6);
    if(textSize == -1){
      AppInfo.toPixels(4);
    }else if(textSize == 1){
      AppInfo.toPixels(7);
    }else if(textSize == 2){
      AppInfo.toPixels(8);
    }
    // If text_size_14 resolves to 28 px, size 2 gives 30 px; the level branches above leave this
    // value unchanged.
    tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize + size);
  }

}
