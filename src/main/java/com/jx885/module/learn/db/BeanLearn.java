/*
 * Holds one exam question (stem, up to four options, a bitmask answer, keyword lists, explanations
 * and audio paths) and turns it into styled text for Android TextViews. The answer and the user's
 * choice share one encoding in which A, B, C and D are bits 1, 2, 4 and 8, so helpers map sums
 * such as 5 to letters like "AC" and test each option's bit before highlighting it. Most title
 * builders prepend a "[type]\t" placeholder that is covered by an icon, either through an image
 * span over its first six characters or through a drawable appended via SpanUtils2, and add a
 * second icon when newRuleFlag is "Y". Keyword methods split full-width-comma lists, which is the
 * separator getKey_topic and getKey_answer produce from stored "|", and colour and embolden each
 * literal match. Font size and theme come from LearnPreferences, and audio paths are joined to
 * ServerConfig's base URL.
 */
package com.jx885.module.learn.db;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.jx885.library.BaseApp;
import com.jx885.module.learn.R;
import com.jx885.module.learn.http.response.BeanRemoteQuestion;
import com.jx885.module.learn.storage.LearnPreferences;
import com.jx885.module.learn.view.CenterImageSpan;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import config.ServerConfig;

import app.storage.AppInfo;
import app.storage.SpanUtils2;

/**
 * Field defaults matter: content starts as a loading text and the keyword and explanation strings
 * start empty, so a no-arg instance renders without null checks until setters or a constructor
 * replace them; constructors copy their arguments as given and can put nulls back.
 */
public class BeanLearn implements Serializable {
    private int id; // 题目ID
    private int kmtype; // 科目
    private int type; // 题型 0:判断题 1:单选题 2:多选题
    private String content_img; // 题干图片,为空表示没有图片
    /**
     * Shown by the title builders until a constructor or setContent replaces it.
     */
    private String content = "加载中..."; // 题干
    private String item1; // 选项A
    private String item2; // B
    private String item3;// C
    private String item4; // D
    /**
     * Multi-pick answers are sums of these bits, e.g. A plus C is 5 and all four options is 15;
     * the default 0 means no answer, and isAnswerTrue then reports false for every token.
     */
    private int item_true = 0; // 正确答案 A B C D 分别是1 2 4 8
    private String key_topic = ""; // 关键词
    private String key_answer = ""; // 关键词
    /**
     * Only set through setKey_skill; when non-empty it takes the place of key_topic and key_answer
     * as the highlight list in getExplanationToSpannedAndKeyword.
     */
    private String key_skill = "";//复原的真技巧
    private String explanation = ""; // 文字技巧（空表示该题没有技巧）
    private String explanationgif = ""; // 图片技巧
    private String official_expl = ""; // 官方解释
    private String audio = ""; // 音频文件
    private String exam_point;//考点
    private String skillVoice;//技巧语音播放
    private String newRuleFlag;//新规题型标记
    private String idNew;//推荐题库专用id
    private int mediaType;//媒体类型
    private int skillQuestionNum;//技巧题号
    private String simpleTitle;//简化版题干
    private String simpleTitleAudio;//简化版朗读音频
    private String simpleOption1;//简化版选项A
    private String simpleOption2;//简化版选项B
    private String simpleOption3;//简化版选项C
    private String simpleOption4;//简化版选项D
    private String simpleOfficialExpl;//简化版解释
    /**
     * Stays -1 until setPosition stores a value; getPosition is the only reader in this class.
     */
    private int position = -1;
    private boolean isFeedAd;//是否广告

    /**
     * Compares the whole answer, not one option bit: for a multi-pick answer of 7 (ABC) a token of
     * 3 (AB) returns false. A zero or negative token, or an unset answer of 0, is never correct.
     */
    public boolean isAnswerTrue(int token) {
        return item_true > 0 && token > 0 && token == item_true;
    }


    /**
     * Multi-pick answers may combine several bits; getItem_true_Real formats them only when at
     * least two bits are set.
     */
    public boolean isMultpick() {
        return type == 2;
    }


    public boolean isTrueOrFalse() {
        return type == 0;
    }

    /**
     * Any type other than 1 or 2, including unexpected values, falls back to the true/false icon.
     * getContentToSpanned, getContentToSpanned2 and getCorrectionContentToSpanned place this span
     * over the six-character placeholder.
     */
    private CenterImageSpan getTypeToImageSpan() {
        if (type == 1) {
            return new CenterImageSpan(BaseApp.getContext(), R.mipmap.ic_question_type_1);
        } else if (type == 2) {
            return new CenterImageSpan(BaseApp.getContext(), R.mipmap.ic_question_type_2);
        } else {
            return new CenterImageSpan(BaseApp.getContext(), R.mipmap.ic_question_type_0);
        }
    }

    //新问题类型样式
    private CenterImageSpan getTypeToImageSpan2() {
        // Uses the same fallback rule as getTypeToImageSpan, with the newer icon set that
        // setQuestionTitie2 also passes to SpanUtils2.
        if (type == 1) {
            return new CenterImageSpan(BaseApp.getContext(), R.mipmap.ic_question_type_one);
        } else if (type == 2) {
            return new CenterImageSpan(BaseApp.getContext(), R.mipmap.ic_question_type_mul);
        } else {
            return new CenterImageSpan(BaseApp.getContext(), R.mipmap.ic_question_type_judge);
        }
    }

    public BeanLearn() {
        super();
    }

    /**
     * Constructor for questions without media or simplified fields: mediaType and skillQuestionNum
     * stay 0, the simplified texts stay null and key_skill keeps its empty default.
     */
    public BeanLearn(String idNew, int id, int kmtype, int type, String content_img, String content, String item1,
                     String item2, String item3, String item4, int item_true, String key_topic,
                     String key_answer, String explanation, String explanationgif, String official_expl, String audio,String exam_point,String skillVoice,String newRuleFlag) {
        super();
        this.idNew = idNew;
        this.id = id;
        this.kmtype = kmtype;
        this.type = type;
        this.content_img = content_img;
        this.content = content;
        this.item1 = item1;
        this.item2 = item2;
        this.item3 = item3;
        this.item4 = item4;
        this.item_true = item_true;
        this.key_topic = key_topic;
        this.key_answer = key_answer;
        this.explanation = explanation;
        this.explanationgif = explanationgif;
        this.official_expl = official_expl;
        this.audio = audio;
        this.exam_point = exam_point;
        this.skillVoice = skillVoice;
        this.newRuleFlag = newRuleFlag;
    }

    /**
     * Adds mediaType and skillQuestionNum to the previous constructor's fields; the simplified
     * texts still stay null.
     */
    public BeanLearn(String idNew, int id, int kmtype, int type, String content_img, String content, String item1,
                     String item2, String item3, String item4, int item_true, String key_topic,
                     String key_answer, String explanation, String explanationgif, String official_expl, String audio,String exam_point,String skillVoice,String newRuleFlag,int mediaType,int skillQuestionNum) {
        super();
        this.idNew = idNew;
        this.id = id;
        this.kmtype = kmtype;
        this.type = type;
        this.content_img = content_img;
        this.content = content;
        this.item1 = item1;
        this.item2 = item2;
        this.item3 = item3;
        this.item4 = item4;
        this.item_true = item_true;
        this.key_topic = key_topic;
        this.key_answer = key_answer;
        this.explanation = explanation;
        this.explanationgif = explanationgif;
        this.official_expl = official_expl;
        this.audio = audio;
        this.exam_point = exam_point;
        this.skillVoice = skillVoice;
        this.newRuleFlag = newRuleFlag;
        this.mediaType = mediaType;
        this.skillQuestionNum = skillQuestionNum;
    }

    /**
     * Variant that carries the simplified stem, its audio, the simplified options and the
     * simplified explanation; mediaType and skillQuestionNum stay 0.
     */
    public BeanLearn(String idNew, int id, int kmtype, int type, String content_img, String content, String item1,
                     String item2, String item3, String item4, int item_true, String key_topic,
                     String key_answer, String explanation, String explanationgif, String official_expl, String audio,String exam_point,String skillVoice,String newRuleFlag,String simpleTitle,String simpleTitleAudio,String simpleOption1,String simpleOption2,
                     String simpleOption3,String simpleOption4,String simpleOfficialExpl) {
        super();
        this.idNew = idNew;
        this.id = id;
        this.kmtype = kmtype;
        this.type = type;
        this.content_img = content_img;
        this.content = content;
        this.item1 = item1;
        this.item2 = item2;
        this.item3 = item3;
        this.item4 = item4;
        this.item_true = item_true;
        this.key_topic = key_topic;
        this.key_answer = key_answer;
        this.explanation = explanation;
        this.explanationgif = explanationgif;
        this.official_expl = official_expl;
        this.audio = audio;
        this.exam_point = exam_point;
        this.skillVoice = skillVoice;
        this.newRuleFlag = newRuleFlag;
        this.simpleTitle = simpleTitle;
        this.simpleTitleAudio = simpleTitleAudio;
        this.simpleOption1 = simpleOption1;
        this.simpleOption2 = simpleOption2;
        this.simpleOption3 = simpleOption3;
        this.simpleOption4 = simpleOption4;
        this.simpleOfficialExpl = simpleOfficialExpl;
    }


    /**
     * Maps a server question onto the local fields. idNew, skillVoice, newRuleFlag and the
     * simplified texts are not assigned, so they stay null, and the new-rule icon branches never
     * fire for beans built this way.
     */
    public BeanLearn(BeanRemoteQuestion bean) {
        super();
        this.id = bean.getId();
        this.kmtype = bean.getSubject();
        this.type = bean.getQuestionType();
        this.content_img = bean.getQimageUrl();
        this.content = bean.getTitle();
        this.item1 = bean.getOption1();
        this.item2 = bean.getOption2();
        this.item3 = bean.getOption3();
        this.item4 = bean.getOption4();
        // Integer.parseInt throws NumberFormatException when the answer text is null or not a
        // plain integer, so a malformed remote answer aborts construction. The number is stored as
        // is, so it must already use the 1/2/4/8 bit encoding.
        this.item_true = Integer.parseInt(bean.getAnswer());
        this.key_topic = bean.getQuestionKey();
        this.key_answer = bean.getAnswerKey();
        this.explanation = bean.getSkillText();
        this.explanationgif = bean.getSkillImgUrl();
        this.official_expl = bean.getOfficialExpl();
        this.audio = bean.getAudioUrl();
        this.exam_point = bean.getExamPoint();
    }

    public String getIdNew() {
        return idNew;
    }

    public void setIdNew(String idNew) {
        this.idNew = idNew;
    }

    public String getSkillVoice() {
        return skillVoice;
    }

    public void setSkillVoice(String skillVoice) {
        this.skillVoice = skillVoice;
    }

    public String getContent_img() {
        return content_img;
    }

    public void setContent_img(String content_img) {
        this.content_img = content_img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
    public String getSimpleOfficialExpl(){
        return simpleOfficialExpl;
    }

    public void setSimpleOfficialExpl(String simpleOfficialExpl) {
        this.simpleOfficialExpl = simpleOfficialExpl;
    }

    public String getNewRuleFlag() {
        return newRuleFlag;
    }

    public void setNewRuleFlag(String newRuleFlag) {
        this.newRuleFlag = newRuleFlag;
    }

    public String getSimpleTitle() {
        return simpleTitle;
    }

    public void setSimpleTitle(String simpleTitle) {
        this.simpleTitle = simpleTitle;
    }

    public String getSimpleTitleAudio() {
        return simpleTitleAudio;
    }

    public void setSimpleTitleAudio(String simpleTitleAudio) {
        this.simpleTitleAudio = simpleTitleAudio;
    }

    public String getSimpleOption1() {
        return simpleOption1;
    }

    public void setSimpleOption1(String simpleOption1) {
        this.simpleOption1 = simpleOption1;
    }

    public String getSimpleOption2() {
        return simpleOption2;
    }

    public void setSimpleOption2(String simpleOption2) {
        this.simpleOption2 = simpleOption2;
    }

    public String getSimpleOption3() {
        return simpleOption3;
    }

    public void setSimpleOption3(String simpleOption3) {
        this.simpleOption3 = simpleOption3;
    }

    public String getSimpleOption4() {
        return simpleOption4;
    }

    public void setSimpleOption4(String simpleOption4) {
        this.simpleOption4 = simpleOption4;
    }

    /**
     * Null or empty options come back as an empty string, so span builders and letter lists never
     * receive null from here; getItem2 through getItem4 follow the same rule.
     */
    public String getItem1() {
        if (TextUtils.isEmpty(item1))
            return "";
        return item1;
    }

    public void setItem1(String item1) {
        this.item1 = item1;
    }

    public String getItem2() {
        if (TextUtils.isEmpty(item2))
            return "";
        return item2;
    }

    public void setItem2(String item2) {
        this.item2 = item2;
    }

    public String getItem3() {
        if (TextUtils.isEmpty(item3))
            return "";
        return item3;
    }

    public void setItem3(String item3) {
        this.item3 = item3;
    }

    public String getItem4() {
        if (TextUtils.isEmpty(item4))
            return "";
        return item4;
    }

    public void setItem4(String item4) {
        this.item4 = item4;
    }

    public int getItem_true() {
        return item_true;
    }

    public void setItem_true(int item_true) {
        this.item_true = item_true;
    }

    /**
     * Stored keywords are separated by '|', and this returns them joined by the full-width comma
     * that the keyword highlighters split on, e.g. "a|b" becomes "a，b". Null and empty values are
     * returned unchanged, so callers can still receive null.
     */
    public String getKey_answer() {
        if (TextUtils.isEmpty(key_answer))
            return key_answer;
        return key_answer.replaceAll("\\|", "，");
    }

    public void setKey_answer(String key_answer) {
        this.key_answer = key_answer;
    }

    /**
     * Returned raw, without the '|' conversion that getKey_topic and getKey_answer apply.
     */
    public String getKey_skill() {
        return key_skill;
    }

    public void setKey_skill(String key_skill) {
        this.key_skill = key_skill;
    }

    /**
     * Same '|' to full-width comma conversion as getKey_answer, with null and empty values passed
     * through unchanged.
     */
    public String getKey_topic() {
        if (TextUtils.isEmpty(key_topic)) {
            return key_topic;
        }
        return key_topic.replaceAll("\\|", "，");
    }

    public void setKey_topic(String key_topic) {
        this.key_topic = key_topic;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getExplanationgif() {
        return explanationgif;
    }

    public void setExplanationgif(String explanationgif) {
        this.explanationgif = explanationgif;
    }

    public String getOfficial_expl() {
        return official_expl;
    }

    public void setOfficial_expl(String official_expl) {
        this.official_expl = official_expl;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getExam_point() {
        return exam_point;
    }

    public void setExam_point(String exam_point) {
        this.exam_point = exam_point;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getKmtype() {
        return kmtype;
    }

    public void setKmtype(int kmtype) {
        this.kmtype = kmtype;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSkillQuestionNum() {
        return skillQuestionNum;
    }

    public void setSkillQuestionNum(int skillQuestionNum) {
        this.skillQuestionNum = skillQuestionNum;
    }

    /**
     * Lists only the core stored fields. idNew, key_skill, skillVoice, newRuleFlag, mediaType,
     * skillQuestionNum, the simplified texts, position and the ad flag are left out.
     */
    @Override
    public String toString() {
        return "BeanLearn{" +
                "id=" + id +
                ", kmtype=" + kmtype +
                ", type=" + type +
                ", content_img='" + content_img + '\'' +
                ", content='" + content + '\'' +
                ", item1='" + item1 + '\'' +
                ", item2='" + item2 + '\'' +
                ", item3='" + item3 + '\'' +
                ", item4='" + item4 + '\'' +
                ", item_true=" + item_true +
                ", key_topic='" + key_topic + '\'' +
                ", key_answer='" + key_answer + '\'' +
                ", explanation='" + explanation + '\'' +
                ", explanationgif='" + explanationgif + '\'' +
                ", official_expl='" + official_expl + '\'' +
                ", audio='" + audio + '\'' +
                ", exam_point='" + exam_point + '\'' +
                '}';
    }

    /**
     * Renders the numbered stem into tvTitle: a type icon chosen as in getTypeToImageSpan, then a
     * second icon for new-rule questions, then the number and the stem. index is zero-based, and
     * the int addition runs before string concatenation, so index 4 shows "5、" followed by
     * content.
     */
    public void setQuestionTitie(TextView tvTitle, int index) {
        if ("Y".equals(newRuleFlag)) {
            // Each "[type]\t" placeholder is followed by an appendDrawableRes call. newRuleFlag
            // must equal "Y" exactly, case included, and a null flag counts as not new-rule.
            SpanUtils2.create("[type]\t").appendDrawableRes(type == 1?R.mipmap.ic_question_type_1:type == 2?R.mipmap.ic_question_type_2:R.mipmap.ic_question_type_0).append(" ").append("[type]\t").appendDrawableRes(R.mipmap.ic_question_xg).append(" ").append(index + 1 + "、" + content).applyTo(tvTitle);
        } else {
            SpanUtils2.create("[type]\t").appendDrawableRes(type == 1?R.mipmap.ic_question_type_1:type == 2?R.mipmap.ic_question_type_2:R.mipmap.ic_question_type_0).append(" ").append(index + 1 + "、" + content).applyTo(tvTitle);
        }
    }

    /**
     * Unnumbered title with no type icon, where the simplified stem may replace content.
     * showEasyContent only takes effect when simpleTitle is non-empty; otherwise the full stem is
     * shown.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setQuestionTitieB(TextView tvTitle, int index,boolean showEasyContent) {
        String textContent = content;
        if (showEasyContent && !TextUtils.isEmpty(simpleTitle)) {
            textContent = simpleTitle;
        }

        if ("Y".equals(newRuleFlag)) {
            // Only new-rule questions get a leading icon here; other questions are applied as
            // plain text through SpanUtils2.
            SpanUtils2.create("[type]\t").appendDrawableRes(R.mipmap.ic_question_xg).append(" ").append(textContent).applyTo(tvTitle);
        } else {
            SpanUtils2.create(textContent).applyTo(tvTitle);
        }
    }

    /**
     * Same icon layout as setQuestionTitie but with no "n、" number before the stem.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setQuestionTitieC(TextView tvTitle, int index) {
        if ("Y".equals(newRuleFlag)) {
            SpanUtils2.create("[type]\t").appendDrawableRes(type == 1?R.mipmap.ic_question_type_1:type == 2?R.mipmap.ic_question_type_2:R.mipmap.ic_question_type_0).append(" ").append("[type]\t").appendDrawableRes(R.mipmap.ic_question_xg).append(" ").append(content).applyTo(tvTitle);
        } else {
            SpanUtils2.create("[type]\t").appendDrawableRes(type == 1?R.mipmap.ic_question_type_1:type == 2?R.mipmap.ic_question_type_2:R.mipmap.ic_question_type_0).append(" ").append(content).applyTo(tvTitle);
        }
    }

    //新问题类型样式
    public void setQuestionTitie2(TextView tvTitle, int index) {
        // Icon sizes follow the learner's font-size preference: 1 and 2 enlarge, -1 shrinks, and
        // any other value, including 0, uses the middle set, where the new-rule icon is the same
        // size as the type icon. These values go to appendSizedDrawable as the icon size and
        // padding.
        float sizeFloat ;
        float sizeXgFloat ;
        float padding ;
        switch (LearnPreferences.getFontSize()){
            case 1:
                sizeFloat = 42.6f;
                sizeXgFloat = 48f;
                padding = 21.6f;
                break;
            case 2:
                sizeFloat = 52f;
                sizeXgFloat = 58.6f;
                padding = 26f;
                break;
            default:
                sizeFloat = 35.5f;
                sizeXgFloat = 35.5f;
                padding = 18f;
                break;
            // The default branch is written above case -1, but Java matches labels regardless of
            // order and every branch breaks, so -1 still gets the smallest sizes.
            case -1:
                sizeFloat = 28.4f;
                sizeXgFloat =  32f;
                padding = 14.4f;
                break;
        }

        if ("Y".equals(newRuleFlag)) {
            // For new-rule questions the ic_question_xg2 icon uses sizeXgFloat while the type icon
            // uses sizeFloat, and both share the same padding. No question number is prepended in
            // this method.
            SpanUtils2.create("[type]\t").appendSizedDrawable(type == 1?R.mipmap.ic_question_type_one:type == 2?R.mipmap.ic_question_type_mul:R.mipmap.ic_question_type_judge,sizeFloat,padding).append(" ").append("[type]\t").appendSizedDrawable(R.mipmap.ic_question_xg2,sizeXgFloat,padding).append(" ").append(content).applyTo(tvTitle);
        } else {
            SpanUtils2.create("[type]\t").appendSizedDrawable(type == 1?R.mipmap.ic_question_type_one:type == 2?R.mipmap.ic_question_type_mul:R.mipmap.ic_question_type_judge,sizeFloat,padding).append(" ").append(content).applyTo(tvTitle);
        }
    }

    //新问题类型样式
    public void setQuestionTitie2(TextView tvTitle, int index,SpannableStringBuilder contentSpanned) {
        // Sizing is identical to the other setQuestionTitie2. contentSpanned is appended in place
        // of the plain stem, so a caller can pass text that already carries keyword spans.
        float sizeFloat ;
        float sizeXgFloat ;
        float padding ;
        switch (LearnPreferences.getFontSize()){
            case 1:
                sizeFloat = 42.6f;
                sizeXgFloat = 48f;
                padding = 21.6f;
                break;
            case 2:
                sizeFloat = 52f;
                sizeXgFloat = 58.6f;
                padding = 26f;
                break;
            default:
                sizeFloat = 35.5f;
                sizeXgFloat = 35.5f;
                padding = 18f;
                break;
            case -1:
                sizeFloat = 28.4f;
                sizeXgFloat =  32f;
                padding = 14.4f;
                break;
        }

        if ("Y".equals(newRuleFlag)) {
            SpanUtils2.create("[type]\t").appendSizedDrawable(type == 1?R.mipmap.ic_question_type_one:type == 2?R.mipmap.ic_question_type_mul:R.mipmap.ic_question_type_judge,sizeFloat,padding).append(" ").append("[type]\t").appendSizedDrawable(R.mipmap.ic_question_xg2,sizeXgFloat,padding).append(" ").append(contentSpanned).applyTo(tvTitle);
        } else {
            SpanUtils2.create("[type]\t").appendSizedDrawable(type == 1?R.mipmap.ic_question_type_one:type == 2?R.mipmap.ic_question_type_mul:R.mipmap.ic_question_type_judge,sizeFloat,padding).append(" ").append(contentSpanned).applyTo(tvTitle);
        }
    }

    /**
     * Option A is bit 1. The listed values are exactly the numbers from 1 to 15 with that bit set,
     * so for in-range answers the test equals (item_true & 1) != 0. For example, item_true 5 (A+C)
     * matches here and for C but not for B or D, and values above 15 never match. A correct option
     * is passed with the answer keywords to AppInfo.highlightAnswer; any other option becomes a
     * plain span.
     */
    public SpannableStringBuilder getItem1ToSpannedAndKeyword() {
        if (item_true == 1 || item_true == 3 || item_true == 5 || item_true == 7
                || item_true == 9 || item_true == 11 || item_true == 13|| item_true == 15) {
            return AppInfo.highlightAnswer(getItem1(), getKey_answer());
        } else {
            return new SpannableStringBuilder(getItem1());
        }
    }

    /**
     * Uses the same bit test as the no-argument version but styles the caller's text instead of
     * getItem1().
     */
    public SpannableStringBuilder getItem1ToSpannedAndKeyword(String trim) {
        if (item_true == 1 || item_true == 3 || item_true == 5 || item_true == 7
                || item_true == 9 || item_true == 11 || item_true == 13|| item_true == 15) {
            return AppInfo.highlightAnswer(trim, getKey_answer());
        } else {
            return new SpannableStringBuilder(trim);
        }
    }

    /**
     * Option B is bit 2: 2, 3, 6, 7, 10, 11, 14 and 15 are the values up to 15 that contain it,
     * e.g. 11 = 8+2+1 matches.
     */
    public SpannableStringBuilder getItem2ToSpannedAndKeyword() {
        if (item_true == 2 || item_true == 3 || item_true == 6 || item_true == 7
                || item_true == 10 || item_true == 11 || item_true == 14|| item_true == 15) {
            return AppInfo.highlightAnswer(getItem2(), getKey_answer());
        } else {
            return new SpannableStringBuilder(getItem2());
        }
    }

    /**
     * Option C is bit 4, which is set in the values 4 to 7 and 12 to 15.
     */
    public SpannableStringBuilder getItem3ToSpannedAndKeyword() {
        if (item_true == 4 || item_true == 5 || item_true == 6 || item_true == 7
                || item_true == 12 || item_true == 13 || item_true == 14|| item_true == 15) {
            return AppInfo.highlightAnswer(getItem3(), getKey_answer());
        } else {
            return new SpannableStringBuilder(getItem3());
        }
    }

    /**
     * Option D is bit 8, which is set in every value from 8 to 15.
     */
    public SpannableStringBuilder getItem4ToSpannedAndKeyword() {
        if (item_true == 8 || item_true == 9 || item_true == 10 || item_true == 11
                || item_true == 12 || item_true == 13 || item_true == 14|| item_true == 15) {
            return AppInfo.highlightAnswer(getItem4(), getKey_answer());
        } else {
            return new SpannableStringBuilder(getItem4());
        }
    }

    /**
     * There are three cases. A non-empty key_skill is highlighted as stored. Otherwise, with no
     * topic or answer keywords the explanation comes back unstyled. Otherwise both keyword lists
     * are joined with a full-width comma and highlighted in #ff2200. A null explanation gives an
     * empty builder.
     */
    public SpannableStringBuilder getExplanationToSpannedAndKeyword() {
        if (explanation == null) {
            return new SpannableStringBuilder();
        }
        // Built before the branches but only returned when neither keyword list is present; the
        // other paths return whatever AppInfo.highlightKeywords builds.
        SpannableStringBuilder explanationSS = new SpannableStringBuilder(explanation);
        if (!TextUtils.isEmpty(key_skill)) {
            return AppInfo.highlightKeywords(explanation, key_skill, Color.parseColor("#ff2200"), true);
        } else {
            if (TextUtils.isEmpty(key_topic) && TextUtils.isEmpty(key_answer)) {
                return explanationSS;
            }
            // When only one list is present, the joined string has an empty piece, e.g. an empty
            // topic and an answer of "x" give "，x".
            return AppInfo.highlightKeywords(explanation, getKey_topic() + "，" + getKey_answer(), Color.parseColor("#ff2200"), true);
        }
    }

    /**
     * Highlights keywords on the numbered title from getContentToSpanned. The matcher runs over
     * that spanned text rather than over content, so match offsets include the "[type]\t" and
     * number prefix.
     */
    public SpannableStringBuilder getContentToSpannedAndKeyword(int qid, String keyString) {
        SpannableStringBuilder contentSpanned = getContentToSpanned(qid);

        if (TextUtils.isEmpty(keyString)) {
            return contentSpanned;
        }
        // keyString is split on the full-width comma that getKey_topic and getKey_answer produce;
        // an ASCII comma would leave the whole list as one keyword. Pieces that are empty or do
        // not occur in content are skipped.
        for (String s : keyString.split("，")) {
            if (TextUtils.isEmpty(s) || !content.contains(s)) {
                continue;
            }
            // Pattern.quote makes the keyword literal, so characters such as '(' or '.' cannot
            // break or widen the regex. Every occurrence is styled, so a keyword that appears
            // twice gets two pairs of spans.
            Pattern p = Pattern.compile(Pattern.quote(s));
            Matcher m = p.matcher(contentSpanned);
            while (m.find()) {
                // The colour span is EXCLUSIVE_INCLUSIVE, so text inserted later right after a
                // match takes the colour; the bold span is EXCLUSIVE_EXCLUSIVE and does not grow.
                int start = m.start();
                int end = m.end();
                //对指定字符串设置前景色
                contentSpanned.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                //对指定字符串进行加粗
                contentSpanned.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return contentSpanned;
    }

    /**
     * Runs the same keyword loop on the bare stem with no placeholder or number, so offsets are
     * positions in content itself.
     */
    public SpannableStringBuilder getContentToSpannedAndKeyword2(int qid, String keyString) {
        SpannableStringBuilder contentSpanned = new SpannableStringBuilder(content);

        if (TextUtils.isEmpty(keyString)) {
            return contentSpanned;
        }
        for (String s : keyString.split("，")) {
            if (TextUtils.isEmpty(s) || !content.contains(s)) {
                continue;
            }
            Pattern p = Pattern.compile(Pattern.quote(s));
            Matcher m = p.matcher(contentSpanned);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                //对指定字符串设置前景色
                contentSpanned.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                //对指定字符串进行加粗
                contentSpanned.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return contentSpanned;
    }

    /**
     * The text starts with "[type]\t" followed by the 1-based number, so qid 0 gives "[type]\t1、"
     * plus content.
     */
    public SpannableStringBuilder getContentToSpanned(int qid) {
        SpannableStringBuilder span = new SpannableStringBuilder("[type]\t" + (qid + 1) + "、" + content);
        CenterImageSpan imageSpanType = getTypeToImageSpan();
        // Indices 0 to 6 cover exactly the six characters of "[type]", so the image span draws the
        // type icon in place of the placeholder while the tab and number stay visible. If the
        // placeholder's length changes, this end index must change with it.
        span.setSpan(imageSpanType, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Unnumbered form of getContentToSpanned, with the same six-character icon span.
     */
    public SpannableStringBuilder getContentToSpanned2(int qid) {
        SpannableStringBuilder span = new SpannableStringBuilder("[type]\t" + content);
        CenterImageSpan imageSpanType = getTypeToImageSpan();
        span.setSpan(imageSpanType, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    private CenterImageSpan getTypeToImageSpanB() {
        return new CenterImageSpan(BaseApp.getContext(), R.mipmap.ic_question_xg);
    }

    /**
     * Builds the same text and icon span as getContentToSpanned2.
     */
    public SpannableStringBuilder getCorrectionContentToSpanned() {
        SpannableStringBuilder span = new SpannableStringBuilder("[type]\t" + content);
        CenterImageSpan imageSpanType = getTypeToImageSpan();
        span.setSpan(imageSpanType, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Decodes any bitmask from 1 to 15 into letters in A-to-D order, e.g. 11 = 8+2+1 gives "ABD";
     * 0, negative values and values above 15 give an empty string. Unlike getItem_true_Real it
     * ignores the question type.
     */
    public String getChoiseOption(int option) {
        String optionStr = "";
        switch (option) {
            case 1:
                optionStr = "A";
                break;
            case 2:
                optionStr = "B";
                break;
            case 3:
                optionStr = "AB";
                break;
            case 4:
                optionStr = "C";
                break;
            case 5:
                optionStr = "AC";
                break;
            case 6:
                optionStr = "BC";
                break;
            case 7:
                optionStr = "ABC";
                break;
            case 8:
                optionStr = "D";
                break;
            case 9:
                optionStr = "AD";
                break;
            case 10:
                optionStr = "BD";
                break;
            case 11:
                optionStr = "ABD";
                break;
            case 12:
                optionStr = "CD";
                break;
            case 13:
                optionStr = "ACD";
                break;
            case 14:
                optionStr = "BCD";
                break;
            case 15:
                optionStr = "ABCD";
                break;
        }
        return optionStr;
    }

    /**
     * Formats the stored answer by type and accepts only codes that fit that type: true/false
     * allows 1 or 2 with a word after the letter, single choice allows one bit, and multi-pick
     * allows only combinations of two or more bits. Any mismatch, such as a multi-pick question
     * with answer 4, yields an empty string.
     */
    public String getItem_true_Real() {
        String itemStr = "";
        if (type == 0) {
            if (item_true == 1) {
                itemStr = "A 正确";
            } else if (item_true == 2) {
                itemStr = "B 错误";
            }
        } else if (type == 1) {
            if (item_true == 1) {
                itemStr = "A";
            } else if (item_true == 2) {
                itemStr = "B";
            } else if (item_true == 4) {
                itemStr = "C";
            } else if (item_true == 8) {
                itemStr = "D";
            }
        } else if (type == 2) {
            switch (item_true) {
                case 3:
                    itemStr = "AB";
                    break;
                case 5:
                    itemStr = "AC";
                    break;
                case 6:
                    itemStr = "BC";
                    break;
                case 7:
                    itemStr = "ABC";
                    break;
                case 9:
                    itemStr = "AD";
                    break;
                case 10:
                    itemStr = "BD";
                    break;
                case 11:
                    itemStr = "ABD";
                    break;
                case 12:
                    itemStr = "CD";
                    break;
                case 13:
                    itemStr = "ACD";
                    break;
                case 14:
                    itemStr = "BCD";
                    break;
                case 15:
                    itemStr = "ABCD";
                    break;
            }
        }
        return itemStr;
    }

    /**
     * Same rules as getItem_true_Real, but a true/false answer is just "A" or "B" without the
     * word.
     */
    public String getItem_true_Real2() {
        String itemStr = "";
        if (type == 0) {
            if (item_true == 1) {
                itemStr = "A";
            } else if (item_true == 2) {
                itemStr = "B";
            }
        } else if (type == 1) {
            if (item_true == 1) {
                itemStr = "A";
            } else if (item_true == 2) {
                itemStr = "B";
            } else if (item_true == 4) {
                itemStr = "C";
            } else if (item_true == 8) {
                itemStr = "D";
            }
        } else if (type == 2) {
            switch (item_true) {
                case 3:
                    itemStr = "AB";
                    break;
                case 5:
                    itemStr = "AC";
                    break;
                case 6:
                    itemStr = "BC";
                    break;
                case 7:
                    itemStr = "ABC";
                    break;
                case 9:
                    itemStr = "AD";
                    break;
                case 10:
                    itemStr = "BD";
                    break;
                case 11:
                    itemStr = "ABD";
                    break;
                case 12:
                    itemStr = "CD";
                    break;
                case 13:
                    itemStr = "ACD";
                    break;
                case 14:
                    itemStr = "BCD";
                    break;
                case 15:
                    itemStr = "ABCD";
                    break;
            }
        }
        return itemStr;
    }

    /**
     * Writes "答案" and the correct letters into textView and, when the user has answered, appends
     * "你选择" and the chosen letters. choice uses the same bitmask as item_true, and 0 means nothing
     * was chosen.
     */
    public void getItem_true_Real_B(TextView textView, int choice) {
        int choiceTip = 0;
        String satisfactoryAnswerReal = "";
        // The correct letters follow getItem_true_Real2's rules, so an answer code that does not
        // fit the type appears as an empty string.
        if (type == 0) {
            if (item_true == 1) {
                satisfactoryAnswerReal = "A";
            } else if (item_true == 2) {
                satisfactoryAnswerReal = "B";
            }
        } else if (type == 1) {
            if (item_true == 1) {
                satisfactoryAnswerReal = "A";
            } else if (item_true == 2) {
                satisfactoryAnswerReal = "B";
            } else if (item_true == 4) {
                satisfactoryAnswerReal = "C";
            } else if (item_true == 8) {
                satisfactoryAnswerReal = "D";
            }
        } else if (type == 2) {
            switch (item_true) {
                case 3:
                    satisfactoryAnswerReal = "AB";
                    break;
                case 5:
                    satisfactoryAnswerReal = "AC";
                    break;
                case 6:
                    satisfactoryAnswerReal = "BC";
                    break;
                case 7:
                    satisfactoryAnswerReal = "ABC";
                    break;
                case 9:
                    satisfactoryAnswerReal = "AD";
                    break;
                case 10:
                    satisfactoryAnswerReal = "BD";
                    break;
                case 11:
                    satisfactoryAnswerReal = "ABD";
                    break;
                case 12:
                    satisfactoryAnswerReal = "CD";
                    break;
                case 13:
                    satisfactoryAnswerReal = "ACD";
                    break;
                case 14:
                    satisfactoryAnswerReal = "BCD";
                    break;
                case 15:
                    satisfactoryAnswerReal = "ABCD";
                    break;
            }
        }


        String selectChosieReal = "";
        // For true/false questions any choice other than 1 reads as B; other types decode 1 to 15
        // as getChoiseOption does and leave any other value empty.
        if (type == 0) {
            if (choice == 1) {
                selectChosieReal = "A";
            } else {
                selectChosieReal = "B";
            }
        } else {
            if (choice == 1) {
                selectChosieReal = "A";
            } else if (choice == 2) {
                selectChosieReal = "B";
            } else if (choice == 3) {
                selectChosieReal = "AB";
            } else if (choice == 4) {
                selectChosieReal = "C";
            } else if (choice == 5) {
                selectChosieReal = "AC";
            } else if (choice == 6) {
                selectChosieReal = "BC";
            } else if (choice == 7) {
                selectChosieReal = "ABC";
            } else if (choice == 8) {
                selectChosieReal = "D";
            } else if (choice == 9) {
                selectChosieReal = "AD";
            } else if (choice == 10) {
                selectChosieReal = "BD";
            } else if (choice == 11) {
                selectChosieReal = "ABD";
            } else if (choice == 12) {
                selectChosieReal = "CD";
            } else if (choice == 13) {
                selectChosieReal = "ACD";
            } else if (choice == 14) {
                selectChosieReal = "BCD";
            } else if (choice == 15) {
                selectChosieReal = "ABCD";
            }
        }
        int colorNormal = 0;
        int colorTrue = 0;
        int colorError = 0;
        // Theme 2 uses a grey label and the same two answer colours with a 0x99 alpha prefix,
        // because parseColor reads eight hex digits as AARRGGBB; every other theme uses opaque
        // colours.
        if (LearnPreferences.getLearnTheme() == 2) {
            colorNormal = BaseApp.getContext().getResources().getColor(R.color.color_949494);
            colorTrue = Color.parseColor("#9909A6FE");
            colorError = Color.parseColor("#99FE6063");
        } else {
            colorNormal = BaseApp.getContext().getResources().getColor(R.color.ang_333333);
            colorTrue = Color.parseColor("#09A6FE");
            colorError = Color.parseColor("#FE6063");
        }
        // With choice 0 only the correct answer is shown.
        if(choice == 0){
            SpanUtils2.create("答案 ").setColor(colorNormal).append(satisfactoryAnswerReal).setColor(colorTrue)
                    .applyTo(textView);
        }else{
            // The whole mask must match. With answer 5 (AC), choosing 5 paints "AC" in colorTrue,
            // while choosing 4 paints "C" in colorError.
            if (choice == item_true) {
                choiceTip = 1;
            }
            SpanUtils2.create("答案 ").setColor(colorNormal).append(satisfactoryAnswerReal).setColor(colorTrue)
                    .append(" 你选择 ").setColor(colorNormal).append(selectChosieReal)
                    .setColor(choiceTip == 1 ? colorTrue : colorError)
                    .applyTo(textView);
        }


    }

    /**
     * Uses the simplified stem when it is requested and present. New-rule questions get "[type]\t"
     * prefixed, with its six characters covered by the ic_question_xg icon; other questions get
     * the text alone, with no icon and no number.
     */
    public SpannableStringBuilder getContentToSpannedB(int qid, boolean showEasyContent) {
        String textContent = content;
        if (showEasyContent && !TextUtils.isEmpty(simpleTitle)) {
            textContent = simpleTitle;
        }

        SpannableStringBuilder span;
        if ("Y".equals(newRuleFlag)) {
            span = new SpannableStringBuilder("[type]\t" + textContent);
        } else {
            span = new SpannableStringBuilder(textContent);
        }
        if ("Y".equals(newRuleFlag)) {
            CenterImageSpan imageSpanType = getTypeToImageSpanB();
            span.setSpan(imageSpanType, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * Highlights keywords on getContentToSpannedB's output. The containment check uses the same
     * text, simplified or full, that is displayed, and matches are coloured #FE6063 and made bold.
     */
    public SpannableStringBuilder getContentToSpannedAndKeywordB(int qid, String keyString, boolean showEasyContent) {
        String textContent = content;
        if (showEasyContent && !TextUtils.isEmpty(simpleTitle)) {
            textContent = simpleTitle;
        }

        // Offsets found below are positions in this built text, which includes the placeholder for
        // new-rule questions.
        SpannableStringBuilder contentSpanned = getContentToSpannedB(qid,showEasyContent);

        if (TextUtils.isEmpty(keyString)) {
            return contentSpanned;
        }
        for (String s : keyString.split("，")) {
            if (TextUtils.isEmpty(s) || !textContent.contains(s)) {
                continue;
            }
            Pattern p = Pattern.compile(Pattern.quote(s));
            Matcher m = p.matcher(contentSpanned);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                //对指定字符串设置前景色
                contentSpanned.setSpan(new ForegroundColorSpan(Color.parseColor("#FE6063")), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                //对指定字符串进行加粗
                contentSpanned.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return contentSpanned;
    }

    /**
     * Works like getExplanationToSpannedAndKeyword, but key_skill is never consulted and the
     * highlight colour is #FE6063.
     */
    public SpannableStringBuilder getExplanationToSpannedAndKeywordB() {
        if (explanation == null) {
            return new SpannableStringBuilder();
        }
        SpannableStringBuilder explanationSS = new SpannableStringBuilder(explanation);
        if (TextUtils.isEmpty(key_topic) && TextUtils.isEmpty(key_answer)) {
            return explanationSS;
        }
        return AppInfo.highlightKeywords(explanation, getKey_topic() + "，" + getKey_answer(), Color.parseColor("#FE6063"), true);
    }

    public int getPosition() {
        return position;
    }

    public boolean isFeedAd() {
        return isFeedAd;
    }

    public void setFeedAd(boolean feedAd) {
        isFeedAd = feedAd;
    }

    /**
     * The stored audio path is appended directly after the fixed "lrjk" segment with no separator
     * added, so any '/' between them must come from audio itself.
     */
    public String getReadQuestionUrl() {
        return ServerConfig.getBaseUrl() + "lrjk" + audio;
    }

    /**
     * Builds the URL the same way for the simplified stem's audio.
     */
    public String getReadQuestionUrlEasy() {
        return ServerConfig.getBaseUrl() + "lrjk" + simpleTitleAudio;
    }
}
