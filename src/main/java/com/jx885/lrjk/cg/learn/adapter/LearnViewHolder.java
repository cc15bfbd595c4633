/*
 * Holds the views of one question item in a RecyclerView list and restyles them in place for the
 * user's font level and color theme. The constructor looks up each child view once by id.
 * applyFontSize and applyTheme then write text sizes, margins and colors onto those cached
 * references, so either can run again whenever a holder is bound or a setting changes. Most text
 * sizes come from a fixed table keyed by the stored font level, while the custom button and choice
 * views get a pixel offset and size themselves. applyTheme resets its colors to the defaults on
 * each call before the eye or night variant is applied.
 */
package com.jx885.lrjk.cg.learn.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvivik.widget.shadowlayout.ShadowLayout;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.view.ViewNoVipSkill;
import com.jx885.module.learn.storage.LearnPreferences;
import com.jx885.module.learn.view.ViewBtnCollect2;
import com.jx885.module.learn.view.ViewBtnListenSkill2;
import com.jx885.module.learn.view.ViewBtnReadQuestion2;
import com.jx885.module.learn.view.ViewBtnRemove2;
import com.jx885.module.learn.view.ViewLearnChoose2;
import com.jx885.module.learn.view.ViewLearnChoose3;

import app.storage.AppInfo;

import com.jx885.library.util.ScreenUtils;

/**
 * Every field is filled in the constructor; findViewById gives null when the inflated layout has
 * no view with that id, and the apply methods would then throw NullPointerException on the views
 * they touch.
 */
public class LearnViewHolder extends RecyclerView.ViewHolder {

    public ImageView contentImage;
    public ViewGroup layoutAll;
    public View line1;
    public View line2;
    public View line3;
    public View layoutCategorySkill;
    public TextView tvLastFreeCount;
    public TextView tvErrorCorrection;
    public TextView tvCategoryOfficialAuthority;
    public ShadowLayout slErrorCorrection;
    public ShadowLayout slCategoryOfficialAuthority;
    public ShadowLayout slLastFreeCount;
    public TextView tvSkill;
    public TextView tvOfficial;
    public TextView tvQuestion;
    public TextView tvAnswer;
    public TextView tvAnswerText;
    public View layoutAnswer;
    public View layoutAnswerText;
    public View layoutOffice;
    public View layoutExplain;
    public TextView tvCategoryOfficial;
    /**
     * Private, unlike the other views, so outside code cannot reach it; its size and color are set
     * only by applyFontSize and applyTheme.
     */
    private final TextView tvCategorySkill;
    public TextView tvSkillQuestionNumber;
    public TextView tvCategoryExamPoint;
    public TextView tvExamPoint;
    public TextView tvLastWrong;

    public ViewLearnChoose3 viewLearnChoose3;
    /**
     * viewLearnChoose2 is refreshed in applyTheme but gets no font offset in applyFontSize; only
     * viewLearnChoose3 receives setFontSize.
     */
    public ViewLearnChoose2 viewLearnChoose2;
    public TextView tvChoose;
    public TextView tvChoose2;
    public View layoutChooseHint2;

    public View layoutHelpBtn;
    public ViewBtnReadQuestion2 viewBtnReadQuestion2;
    public ViewBtnCollect2 viewBtnCollect2;
    public ViewBtnListenSkill2 viewBtnListenSkill2;
    public ViewBtnRemove2 viewBtnRemove2;
    public ViewNoVipSkill viewNoVipSkill;
    public TextView tvAnswerHint;
    public TextView tvChooseHint;
    public TextView tvChooseHint2;


    /**
     * Each findViewById result is cast to the field's declared type on assignment, so the item
     * layout must hold views of exactly these classes under these ids or construction fails with
     * ClassCastException.
     */
    public LearnViewHolder(@NonNull View itemView) {
        super(itemView);
        contentImage = itemView.findViewById(R.id.learn_iv_content);
        layoutAll = itemView.findViewById(R.id.layout_all);
        line1 = itemView.findViewById(R.id.line);
        line2 = itemView.findViewById(R.id.line2);
        line3 = itemView.findViewById(R.id.line3);
        layoutCategorySkill = itemView.findViewById(R.id.layout_category_skill);
        tvCategorySkill = itemView.findViewById(R.id.tv_category_skill);
        tvLastFreeCount = itemView.findViewById(R.id.tv_last_free_count);
        tvErrorCorrection = itemView.findViewById(R.id.tv_error_correction);
        tvCategoryOfficialAuthority = itemView.findViewById(R.id.tv_category_official_authority);
        slErrorCorrection = itemView.findViewById(R.id.sl_error_correction);
        slCategoryOfficialAuthority = itemView.findViewById(R.id.sl_category_official_authority);
        slLastFreeCount = itemView.findViewById(R.id.sl_last_free_count);
        tvQuestion = itemView.findViewById(R.id.learn_tv_question);
        tvAnswer = itemView.findViewById(R.id.learn_tv_answer);
        tvAnswerText = itemView.findViewById(R.id.learn_tv_answer_text);
        layoutAnswer = itemView.findViewById(R.id.layout_answer);
        layoutAnswerText = itemView.findViewById(R.id.layout_answer_text);
        tvAnswerHint = itemView.findViewById(R.id.learn_tv_answer_hint);
        tvChooseHint = itemView.findViewById(R.id.learn_tv_choose_hint);
        tvChooseHint2 = itemView.findViewById(R.id.learn_tv_choose_hint2);
        layoutChooseHint2 = itemView.findViewById(R.id.layout_choose_hint2);

        tvChoose = itemView.findViewById(R.id.learn_tv_choose);
        tvChoose2 = itemView.findViewById(R.id.learn_tv_choose2);

        tvSkill = itemView.findViewById(R.id.learn_tv_skill);
        tvCategoryOfficial = itemView.findViewById(R.id.tv_category_official);
        layoutOffice = itemView.findViewById(R.id.layout_office);
        layoutExplain = itemView.findViewById(R.id.layout_explain);
        tvSkillQuestionNumber = itemView.findViewById(R.id.tv_skill_question_number);
        tvOfficial = itemView.findViewById(R.id.learn_tv_official);
        tvCategoryExamPoint = itemView.findViewById(R.id.tv_category_exam_point);
        tvExamPoint = itemView.findViewById(R.id.learn_tv_exam_point);
        tvLastWrong = itemView.findViewById(R.id.tv_last_wrong);

        // LearnViewHolderB looks up the same mViewLearnChoose id but expects ViewLearnChooseB
        // there, so each holder needs its own item layout.
        viewLearnChoose3 = itemView.findViewById(R.id.mViewLearnChoose);
        viewLearnChoose2 = itemView.findViewById(R.id.mViewLearnChoose2);
        layoutHelpBtn = itemView.findViewById(R.id.layout_help_btn);
        viewBtnReadQuestion2 = itemView.findViewById(R.id.mViewBtnReadQuestion);
        viewBtnCollect2 = itemView.findViewById(R.id.mViewBtnCollect);
        viewBtnListenSkill2 = itemView.findViewById(R.id.mViewBtnListenSkill);
        viewBtnRemove2 = itemView.findViewById(R.id.mViewBtnRemove);
        viewNoVipSkill = itemView.findViewById(R.id.mViewNoVipSkill);
    }

    /**
     * Reads the font level from LearnPreferences on every call, so calling it again after the
     * setting changes restyles a bound holder. Dimensions from getDimension are already in pixels,
     * which is why every setTextSize here passes COMPLEX_UNIT_PX rather than letting the value be
     * scaled a second time.
     */
    public void applyFontSize() {
        // Base sizes are read through the application context on each call; none are cached
        // between calls.
        float dimenText10 = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_10);
        float dimenText11 = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_11);
        float dimenText12 = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_12);
        float dimenText13 = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_13);
        float dimenText14 = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_14);
        float dimenText16 = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_16);
        float dimenText17 = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_17);
        float dimenText18 = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_18);
        float dimenText19 = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_19);
        float dimenText20 = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_20);
        float dimenText21 = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_21);
        float dimenText23 = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_23);
        float dimenText24 = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_24);
        float dimenText28 = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_28);

        // Levels -1, 1 and 2 have their own rows in the switch below; 0 and any other stored value
        // fall into the default row.
        int fontSize = LearnPreferences.getFontSize();
        // Offset for sizes that scale linearly with the level: AppInfo.dp(3) times the level, so
        // level 0 adds nothing, level -1 subtracts one step and level 2 adds two. If AppInfo.dp(3)
        // were 9 px, level 2 would give 18 px and level -1 would give -9 px.
        int extraDx = AppInfo.dp(3) * fontSize;
        int padding8Dx = AppInfo.dp(8);
        int padding6Dx = AppInfo.dp(6 + 2 * fontSize);
        int padding16Dx = AppInfo.dp(16 + 4 * fontSize);
        int weight1Dx = ConvertUtils.dp2px(18.48f);
        int weight2Dx = ConvertUtils.dp2px(19.6f);

        // Each case assigns this LinearLayout.LayoutParams with equal width and height, growing
        // with the level (22.4, 28, 34, 40 passed to ConvertUtils.dp2px), but no view is given it in this
        // method.
        LinearLayout.LayoutParams layoutParamsReadAndRemove2;
        // Each row sets the same groups: question and category titles, skill and official text two
        // steps smaller, answer and choice text larger, then the small tag labels. A level outside
        // -1 to 2 still gets the default row here, but extraDx keeps growing with it, so level 3
        // pairs default table sizes with a three-step offset.
        switch (fontSize) {
            // Smallest level: question text_size_13, skill text_size_11, answer and choices
            // text_size_16, tags text_size_10 and 11.
            case -1:
                tvQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText13);
                tvCategorySkill.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText13);
                tvCategoryOfficial.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText13);

                tvSkill.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText11);
                tvOfficial.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText11);
                tvAnswerHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText13);
                tvChooseHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText13);
                // The cast assumes tvChoose sits inside a RelativeLayout; any other parent's
                // params would throw ClassCastException. The right margin shrinks as text grows:
                // 127.4 dp at -1, 84 at 0, 30.6 at 1, 16 at 2.
                RelativeLayout.LayoutParams paramsC1 = (RelativeLayout.LayoutParams) tvChoose.getLayoutParams();
                paramsC1.setMargins(0, 0, ScreenUtils.dp2px(127.4f), 0);
                // Setting the changed params back makes the view request a new layout, so the new
                // margin takes effect.
                tvChoose.setLayoutParams(paramsC1);
                tvChooseHint2.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText13);
                tvAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText16);
                tvChoose.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText16);
                tvChoose2.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText16);
                tvAnswerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText16);

                tvErrorCorrection.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText10);
                tvCategoryOfficialAuthority.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText11);
                tvLastFreeCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText10);
                layoutParamsReadAndRemove2 = new LinearLayout.LayoutParams(ConvertUtils.dp2px(22.4f), ConvertUtils.dp2px(22.4f));
                break;
            // Level 1: question text_size_19, skill text_size_17, answer and choices text_size_24,
            // tags text_size_14 and 17.
            case 1:
                tvQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText19);
                tvCategorySkill.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText19);
                tvCategoryOfficial.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText19);

                tvSkill.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText17);
                tvOfficial.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText17);
                tvAnswerHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText19);
                tvChooseHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText19);
                RelativeLayout.LayoutParams paramsC2 = (RelativeLayout.LayoutParams) tvChoose.getLayoutParams();
                paramsC2.setMargins(0, 0, ScreenUtils.dp2px(30.6f), 0);
                tvChoose.setLayoutParams(paramsC2);
                tvChooseHint2.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText19);
                tvAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText24);
                tvChoose.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText24);
                tvChoose2.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText24);
                tvAnswerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText24);

                tvErrorCorrection.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText14);
                tvCategoryOfficialAuthority.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText17);
                tvLastFreeCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText14);
                layoutParamsReadAndRemove2 = new LinearLayout.LayoutParams(ConvertUtils.dp2px(34f), ConvertUtils.dp2px(34f));
                break;
            // Largest level: question text_size_23, skill text_size_21, answer and choices
            // text_size_28, tags text_size_17 and 20.
            case 2:
                tvQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText23);
                tvCategorySkill.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText23);
                tvCategoryOfficial.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText23);

                tvSkill.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText21);
                tvOfficial.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText21);
                tvAnswerHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText23);
                tvChooseHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText23);
                RelativeLayout.LayoutParams paramsC3 = (RelativeLayout.LayoutParams) tvChoose.getLayoutParams();
                paramsC3.setMargins(0, 0, ScreenUtils.dp2px(16f), 0);
                tvChoose.setLayoutParams(paramsC3);
                tvChooseHint2.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText23);
                tvAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText28);
                tvChoose.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText28);
                tvChoose2.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText28);
                tvAnswerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText28);

                tvErrorCorrection.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText17);
                tvCategoryOfficialAuthority.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText20);
                tvLastFreeCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText17);
                layoutParamsReadAndRemove2 = new LinearLayout.LayoutParams(ConvertUtils.dp2px(40f), ConvertUtils.dp2px(40f));
                break;
            // Level 0 shares its row with default, so any unrecognized stored value gets the
            // normal sizes: question text_size_16, answer text_size_20.
            case 0:
            default:
                tvQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText16);
                tvCategorySkill.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText16);
                tvCategoryOfficial.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText16);

                tvSkill.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText14);
                tvOfficial.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText14);
                tvAnswerHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText16);
                tvChooseHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText16);
                RelativeLayout.LayoutParams paramsC4 = (RelativeLayout.LayoutParams) tvChoose.getLayoutParams();
                paramsC4.setMargins(0, 0, ScreenUtils.dp2px(84f), 0);
                tvChoose.setLayoutParams(paramsC4);
                tvChooseHint2.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText16);
                tvAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText20);
                tvChoose.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText20);
                tvChoose2.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText20);
                tvAnswerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText20);

                tvErrorCorrection.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText12);
                tvCategoryOfficialAuthority.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText14);
                tvLastFreeCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText12);
                layoutParamsReadAndRemove2 = new LinearLayout.LayoutParams(ConvertUtils.dp2px(28f), ConvertUtils.dp2px(28f));
                break;
        }

        // These three sizes are not in the table; each adds extraDx to a fixed base, e.g.
        // text_size_16 plus one offset step at level 1 or minus one step at level -1.
        tvCategoryExamPoint.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText16 + extraDx);
        tvSkillQuestionNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText14 + extraDx);
        tvExamPoint.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenText16 + extraDx);

        // The custom views receive only the pixel offset, the same value for each, and work out
        // their own sizes from it.
        viewLearnChoose3.setFontSize(extraDx);
        viewBtnReadQuestion2.setFontSize(extraDx);
        viewBtnCollect2.setFontSize(extraDx);
        viewBtnRemove2.setFontSize(extraDx);
        viewNoVipSkill.setFontSize(extraDx);
        viewBtnListenSkill2.setFontSize(extraDx);
    }

    /**
     * Theme 1 selects the eye palette and 2 the night palette; any other value, including 0, keeps
     * the normal palette. The theme comes in as a parameter rather than being read from
     * preferences here.
     */
    public void applyTheme(int theme) {
        // Defaults are loaded first, and the branches below only overwrite them.
        int questionColor = BaseApp.getContext().getResources().getColor(R.color.normal_text_primary);
        int auxiliaryColor = BaseApp.getContext().getResources().getColor(R.color.color_3A3A3A);
        // Divider lines, tag backgrounds and answer text are reset to normal colors on every call
        // before the branches. A recycled holder last styled for theme 2 would otherwise keep its
        // dark colors after a switch back.
        line1.setBackgroundColor(ColorUtils.getColor(R.color.color_F7F9FA));
        line2.setBackgroundColor(ColorUtils.getColor(R.color.color_F7F9FA));
        line3.setBackgroundColor(ColorUtils.getColor(R.color.color_F7F9FA));

        slErrorCorrection.setLayoutBackground(ColorUtils.getColor(R.color.color_F2F7F9));
        slCategoryOfficialAuthority.setLayoutBackground(ColorUtils.getColor(R.color.color_DDF2FC));
        slLastFreeCount.setLayoutBackground(ColorUtils.getColor(R.color.color_F1F1FF));

        tvAnswerText.setTextColor(ColorUtils.getColor(R.color.color_56565C));

        // Theme 1 changes only the question color: auxiliaryColor gets the same resource as the
        // default, and lines and tags keep their normal colors.
        if (theme == 1) {
            questionColor = BaseApp.getContext().getResources().getColor(R.color.eye_text_primary);
            auxiliaryColor = BaseApp.getContext().getResources().getColor(R.color.color_3A3A3A);
        } else if (theme == 2) {
            questionColor = BaseApp.getContext().getResources().getColor(R.color.night_text_primary);
            auxiliaryColor = BaseApp.getContext().getResources().getColor(R.color.color_56565C);
            line1.setBackgroundColor(ColorUtils.getColor(R.color.color_232425));
            line2.setBackgroundColor(ColorUtils.getColor(R.color.color_232425));
            line3.setBackgroundColor(ColorUtils.getColor(R.color.color_232425));
            slErrorCorrection.setLayoutBackground(ColorUtils.getColor(R.color.color_162D3A));
            slCategoryOfficialAuthority.setLayoutBackground(ColorUtils.getColor(R.color.color_162D3A));
            slLastFreeCount.setLayoutBackground(ColorUtils.getColor(R.color.color_55555C));

            tvAnswerText.setTextColor(ColorUtils.getColor(R.color.color_7F7F80));
        }
        // Title-like views take questionColor and explanatory text takes auxiliaryColor.
        tvCategorySkill.setTextColor(questionColor);
        tvQuestion.setTextColor(questionColor);
        tvSkill.setTextColor(auxiliaryColor);
        tvSkillQuestionNumber.setTextColor(auxiliaryColor);
        tvCategoryOfficial.setTextColor(questionColor);
        tvCategoryExamPoint.setTextColor(questionColor);
        tvOfficial.setTextColor(auxiliaryColor);
        tvExamPoint.setTextColor(auxiliaryColor);

        // The custom child views are not passed the theme value; each refreshes itself,
        // viewNoVipSkill through updateTheme.
        viewLearnChoose3.refreshTheme();
        viewLearnChoose2.refreshTheme();
        viewBtnReadQuestion2.refreshTheme();
        viewBtnCollect2.refreshTheme();
        viewBtnRemove2.refreshTheme();
        viewNoVipSkill.updateTheme();
        viewBtnListenSkill2.refreshTheme();
    }
}
