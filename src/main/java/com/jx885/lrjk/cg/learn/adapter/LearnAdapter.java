/*
 * Feeds a RecyclerView of question items: each BeanLearn is bound as a question row or, when
 * flagged as a feed ad, as an ad row backed by either an adView or a NativeAd. bindLearnItem
 * decides what to reveal from showAnswers and the caller-supplied singleChoiceMap and
 * multiChoiceMap, then wires the choice, audio, collect, remove, skill and error-report controls.
 * Answer clicks come back through the external AnswerClick2Listener and AnswerClick3Listener
 * classes into the static forward methods, which filter them before calling
 * OnAnswerSelectedListener. Collect state lives in two maps shared with the caller and is mirrored
 * to ApiClient. setDatas keeps the caller's list without sending any change notification.
 */
package com.jx885.lrjk.cg.learn.adapter;

import app.helper.VipLoginHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import learn.AnswerClick2Listener;
import learn.AnswerClick3Listener;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.NativeAd;
import com.blankj.utilcode.util.ActivityUtils;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.library.storage.UserStorage;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.learn.SkillMoreSameActivity;
import com.jx885.module.learn.common.EnumLearnType;
import com.jx885.module.learn.db.BeanLearn;
import com.jx885.module.learn.storage.LearnPreferences;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.channel.AppUtils;
import app.storage.AppInfo;
import app.storage.ImageLoader;
import app.storage.Logger;
import app.storage.MmkvProvider;
import app.storage.ToastUtils2;
import app.track.SilentModeToast;
import app.api.ApiClient;
import ui.ViewRecycler;
import dialog.ImagePreviewDialog;
import config.ServerConfig;
import callback.ApiCallback;
import callback.CallbackHelper;

public class LearnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder, so the two must stay in step.
     */
    final int viewTypeNormal = 1;
    final int viewTypeAd = 2;

    private final Context context;
    private final EnumLearnType learnType;
    private OnAnswerSelectedListener answerListener;
    private OnErrorReportListener errorListener;
    private OnItemRemovedListener removeListener;
    private OnSkillClickListener skillListener;
    private boolean showAnswers = false;
    private List<BeanLearn> learnList = new ArrayList<>();
    @SuppressLint("UseSparseArrays")
    private SparseArray<Integer> singleChoiceMap = new SparseArray<>();
    @SuppressLint("UseSparseArrays")
    private SparseArray<Integer> multiChoiceMap = new SparseArray<>();
    /**
     * Collected flags keyed by numeric question id, checked when collectMode is 0; presence, not
     * the Boolean value, means collected.
     */
    private HashMap<Integer, Boolean> collectMap = new HashMap<>();
    /**
     * Collected flags keyed by the idNew string, checked when collectMode is 1 for the course list
     * types.
     */
    private HashMap<String, Boolean> collectIdNewMap = new HashMap<>();
    /**
     * Ids of unanswered questions whose answer views are shown even while answers are hidden;
     * binding a revealed or answered item drops its id.
     */
    private final Set<Integer> visibleIds = new LinkedHashSet<>();
    /**
     * Stored on each bind and read later by click handlers; learnType is final, so every bind
     * stores the same value.
     */
    private int collectMode;
    private View adView;
    /**
     * Index where addFeedAd inserted the ad bean, or -1 when there is none; removeFeedAd scans the
     * list only when this is non-negative.
     */
    private int feedAdPosition = -1;
    private NativeAd nativeAd;
    private int learnTheme;
    /**
     * Snapshot taken in the constructor; refreshVipState updates it, and rows pick up the new
     * value only when they are next bound.
     */
    private boolean isVip;
    /**
     * 来源
     */
    private int sourceType;

    /**
     * Reads the theme and VIP state once; reloadTheme and refreshVipState re-read them later.
     */
    public LearnAdapter(Context context, EnumLearnType type, int sourceType) {
        this.context = context;
        this.learnTheme = LearnPreferences.getLearnTheme();
        this.learnType = type;
        this.isVip = VipLoginHelper.hasAnyVip();
        this.sourceType = sourceType;
    }

    /**
     * Requests a full refresh only when the current list size equals itemCountNow. addFeedAd
     * passes 1, so this fires only when the ad is the sole item after insertion.
     */
    private void compatibilityDataSizeChanged(int itemCountNow) {
        int oldSize = learnList == null ? 0 : learnList.size();
        if (oldSize == itemCountNow) {
            notifyDataSetChanged();
        }
    }

    /**
     * Rebinds the ad row after an ad source changes, using the stored feedAdPosition; nothing
     * happens if neither adView nor nativeAd is set.
     */
    public void refreshAdItem() {
        if (adView != null) {
            notifyItemChanged(feedAdPosition);
        }
        if (nativeAd != null) {
            notifyItemChanged(feedAdPosition);
        }
    }

    public void reloadTheme() {
        learnTheme = LearnPreferences.getLearnTheme();
        notifyDataSetChanged();
    }

    public void refreshVipState() {
        isVip = VipLoginHelper.hasAnyVip();
    }

    /**
     * Removes the first bean flagged as a feed ad and returns its former index. If feedAdPosition
     * is already negative, or no flagged bean is found, it returns -1; only the not-found path
     * resets feedAdPosition.
     */
    public int removeFeedAd() {
        if (feedAdPosition >= 0) {
            for (int i = 0; i < learnList.size(); i++) {
                BeanLearn bean = learnList.get(i);
                if (bean.isFeedAd()) {
                    learnList.remove(i);
                    notifyItemRemoved(i);
                    notifyDataSetChanged();
                    return i;
                }
            }
            feedAdPosition = -1;
        }
        return -1;
    }

    /**
     * The maps are kept by reference, so answers the caller records in them show up on the next
     * bind.
     */
    public void setChoiceMaps(SparseArray<Integer> singleChoiceMap, SparseArray<Integer> multiChoiceMap) {
        this.singleChoiceMap = singleChoiceMap;
        this.multiChoiceMap = multiChoiceMap;
    }

    public void setCollectMap(HashMap<Integer, Boolean> collectMap) {
        this.collectMap = collectMap;
    }

    public void setCollectIdMap(HashMap<String, Boolean> collectIdNewMap) {
        this.collectIdNewMap = collectIdNewMap;
    }

    /**
     * Using an adView discards any NativeAd, destroying it first; onBindViewHolder also gives
     * adView priority when both are present.
     */
    public void setAdView(View adView) {
        this.adView = adView;
        if (nativeAd != null) {
            nativeAd.destory();
            nativeAd = null;
        }
    }

    public void setShowAnswers(boolean showAnswers) {
        this.showAnswers = showAnswers;
    }

    public void setAnswerListener(OnAnswerSelectedListener answerListener) {
        this.answerListener = answerListener;
    }

    public void setErrorListener(OnErrorReportListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setRemoveListener(OnItemRemovedListener removeListener) {
        this.removeListener = removeListener;
    }

    public void setSkillListener(OnSkillClickListener skillListener) {
        this.skillListener = skillListener;
    }

    /**
     * Destroys the previous NativeAd before replacing it, so only one native ad is held at a time.
     */
    public void setNativeAd(NativeAd nativeAd) {
        if (this.nativeAd != null) {
            this.nativeAd.destory();
        }
        this.nativeAd = nativeAd;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return learnList == null ? 0 : learnList.size();
    }

    @Override
    public long getItemId(int position) {
        return learnList.get(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        // Ad rows are marked on the bean itself by addFeedAd, so each position is checked
        // individually.
        if (learnList.get(position).isFeedAd()) {
            return viewTypeAd;
        } else {
            return viewTypeNormal;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Anything other than the ad type is treated as a question row and cast to
        // LearnViewHolder.
        if (viewHolder.getItemViewType() != viewTypeAd) {
            bindLearnItem((LearnViewHolder) viewHolder, i);
            return;
        }
        LearnAdViewHolder adHolder = (LearnAdViewHolder) viewHolder;
        if (adView != null) {
            // A View can have only one parent, so the shared adView is removed from any row it was
            // previously bound into before being added here.
            ViewRecycler.removeFromParent(adView);
            adHolder.nativeAdView.removeAllViews();
            adHolder.nativeAdView.setVisibility(View.GONE);
            adHolder.layoutAll.setVisibility(View.VISIBLE);
            adHolder.layoutAll.removeAllViews();
            adHolder.layoutAll.addView(adView);
            // Express ads from this library are rendered after being attached to the row
            // container.
            if (adView instanceof NativeExpressADView) {
                NativeExpressADView expressADView = (NativeExpressADView) adView;
                expressADView.render();
            }
        } else if (nativeAd != null) {
            adHolder.nativeAdView.removeAllViews();
            adHolder.layoutAll.removeAllViews();
            adHolder.nativeAdView.setVisibility(View.VISIBLE);
            adHolder.layoutAll.setVisibility(View.GONE);
            nativeAd.renderAdContainer(adHolder.nativeAdView, null);
            nativeAd.prepare(adHolder.nativeAdView, new ATNativePrepareExInfo());
        } else {
            adHolder.nativeAdView.setVisibility(View.GONE);
            adHolder.layoutAll.setVisibility(View.GONE);
            adHolder.layoutAll.removeAllViews();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == viewTypeAd) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_learn_ad, viewGroup, false);
            return new LearnAdViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_learn, viewGroup, false);
            return new LearnViewHolder(itemView);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Only question rows have the read-aloud button; stopping it prevents audio from playing
        // for a row that has scrolled out of the window.
        if (holder instanceof LearnViewHolder) {
            ((LearnViewHolder) holder).viewBtnReadQuestion2.stopPlay();
        }
    }

    /**
     * Inserts an empty bean flagged as a feed ad at the given index and records that index.
     * Example: position 3 on a 10-item list gives 11 items with the ad at index 3.
     */
    public void addFeedAd(int position) {
        feedAdPosition = position;
        BeanLearn feedAd = new BeanLearn();
        feedAd.setFeedAd(true);
        learnList.add(position, feedAd);
        notifyItemInserted(position);
        compatibilityDataSizeChanged(1);
    }

    public BeanLearn getLearnItem(int position) {
        return learnList.get(position);
    }

    public int getFeedAdPosition() {
        return feedAdPosition;
    }

    /**
     * The list is kept by reference and no notify call is made, so the caller must notify the
     * adapter after setting or changing it.
     */
    public void setDatas(List<BeanLearn> learnList) {
        List<BeanLearn> tempList = new ArrayList<>();
        this.learnList = learnList;
    }

    /**
     * Static entry point that lets the answer-click listener classes reach the private
     * notifyTopPosition.
     */
    public static void forwardUpperAnswer(LearnAdapter adapter, boolean isUserSelected, boolean isUserSelected2, BeanLearn learn, LearnViewHolder holder, int position, int answer, float optionY) {

        adapter.notifyTopPosition(isUserSelected, isUserSelected2, learn, holder, position, answer, optionY);
    }


    /**
     * Static entry point that lets the answer-click listener classes reach the private
     * notifyBottomPosition.
     */
    public static void forwardLowerAnswer(LearnAdapter adapter, boolean isUserSelected, boolean isUserSelected2, BeanLearn learn, LearnViewHolder holder, int position, int answer, float optionY) {

        adapter.notifyBottomPosition(isUserSelected, isUserSelected2, learn, holder, position, answer, optionY);
    }

    /**
     * The answer listener is told only when answers are hidden and the question has no stored
     * choice. The reported y is the choice view's y plus the offset optionY.
     */
    private void notifyTopPosition(boolean isUserSelected, boolean isUserSelected2, BeanLearn learn, LearnViewHolder holder, int position, int answer, float optionY) {
         if (
                //  正常模式不显示答案
                 !showAnswers &&
                //  非人工选择单选题
                 !isUserSelected &&
                //  非人工选择多选题
                 !isUserSelected2) {
            if (answerListener != null) {
                answerListener.onAnswerSelected(learn, answer, holder.viewLearnChoose3.getY() + optionY, position);
            }
        }
    }


    /**
     * Uses the same filter as notifyTopPosition, but measures y from viewLearnChoose2, the choice
     * view bound for the three-forces test type.
     */
    private void notifyBottomPosition(boolean isUserSelected, boolean isUserSelected2, BeanLearn learn, LearnViewHolder holder, int position, int answer, float optionY) {
       if (
                //  正常模式不显示答案
                 !showAnswers &&
                //  非人工选择单选题
                 !isUserSelected &&
                //  非人工选择多选题
                 !isUserSelected2) {
            if (answerListener != null) {
                answerListener.onAnswerSelected(learn, answer, holder.viewLearnChoose2.getY() + optionY, position);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public void bindLearnItem(@NonNull LearnViewHolder holder, @SuppressLint("RecyclerView") int i) {
        // Font size and theme are applied before the null check, so even a null bean leaves the
        // row styled.
        holder.applyFontSize();
        holder.applyTheme(learnTheme);
        BeanLearn learn = learnList.get(i);
        if (learn == null) {
            return;
        }
        int learnPosition = learn.getPosition();
        // A bean's own position takes precedence over the adapter index; -1 means unset. Example:
        // a bean at index 2 with position 5 is numbered 5, and with -1 it is numbered 2.
        int position = learnPosition == -1 ? i : learnPosition;
        // Presence in either choice map means the user already answered, which reveals the answer
        // views just as showAnswers does.
        final boolean isUserSelected = singleChoiceMap.get(learn.getId()) != null;
        final boolean isUserSelected2 = multiChoiceMap.get(learn.getId()) != null;

        // 题目内容
        String key_topic = learn.getKey_topic();
        // The plain title is used in normal exam mode, while the answer is still hidden, or when
        // there is no keyword; otherwise key_topic is highlighted in the title. A null spanned
        // title shows a loading placeholder.
        if (
                learnType == EnumLearnType.TYPE_EXAM_NOR ||
                        !showAnswers && !isUserSelected && !isUserSelected2 || TextUtils.isEmpty(key_topic)) {
            if (learn.getContentToSpanned2(position) != null) {
                learn.setQuestionTitie2(holder.tvQuestion, position);
            } else {
                holder.tvQuestion.setText("加载中...");
            }
        } else {
            learn.setQuestionTitie2(holder.tvQuestion, position, learn.getContentToSpannedAndKeyword2(position, key_topic));
        }


        String explanationgif = learn.getExplanationgif();
        // When answers are shown and an explanation GIF exists, it takes the content image slot
        // and the static content image is not loaded.
        if (showAnswers && !TextUtils.isEmpty(explanationgif)) {
            holder.contentImage.setVisibility(View.VISIBLE);
            ImageLoader.loadGif(holder.contentImage, ServerConfig.getBaseUrl() + "lrjk" + explanationgif, R.mipmap.default_loadimage);
            holder.contentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Tracker.onClick(v);
                    new ImagePreviewDialog(context, ServerConfig.getBaseUrl() + "lrjk" + explanationgif).show();
                    
                    GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                }
            });
        } else {
            String content_img = learn.getContent_img();
            int mediaType = learn.getMediaType();
            if (TextUtils.isEmpty(content_img)) {
                // With no image path, the image is hidden first. MediaType 1 then fetches it.
                holder.contentImage.setVisibility(View.GONE);
                if (mediaType == 1) {
                    // The city id is stored as a string; an unset value defaults to "0" and parses
                    // to 0.
                    long cityId = Long.parseLong(MmkvProvider.getMmkv().decodeString("key_sp_user_city_id", "0"));
                    fetchExplanationImage(Long.parseLong(learn.getIdNew()), learn.getId(), cityId, holder);
                }
            } else {
                holder.contentImage.setVisibility(View.VISIBLE);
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

        // Concatenation with "" turns the value into a String for setText.
        holder.tvAnswer.setText("" + learn.getItem_true_Real2());
        if (!TextUtils.isEmpty(learn.getOfficial_expl())) {
            holder.tvOfficial.setText(Html.fromHtml(learn.getOfficial_expl()));
        } else {
            holder.tvOfficial.setText("");
        }
        // 无权限时不显示速记技巧
        int accessExpId = 0;
        int access1 = 1;
        int accessLimit = accessExpId;
        // access is 1 for VIP users, the experience type, ids in the free question list, and the
        // three course types; otherwise it stays 0. The three-forces test always forces it back to
        // 0.
        if ((isVip) || (
                learnType == EnumLearnType.TYPE_EXPERIENCE) ||
                LearnPreferences.isInFreeQuestionIds(learn.getId()) ||
                (learnType == EnumLearnType.TYPE_COURSE) ||
                (learnType == EnumLearnType.TYPE_COURSE_ERROR) ||
                (learnType == EnumLearnType.TYPE_COURSE_COLLECT)){
            accessLimit = access1;
        }

        // 三力测试不需要速记技巧和举一反三
        if (learnType == EnumLearnType.TYPE_THREE_FORCES_TEST) {
            accessLimit = accessExpId;
        }
        int access = accessLimit;


        // 考点内容
        boolean hasExam_Point = !TextUtils.isEmpty(learn.getExam_point());
        // 速记技巧
        holder.tvSkill.setText(access != accessExpId ? learn.getExplanationToSpannedAndKeyword() : "");
        // VIP is checked live at click time instead of using the cached isVip, so a purchase made
        // after binding is honoured without a rebind.
        holder.tvSkillQuestionNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Tracker.onClick(v);
                if (VipLoginHelper.hasAnyVip()) {
                    SkillMoreSameActivity.startWithSkill(context, learn.getExplanation());
                } else {
                    VipLoginHelper.showPayDialog(ActivityUtils.getTopActivity(), "开通会员", "速记技巧", 0);
                }
                
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        // The no-VIP skill view gets the raw explanation and the skill listener; whether it shows
        // is decided further down.
        holder.viewNoVipSkill.setSkillContent(learn.getExplanation(), skillListener);

        // 考点
        holder.tvExamPoint.setText(AppInfo.formatText(learn.getExam_point()));
        int choice;
        // Revealed branch: answers are on or the user has answered, so the answer, official and
        // explanation sections are shown.
        if (
                // 正常模式显示答案
                showAnswers ||
                // 人工选择单选题
                isUserSelected ||
                // 人工选择多选题
                isUserSelected2) {


            if (learnType == EnumLearnType.TYPE_THREE_FORCES_TEST) {
                holder.layoutCategorySkill.setVisibility(View.GONE);
                holder.line1.setVisibility(View.GONE);
            } else {
                holder.layoutCategorySkill.setVisibility(View.VISIBLE);
                holder.line1.setVisibility(View.VISIBLE);
            }


            holder.layoutAnswer.setVisibility(View.VISIBLE);
            holder.tvOfficial.setVisibility(View.VISIBLE);
            holder.layoutOffice.setVisibility(View.VISIBLE);
            holder.layoutExplain.setVisibility(View.VISIBLE);
            holder.layoutAnswerText.setVisibility(View.GONE);
            holder.tvAnswerHint.setVisibility(View.VISIBLE);

            // This first exam-point decision is overridden by the access check below, which sets
            // the final visibility of the exam views.
            if (TextUtils.isEmpty(learn.getExam_point())) {
                hideExamViews(holder);
            } else {
                showExamViews(holder);
            }

            // 速记技巧
            if (access != accessExpId) {
                holder.tvSkill.setVisibility(View.VISIBLE);
                holder.viewNoVipSkill.setVisibility(View.GONE);
                if (hasExam_Point) {
                    showExamViews(holder);
                } else {
                    hideExamViews(holder);
                }
            } else {
                holder.tvSkill.setVisibility(View.GONE);
                holder.tvExamPoint.setVisibility(View.GONE);
                holder.viewNoVipSkill.setVisibility(View.VISIBLE);
                hideExamViews(holder);
            }

            // 三力测试不需要速记技巧和举一反三
            if (learnType == EnumLearnType.TYPE_THREE_FORCES_TEST) {
                holder.viewNoVipSkill.setVisibility(View.GONE);
            }


            // The map values are non-null here because isUserSelected and isUserSelected2 were
            // computed from the same lookups; 0 means no user choice.
            if (isUserSelected) {
                choice = singleChoiceMap.get(learn.getId());
            } else if (isUserSelected2) {
                choice = multiChoiceMap.get(learn.getId());
            } else {
                choice = 0;
            }

            // 正确答案
            holder.tvChoose.setText("" + learn.getChoiseOption(choice));
            holder.tvChoose2.setText("" + learn.getChoiseOption(choice));
            // A choice of 0 hides the user's-choice line; multi-pick questions use the alternate
            // hint layout at font size 2, or when both choice and the true answer are at least 8.
            if (choice == 0) {
                holder.tvChooseHint.setVisibility(View.GONE);
                holder.tvChoose.setVisibility(View.GONE);
                holder.layoutChooseHint2.setVisibility(View.GONE);
            } else if (LearnPreferences.getFontSize() == 2 && learn.isMultpick()) {
                holder.tvChooseHint.setVisibility(View.GONE);
                holder.tvChoose.setVisibility(View.GONE);
                holder.layoutChooseHint2.setVisibility(View.VISIBLE);
            } else if (learn.isMultpick() && choice >= 8 && learn.getItem_true() >= 8) {
                holder.tvChooseHint.setVisibility(View.GONE);
                holder.tvChoose.setVisibility(View.GONE);
                holder.layoutChooseHint2.setVisibility(View.VISIBLE);
            } else {
                holder.tvChooseHint.setVisibility(View.VISIBLE);
                holder.tvChoose.setVisibility(View.VISIBLE);
                holder.layoutChooseHint2.setVisibility(View.GONE);
            }


            // Once an item is revealed through answers or a choice, it no longer needs the
            // visibleIds override.
            visibleIds.remove(learn.getId());
        } else {
            choice = 0;

            // Hidden branch: ids held in visibleIds still show their answer section; all other
            // unanswered items collapse it.
            if (visibleIds.contains(learn.getId())) {
                // 速记技巧
                holder.tvSkillQuestionNumber.setVisibility(View.VISIBLE);
                // 试题分类速记技巧
                holder.layoutCategorySkill.setVisibility(View.VISIBLE);
                holder.line1.setVisibility(View.VISIBLE);
                // 答案
                holder.layoutAnswer.setVisibility(View.VISIBLE);
                // 官方解析
                holder.tvOfficial.setVisibility(View.VISIBLE);
                holder.layoutOffice.setVisibility(View.VISIBLE);
                // 答案解析
                holder.layoutExplain.setVisibility(View.VISIBLE);
                holder.layoutAnswerText.setVisibility(View.GONE);

                if (LearnPreferences.getFontSize() == 2 && learn.isMultpick()) {
                    holder.tvChooseHint.setVisibility(View.GONE);
                    holder.tvChoose.setVisibility(View.GONE);
                    holder.layoutChooseHint2.setVisibility(View.VISIBLE);
                } else {
                    holder.tvChooseHint.setVisibility(View.VISIBLE);
                    holder.tvChoose.setVisibility(View.VISIBLE);
                    holder.layoutChooseHint2.setVisibility(View.GONE);
                }


                holder.tvAnswerHint.setVisibility(View.VISIBLE);
                holder.tvChooseHint.setVisibility(View.VISIBLE);
                holder.tvChoose.setVisibility(View.VISIBLE);


                // 考点
                holder.tvExamPoint.setVisibility(View.VISIBLE);
                holder.tvCategoryExamPoint.setVisibility(View.VISIBLE);
                holder.line2.setVisibility(View.VISIBLE);
                // Access decides between the skill text and the upsell view, the same way as in
                // the revealed branch.
                if (access != accessExpId) {
                    holder.tvSkill.setVisibility(View.VISIBLE);
                    holder.viewNoVipSkill.setVisibility(View.GONE);
                    if (hasExam_Point) {
                        showExamViews(holder);
                    } else {
                        hideExamViews(holder);
                    }

                } else {
                    holder.tvSkill.setVisibility(View.GONE);
                    holder.tvExamPoint.setVisibility(View.GONE);
                    holder.viewNoVipSkill.setVisibility(View.VISIBLE);
                    hideExamViews(holder);
                }
            } else {
                // 速记技巧
                holder.tvSkillQuestionNumber.setVisibility(View.GONE);
                // 试题分类速记技巧
                holder.layoutCategorySkill.setVisibility(View.GONE);
                holder.line1.setVisibility(View.GONE);
                // 答案
                holder.layoutAnswer.setVisibility(View.GONE);
                // 官方解析
                holder.tvOfficial.setVisibility(View.GONE);
                holder.layoutOffice.setVisibility(View.GONE);
                // 答案解析
                holder.layoutExplain.setVisibility(View.GONE);
                // 正确答案 多选题
                holder.layoutChooseHint2.setVisibility(View.GONE);
                holder.layoutAnswerText.setVisibility(View.GONE);
                // 提示
                holder.tvAnswerHint.setVisibility(View.GONE);
                // 提示 正常模式
                holder.tvChooseHint.setVisibility(View.GONE);
                holder.tvChoose.setVisibility(View.GONE);
                // 考点
                holder.tvSkill.setVisibility(View.GONE);
                holder.viewNoVipSkill.setVisibility(View.GONE);
                hideExamViews(holder);
            }
        }

        // The three-forces test uses viewLearnChoose2 with AnswerClick2Listener, and every other
        // type uses viewLearnChoose3 with AnswerClick3Listener; the hidden one is not given data.
        if (learnType == EnumLearnType.TYPE_THREE_FORCES_TEST) {
            holder.viewLearnChoose3.setVisibility(View.GONE);
            holder.viewLearnChoose2.setVisibility(View.VISIBLE);
            holder.viewLearnChoose2.setData(learn, showAnswers, choice);
            holder.viewLearnChoose2.setOnAnswerClickListener(new AnswerClick2Listener(
                    LearnAdapter.this,
                    isUserSelected, isUserSelected2, learn, holder, position));
        } else {
            holder.viewLearnChoose3.setVisibility(View.VISIBLE);
            holder.viewLearnChoose2.setVisibility(View.GONE);
            holder.viewLearnChoose3.setData(learn, showAnswers, choice);
            holder.viewLearnChoose3.setOnAnswerClickListener(new AnswerClick3Listener(LearnAdapter.this,
                    isUserSelected, isUserSelected2, learn, holder,position));
        }

        // 纠错
        holder.slErrorCorrection.setOnClickListener(v -> onErrorClick(learn, position, v));

        if (learnType == EnumLearnType.TYPE_THREE_FORCES_TEST) {
            holder.layoutHelpBtn.setVisibility(View.GONE);
        } else {
            holder.layoutHelpBtn.setVisibility(View.VISIBLE);
        }
        // Playback failures go to onAudioError, which can retry with the same URL.
        holder.viewBtnReadQuestion2.setAudioPath(learn.getReadQuestionUrl());
        holder.viewBtnReadQuestion2.setErrorListener(errorCount ->
                onAudioError(holder, learn, errorCount));
        // 听试题
        holder.viewBtnReadQuestion2.setOnClickListener(v ->
                onReadClick(holder, v));
        // 题目收藏
        collectMode = learnType == EnumLearnType.TYPE_COURSE || learnType == EnumLearnType.TYPE_COURSE_COLLECT || learnType == EnumLearnType.TYPE_COURSE_ERROR ? 1 : 0;
        if (collectMode == 1) {
            holder.viewBtnCollect2.setCollect(collectIdNewMap.get(learn.getIdNew()) != null);
        } else {
            holder.viewBtnCollect2.setCollect(collectMap.get(learn.getId()) != null);
        }
        holder.viewBtnCollect2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Tracker.onClick(v);
                VipLoginHelper.reportSkillClick("收藏");
                AppLog.onEventV3("learn_collection");
                // An item counts as collected if either map has it. Adds record into collectMap,
                // and course mode also into collectIdNewMap. Removes clear both maps.
                if (collectMap.get(learn.getId()) == null && collectIdNewMap.get(learn.getIdNew()) == null) {
                    collectMap.put(learn.getId(), true);
                    holder.viewBtnCollect2.setCollect(true);
                    if (collectMode == 1) {
                        collectIdNewMap.put(learn.getIdNew(), true);
                        ApiClient.getInstance().addCollect(1, "" + learn.getId(), learn.getIdNew());
                    } else {
                        ApiClient.getInstance().addToCollection(1, "" + learn.getId(), learn.getIdNew());
                    }

                } else {
                    collectMap.remove(learn.getId());
                    collectIdNewMap.remove(learn.getIdNew());
                    holder.viewBtnCollect2.setCollect(false);
                    if (collectMode == 1) {
                        ApiClient.getInstance().removeCourse(learn.getIdNew(), 1, null);
                    } else {
                        ApiClient.getInstance().removeEcCollect(learn.getId(), 1, null);
                    }

                }
                
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });

        // 听技巧
        if (learnType == EnumLearnType.TYPE_NORMAL || learnType == EnumLearnType.TYPE_CUSTOM) {
            holder.viewBtnListenSkill2.setVisibility(View.VISIBLE);
        } else {
            holder.viewBtnListenSkill2.setVisibility(View.INVISIBLE);
        }
        holder.viewBtnListenSkill2.setOnClickListener(new View.OnClickListener() {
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
        // 移除错题本
        if (learnType == EnumLearnType.TYPE_ERROR
                || learnType == EnumLearnType.TYPE_TODAY_ERR_QUESTION
                || learnType == EnumLearnType.TYPE_TODAY_ERR_QUESTION_CLASSIC
                || learnType == EnumLearnType.TYPE_COURSE_ERROR) {
            holder.viewBtnRemove2.setVisibility(View.VISIBLE);
        } else {
            holder.viewBtnRemove2.setVisibility(View.GONE);
        }
        holder.viewBtnRemove2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Tracker.onClick(v);

                //防止重复点击
                if (AppUtils.isRapidClick()) {
                    
                    GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    return;
                }

                // The server removal is sent before the local list is searched, so it goes out
                // even if the item is no longer in the list.
                if (collectMode == 1) {
                    ApiClient.getInstance().removeCourse(learn.getIdNew(), 0, null);
                } else {
                    ApiClient.getInstance().removeEcCollect(learn.getId(), 0, null);
                }

                try {
                    // The item is found by id, not by the bound index, because earlier removals
                    // may have shifted positions.
                    for (int i = 0; i < learnList.size(); i++) {
                        BeanLearn learn1 = learnList.get(i);
                        if (learn1.getId() == learn.getId()) {
                            learnList.remove(i);
                            notifyDataSetChanged();
                            if (removeListener != null) {
                                if (learnType == EnumLearnType.TYPE_ERROR
                                        || learnType == EnumLearnType.TYPE_TODAY_ERR_QUESTION
                                        || learnType == EnumLearnType.TYPE_TODAY_ERR_QUESTION_CLASSIC) {
                                    // Error-book types report the item before the removed one,
                                    // clamped at 0. Example: removing index 3 reports 2, and
                                    // removing index 0 reports 0. The course error type gets no
                                    // callback.
                                    int itemPosition = i - 1;
                                    if (itemPosition < 0) {
                                        itemPosition = 0;
                                    }
                                    removeListener.onItemRemoved(itemPosition);
                                }
                            }
                            ToastUtils2.showInfo("已移除");
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });

        // The free-count line shows only for non-VIP users outside the course types.
        if (!isVip
                && learnType != EnumLearnType.TYPE_COURSE
                && learnType != EnumLearnType.TYPE_COURSE_ERROR
                && learnType != EnumLearnType.TYPE_COURSE_COLLECT) {
            try {
                holder.tvLastFreeCount.setVisibility(View.VISIBLE);
                Integer laveFreeCount = LearnPreferences.getLaveFreeCount();
                // A null count becomes 0, which shows the used-up message instead of a count.
                int count = laveFreeCount instanceof Integer ? laveFreeCount.intValue() : 0;
                if (count > 0) {
                    // The number inside the message is highlighted in red.
                    SpannableStringBuilder spannedFreeCount = AppInfo.highlight("剩余" + count + "次体验机会", "" + count, Color.parseColor("#ff0000"), true);
                    holder.tvLastFreeCount.setText(spannedFreeCount);
                } else {
                    holder.tvLastFreeCount.setText("免费机会已用完");
                }
            } catch (Exception e) {
                holder.tvLastFreeCount.setText("免费机会已用完");
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        } else {
            holder.tvLastFreeCount.setVisibility(View.GONE);
            holder.tvLastFreeCount.setText("");
        }

        // Runs last, so an empty explanation hides the upsell view regardless of the earlier
        // branches.
        if (TextUtils.isEmpty(learn.getExplanation())) {
            holder.viewNoVipSkill.setVisibility(View.GONE);
        }

    }

    private static void onAudioError(LearnViewHolder holder, BeanLearn learn, int errorCount) {
        // Retries from the first and second errors by switching the storage type to 2 and
        // replaying; the third error shows a network toast and clears the retry state. Example:
        // counts 1 and 2 retry, count 3 stops.
        if (errorCount < 3) {
            UserStorage.setOssType(2);
            holder.viewBtnReadQuestion2.reSetAudioPath(learn.getReadQuestionUrl());
            holder.viewBtnReadQuestion2.startPlay();
        } else {
            ToastUtils2.showText("当前网络不稳定，请稍后再试");
            holder.viewBtnReadQuestion2.clearResetTime();
        }
    }

    private static void onReadClick(LearnViewHolder holder, View v) {
        Tracker.onClick(v);
        VipLoginHelper.reportSkillClick("解读");

        // Playback still starts after the no-sound toast; the toast only warns the user.
        if (SilentModeToast.isSampled(ActivityUtils.getTopActivity())) {
            SilentModeToast.showNoSoundToast();
        }
        holder.viewBtnReadQuestion2.startPlay();
        AppLog.onEventV3("learn_read");
        
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onErrorClick(BeanLearn learn, int position, View v) {
        Tracker.onClick(v);
        VipLoginHelper.reportSkillClick("做业务速记技巧纠错按钮");
        if (errorListener != null) {
            // Converts the zero-based display number to one-based. Example: position 0 is reported
            // as 1.
            errorListener.onErrorReport(learn.getIdNew(), position + 1);
        }
        
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * On success, the image is set on the holder captured when this request began, if it still
     * shows the same question. Errors are only logged.
     */
    private void fetchExplanationImage(long idNew, long id, long cityId, LearnViewHolder holder) {
        // The query uses idNew, the numeric id and the city id together; start and error callbacks
        // go to CallbackHelper.
        ApiClient.getInstance().queryItemImageUrl(idNew, id, cityId, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.onStart(this);
            }

            @Override
            public void onError(int code, String msg) {
                CallbackHelper.onError(this, code, msg);
            }

            @Override
            public void onSuccess(String imagePath) {
                int pos = holder.getAdapterPosition();
                // The holder may have been recycled for another question while the request was
                // pending, so a missing or out-of-range position, a null bean, or a different id
                // drops the result.
                if (pos == RecyclerView.NO_POSITION || pos >= learnList.size()
                        || learnList.get(pos) == null || learnList.get(pos).getId() != id) {
                    return;
                }
                holder.contentImage.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(holder.contentImage, ServerConfig.getBaseUrl() + "lrjk" + imagePath, R.mipmap.default_loadimage);
                holder.contentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Tracker.onClick(v);
                        new ImagePreviewDialog(context, ServerConfig.getBaseUrl() + "lrjk" + imagePath).show();
                        
                        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    }
                });
            }

            @Override
            public void onError(String msg) {
                Logger.error("重新拉取图片失败", msg);
            }
        });
    }


    /**
     * The exam point text, its category label and the line2 divider always change visibility
     * together.
     */
    private void showExamViews(@NonNull LearnViewHolder holder) {
        holder.tvExamPoint.setVisibility(View.VISIBLE);
        holder.tvCategoryExamPoint.setVisibility(View.VISIBLE);
        holder.line2.setVisibility(View.VISIBLE);
    }

    private void hideExamViews(@NonNull LearnViewHolder holder) {
        holder.tvCategoryExamPoint.setVisibility(View.GONE);
        holder.tvExamPoint.setVisibility(View.GONE);
        holder.line2.setVisibility(View.GONE);
    }

    public interface OnAnswerSelectedListener {
        void onAnswerSelected(BeanLearn learn, int answer, float y, int position);
    }

    public interface OnErrorReportListener {
        /**
         * qid receives the question's idNew, and code receives the one-based display number from
         * onErrorClick.
         */
        void onErrorReport(String qid, int code);
    }

    public interface OnItemRemovedListener {
        /**
         * Called with the index just before the removed item, clamped at 0, and only for the
         * error-book list types.
         */
        void onItemRemoved(int position);
    }

    public interface OnSkillClickListener {
        void onClick();
    }

}
