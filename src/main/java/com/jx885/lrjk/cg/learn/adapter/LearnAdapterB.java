/*
 * Binds a list of driving-test questions into RecyclerView items, one LearnViewHolderB each,
 * showing question text, image, official explanation, skill text, answer options, audio and action
 * buttons. The caller hands in the question list, the answered maps, the collected maps and the
 * mode flags through setters; onBindViewHolder reads them on each bind. An item counts as revealed
 * when showAnswer is set or its id is in rightAnswers or wrongAnswers, and that choice drives most
 * visibility and highlighting. Clicks either go back to the caller through the three listener
 * interfaces or call ApiClient directly and update the shared maps in place.
 */
package com.jx885.lrjk.cg.learn.adapter;

import app.helper.VipLoginHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.library.storage.UserStorage;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.vo.CommonVo;
import com.jx885.module.learn.common.EnumLearnType;
import com.jx885.module.learn.db.BeanLearn;
import com.jx885.module.learn.storage.LearnPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import dialog.ImagePreviewDialog;

import config.ServerConfig;

import app.storage.ImageLoader;
import app.storage.MmkvProvider;
import app.storage.ToastUtils2;

import callback.ApiCallback;

import app.api.ApiClient;

public class LearnAdapterB extends RecyclerView.Adapter<LearnViewHolderB> {
    private final Context context;
    /**
     * Read from LearnPreferences in the constructor and in refreshTheme, then applied to every
     * holder at the start of each bind.
     */
    private int theme ;
    private final EnumLearnType type;
    /**
     * Cached snapshot used for the skill permission and the free-count banner; refreshUserState
     * updates it, while the explanation GIF check calls VipLoginHelper.hasAnyVip() live on each
     * bind.
     */
    private boolean isVip ;
    /**
     * A value of -1 hides the remaining-free-count banner; any other value lets the banner show
     * the count stored in LearnPreferences.
     */
    private int freeLimit;
    /**
     * When true, every item binds in its revealed layout whether or not the question was answered.
     */
    private boolean showAnswer = false;
    private List<BeanLearn> datas = new ArrayList<>();
    /**
     * 正确答案map
     */
    @SuppressLint("UseSparseArrays")
    private SparseArray<Integer> rightAnswers = new SparseArray<>();
    /**
     * 错误答案map
     */
    @SuppressLint("UseSparseArrays")
    private SparseArray<Integer> wrongAnswers = new SparseArray<>();
    /**
     * 收藏的题目
     */
    private HashMap<Integer, Boolean> collectedIds = new HashMap<>();

    /**
     * Collected state keyed by the string getIdNew(); bind reads it only for the three course
     * types, while collectedIds uses the numeric getId().
     */
    private HashMap<String, Boolean> collectedNewIds = new HashMap<>();

    /**
     * Skill rating per question id: true for good, false for bad, no entry for not rated yet; the
     * rating buttons fill it and bind restores the radio group from it.
     */
    public HashMap<Integer, Boolean> selectedAnswers = new HashMap<>();

    /**
     * Ids whose answer area is shown while the question is still unanswered; a revealed bind
     * removes the id, so clearing the answer later drops the item back to the collapsed layout.
     */
    private final Set<Integer> expandedIds = new LinkedHashSet<>();
    /**
     * 通俗话
     */
    private boolean easyMode = false;
    /**
     * Recomputed from type on every bind: 1 for TYPE_COURSE, TYPE_COURSE_COLLECT and
     * TYPE_COURSE_ERROR, else 0. The click handlers read it later to choose the course or
     * non-course API.
     */
    private int courseMode;

    public LearnAdapterB(Context context, EnumLearnType type, int freeLimit) {
        this.context = context;
        theme = LearnPreferences.getLearnTheme();
        this.type = type;
        this.isVip = VipLoginHelper.hasAnyVip();
        this.freeLimit = freeLimit;
    }



    private void showExamPoint(@NonNull LearnViewHolderB holder) {
    }

    private void hideExamPoint(@NonNull LearnViewHolderB holder) {
    }

    /**
     * 刷新用户状态
     */
    public void refreshUserState() {
        // Only updates the cached flag; the caller has to notify the adapter before visible items
        // pick up the new state.
        this.isVip = VipLoginHelper.hasAnyVip();
    }

    /**
     * 设置已经回答的状态集
     *
     * @param rights 正确集合
     * @param wrongs 错误集合
     */
    public void setAnswerStates(SparseArray<Integer> rights, SparseArray<Integer> wrongs) {
        // Stores the caller's arrays by reference, so later changes made by the caller show up on
        // the next bind. A stored value is the option the user picked and becomes the checked
        // option passed to the views.
        this.rightAnswers = rights;
        this.wrongAnswers = wrongs;
    }

    public void setCollectedStates(HashMap<Integer, Boolean> collectedIds) {
        // Stored by reference; the collect button handler puts and removes entries in this same
        // map.
        this.collectedIds = collectedIds;
    }

    public void setCollectedNewStates(HashMap<String, Boolean> collectedIds) {
        this.collectedNewIds = collectedIds;
    }

    public void setEasyMode(boolean easyMode) {
        // Affects question text, official explanation and audio path on the next bind; items
        // already bound keep their content until rebound.
        this.easyMode = easyMode;
    }

    /**
     * 设置是否显示正确答案
     *
     * @param showAnswer 显示正确答案
     */
    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
    }

    /**
     * 回答结果控制
     */
    public interface AnswerSelectedListener {
        /**
         * optionY reaches the listener already offset by the options view's Y inside the item, and
         * position is the adapter position captured when the item was bound.
         */
        void onAnswerSelected(BeanLearn beanLearn, int answer, float optionY, int position);
    }

    /**
     * 纠错
     */
    public interface ErrorReportListener {
        /**
         * Receives the question's getIdNew() string and a 1-based order number, position + 1.
         */
        void onErrorReport(String id, int shunxu);
    }

    public interface SkillListener {
        void onClick();
    }

    /**
     * All three listeners may stay null; every call site checks for null first.
     */
    private AnswerSelectedListener answerSelectedListener;

    private ErrorReportListener errorReportListener;
    private SkillListener skillListener;

    /**
     * 设置选择答案回调
     *
     * @param listener listener
     */
    public void setAnswerSelectedListener(AnswerSelectedListener listener) {
        this.answerSelectedListener = listener;
    }

    /**
     * 设置错误提交回调
     *
     * @param listener listener
     */
    public void setErrorReportListener(ErrorReportListener listener) {
        errorReportListener = listener;
    }

    public void setSkillListener(SkillListener listener) {
        skillListener = listener;
    }

    @Override
    public int getItemCount() {
        if (datas == null) {
            // A null list counts as empty.
            return 0;
        }
        return datas.size();
    }


    @Override
    public long getItemId(int position) {
        // Returns the numeric question id.
        return datas.get(position).getId();
    }

    public void setDatas(List<BeanLearn> datas) {
        List<BeanLearn> dataTemp = new ArrayList<>();
        // Keeps the caller's list by reference without notifying; the remove button later deletes
        // from this same list.
        this.datas = datas;
    }

    @SuppressLint("SetTextI18n")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(@NonNull LearnViewHolderB holder, @SuppressLint("RecyclerView") int position) {
        // Font and theme are applied before the null check, so even a null item gets the current
        // theme.
        holder.applyFontSize();
        holder.applyTheme(theme);

        BeanLearn data = datas.get(position);
        if(data == null) {
            // A null item keeps whatever the recycled holder showed for its previous question.
            return;
        }

        // An item counts as answered correctly or wrongly only by the presence of its id in the
        // two maps. The stored values matter only later, for the checked option.
        boolean right;
        boolean wrong;
        //处理答案
        if (rightAnswers.get(data.getId()) != null) {
            right = true;
        } else {
            right = false;
        }
        if (wrongAnswers.get(data.getId()) != null) {
            wrong = true;
        } else {
            wrong = false;
        }

        // 获取keyword
        String key_topic = data.getKey_topic();

        // 答案显示时且keyword不为空处理或正确答案显示或错误答案显示时处理
        if (type != EnumLearnType.TYPE_EXAM_NOR
                && (showAnswer || right || wrong)
                && !TextUtils.isEmpty(key_topic)) {
            // Keyword highlighting needs three things: a type other than TYPE_EXAM_NOR, a revealed
            // item and a non-empty key_topic. Everything else takes the plain path below.
            holder.tvQuestion.setText(data.getContentToSpannedAndKeywordB(position, key_topic, easyMode));
        } else {
            // 没keyword处理
            if (data.getContentToSpanned(position) != null) {
                data.setQuestionTitieC(holder.tvQuestion, position);
            } else {
                // When the spanned content is null, a loading placeholder is shown in its place.
                holder.tvQuestion.setText("加载中...");
            }
        }

        final String explanationGif = data.getExplanationgif();
        //判断是否会员和结果
        if(VipLoginHelper.hasAnyVip() && (showAnswer || right || wrong)  && !TextUtils.isEmpty(explanationGif)){
            holder.contentImage.setVisibility(View.VISIBLE);
            ImageLoader.loadGif(holder.contentImage, ServerConfig.getBaseUrl() + "lrjk" + explanationGif, R.mipmap.default_loadimage);
                holder.contentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        new ImagePreviewDialog(context, ServerConfig.getBaseUrl() + "lrjk" + explanationGif).show();
                        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    }
                });
        } else { // 没图片处理
            String content_img = data.getContent_img();
            int media_type = data.getMediaType();
            // With no content_img, media type 0 hides the image, and type 1 hides it and then
            // fetches a URL asynchronously. Any other type keeps the visibility the holder already
            // had.
            if (TextUtils.isEmpty(content_img)) {
                if(media_type == 0) {
                    holder.contentImage.setVisibility(View.GONE);
                } else if(media_type == 1){
                    holder.contentImage.setVisibility(View.GONE);
                    // The city id is stored as a string with default "0" and parsed here; idNew is
                    // parsed to long the same way for the request.
                    long cityId = Long.parseLong(MmkvProvider.getMmkv().decodeString("key_sp_user_city_id", "0"));
                    loadExtraImage(Long.parseLong(data.getIdNew()), data.getId(), cityId, holder);
                }

            } else {
                holder.contentImage.setVisibility(View.VISIBLE);
                // The preview dialog opens the same URL that was loaded into the view.
                ImageLoader.loadImage(holder.contentImage, ServerConfig.getBaseUrl() + "lrjk" + content_img, R.mipmap.default_loadimage);
                holder.contentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        new ImagePreviewDialog(context, ServerConfig.getBaseUrl() + "lrjk" + content_img).show();
                        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    }
                });
            }
        }

        // 官方解析
        if (!TextUtils.isEmpty(data.getOfficial_expl())) {
            // In easy mode the simplified explanation wins when present. For example, easyMode
            // true with an empty simple text still shows the normal text.
            if (easyMode && !TextUtils.isEmpty(data.getSimpleOfficialExpl())) {
                holder.tvOfficial.setText(Html.fromHtml(data.getSimpleOfficialExpl()));
            } else {
                holder.tvOfficial.setText(Html.fromHtml(data.getOfficial_expl()));
            }
        } else {
            // Cleared so a recycled holder does not keep the previous question's explanation.
            holder.tvOfficial.setText("");
        }

        // Skill text is unlocked for VIPs, for the experience and course types, and for ids in the
        // free-question list. For example, a non-VIP on TYPE_NORMAL whose question id is in the
        // free list gets true.
        boolean hasSkillPermission = (isVip
                || type == EnumLearnType.TYPE_EXPERIENCE
                || LearnPreferences.isInFreeQuestionIds(data.getId())
                || type == EnumLearnType.TYPE_COURSE
                || type == EnumLearnType.TYPE_COURSE_ERROR
                || type == EnumLearnType.TYPE_COURSE_COLLECT);
        boolean hsaExampoint = !TextUtils.isEmpty(data.getExam_point());
        //默认技巧
        holder.tvSkill.setText(hasSkillPermission ? data.getExplanationToSpannedAndKeywordB() : "");
        holder.viewNoVipSkill.setSkillContent(data.getExplanation(), skillListener == null ? null : skillListener::onClick);
        // 0 stands for no chosen option; it is replaced by the stored answer when the question was
        // answered.
        int checked = 0;
        // The areas take one of three layouts: revealed, expanded but unanswered, and collapsed
        // with the whole answer area hidden.
        if(showAnswer || right || wrong) { // 显示答案时处理
            // 中间区域
            holder.layoutCategorySkill.setVisibility(View.GONE);
            holder.tvAnswer.setVisibility(View.VISIBLE);
            holder.rlAnswer.setVisibility(View.VISIBLE);
            holder.tvOfficial.setVisibility(View.VISIBLE);
            holder.rlCategoryOfficial.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(data.getExam_point())) {
                hideExamPoint(holder);
            } else {
                showExamPoint(holder);
            }
            // This permission check runs after the exam-point call above, so its showExamPoint or
            // hideExamPoint call is the one that takes effect.
            if(hasSkillPermission) {
                holder.tvSkill.setVisibility(View.VISIBLE);
                holder.radioGroup.setVisibility(View.VISIBLE);
                holder.viewNoVipSkill.setVisibility(View.GONE);
                if(hsaExampoint) {
                    showExamPoint(holder);
                } else {
                    hideExamPoint(holder);
                }
            } else {
                holder.tvSkill.setVisibility(View.GONE);
                holder.radioGroup.setVisibility(View.GONE);
                holder.viewNoVipSkill.setVisibility(View.VISIBLE);
                hideExamPoint(holder);
            }
            // 已回答的答案处理
            if (right) {
                // If an id sits in both maps, the right answer's value is used.
                checked = rightAnswers.get(data.getId());
            } else if (wrong) {
                checked = wrongAnswers.get(data.getId());
            }
            expandedIds.remove(data.getId());
        } else { // 没显示答案时处理
            // Unanswered but expanded items get the same area visibility as revealed ones, but
            // checked stays 0.
            if(expandedIds.contains(data.getId())) {
                holder.layoutCategorySkill.setVisibility(View.GONE);
                // 中间区域
                holder.tvAnswer.setVisibility(View.VISIBLE);
                holder.rlAnswer.setVisibility(View.VISIBLE);
                holder.tvOfficial.setVisibility(View.VISIBLE);
                holder.rlCategoryOfficial.setVisibility(View.VISIBLE);
                if(hasSkillPermission) {
                    holder.tvSkill.setVisibility(View.VISIBLE);
                    holder.radioGroup.setVisibility(View.VISIBLE);
                    holder.viewNoVipSkill.setVisibility(View.GONE);
                    if(hsaExampoint) {
                        showExamPoint(holder);
                    } else {
                        hideExamPoint(holder);
                    }
                } else {
                    holder.tvSkill.setVisibility(View.GONE);
                    holder.radioGroup.setVisibility(View.GONE);
                    holder.viewNoVipSkill.setVisibility(View.VISIBLE);
                    hideExamPoint(holder);
                }
            } else {
                // Collapsed layout: everything below the options is hidden, including the locked
                // skill view.
                holder.layoutCategorySkill.setVisibility(View.GONE);
                // 中间区域
                holder.tvAnswer.setVisibility(View.GONE);
                holder.rlAnswer.setVisibility(View.GONE);
                holder.tvOfficial.setVisibility(View.GONE);
                holder.rlCategoryOfficial.setVisibility(View.GONE);
                holder.tvSkill.setVisibility(View.GONE);
                holder.radioGroup.setVisibility(View.GONE);
                holder.viewNoVipSkill.setVisibility(View.GONE);
                hideExamPoint(holder);
            }

        }
        // 答案展示
        data.getItem_true_Real_B(holder.tvAnswer, checked);
        // 选项
        holder.viewLearnChoose.setData(data, showAnswer, checked, easyMode);
        // right and wrong are captured at bind time, so an item revealed when bound ignores option
        // clicks until it is rebound.
        holder.viewLearnChoose.setOnAnswerClickListener((answer, optionY) -> onAnswerClick(right, wrong, data, holder, position, answer, optionY));
        holder.tvErrorCorrection.setOnClickListener(v -> onErrorReportClick(data, position, v));
        // 听题目处理
        if (easyMode && !TextUtils.isEmpty(data.getSimpleTitleAudio())) {
            holder.viewBtnReadQuestion.setAudioPath(data.getReadQuestionUrlEasy());
        } else {
            holder.viewBtnReadQuestion.setAudioPath(data.getReadQuestionUrl());
        }
        // Called with a running error count when playback fails; playAudio decides whether to
        // retry.
        holder.viewBtnReadQuestion.setErrorListener(errorCount -> playAudio(data, holder, errorCount));
        holder.viewBtnReadQuestion.setOnClickListener(v -> onReadClick(holder, v));


        courseMode = (type == EnumLearnType.TYPE_COURSE || type == EnumLearnType.TYPE_COURSE_COLLECT || type == EnumLearnType.TYPE_COURSE_ERROR )? 1 : 0;
        //收藏处理
        if(courseMode == 1) {
            // Course types check collectedNewIds by idNew, the rest check collectedIds by numeric
            // id; presence alone counts as collected.
            holder.viewBtnCollect.setCollect(collectedNewIds.get(data.getIdNew()) != null);
        } else {
            holder.viewBtnCollect.setCollect(collectedIds.get(data.getId()) != null);
        }

        holder.viewBtnCollect.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        AppLog.onEventV3("learn_collection");
                        // A question counts as collected if either map holds its key. Adding
                        // writes to collectedIds, and in courseMode also to collectedNewIds, which
                        // bind reads there.
                        if (collectedIds.get(data.getId()) == null && collectedNewIds.get(data.getIdNew()) == null) {
                            collectedIds.put(data.getId(), true);
                            holder.viewBtnCollect.setCollect(true);

                            if(courseMode == 1) {
                                collectedNewIds.put(data.getIdNew(), true);
                                // Course types call addCollect, other types call addToCollection;
                                // both pass 1, the numeric id as a string and idNew.
                                ApiClient.getInstance().addCollect(1, data.getId() + "", data.getIdNew());
                            } else {
                                ApiClient.getInstance().addToCollection(1, data.getId() + "", data.getIdNew());
                            }

                        } else {
                            // Removal clears both maps.
                            collectedIds.remove(data.getId());
                            collectedNewIds.remove(data.getIdNew());
                            holder.viewBtnCollect.setCollect(false);
                            if(courseMode == 1) {
                                // The collect button passes 1 as the second argument, while the
                                // remove button below passes 0 to the same methods.
                                ApiClient.getInstance().removeCourse(data.getIdNew(),1, null);
                            } else  {
                                ApiClient.getInstance().removeEcCollect(data.getId(), 1, null);
                            }

                        }
                        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    }
                }
        );

        // 听技巧处理
        if (type == EnumLearnType.TYPE_NORMAL
                || type == EnumLearnType.TYPE_CUSTOM) {
            // The listen-skill button shows only for TYPE_NORMAL and TYPE_CUSTOM, but its click
            // handler is attached for every type.
            holder.viewBtnListenSkill.setVisibility(View.VISIBLE);
        } else {
            holder.viewBtnListenSkill.setVisibility(View.GONE);
        }

        holder.viewBtnListenSkill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                VipLoginHelper.reportSkillClick("听技巧");
                AppLog.onEventV3("learn_text_skill");
                if (skillListener != null) {
                    skillListener.onClick();
                }
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });

        // 移除按钮
        if (type == EnumLearnType.TYPE_ERROR
                || type == EnumLearnType.TYPE_COURSE_ERROR) {
            // The remove button is visible only on the two error-list types.
            holder.viewBtnRemove.setVisibility(View.VISIBLE);
        } else {
            holder.viewBtnRemove.setVisibility(View.GONE);
        }
        holder.viewBtnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if(courseMode == 1) {
                    ApiClient.getInstance().removeCourse(data.getIdNew(),0, null);
                } else {
                    ApiClient.getInstance().removeEcCollect(data.getId(), 0, null);
                }
                // Removes by the position captured at bind time, then redraws the whole list
                // instead of a single item.
                datas.remove(position);
                notifyDataSetChanged();
                ToastUtils2.showInfo("已移除");
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });

        // 收费提示处理
        if (!isVip && type!= EnumLearnType.TYPE_COURSE && type!= EnumLearnType.TYPE_COURSE_ERROR && type != EnumLearnType.TYPE_COURSE_COLLECT) {
            // The banner applies only to non-VIP users outside the course types; freeLimit -1
            // hides it and clears its text.
            if(freeLimit == -1) {
                holder.tvLastFreeCount.setVisibility(View.GONE);
                holder.tvLastFreeCount.setText("");
            } else {
                // The banner shows only while the answer area is visible, whether revealed or
                // expanded.
                if(showAnswer || right || wrong || expandedIds.contains(data.getId())) {
                    holder.tvLastFreeCount.setVisibility(View.VISIBLE);
                } else {
                    holder.tvLastFreeCount.setVisibility(View.GONE);
                }
                Integer count = LearnPreferences.getLaveFreeCount();
                // A null count fails the instanceof test and becomes 0, which leads to the used-up
                // message.
                if(!(count instanceof  Integer)) {
                    count = 0;
                }

                // For example, a count of 3 shows the remaining-trials text with the 3 in red; 0
                // or less shows the used-up message.
                if(count > 0) {
                    holder.tvLastFreeCount.setText(Html.fromHtml("剩余<font color='#ff0000'>" + count + "</font>次体验机会"));
                } else {
                    holder.tvLastFreeCount.setText("免费机会已用完");
                }
            }
        } else {
            holder.tvLastFreeCount.setVisibility(View.GONE);
            holder.tvLastFreeCount.setText("");
        }

        // Cleared first so a recycled holder does not show the previous question's rating when
        // this id has none.
        holder.radioGroup.clearCheck();
        if (selectedAnswers.get(data.getId()) != null) {
            if (selectedAnswers.get(data.getId())) {
                holder.rbGood.setChecked(true);
            } else {
                holder.rbBad.setChecked(true);
            }
        }

        holder.rbGood.setOnClickListener(v -> {
            Tracker.onClick(v);
            // A second good click on an item already rated good only tracks the click; otherwise
            // it uploads rating type 0 and records true.
            if (selectedAnswers.get(data.getId()) != null && selectedAnswers.get(data.getId())) {
                GravityEngineAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            CommonVo.SkillGoodBad skillGoodBad = new CommonVo.SkillGoodBad(
                    data.getId(),
                    0,
                    data.getIdNew(),
                    data.getExplanation(),
                    data.getContent()
            );
            ApiClient.getInstance().uploadSkillGoodBad(skillGoodBad);
            selectedAnswers.put(data.getId(), true);
            GravityEngineAutoTrackHelper.trackViewOnClick(v); });

        holder.rbBad.setOnClickListener(v -> {
            Tracker.onClick(v);
            // Mirror of the good button: rating type 1, recorded as false, skipped if already
            // rated bad.
            if (selectedAnswers.get(data.getId()) != null && !selectedAnswers.get(data.getId())) {
                GravityEngineAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            CommonVo.SkillGoodBad skillGoodBad = new CommonVo.SkillGoodBad(
                    data.getId(),
                    1,
                    data.getIdNew(),
                    data.getExplanation(),
                    data.getContent()
            );
            ApiClient.getInstance().uploadSkillGoodBad(skillGoodBad);
            selectedAnswers.put(data.getId(), false);
            GravityEngineAutoTrackHelper.trackViewOnClick(v); });
        // Runs last, so an empty explanation hides the locked skill view even when a branch above
        // made it visible.
        if (TextUtils.isEmpty(data.getExplanation())) {
            holder.viewNoVipSkill.setVisibility(View.GONE);
        }
    }

    // 选项点击：未显示答案且未作答时回调选择结果
    private void onAnswerClick(boolean right, boolean wrong, BeanLearn data, LearnViewHolderB holder, int position, int answer, float optionY) {
        // Only unrevealed, unanswered items report a choice, using the flags captured at bind
        // time.
        if (!showAnswer && !right && !wrong) {
            AnswerSelectedListener listener = answerSelectedListener;
            if (listener != null) {
                // Adds the options view's top to the option's Y, so the listener gets the option's
                // offset within the item.
                listener.onAnswerSelected(data, answer, holder.viewLearnChoose.getY() + optionY, position);
            }
        }
    }


    private void playAudio(BeanLearn data, LearnViewHolderB holder, int errorCount) {
        // The first two failures (errorCount 1 and 2) switch storage type to 2, reset the same
        // path and replay; the third shows a network toast and resets the retry counter.
        if (errorCount < 3) {
            UserStorage.setOssType(2);
            // 听题目处理
            if (easyMode && !TextUtils.isEmpty(data.getSimpleTitleAudio())) {
                holder.viewBtnReadQuestion.reSetAudioPath(data.getReadQuestionUrlEasy());
            } else {
                holder.viewBtnReadQuestion.reSetAudioPath(data.getReadQuestionUrl());
            }
            holder.viewBtnReadQuestion.startPlay();
        } else {
            ToastUtils2.showText("当前网络不稳定，请稍后再试");
            holder.viewBtnReadQuestion.clearResetTime();
        }
    }

    // 听题按钮点击事件
    private static void onReadClick(LearnViewHolderB holder, View v) {
        Tracker.onClick(v);
        VipLoginHelper.reportSkillClick("解读");
        // Plays the path set during bind; the path is not recomputed here.
        holder.viewBtnReadQuestion.startPlay();
        AppLog.onEventV3("learn_read");
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    // 错题提交按钮点击事件
    private void onErrorReportClick(BeanLearn data, int position, View v) {
        Tracker.onClick(v);
        VipLoginHelper.reportSkillClick("做业务速记技巧纠错按钮");
        if (errorReportListener != null) {
            // The order number is 1-based, so the item at position 0 reports 1.
            errorReportListener.onErrorReport(data.getIdNew(), position + 1);
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void loadExtraImage(long newId, long id, long cityId, LearnViewHolderB holder) {
        // The request carries the new id, the numeric id and the city id; on success the callback
        // gets a file name used in the same base URL plus "lrjk" pattern.
        ApiClient.getInstance().queryItemImageUrl(newId, id, cityId,  new ApiCallback() {
            @Override
            public void onSuccess(String fileName) {
                // If the holder has been rebound to another question by then, the result is
                // dropped.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION || datas == null || pos >= datas.size()
                        || datas.get(pos) == null || datas.get(pos).getId() != id) {
                    return;
                }
                // Reached only when the holder still shows the question with the requested numeric
                // id.
                holder.contentImage.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(holder.contentImage, ServerConfig.getBaseUrl() + "lrjk" + fileName, R.mipmap.default_loadimage);
                holder.contentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        new ImagePreviewDialog(context, ServerConfig.getBaseUrl() + "lrjk" + fileName).show();
                        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    }
                });
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    @NonNull
    @Override
    public LearnViewHolderB onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached; RecyclerView attaches the
        // view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_learn_b, parent, false);
        return new LearnViewHolderB(v);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull LearnViewHolderB holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops audio for items scrolled out of view so playback does not continue after the view
        // is detached.
        holder.viewBtnReadQuestion.stopPlay();
    }

    public void refreshTheme() {
        this.theme = LearnPreferences.getLearnTheme();
        // Re-reads the saved theme and rebinds every item, since the theme is applied only during
        // bind.
        notifyDataSetChanged();
    }
}
