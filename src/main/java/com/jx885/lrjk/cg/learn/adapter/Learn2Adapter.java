/*
 * Binds one driving-test question per row of the list_learn layout: question text and image,
 * answer, official explanation, skill text, exam point, choice views and a toolbar of read,
 * listen, collect and remove buttons. convert restyles the row with applyFontSize and applyTheme,
 * then works out from adapter-wide state which sections to show. That state is the answer maps
 * keyed by item id, answerShown, expandedIds, the VIP flag and the learn type. Choice taps go to
 * answerClickListener only while the item is unanswered. Collect taps update the collected maps
 * and call ApiClient directly. The setters do not refresh rows, so callers must notify the adapter
 * afterwards; reloadTheme is the one that rebinds by itself.
 */
package com.jx885.lrjk.cg.learn.adapter;

import app.helper.VipLoginHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.library.BaseApp;
import com.jx885.library.storage.UserStorage;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.view.ViewNoVipSkill;
import com.jx885.module.learn.common.EnumLearnType;
import com.jx885.module.learn.db.BeanLearn;
import com.jx885.module.learn.storage.LearnPreferences;
import com.jx885.module.learn.view.ViewBtnCollect2;
import com.jx885.module.learn.view.ViewBtnListenSkill;
import com.jx885.module.learn.view.ViewBtnReadQuestion;
import com.jx885.module.learn.view.ViewBtnRemove;
import com.jx885.module.learn.view.ViewBtnSeeAnswer;
import com.jx885.module.learn.view.ViewLearnChoose;
import com.jx885.module.learn.view.ViewLearnChoose2;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import dialog.ImagePreviewDialog;

import config.ServerConfig;

import app.storage.AppInfo;
import app.storage.ImageLoader;
import app.storage.MmkvProvider;
import app.storage.Logger;
import app.storage.ToastUtils2;

import callback.ApiCallback;
import callback.CallbackHelper;

import app.api.ApiClient;

/**
 * BaseQuickAdapter over BeanLearn items that inflates R.layout.list_learn for each row and
 * rebuilds the row's texts, visibility and listeners in convert.
 */
public class Learn2Adapter extends BaseQuickAdapter<BeanLearn, BaseViewHolder> {

    /**
     * Used only to build ImagePreviewDialog instances when a question image is tapped.
     */
    private final Context context;
    /**
     * Fixed at construction. It selects the choice view, which toolbar buttons show, the collect
     * mode and whether the item counts as free.
     */
    private final EnumLearnType learnType;
    /**
     * May be null. The listen-skill button checks for null before calling it; ViewNoVipSkill
     * receives it as is.
     */
    private LearnAdapter.OnSkillClickListener skillClickListener;
    /**
     * Receives choice taps only while the tapped item has no answer recorded and answerShown is
     * false.
     */
    private LearnAdapter.OnAnswerSelectedListener answerClickListener;
    /**
     * Recomputed on each bind from learnType: 1 for the three course types, else 0. The collect
     * click handler reads the value from the last bind.
     */
    private int collectMode;
    /**
     * Read from VipLoginHelper at construction and again by updateVipState. Rows pick up a change
     * only when they are rebound.
     */
    private boolean isVipUser;
    /**
     * Only ever compared with -1. A value of -1 hides the remaining-free-count label.
     */
    private int freeQuestionIndex;
    /**
     * Adapter-wide. When true, rows show answers and the explanation gif, highlight keywords, and
     * ignore choice taps.
     */
    private boolean answerShown = false;
    /**
     * The see-answer button and the collect button get opposite visibility from this flag, so
     * exactly one of them is shown.
     */
    private boolean seeAnswerMode;

    /**
     * Item id mapped to the chosen answer. A non-null entry marks the item as answered.
     * setChoiceMaps replaces it with the caller's own array.
     */
    @SuppressLint("UseSparseArrays")
    private SparseArray<Integer> choiceSelections = new SparseArray<>();
    /**
     * Second answered map, keyed the same way. Its value is used only when choiceSelections has no
     * entry for the item.
     */
    @SuppressLint("UseSparseArrays")
    private SparseArray<Integer> choiceResults = new SparseArray<>();
    /**
     * Item id mapped to a collected marker. Only presence is checked; the Boolean value is never
     * read.
     */
    private HashMap<Integer, Boolean> collectedIds = new HashMap<>();
    /**
     * Same idea keyed by getIdNew strings. It decides the collect state shown in course modes.
     */
    private HashMap<String, Boolean> collectedIdNews = new HashMap<>();
    /**
     * Ids of unanswered items whose answer sections are shown. convert only reads it and removes
     * an id once that item is answered.
     */
    private final Set<Integer> expandedIds = new LinkedHashSet<>();
    /**
     * Theme code as applyTheme reads it: 1 and 2 pick the eye and night palettes, and any other
     * value picks the normal one.
     */
    private int theme;

    /**
     * Theme and VIP state are read once here; reloadTheme and updateVipState refresh them later.
     */
    public Learn2Adapter(Context context, EnumLearnType learnType, int freeQuestionIndex) {
        super(R.layout.list_learn);
        this.context = context;
        this.theme = LearnPreferences.getLearnTheme();
        this.learnType = learnType;
        this.isVipUser = VipLoginHelper.hasAnyVip();
        this.freeQuestionIndex = freeQuestionIndex;
    }

    /**
     * Called for each row bind. Each section's visibility is set from the current adapter state,
     * so a recycled row takes on the new item's state.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, BeanLearn item) {
        // Styling runs before the null check, so even a row with no item gets the current font
        // size and colours.
        applyFontSize(helper);
        applyTheme(helper, theme);
        if (item == null) return;
        // Captured once. It numbers the question text and is handed to the answer listener by the
        // choice lambdas below.
        final int position = helper.getLayoutPosition();

        View layout_category_skill = helper.getView(R.id.layout_category_skill);
        TextView tv_last_free_count = helper.getView(R.id.tv_last_free_count);//剩余试用次数
        ImageView tv_question_img = helper.getView(R.id.learn_iv_content);
        TextView tv_question = helper.getView(R.id.learn_tv_question);//问题
        TextView tv_answer = helper.getView(R.id.learn_tv_answer);//答案
        TextView learn_tv_skill = helper.getView(R.id.learn_tv_skill);//技巧描述
        TextView tv_category_official = helper.getView(R.id.tv_category_official);//官方解析
        TextView tv_explanation = helper.getView(R.id.learn_tv_official);//解析
        TextView tv_category_exam_point = helper.getView(R.id.tv_category_exam_point);
        TextView tv_exam_point = helper.getView(R.id.learn_tv_exam_point);
        ViewLearnChoose viewLearnChoose = helper.getView(R.id.mViewLearnChoose);
        ViewLearnChoose2 viewLearnChoose2 = helper.getView(R.id.mViewLearnChoose2);
        View layout_help_btn = helper.getView(R.id.layout_help_btn);
        ViewBtnReadQuestion viewBtnReadQuestion = helper.getView(R.id.mViewBtnReadQuestion);
        ViewBtnListenSkill viewBtnListenSkill = helper.getView(R.id.mViewBtnListenSkill);
        ViewBtnCollect2 viewBtnCollect = helper.getView(R.id.mViewBtnCollect);
        ViewBtnRemove viewBtnRemove = helper.getView(R.id.mViewBtnRemove);
        ViewNoVipSkill viewNoVipSkill = helper.getView(R.id.mViewNoVipSkill);

        //check if answered
        boolean hasSelectedAnswer = choiceSelections.get(item.getId()) != null;
        boolean hasFillAnswer = choiceResults.get(item.getId()) != null;

        // 查看答案
        ViewBtnSeeAnswer btnSeeAnswer = helper.getView(R.id.btn_see_answer);
        // Selected state mirrors answerShown, so the button's look matches the adapter-wide flag.
        btnSeeAnswer.setSelected(answerShown);
        helper.setGone(R.id.btn_see_answer, seeAnswerMode);
        helper.setGone(R.id.mViewBtnCollect, !seeAnswerMode);

        //显示问题
        String title_question_KeyTopic = item.getKey_topic();
        // Keyword highlighting appears only once the answer is visible and never in TYPE_EXAM_NOR.
        // Otherwise the plain title is used, and setQuestionTitie is called only on API 23 and
        // above.
        if (learnType != EnumLearnType.TYPE_EXAM_NOR && (answerShown || hasSelectedAnswer || hasFillAnswer) && !TextUtils.isEmpty(title_question_KeyTopic)) {
            tv_question.setText(item.getContentToSpannedAndKeyword(position, title_question_KeyTopic));
        } else if (item.getContentToSpanned(position) != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                item.setQuestionTitie(tv_question, position);
            }
        } else {
            // Placeholder for when the item cannot yet produce spanned content.
            tv_question.setText("加载中...");
        }

        // 显示预览图片
        // 获取预览图片
        String explanationgif = item.getExplanationgif();
        // With answers shown, the explanation gif takes the place of the question image. Its URL
        // is the base URL plus "lrjk" plus the stored path, so a path "/a.gif" loads base +
        // "lrjk/a.gif".
        if (answerShown && !TextUtils.isEmpty(explanationgif)) {
            tv_question_img.setVisibility(View.VISIBLE);
            ImageLoader.loadGif(tv_question_img, ServerConfig.getBaseUrl() + "lrjk" + explanationgif, R.mipmap.default_loadimage);
            tv_question_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    // Tapping opens a preview dialog for the same URL that was loaded into the
                    // row.
                    new ImagePreviewDialog(context, ServerConfig.getBaseUrl() + "lrjk" + explanationgif).show();
                    GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                }
            });
        } else {
            //显示问题图片
            String contentImg = item.getContent_img();
            int mediaType = item.getMediaType();
            // With no inline image, mediaType 0 hides the image view and mediaType 1 fetches the
            // URL asynchronously. Any other value leaves the view's visibility unchanged.
            if (TextUtils.isEmpty(contentImg)) {
                if (mediaType == 0) {
                    tv_question_img.setVisibility(View.GONE);
                } else if (mediaType == 1) {
                    // City id is stored as a string under this key, with "0" as the default, and
                    // parsed to a long for the request.
                    String user_city_id = MmkvProvider.get().decodeString("key_sp_user_city_id", "0");
                    long cityId = Long.parseLong(user_city_id);
                    // The second argument is the item id. loadExplanationImage uses it to check
                    // that the row still shows this item when the URL arrives.
                    loadExplanationImage(Long.parseLong(item.getIdNew()), item.getId(), cityId, helper);
                }
            } else {
                tv_question_img.setVisibility(View.VISIBLE);
                // An inline content image is loaded right away, with the default image as
                // placeholder, and can be tapped to preview.
                ImageLoader.load(tv_question_img, ServerConfig.getBaseUrl() + "lrjk" + contentImg, R.mipmap.default_loadimage);
                tv_question_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Tracker.onClick(view);
                        new ImagePreviewDialog(context, ServerConfig.getBaseUrl() + "lrjk" + contentImg).show();
                        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                    }
                });
            }
        }

        //显示答案
        String answer = "答案：" + item.getItem_true_Real();
        tv_answer.setText(answer);

        //显示官方解析
        if (!TextUtils.isEmpty(item.getOfficial_expl())) {
            // When the official explanation is empty, the text is cleared, so a recycled row does
            // not keep its previous text. The visibility logic below decides whether it is seen.
            tv_explanation.setText(Html.fromHtml(item.getOfficial_expl()));
        } else {
            tv_explanation.setText("");
        }

        //判断是否在试用题目中
        boolean firstFreeItem = isVipUser
                || learnType == EnumLearnType.TYPE_EXPERIENCE
                || LearnPreferences.isInFreeQuestionIds(item.getId())
                || learnType == EnumLearnType.TYPE_COURSE
                || learnType == EnumLearnType.TYPE_COURSE_ERROR
                || learnType == EnumLearnType.TYPE_COURSE_COLLECT;

        // The three-forces test forces the locked path whatever the conditions above gave.
        if (learnType == EnumLearnType.TYPE_THREE_FORCES_TEST) {//三力测试不显示技巧
            firstFreeItem = false;
        }
        boolean hasExamPoint = !TextUtils.isEmpty(item.getExam_point());

        //显示技巧描述
        learn_tv_skill.setText(firstFreeItem ? item.getExplanationToSpannedAndKeyword() : "");
        viewNoVipSkill.setSkillContent(item.getExplanation(), skillClickListener);
        tv_exam_point.setText(AppInfo.formatText(item.getExam_point()));


        // 0 is passed to the choice views when no answer is recorded for the item.
        int selectedAnswer = 0;

        //显示官方解析
        if (answerShown || hasSelectedAnswer || hasFillAnswer) {
            //如果已经做过要显示
            if (learnType == EnumLearnType.TYPE_THREE_FORCES_TEST) {
                layout_category_skill.setVisibility(View.GONE);
            } else {
                layout_category_skill.setVisibility(View.VISIBLE);
            }
            tv_answer.setVisibility(View.VISIBLE);
            tv_explanation.setVisibility(View.VISIBLE);
            tv_category_official.setVisibility(View.VISIBLE);
            // This exam-point choice is provisional; the firstFreeItem block just below decides
            // the final visibility.
            if (TextUtils.isEmpty(item.getExam_point())) {
                hideExamPoint(helper);
            } else {
                showExamPoint(helper);
            }
            // Unlocked: skill text shows, and the exam point shows if present. Locked: the
            // ViewNoVipSkill teaser shows and the exam point is hidden even when the item has one.
            if (firstFreeItem) {
                learn_tv_skill.setVisibility(View.VISIBLE);
                viewNoVipSkill.setVisibility(View.GONE);
                if (hasExamPoint) {
                    showExamPoint(helper);
                } else {
                    hideExamPoint(helper);
                }
            } else {
                learn_tv_skill.setVisibility(View.GONE);
                tv_exam_point.setVisibility(View.GONE);
                viewNoVipSkill.setVisibility(View.VISIBLE);
                hideExamPoint(helper);
            }
            // The three-forces test hides the teaser as well, because its firstFreeItem is always
            // false.
            if (learnType == EnumLearnType.TYPE_THREE_FORCES_TEST) {
                viewNoVipSkill.setVisibility(View.GONE);
            }

            // choiceSelections takes precedence. For example, entries 2 in choiceSelections and 3
            // in choiceResults pass 2 to the choice view.
            if (hasSelectedAnswer) {
                selectedAnswer = choiceSelections.get(item.getId());
            } else if (hasFillAnswer) {
                selectedAnswer = choiceResults.get(item.getId());
            }

            // Once answered, the item leaves the expanded set, so its display is driven only by
            // the answered state from now on.
            expandedIds.remove(item.getId());

        } else {
            //如果没有做过则不显示
            if (expandedIds.contains(item.getId())) {
                layout_category_skill.setVisibility(View.VISIBLE);
                tv_answer.setVisibility(View.VISIBLE);
                tv_explanation.setVisibility(View.VISIBLE);
                tv_category_official.setVisibility(View.VISIBLE);
                tv_exam_point.setVisibility(View.VISIBLE);
                tv_category_exam_point.setVisibility(View.VISIBLE);
                if (firstFreeItem) {
                    learn_tv_skill.setVisibility(View.VISIBLE);
                    viewNoVipSkill.setVisibility(View.GONE);
                    if (hasExamPoint) {
                        showExamPoint(helper);
                    } else {
                        hideExamPoint(helper);
                    }
                } else {
                    learn_tv_skill.setVisibility(View.GONE);
                    tv_exam_point.setVisibility(View.GONE);
                    viewNoVipSkill.setVisibility(View.VISIBLE);
                    hideExamPoint(helper);
                }
            } else {
                // Neither answered nor expanded: all answer-related sections collapse.
                layout_category_skill.setVisibility(View.GONE);
                tv_answer.setVisibility(View.GONE);
                tv_explanation.setVisibility(View.GONE);
                tv_category_official.setVisibility(View.GONE);
                learn_tv_skill.setVisibility(View.GONE);
                viewNoVipSkill.setVisibility(View.GONE);
                hideExamPoint(helper);
            }
        }

        //选项区域
        if (learnType == EnumLearnType.TYPE_THREE_FORCES_TEST) {
            viewLearnChoose.setVisibility(View.GONE);
            viewLearnChoose2.setVisibility(View.VISIBLE);
            viewLearnChoose2.setData(item, answerShown, selectedAnswer);
            // The lambda captures the answered flags as they were at this bind. The notify guard
            // sees newer answers only after the row is rebound.
            viewLearnChoose2.setOnAnswerClickListener((anser, OnY) -> {
                notifyAnswerClickMulti(hasSelectedAnswer, hasFillAnswer, item, viewLearnChoose2, position, anser, OnY);
            });
        } else {
            viewLearnChoose.setVisibility(View.VISIBLE);
            viewLearnChoose2.setVisibility(View.GONE);
            viewLearnChoose.setData(item, answerShown, selectedAnswer);
            viewLearnChoose.setOnAnswerClickListener((answer1, OnY) -> {
                notifyAnswerClick(hasSelectedAnswer, hasFillAnswer, item, viewLearnChoose, position, answer1, OnY);
            });
        }
        // These child views are only registered here. Their taps go to the adapter's item-child
        // click listener, which the owning screen handles.
        helper.addOnClickListener(R.id.tv_error_correction);//错误纠错
        helper.addOnClickListener(R.id.btn_see_answer);

        //三力测试隐藏底部工具栏
        if (learnType == EnumLearnType.TYPE_THREE_FORCES_TEST) {
            // The three-forces test hides the whole bottom toolbar.
            layout_help_btn.setVisibility(View.GONE);
        } else {
            layout_help_btn.setVisibility(View.VISIBLE);
        }

        //朗读题目
        String readQuestionUrl = item.getReadQuestionUrl();
        viewBtnReadQuestion.setAudioPath(readQuestionUrl);
        // On a playback error the view reports a running error count, and playReadQuestion decides
        // whether to retry.
        viewBtnReadQuestion.setErrorListener(errorCount -> {
            playReadQuestion(viewBtnReadQuestion, item, errorCount);
        });
        helper.addOnClickListener(R.id.mViewBtnReadQuestion);


        // Same formula as getCollectMode. It is stored so the collect click handler below can read
        // it.
        collectMode = (learnType == EnumLearnType.TYPE_COURSE || learnType == EnumLearnType.TYPE_COURSE_COLLECT
                || learnType == EnumLearnType.TYPE_COURSE_ERROR) ? 1 : 0;

        // Course modes read the string-keyed map and other modes the int-keyed map. Only the
        // presence of an entry counts.
        if (collectMode == 1) {
            //是否收藏
            viewBtnCollect.setCollect(collectedIdNews.get(item.getIdNew()) != null);
        } else {
            //是否收藏
            viewBtnCollect.setCollect(collectedIds.get(item.getId()) != null);
        }

        //添加收藏
        viewBtnCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                VipLoginHelper.reportEvent("收藏", null, null);
                // The item counts as collected if it appears in either map. Adding writes
                // collectedIds, and in course modes also collectedIdNews, which bind reads there;
                // removing clears both maps.
                if (collectedIds.get(item.getId()) == null && collectedIdNews.get(item.getIdNew()) == null) {
                    collectedIds.put(item.getId(), true);
                    viewBtnCollect.setCollect(true);
                    if (collectMode == 1) {
                        collectedIdNews.put(item.getIdNew(), true);
                        ApiClient.getInstance().addCollect(1, item.getId() + "", item.getIdNew());
                    } else {
                        ApiClient.getInstance().addToCollection(1, item.getId() + "", item.getIdNew());
                    }
                } else {
                    // Removal clears both maps whichever mode is active. In course modes the
                    // server call is keyed by idNew, otherwise by the int id.
                    collectedIds.remove(item.getId());
                    collectedIdNews.remove(item.getIdNew());
                    viewBtnCollect.setCollect(false);

                    if (collectMode == 1) {
                        ApiClient.getInstance().removeCourse(item.getIdNew(), 1, null);
                    } else {
                        ApiClient.getInstance().removeEcCollect(item.getId(), 1, null);
                    }
                }
                GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
            }
        });

        //听技巧
        if (learnType == EnumLearnType.TYPE_NORMAL || learnType == EnumLearnType.TYPE_CUSTOM) {
            viewBtnListenSkill.setVisibility(View.VISIBLE);
        } else {
            viewBtnListenSkill.setVisibility(View.GONE);
        }
        viewBtnListenSkill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (skillClickListener != null) {
                    skillClickListener.onClick();
                }
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });

        //删除
        if (learnType == EnumLearnType.TYPE_ERROR || learnType == EnumLearnType.TYPE_COURSE_ERROR) {
            viewBtnRemove.setVisibility(View.VISIBLE);
        } else {
            viewBtnRemove.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.mViewBtnRemove);

        //免费试用
        if (!isVipUser && learnType != EnumLearnType.TYPE_COURSE && learnType != EnumLearnType.TYPE_COURSE_ERROR && learnType != EnumLearnType.TYPE_COURSE_COLLECT && freeQuestionIndex != -1) {
            try {
                tv_last_free_count.setVisibility(View.VISIBLE);

                Integer laveCount = LearnPreferences.getLaveFreeCount();
                // The count is clamped to 0 when the stored value is null. A count of 3 shows
                // "剩余3次体验机会" with the 3 in red; 0 or less shows the used-up text.
                int count = laveCount instanceof Integer ? (int) laveCount : 0;
                if (count > 0) {
                    tv_last_free_count.setText(Html.fromHtml("剩余<font color='#ff0000'>" + count + "</font>次体验机会"));
                } else {
                    tv_last_free_count.setText("免费机会已用完");
                }

            } catch (Exception e) {
                tv_last_free_count.setText("免费机会已用完");
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        } else {
            // The text is cleared as well as hidden, so a recycled row does not keep a count from
            // another bind.
            tv_last_free_count.setVisibility(View.GONE);
            tv_last_free_count.setText("");
        }

        // Final override: with no explanation the teaser is hidden, whatever the branches above
        // decided.
        if (TextUtils.isEmpty(item.getExplanation())) {
            viewNoVipSkill.setVisibility(View.GONE);
        }

    }

    /**
     * The exam-point label and its text always change visibility together.
     */
    private void showExamPoint(BaseViewHolder helper) {
        TextView tv_exam_point2 = helper.getView(R.id.learn_tv_exam_point);
        TextView tv_category_exam_point2 = helper.getView(R.id.tv_category_exam_point);
        tv_exam_point2.setVisibility(View.VISIBLE);
        tv_category_exam_point2.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both the exam-point label and its text.
     */
    private void hideExamPoint(BaseViewHolder helper) {
        TextView tv_exam_point2 = helper.getView(R.id.learn_tv_exam_point);
        TextView tv_category_exam_point2 = helper.getView(R.id.tv_category_exam_point);
        tv_category_exam_point2.setVisibility(View.GONE);
        tv_exam_point2.setVisibility(View.GONE);
    }

    /**
     * Forwards only unanswered taps. The y passed on is the choice view's top inside its parent
     * plus the tap offset inside the view. For example, 120 + 35 gives 155.
     */
    private void notifyAnswerClickMulti(boolean hasSelectedAnswer, boolean hasFillAnswer, BeanLearn item, ViewLearnChoose2 viewLearnChoose2, int position, int answer1, float OnY) {
        if (!answerShown && !hasSelectedAnswer && !hasFillAnswer) {
            if (answerClickListener != null) {
                answerClickListener.onAnswerSelected(item, answer1, viewLearnChoose2.getY() + OnY, position);
            }
        }
    }

    /**
     * Same guard and y calculation as notifyAnswerClickMulti, for the single-answer choice view.
     */
    private void notifyAnswerClick(boolean hasSelectedAnswer, boolean hasFillAnswer, BeanLearn item, ViewLearnChoose viewLearnChoose, int position, int answer1, float OnY) {
        if (!answerShown && !hasSelectedAnswer && !hasFillAnswer) {
            if (answerClickListener != null) {
                answerClickListener.onAnswerSelected(item, answer1, viewLearnChoose.getY() + OnY, position);
            }
        }
    }

    /**
     * Error counts 0, 1 and 2 switch the storage type to 2, reset the audio path and replay. From
     * 3 onward a network toast shows and the view's retry state is cleared.
     */
    private static void playReadQuestion(ViewBtnReadQuestion viewBtnReadQuestion, BeanLearn item, int errorCount) {
        if (errorCount < 3) {
            UserStorage.setOssType(2);
            viewBtnReadQuestion.reSetAudioPath(item.getReadQuestionUrl());
            viewBtnReadQuestion.startPlay();
        } else {
            ToastUtils2.show("当前网络不稳定，请稍后再试");
            viewBtnReadQuestion.clearResetTime();
        }
    }

    /**
     * Derived from learnType alone, so it gives the right mode even before any row has been bound.
     */
    public int getCollectMode() {
        return (learnType == EnumLearnType.TYPE_COURSE || learnType == EnumLearnType.TYPE_COURSE_COLLECT
                || learnType == EnumLearnType.TYPE_COURSE_ERROR) ? 1 : 0;
    }

    /**
     * Stops read-question audio when a row leaves the window, so playback does not carry on for a
     * row that is off screen.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        ViewBtnReadQuestion viewBtnReadQuestion = holder.getView(R.id.mViewBtnReadQuestion);
        viewBtnReadQuestion.stopPlay();
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * The request is asynchronous. On success it writes to the ImageView captured here, unless the
     * row has been rebound to another item by then. Errors are only logged.
     */
    private void loadExplanationImage(long idNew, long position, long cityId, BaseViewHolder helper) {
        // The image view is captured now. The callback checks the bound item before writing to it.
        ImageView tv_question_img = helper.getView(R.id.learn_iv_content);
        // Arguments are idNew, the item id and the city id parsed in convert.
        ApiClient.getInstance().queryItemImageUrl(idNew, position, cityId, new ApiCallback() {
            @Override
            public void onComplete() {
                CallbackHelper.onComplete(this);
            }

            @Override
            public void onError(int code, String message) {
                CallbackHelper.onError(this, code, message);
            }

            @Override
            public void onSuccess(final String url) {
                // Converts the row's adapter position to a data index by removing header rows;
                // with one header, position 5 is index 4. A detached row gives a negative index,
                // and getItem then returns null.
                BeanLearn shown = getItem(helper.getAdapterPosition() - getHeaderLayoutCount());
                if (shown == null || shown.getId() != position) {
                    return;
                }
                // Applied only when the row still shows the requested item, then loaded and made
                // tappable like an inline image.
                tv_question_img.setVisibility(View.VISIBLE);
                ImageLoader.load(tv_question_img, ServerConfig.getBaseUrl() + "lrjk" + url, R.mipmap.default_loadimage);
                tv_question_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Tracker.onClick(view);
                        new ImagePreviewDialog(context, ServerConfig.getBaseUrl() + "lrjk" + url).show();
                        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                    }
                });
            }

            // This failure path only logs; the image view keeps whatever state convert left it in.
            @Override
            public void onError(String error) {
                Logger.log("重新拉取图片失败", error);
            }
        });
    }

    /**
     * Rereads the stored theme and rebinds every row, so applyTheme runs again with the new value.
     */
    public void reloadTheme() {
        this.theme = LearnPreferences.getLearnTheme();
        notifyDataSetChanged();
    }

    /**
     * Refreshes only the flag. Rows keep their old trial and skill state until the caller triggers
     * a rebind.
     */
    public void updateVipState() {
        this.isVipUser = VipLoginHelper.hasAnyVip();
    }

    /**
     * Keeps the caller's arrays rather than copying them, so the caller's later changes show on
     * the next bind. It does not notify.
     */
    public void setChoiceMaps(SparseArray<Integer> choiceSelections, SparseArray<Integer> fillResults) {
        this.choiceSelections = choiceSelections;
        this.choiceResults = fillResults;
    }

    /**
     * Holds the caller's map. Collect taps add to and remove from this same map.
     */
    public void setCollectedIds(HashMap<Integer, Boolean> collectedIds) {
        this.collectedIds = collectedIds;
    }

    /**
     * Holds the caller's string-keyed map, which collect taps write to in course modes.
     */
    public void setCollectedIdNews(HashMap<String, Boolean> collectedIds) {
        this.collectedIdNews = collectedIds;
    }

    /**
     * The listener is used both by the listen-skill button and by the ViewNoVipSkill teaser on
     * later binds.
     */
    public void setOnSkillClickListener(LearnAdapter.OnSkillClickListener listener) {
        this.skillClickListener = listener;
    }

    /**
     * Scales text and padding by the stored font-size level. For level 2, the offset is 2 ×
     * dp2px(3). Title labels get 16dp plus the offset, the answer padding is dp2px(10) and the
     * label top padding is dp2px(24).
     */
    public void applyFontSize(BaseViewHolder helper) {
        View layout_category_skill = helper.getView(R.id.layout_category_skill);
        TextView tv_category_skill = helper.getView(R.id.tv_category_skill);
        TextView tv_last_free_count = helper.getView(R.id.tv_last_free_count);//剩余试用次数
        TextView tv_error_correction = helper.getView(R.id.tv_error_correction);//错误纠错
        ImageView tv_question_img = helper.getView(R.id.learn_iv_content);
        TextView tv_question = helper.getView(R.id.learn_tv_question);//问题
        TextView tv_answer = helper.getView(R.id.learn_tv_answer);//答案
        TextView learn_tv_skill = helper.getView(R.id.learn_tv_skill);//技巧描述
        TextView tv_category_official = helper.getView(R.id.tv_category_official);//官方解析
        TextView tv_explanation = helper.getView(R.id.learn_tv_official);//解析
        TextView tv_category_exam_point = helper.getView(R.id.tv_category_exam_point);
        TextView tv_exam_point = helper.getView(R.id.learn_tv_exam_point);
        TextView tv_last_wrong = helper.getView(R.id.tv_last_wrong);
        ViewLearnChoose viewLearnChoose = helper.getView(R.id.mViewLearnChoose);
        ViewLearnChoose2 viewLearnChoose2 = helper.getView(R.id.mViewLearnChoose2);
        View layout_help_btn = helper.getView(R.id.layout_help_btn);
        ViewBtnReadQuestion viewBtnReadQuestion = helper.getView(R.id.mViewBtnReadQuestion);
        ViewBtnListenSkill viewBtnListenSkill = helper.getView(R.id.mViewBtnListenSkill);
        ViewBtnCollect2 viewBtnCollect = helper.getView(R.id.mViewBtnCollect);
        ViewBtnRemove viewBtnRemove = helper.getView(R.id.mViewBtnRemove);
        ViewNoVipSkill viewNoVipSkill = helper.getView(R.id.mViewNoVipSkill);
        ViewBtnSeeAnswer btnSeeAnswer = helper.getView(R.id.btn_see_answer);

        // Dimensions come back in pixels, which is why the sizes below are set with
        // COMPLEX_UNIT_PX.
        float textSize14 = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_14);
        float textSize16 = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_16);
        float textSize18 = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_18);
        int fontSize = LearnPreferences.getFontSize();
        // The offset is the level times the pixel value of 3dp, so level 0 keeps the layout's base
        // sizes.
        int offSetFontSize = fontSize * AppInfo.dp2px(3);
        int padding8 = AppInfo.dp2px(8);
        int padding8_2 = AppInfo.dp2px(fontSize * 2 + 6);
        int padding16 = AppInfo.dp2px(fontSize * 4 + 16);
        textSize16 += offSetFontSize;
        tv_category_skill.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize16);
        tv_category_official.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize16);
        tv_category_exam_point.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize16);

        textSize14 += offSetFontSize;
        tv_last_free_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize14);
        tv_error_correction.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize14);
        tv_last_wrong.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize14);

        textSize18 += offSetFontSize;
        tv_question.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize18);
        tv_answer.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize18);

        learn_tv_skill.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize16);
        tv_explanation.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize16);
        tv_exam_point.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize16);

        //边距
        tv_answer.setPadding(padding8, padding8_2, padding8, padding8_2);
        tv_category_skill.setPadding(0, padding16, 0, padding8);
        tv_category_official.setPadding(0, padding16, 0, padding8);
        tv_category_exam_point.setPadding(0, padding16, 0, padding8);

        // Custom views get only the pixel offset and apply it to their own base sizes.
        viewLearnChoose.setFontSize(offSetFontSize);
        viewBtnReadQuestion.setFontSize(offSetFontSize);
        viewBtnCollect.setFontSize(offSetFontSize);
        viewBtnRemove.setFontSize(offSetFontSize);
        btnSeeAnswer.setFontSize(offSetFontSize);
        viewNoVipSkill.setFontSize(offSetFontSize);
        viewBtnListenSkill.setFontSize(offSetFontSize);
    }

    /**
     * Changes the adapter-wide flag without notifying; rows change when they are rebound.
     */
    public void setAnswerShown(boolean answerShown) {
        this.answerShown = answerShown;
    }

    /**
     * May be null. Both notify methods check for null before calling it.
     */
    public void setAnswerClickListener(LearnAdapter.OnAnswerSelectedListener listener) {
        this.answerClickListener = listener;
    }

    /**
     * Takes effect on the next bind, when the see-answer and collect buttons swap visibility.
     */
    public void setSeeAnswerMode(boolean seeAnswerMode) {
        this.seeAnswerMode = seeAnswerMode;
    }

    /**
     * Theme 1 uses the eye palette and background, theme 2 the night palette, and any other value
     * the normal one. Primary colour goes to titles, question and answer; secondary to the
     * descriptive texts.
     */
    public void applyTheme(BaseViewHolder helper, int theme) {
        TextView tv_category_skill = helper.getView(R.id.tv_category_skill);
        TextView tv_last_free_count = helper.getView(R.id.tv_last_free_count);//剩余试用次数
        TextView tv_question = helper.getView(R.id.learn_tv_question);//问题
        TextView tv_answer = helper.getView(R.id.learn_tv_answer);//答案
        TextView tv_descri = helper.getView(R.id.learn_tv_skill);//分析
        TextView tv_category_official = helper.getView(R.id.tv_category_official);
        TextView tv_explanation = helper.getView(R.id.learn_tv_official);
        TextView tv_category_exam_point = helper.getView(R.id.tv_category_exam_point);
        TextView tv_exam_point = helper.getView(R.id.learn_tv_exam_point);
        ViewLearnChoose viewLearnChoose = helper.getView(R.id.mViewLearnChoose);
        ViewLearnChoose2 viewLearnChoose2 = helper.getView(R.id.mViewLearnChoose2);
        ViewBtnReadQuestion viewBtnReadQuestion = helper.getView(R.id.mViewBtnReadQuestion);
        ViewBtnListenSkill viewBtnListenSkill = helper.getView(R.id.mViewBtnListenSkill);
        ViewBtnCollect2 viewBtnCollect = helper.getView(R.id.mViewBtnCollect);
        ViewBtnRemove viewBtnRemove = helper.getView(R.id.mViewBtnRemove);
        ViewNoVipSkill viewNoVipSkill = helper.getView(R.id.mViewNoVipSkill);

        int textPrimaryColor = BaseApp.getContext().getResources().getColor(R.color.normal_text_primary);
        int textSecondaryColor = BaseApp.getContext().getResources().getColor(R.color.normal_text_secondary);

        if (theme == 1) {
            textPrimaryColor = BaseApp.getContext().getResources().getColor(R.color.eye_text_primary);
            textSecondaryColor = BaseApp.getContext().getResources().getColor(R.color.eye_text_secondary);
            tv_answer.setBackgroundResource(R.drawable.learn_answer_bg_eye);
        } else if (theme == 2) {
            textPrimaryColor = BaseApp.getContext().getResources().getColor(R.color.night_text_primary);
            textSecondaryColor = BaseApp.getContext().getResources().getColor(R.color.night_text_secondary);
            tv_answer.setBackgroundResource(R.drawable.learn_answer_bg_night);
        } else {
            tv_answer.setBackgroundResource(R.drawable.learn_answer_bg);
        }

        tv_category_skill.setTextColor(textPrimaryColor);
        tv_last_free_count.setTextColor(textSecondaryColor);
        tv_question.setTextColor(textPrimaryColor);
        tv_answer.setTextColor(textPrimaryColor);
        tv_descri.setTextColor(textSecondaryColor);
        tv_category_official.setTextColor(textPrimaryColor);
        tv_category_exam_point.setTextColor(textPrimaryColor);
        tv_explanation.setTextColor(textSecondaryColor);
        tv_exam_point.setTextColor(textSecondaryColor);
        // The custom views are not given the theme value; each is only asked to refresh its own
        // theme.
        viewLearnChoose.refreshTheme();
        viewLearnChoose2.refreshTheme();
        viewBtnReadQuestion.refreshTheme();
        viewBtnCollect.refreshTheme();
        viewBtnRemove.refreshTheme();
        viewNoVipSkill.updateTheme();
        viewBtnListenSkill.refreshTheme();
    }
}
