/*
 * Holds the views of one question item for a second RecyclerView layout, which adds good/bad
 * rating radio buttons and answer and category containers, and restyles them for the stored font
 * level and a given theme. The constructor looks up each view once. applyFontSize scales every
 * text size by adding a level-based pixel offset to a fixed base, and applyTheme picks one of
 * three pairs of text colors.
 */
package com.jx885.lrjk.cg.learn.adapter;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.view.ViewNoVipSkill;
import com.jx885.module.learn.storage.LearnPreferences;
import com.jx885.module.learn.view.ViewBtnCollectB;
import com.jx885.module.learn.view.ViewBtnListenSkill;
import com.jx885.module.learn.view.ViewBtnReadQuestionB;
import com.jx885.module.learn.view.ViewBtnRemove;
import com.jx885.module.learn.view.ViewLearnChooseB;

import app.storage.AppInfo;

public class LearnViewHolderB extends RecyclerView.ViewHolder {

    private final TextView tvCategorySkill;
    public TextView tvLastFreeCount;
    public TextView tvErrorCorrection;
    public TextView tvSkill;
    public TextView tvOfficial;
    public TextView tvQuestion;
    public TextView tvAnswer;
    public View layoutCategorySkill;
    public TextView tvCategoryOfficial;
    public ImageView contentImage;
    public RadioGroup radioGroup;
    public RadioButton rbGood;
    public RadioButton rbBad;
    public RelativeLayout rlAnswer;
    public RelativeLayout rlCategoryOfficial;
    public ViewLearnChooseB viewLearnChoose;
    public ViewBtnReadQuestionB viewBtnReadQuestion;
    public ViewBtnCollectB viewBtnCollect;
    public ViewBtnListenSkill viewBtnListenSkill;
    public ViewBtnRemove viewBtnRemove;
    public ViewNoVipSkill viewNoVipSkill;


    /**
     * Uses the same ids as LearnViewHolder but different custom view classes, e.g.
     * ViewLearnChooseB for mViewLearnChoose, so this holder needs its own item layout or the
     * assignments throw ClassCastException.
     */
    public LearnViewHolderB(@NonNull View itemView) {
        super(itemView);
        contentImage = itemView.findViewById(R.id.learn_iv_content);
        layoutCategorySkill = itemView.findViewById(R.id.layout_category_skill);
        tvCategorySkill = itemView.findViewById(R.id.tv_category_skill);
        tvLastFreeCount = itemView.findViewById(R.id.tv_last_free_count);
        tvErrorCorrection = itemView.findViewById(R.id.tv_error_correction);
        tvQuestion = itemView.findViewById(R.id.learn_tv_question);
        tvAnswer = itemView.findViewById(R.id.learn_tv_answer);
        tvSkill = itemView.findViewById(R.id.learn_tv_skill);
        tvCategoryOfficial = itemView.findViewById(R.id.tv_category_official);
        tvOfficial = itemView.findViewById(R.id.learn_tv_official);
        viewLearnChoose = itemView.findViewById(R.id.mViewLearnChoose);
        viewBtnReadQuestion = itemView.findViewById(R.id.mViewBtnReadQuestion);
        viewBtnCollect = itemView.findViewById(R.id.mViewBtnCollect);
        viewBtnListenSkill = itemView.findViewById(R.id.mViewBtnListenSkill);
        viewBtnRemove = itemView.findViewById(R.id.mViewBtnRemove);
        viewNoVipSkill = itemView.findViewById(R.id.mViewNoVipSkill);

        radioGroup = itemView.findViewById(R.id.rg_good_bad);
        rbGood = itemView.findViewById(R.id.rb_good);
        rbBad = itemView.findViewById(R.id.rb_bad);

        rlAnswer = itemView.findViewById(R.id.rl_answer);
        rlCategoryOfficial = itemView.findViewById(R.id.rl_category_official);
    }

    /**
     * There is no per-level table here: every size is a base dimension plus extraDx, where extraDx
     * is AppInfo.dp(3) times the stored level, which is negative at level -1.
     */
    public void applyFontSize() {
        float dimenText14 = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_14);
        float dimenText16 = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_16);
        float dimenText18 = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_18);

        int fontSize = LearnPreferences.getFontSize();
        int extraDx = AppInfo.dp(3) * fontSize;
        int padding8Dx = AppInfo.dp(8);
        int padding6Dx = AppInfo.dp(6 + 2 * fontSize);
        // Top padding for the category headers grows by four dp per level: 16 dp at level 0, 20 at
        // 1, 24 at 2, 12 at -1. The bottom padding stays at padding8Dx.
        int padding16Dx = AppInfo.dp(16 + 4 * fontSize);

        // Values from getDimension are in pixels, hence COMPLEX_UNIT_PX; at level 2, for example,
        // the question uses text_size_18 plus two offset steps.
        tvCategorySkill.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText16 + extraDx);
        tvCategoryOfficial.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText16 + extraDx);

        tvLastFreeCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText14 + extraDx);
        tvErrorCorrection.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText14 + extraDx);

        tvQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText18 + extraDx);
        tvAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText14 + extraDx);
        tvSkill.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText18 + extraDx);
        tvOfficial.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText16 + extraDx);

        tvCategorySkill.setPadding(0, padding16Dx, 0, padding8Dx);
        tvCategoryOfficial.setPadding(0, padding16Dx, 0, padding8Dx);

        // The custom views receive only the offset and size themselves from it.
        viewLearnChoose.setFontSize(extraDx);
        viewBtnReadQuestion.setFontSize(extraDx);
        viewBtnCollect.setFontSize(extraDx);
        viewBtnRemove.setFontSize(extraDx);
        viewNoVipSkill.setFontSize(extraDx);
        viewBtnListenSkill.setFontSize(extraDx);
    }

    /**
     * Theme 1 is the eye palette and 2 the night palette; any other value keeps the defaults
     * loaded first. Only text colors change here, with no line or background resets.
     */
    public void applyTheme(int theme) {
        int questionColor = BaseApp.getContext().getResources().getColor(R.color.ang_333333);
        int auxiliaryColor = BaseApp.getContext().getResources().getColor(R.color.normal_text_secondary);
        if (theme == 1) {
            questionColor = BaseApp.getContext().getResources().getColor(R.color.eye_text_primary);
            auxiliaryColor = BaseApp.getContext().getResources().getColor(R.color.eye_text_secondary);
        } else if (theme == 2) {
            questionColor = BaseApp.getContext().getResources().getColor(R.color.night_text_primary);
            auxiliaryColor = BaseApp.getContext().getResources().getColor(R.color.night_text_secondary);
        }
        // Titles, question, answer and skill text take questionColor; tvLastFreeCount and
        // tvOfficial take auxiliaryColor.
        tvCategorySkill.setTextColor(questionColor);
        tvLastFreeCount.setTextColor(auxiliaryColor);

        tvQuestion.setTextColor(questionColor);
        tvAnswer.setTextColor(questionColor);
        tvSkill.setTextColor(questionColor);
        tvCategoryOfficial.setTextColor(questionColor);
        tvOfficial.setTextColor(auxiliaryColor);

        // The child views are not given the theme value and refresh themselves, viewNoVipSkill
        // through updateTheme.
        viewLearnChoose.refreshTheme();
        viewBtnReadQuestion.refreshTheme();
        viewBtnCollect.refreshTheme();
        viewBtnRemove.refreshTheme();
        viewNoVipSkill.updateTheme();
        viewBtnListenSkill.refreshTheme();
    }
}
