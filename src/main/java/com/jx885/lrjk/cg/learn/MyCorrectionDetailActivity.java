/*
 * Shows one submitted correction, passed in as a serializable intent extra: its date, type label,
 * content, handling status and reply. The question it concerns is copied into a BeanLearn so the
 * shared learn views can render its stem, options and explanations. initView binds every view and
 * click listener, and initData then reads the extra and fills those views, so initData relies on
 * initView having run first. Up to three attached pictures appear as thumbnails, and onBaseClick
 * opens a full preview of the one that was tapped.
 */
package com.jx885.lrjk.cg.learn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.BaseActivity;
import com.selvivik.widget.group.TitleBar;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.MyCorrectBean;
import com.jx885.lrjk.cg.ui.adapter.MyCorrectionAdapter;
import com.jx885.module.learn.db.BeanLearn;
import com.jx885.module.learn.view.ViewLearnChoose;

import app.storage.ImageLoader;

import dialog.ImagePreviewDialog;

import config.ServerConfig;

public class MyCorrectionDetailActivity extends BaseActivity {

    private View unHandledLayout;
    private View handledLayout;
    private TextView tvTitle;

    private TextView tvResult;
    private TextView tvContent;
    private TextView tvResultHint;

    private ImageView learnContentImage;

    private TextView dateText;
    private TextView categorySkill;
    private ViewLearnChoose viewLearnChoose;
    private TextView learnSkillText;
    private TextView learnOfficial;
    private TextView learnQuestion;
    private TextView learnAnswer;
    private TextView skillTitle;
    private TextView categoryOfficial;

    private ImageView picView1;
    private ImageView picView2;
    private ImageView picView3;

    private LinearLayout picLayout;

    /**
     * Set once in initData from the intent extra; onBaseClick returns early while it is still
     * null.
     */
    private MyCorrectBean.ResultDTO.MyCorrectionDTO correction;

    /**
     * The DTO travels under the "data" key, which initData reads back with getSerializableExtra.
     */
    public static void startDetail(Context context, MyCorrectBean.ResultDTO.MyCorrectionDTO dto) {
        Intent intent = new Intent(context, MyCorrectionDetailActivity.class);
        intent.putExtra("data", dto);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_correction_detail;
    }

    @Override
    protected void initData() {
        correction = (MyCorrectBean.ResultDTO.MyCorrectionDTO) getIntent().getSerializableExtra("data");

        dateText.setText(correction.getCreateTime());

        tvTitle.setText(MyCorrectionAdapter.typeLabel(correction.getType()));

        tvContent.setText(correction.getContent());

        // An operationResults of 0 shows the pending layout; 1 shows the handled layout plus the
        // reply and its hint; any other value hides all four views.
        setVisible(unHandledLayout, correction.getOperationResults() == 0);
        setVisible(handledLayout, correction.getOperationResults() == 1);

        setVisible(tvResult, correction.getOperationResults() == 1);
        setVisible(tvResultHint, correction.getOperationResults() == 1);

        tvResult.setText(correction.getNotes());


        // This image path is relative: it is loaded and previewed as the base URL followed by
        // "lrjk" and the path, so "/q/1.png" becomes base URL + "lrjk/q/1.png". A null or empty
        // path hides the view.
        final String iv = correction.getqImageUrl();
        if (TextUtils.isEmpty(iv)) {
            learnContentImage.setVisibility(View.GONE);
        } else {
            learnContentImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(learnContentImage, ServerConfig.getBaseUrl() + "lrjk" + iv,
                    R.mipmap.default_loadimage);
            // The listener is attached only when there is an image, and it captures the same final
            // path, so the preview and the thumbnail use the same URL.
            learnContentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    new ImagePreviewDialog(activity, ServerConfig.getBaseUrl() + "lrjk" + iv).show();
                    GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                }
            });
        }

        // Copies the correction's question fields into a BeanLearn so the existing learn helpers
        // can build the spanned stem, options and explanation from them.
        BeanLearn beanLearn = new BeanLearn();
        beanLearn.setType(correction.getQuestionType());
        beanLearn.setItem1(correction.getOption1());
        beanLearn.setItem2(correction.getOption2());
        beanLearn.setItem3(correction.getOption3());
        beanLearn.setItem4(correction.getOption4());
        beanLearn.setContent(correction.getTitle());
        beanLearn.setExplanation(correction.getSkillText());
        beanLearn.setKey_topic(correction.getQuestionKey());
        beanLearn.setKey_answer(correction.getAnswerKey());

        learnQuestion.setText(beanLearn.getCorrectionContentToSpanned());
        viewLearnChoose.setData2(beanLearn);
        learnSkillText.setText(beanLearn.getExplanationToSpannedAndKeyword());
        // Html.fromHtml gets an empty string instead of null when there is no official
        // explanation.
        learnOfficial.setText(Html.fromHtml(correction.getOfficialExpl() == null ? "" : correction.getOfficialExpl()));

        // The skill text and its heading are shown only when the correction type equals 3.
        setVisible(learnSkillText, correction.getType() == 3);
        setVisible(categorySkill, correction.getType() == 3);

        // The official explanation and its heading are hidden together when the text is null or
        // empty.
        setVisibleIfNotEmpty(learnOfficial, correction.getOfficialExpl());
        setVisibleIfNotEmpty(categoryOfficial, correction.getOfficialExpl());


        // The picture row shows if at least one of the three images is non-empty, and each
        // thumbnail is then shown or hidden on its own.
        setVisible(picLayout, !TextUtils.isEmpty(correction.getQuestionImage1()) ||
                !TextUtils.isEmpty(correction.getQuestionImage2()) ||
                !TextUtils.isEmpty(correction.getQuestionImage3()));

        setVisible(picView1, !TextUtils.isEmpty(correction.getQuestionImage1()));
        setVisible(picView2, !TextUtils.isEmpty(correction.getQuestionImage2()));
        setVisible(picView3, !TextUtils.isEmpty(correction.getQuestionImage3()));

        // Unlike the question image, these paths go to the loader and to the preview dialog
        // unchanged, with no base URL prefix. Loading is requested even for hidden thumbnails.
        ImageLoader.loadImage(picView1, correction.getQuestionImage1(), R.mipmap.default_loadimage);
        ImageLoader.loadImage(picView2, correction.getQuestionImage2(), R.mipmap.default_loadimage);
        ImageLoader.loadImage(picView3, correction.getQuestionImage3(), R.mipmap.default_loadimage);
    }

    /**
     * Hides with GONE, not INVISIBLE, so an empty field takes no space in the layout.
     */
    private void setVisibleIfNotEmpty(View v, String text) {
        if (TextUtils.isEmpty(text)) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same GONE rule as setVisibleIfNotEmpty, driven by a boolean instead of text.
     */
    private void setVisible(View v, boolean b) {
        if (b) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TitleBar titleBar = findViewById(R.id.title);
        viewLearnChoose = (ViewLearnChoose) findViewById(R.id.mViewLearnChoose);
        // Back on the title bar goes through onBackClick, which records the click around finish().
        titleBar.setReturnListener(this::onBackClick);
        this.categorySkill = findViewById(R.id.tv_category_skill);

        this.dateText = findViewById(R.id.tv_date);
        this.tvTitle = findViewById(R.id.tv_title);
        this.tvContent = findViewById(R.id.tv_content);

        this.tvResult = findViewById(R.id.tv_result);
        this.tvResultHint = findViewById(R.id.tv_result_hint);

        this.unHandledLayout = findViewById(R.id.sl_un_handle);
        this.handledLayout = findViewById(R.id.sl_handled);


        learnSkillText = findViewById(R.id.learn_tv_skill);


        learnContentImage = findViewById(R.id.learn_iv_content);

        learnQuestion = findViewById(R.id.learn_tv_question);
        learnAnswer = findViewById(R.id.learn_tv_answer);


        skillTitle = findViewById(R.id.learn_tv_skill);

        this.categoryOfficial = findViewById(R.id.tv_category_official);
        learnOfficial = findViewById(R.id.learn_tv_official);

        this.picView1 = findViewById(R.id.iv_pic1);
        this.picView2 = findViewById(R.id.iv_pic2);
        this.picView3 = findViewById(R.id.iv_pic3);

        this.picLayout = findViewById(R.id.layout_pic);

        // The activity is passed as the listener, and onBaseClick handles the three picture ids.
        this.picView1.setOnClickListener(this);
        this.picView2.setOnClickListener(this);
        this.picView3.setOnClickListener(this);
    }

    private void onBackClick(View v) {
        Tracker.onClick(v);
        finish();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens a full-size preview of the tapped picture, using the same unprefixed path as its
     * thumbnail.
     */
    @Override
    public void onBaseClick(View v) {
        if (correction == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_pic1:
                new ImagePreviewDialog(this, correction.getQuestionImage1()).show();
                break;
            case R.id.iv_pic2:
                new ImagePreviewDialog(this, correction.getQuestionImage2()).show();
                break;

            case R.id.iv_pic3:
                new ImagePreviewDialog(this, correction.getQuestionImage3()).show();
                break;
        }
    }
}
