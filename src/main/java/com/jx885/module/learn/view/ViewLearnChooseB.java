/*
 * Renders the options A to D of one quiz question as a compound LinearLayout and reports answers
 * as bit masks: A=1, B=2, C=4, D=8. setData is the entry point. It clears the picks, fills the
 * option titles, and hides C and D when they are empty or the item is true/false. When an earlier
 * pick or the show-answer state is passed in, it paints right and wrong badges through
 * setMultAnswer or setSingleAnswer. For single-choice items a tap goes straight to the
 * OnAnswerClickListener; for multi-choice items taps toggle badges via setMultItem, and the submit
 * button sends the summed mask. Badge drawables come from the getDrawable helpers, which read the
 * theme field that refreshTheme loads from LearnPreferences.
 */
package com.jx885.module.learn.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.blankj.utilcode.util.StringUtils;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.library.BaseApp;
import com.jx885.module.learn.R;
import com.jx885.module.learn.db.BeanLearn;
import com.jx885.module.learn.storage.LearnPreferences;

/**
 * setData must run before any option tap, because the click handler reads mBeanLearn without a
 * null check.
 */
public class ViewLearnChooseB extends LinearLayout {
    /**
     * Kept for View.inflate in init. Every constructor assigns it before calling init, and that
     * order is required.
     */
    private final Context context;
    /**
     * The question currently shown. It is null until the first setData, and each click branch
     * dereferences it.
     */
    private BeanLearn mBeanLearn;

    private View itemC;
    private View itemD;
    private TextView tvNumA, tvNumB, tvNumC, tvNumD;
    private TextView tvTitleA, tvTitleB, tvTitleC, tvTitleD;
    private Button itemMultBtn;
    /**
     * Cached by refreshTheme. The code gives 1 eye colors and 2 night colors; any other value
     * keeps the normal look. The drawable helpers only switch resources for 2.
     */
    private int theme;
    /**
     * Per-option toggles for a multi-choice answer in progress. setData clears them, and their
     * weighted sum (1, 2, 4, 8) is the submitted mask.
     */
    private boolean isCheckA = false, isCheckB = false, isCheckC = false, isCheckD = false;
    /**
     * Copy of setData's isOverState. While it is true, multi-choice taps do not toggle anything.
     */
    private boolean isLearnMode = false;
    /**
     * Mask of a stored earlier answer; 0 or less means not answered yet. A positive value also
     * blocks multi-choice toggles.
     */
    private int answerPick = 0;

    /**
     * Each constructor stores the context first, because init inflates the layout with it.
     */
    public ViewLearnChooseB(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public ViewLearnChooseB(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public ViewLearnChooseB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }


    /**
     * Inflates view_learn_choose into this layout and binds the option rows, badges and titles. It
     * routes all four rows and the submit button to the one onClick listener. refreshTheme runs
     * last, so the theme field and colors are ready before the first setData draws badges.
     */
    private void init(AttributeSet attrs) {
        View.inflate(context, R.layout.view_learn_choose, this);
        itemC = findViewById(R.id.item_c);
        itemD = findViewById(R.id.item_d);
        tvNumA = findViewById(R.id.item_a_num);
        tvNumB = findViewById(R.id.item_b_num);
        tvNumC = findViewById(R.id.item_c_num);
        tvNumD = findViewById(R.id.item_d_num);
        tvTitleA = findViewById(R.id.item_a_title);
        tvTitleB = findViewById(R.id.item_b_title);
        tvTitleC = findViewById(R.id.item_c_title);
        tvTitleD = findViewById(R.id.item_d_title);
        itemMultBtn = findViewById(R.id.item_mult_btn);
        findViewById(R.id.item_a).setOnClickListener(onClick);
        findViewById(R.id.item_b).setOnClickListener(onClick);
        itemC.setOnClickListener(onClick);
        itemD.setOnClickListener(onClick);
        itemMultBtn.setOnClickListener(onClick);
        refreshTheme();
    }

    /**
     * Single-choice items send the tapped option's bit at once, for example tapping C sends 4.
     * Multi-choice items only flip that option's flag and redraw via setMultItem, and only when
     * not in show-answer state and with no earlier pick. The summed mask is sent later from the
     * submit button.
     */
    private final OnClickListener onClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tracker runs before the branches and the gravity tracker after them, so both record
            // every click, including taps that are ignored.
            Tracker.onClick(v);
            if (v.getId() == R.id.item_a) {
                // For a multi-choice item that is already answered or in show-answer state, the
                // tap does nothing, so the painted result cannot be changed.
                if (mBeanLearn.isMultpick()) {
                    if (!isLearnMode && answerPick <= 0) {
                        isCheckA = !isCheckA;
                        setMultItem();
                    }
                } else {
                    // A missing listener makes a single-choice tap a no-op, apart from tracking.
                    if (mOnAnswerClickListener != null) {
                        mOnAnswerClickListener.onClick(1, v.getY());
                    }
                }
            } else if (v.getId() == R.id.item_b) {
                if (mBeanLearn.isMultpick()) {
                    if (!isLearnMode && answerPick <= 0) {
                        isCheckB = !isCheckB;
                        setMultItem();
                    }
                } else {
                    if (mOnAnswerClickListener != null) {
                        mOnAnswerClickListener.onClick(2, v.getY());
                    }
                }
            } else if (v.getId() == R.id.item_c) {
                if (mBeanLearn.isMultpick()) {
                    if (!isLearnMode && answerPick <= 0) {
                        isCheckC = !isCheckC;
                        setMultItem();
                    }
                } else {
                    if (mOnAnswerClickListener != null) {
                        mOnAnswerClickListener.onClick(4, v.getY());
                    }
                }
            } else if (v.getId() == R.id.item_d) {
                if (mBeanLearn.isMultpick()) {
                    if (!isLearnMode && answerPick <= 0) {
                        isCheckD = !isCheckD;
                        setMultItem();
                    }
                } else {
                    if (mOnAnswerClickListener != null) {
                        mOnAnswerClickListener.onClick(8, v.getY());
                    }
                }
            } else if (v.getId() == R.id.item_mult_btn) {
                // Example: A and C checked gives 1 + 4 = 5. setMultItem keeps the button disabled
                // until two flags are set, so a submitted mask has at least two bits.
                if (mBeanLearn.isMultpick()) {
                    int answer = (isCheckA ? 1 : 0) + (isCheckB ?
                            2 : 0) + (isCheckC ? 4 : 0) + (isCheckD ? 8 : 0);
                    if (mOnAnswerClickListener != null) {
                        mOnAnswerClickListener.onClick(answer, v.getY());
                    }
                }
            }
            GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
        }
    };

    /**
     * May be null. Every send checks it first.
     */
    private OnAnswerClickListener mOnAnswerClickListener;

    /**
     * Reloads the theme from LearnPreferences and recolors the option letters, titles and submit
     * button: theme 1 uses the eye colors, theme 2 the night colors, anything else the normal
     * ones. Badge backgrounds are not touched here; they pick up the new theme on the next setData
     * or multi-choice toggle, since the drawable helpers read the theme field.
     */
    public void refreshTheme() {
        theme = LearnPreferences.getLearnTheme();
        int colorTitle = getResources().getColor(R.color.normal_text_primary);
        int colorContent = getResources().getColor(R.color.normal_text_secondary);
        int btnAccent = R.drawable.btn_accent_r4;
        if (theme == 1) {
            colorTitle = getResources().getColor(R.color.eye_text_primary);
            colorContent = getResources().getColor(R.color.eye_text_secondary);
            btnAccent = R.drawable.btn_accent_eye_r4;
        } else if (theme == 2) {
            colorTitle = getResources().getColor(R.color.night_text_primary);
            colorContent = getResources().getColor(R.color.night_text_secondary);
            btnAccent = R.drawable.btn_accent_night_r4;
        }
        tvNumA.setTextColor(colorContent);
        tvNumB.setTextColor(colorContent);
        tvNumC.setTextColor(colorContent);
        tvNumD.setTextColor(colorContent);
        tvTitleA.setTextColor(colorTitle);
        tvTitleB.setTextColor(colorTitle);
        tvTitleC.setTextColor(colorTitle);
        tvTitleD.setTextColor(colorTitle);
        // The button background follows the theme too, so its drawable is chosen in the same
        // branch as the colors.
        itemMultBtn.setBackgroundResource(btnAccent);
    }

    /**
     * 入口方法
     */
    public void setData(BeanLearn beanLearn, boolean isOverState, int answerPick,
            boolean simpleOption) {
        // Replaces the question and the state flags. Any later tap uses this bean, and answerPick
        // and isLearnMode decide whether multi-choice toggles are allowed.
        mBeanLearn = beanLearn;
        isLearnMode = isOverState;
        this.answerPick = answerPick;
        // Flags from the previous question must not carry over, and the button is disabled until
        // two options are picked again.
        isCheckA = false;
        isCheckB = false;
        isCheckC = false;
        isCheckD = false;
        itemMultBtn.setEnabled(false);
        // True/false items show only rows A and B with fixed labels. The C and D titles are
        // emptied as well as hidden, so no old text remains if the rows are shown for a later
        // item.
        if (mBeanLearn.isTrueOrFalse()) {//对错类型
            itemC.setVisibility(GONE);
            itemD.setVisibility(GONE);
            tvTitleA.setText("正确");
            tvTitleB.setText("错误");
            tvTitleC.setText("");
            tvTitleD.setText("");
        } else {
            // StringUtils.isEmpty treats null and "" alike, so a question with only two or three
            // options hides the unused rows. Each row is set visible again explicitly, because the
            // view is reused across questions.
            if (StringUtils.isEmpty(beanLearn.getItem3())) {
                itemC.setVisibility(GONE);
            } else {
                itemC.setVisibility(VISIBLE);
            }
            if (StringUtils.isEmpty(beanLearn.getItem4())) {
                itemD.setVisibility(GONE);
            } else {
                itemD.setVisibility(VISIBLE);
            }
            // Once answered or in show-answer state, titles pass through
            // getItem1ToSpannedAndKeyword. Before that, the raw text is shown. In both paths
            // simpleOption prefers the simple text for an option when it is non-empty and
            // otherwise falls back to the full item text.
            if (isOverState || answerPick > 0) {
                if (simpleOption && !TextUtils.isEmpty(beanLearn.getSimpleOption1())) {
                    tvTitleA.setText(beanLearn.getItem1ToSpannedAndKeyword(
                            beanLearn.getSimpleOption1()));
                } else {
                    tvTitleA.setText(beanLearn.getItem1ToSpannedAndKeyword(beanLearn.getItem1()));
                }
                if (simpleOption && !TextUtils.isEmpty(beanLearn.getSimpleOption2())) {
                    tvTitleB.setText(beanLearn.getItem1ToSpannedAndKeyword(
                            beanLearn.getSimpleOption2()));
                } else {
                    tvTitleB.setText(beanLearn.getItem1ToSpannedAndKeyword(beanLearn.getItem2()));
                }
                if (simpleOption && !TextUtils.isEmpty(beanLearn.getSimpleOption3())) {
                    tvTitleC.setText(beanLearn.getItem1ToSpannedAndKeyword(
                            beanLearn.getSimpleOption3()));
                } else {
                    tvTitleC.setText(beanLearn.getItem1ToSpannedAndKeyword(beanLearn.getItem3()));
                }
                if (simpleOption && !TextUtils.isEmpty(beanLearn.getSimpleOption4())) {
                    tvTitleD.setText(beanLearn.getItem1ToSpannedAndKeyword(
                            beanLearn.getSimpleOption4()));
                } else {
                    tvTitleD.setText(beanLearn.getItem1ToSpannedAndKeyword(beanLearn.getItem4()));
                }
            } else {
                if (simpleOption && !TextUtils.isEmpty(beanLearn.getSimpleOption1())) {
                    tvTitleA.setText(beanLearn.getSimpleOption1());
                } else {
                    tvTitleA.setText(beanLearn.getItem1());
                }
                if (simpleOption && !TextUtils.isEmpty(beanLearn.getSimpleOption2())) {
                    tvTitleB.setText(beanLearn.getSimpleOption2());
                } else {
                    tvTitleB.setText(beanLearn.getItem2());
                }
                if (simpleOption && !TextUtils.isEmpty(beanLearn.getSimpleOption3())) {
                    tvTitleC.setText(beanLearn.getSimpleOption3());
                } else {
                    tvTitleC.setText(beanLearn.getItem3());
                }
                if (simpleOption && !TextUtils.isEmpty(beanLearn.getSimpleOption4())) {
                    tvTitleD.setText(beanLearn.getSimpleOption4());
                } else {
                    tvTitleD.setText(beanLearn.getItem4());
                }
            }
        }
        // Letters and normal badges are reset for all four options before painting.
        // setSingleAnswer relies on this: on a wrong pick it only changes the right and the picked
        // badge, so the other options keep these defaults.
        tvNumA.setText("A");
        tvNumB.setText("B");
        tvNumC.setText("C");
        tvNumD.setText("D");
        tvNumA.setBackgroundResource(getDrawableNor());
        tvNumB.setBackgroundResource(getDrawableNor());
        tvNumC.setBackgroundResource(getDrawableNor());
        tvNumD.setBackgroundResource(getDrawableNor());
        // A stored pick is painted as is, with its wrong options marked. The submit button is
        // hidden because the answer cannot be resubmitted.
        if (answerPick > 0) {//有做过了
            if (beanLearn.isMultpick()) {//多选
                setMultAnswer(beanLearn.getItem_true(), answerPick, isLearnMode);
            } else {
                setSingleAnswer(beanLearn.getItem_true(), answerPick, isLearnMode);
            }
            itemMultBtn.setVisibility(GONE);
        } else {
            // Show-answer state without a pick passes 0 and true, so the painters substitute the
            // correct mask as the pick and only right badges appear.
            if (isOverState) {
                // 背题的情况
                if (beanLearn.isMultpick()) {//多选
                    setMultAnswer(beanLearn.getItem_true(), 0, true);
                } else {
                    setSingleAnswer(beanLearn.getItem_true(), 0, true);
                }
                itemMultBtn.setVisibility(GONE);
            } else {
                // 判断如果是多选，则按钮可见
                itemMultBtn.setVisibility(beanLearn.isMultpick() ? VISIBLE : GONE);
            }
        }
    }

    /**
     * Text size is computed in pixels: the text_size_18 dimension already resolved to px, plus
     * addSize taken as raw pixels. For example, if the dimension resolves to 54 px and addSize is
     * 6, the four titles and the submit button get 60 px. A negative addSize shrinks them.
     */
    public void setFontSize(int addSize) {
        float base = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_18);
        tvTitleA.setTextSize(TypedValue.COMPLEX_UNIT_PX, base + addSize);
        tvTitleB.setTextSize(TypedValue.COMPLEX_UNIT_PX, base + addSize);
        tvTitleC.setTextSize(TypedValue.COMPLEX_UNIT_PX, base + addSize);
        tvTitleD.setTextSize(TypedValue.COMPLEX_UNIT_PX, base + addSize);
        itemMultBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, base + addSize);
    }

    /**
     * Each checked option gets the multi-choice badge and each unchecked one the normal badge, so
     * the row reflects the flags after every toggle.
     */
    private void setMultItem() {
        tvNumA.setBackgroundResource(isCheckA ? getDrawableMultRight() : getDrawableNor());
        tvNumB.setBackgroundResource(isCheckB ? getDrawableMultRight() : getDrawableNor());
        tvNumC.setBackgroundResource(isCheckC ? getDrawableMultRight() : getDrawableNor());
        tvNumD.setBackgroundResource(isCheckD ? getDrawableMultRight() : getDrawableNor());
        //至少选中两项，才允许提交
        itemMultBtn.setEnabled(
                (isCheckA ? 1 : 0) + (isCheckB ? 1 : 0) + (isCheckC ? 1 : 0) + (isCheckD ? 1 : 0)
                        >= 2);
    }

    /**
     * Paints the result of a multi-choice answer. answerTrue and answerPick are masks over A=1,
     * B=2, C=4, D=8. A non-positive correct mask draws nothing.
     */
    private void setMultAnswer(int answerTrue, int answerPick, boolean isOverState) {
        if (answerTrue <= 0) {
            return;
        }
        // In show-answer state with no pick, the pick becomes the correct mask, so no option can
        // be marked wrong.
        if (answerPick == 0 && isOverState) {
            answerPick = answerTrue;
        }
        // Positive picks that cannot be a multi-choice mask are ignored: 1 and 2 (below 3), the
        // single bits 4 and 8, and anything above 15. A pick of 0 outside show-answer state
        // passes, and then only the right badges are drawn.
        if (answerPick > 0 && (answerPick < 3 || answerPick > 15 || answerPick == 4
                || answerPick == 8)) {
            return;
        }
        // In each branch the correct options get the right badge with the letter cleared. Every
        // other option gets the error badge if its bit is in the pick, otherwise its letter and
        // the normal badge. Example: true 3 (A+B) and pick 7 (A+B+C) mark C wrong and leave D
        // normal. Correct options the user missed still show as right. A correct mask that matches
        // no branch, such as a single bit, leaves the badges as setData reset them.
        if (answerTrue == 3) {//ab
            tvNumA.setText("");
            tvNumB.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            tvNumB.setBackgroundResource(getDrawableRight());
            // The values listed are exactly the masks from 3 to 15 that contain C's bit 4. The
            // lone 4 is already rejected above.
            if (answerPick == 5 || answerPick == 6 || answerPick == 7 || answerPick == 12

                    || answerPick == 13 || answerPick == 14 || answerPick == 15) {
                tvNumC.setText("");
                tvNumC.setBackgroundResource(getDrawableError());
            } else {
                tvNumC.setText("C");
                tvNumC.setBackgroundResource(getDrawableNor());
            }
            // The values listed are 9 to 15, every mask in range that contains D's bit 8.
            if (answerPick == 9 || answerPick == 10 || answerPick == 11 || answerPick == 12

                    || answerPick == 13 || answerPick == 14 || answerPick == 15) {
                tvNumD.setText("");
                tvNumD.setBackgroundResource(getDrawableError());
            } else {
                tvNumD.setText("D");
                tvNumD.setBackgroundResource(getDrawableNor());
            }
        } else if (answerTrue == 5) {//ac
            tvNumA.setText("");
            tvNumC.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            tvNumC.setBackgroundResource(getDrawableRight());
            // The values listed are the masks from 3 to 15 that contain B's bit 2.
            if (answerPick == 3 || answerPick == 6 || answerPick == 7 || answerPick == 10

                    || answerPick == 11 || answerPick == 14 || answerPick == 15) {
                tvNumB.setText("");
                tvNumB.setBackgroundResource(getDrawableError());
            } else {
                tvNumB.setText("B");
                tvNumB.setBackgroundResource(getDrawableNor());
            }
            if (answerPick == 9 || answerPick == 10 || answerPick == 11 || answerPick == 12 ||

                    answerPick == 13 || answerPick == 14 || answerPick == 15) {
                tvNumD.setText("");
                tvNumD.setBackgroundResource(getDrawableError());
            } else {
                tvNumD.setText("D");
                tvNumD.setBackgroundResource(getDrawableNor());
            }
        } else if (answerTrue == 6) {//bc
            tvNumB.setText("");
            tvNumC.setText("");
            tvNumB.setBackgroundResource(getDrawableRight());
            tvNumC.setBackgroundResource(getDrawableRight());
            // The values listed are the odd masks from 3 to 15, the ones that contain A's bit 1.
            if (answerPick == 3 || answerPick == 5 || answerPick == 7 || answerPick == 9 ||

                    answerPick == 11 || answerPick == 13 || answerPick == 15) {
                tvNumA.setText("");
                tvNumA.setBackgroundResource(getDrawableError());
            } else {
                tvNumA.setText("A");
                tvNumA.setBackgroundResource(getDrawableNor());
            }
            if (answerPick == 9 || answerPick == 10 || answerPick == 11 || answerPick == 12 ||

                    answerPick == 13 || answerPick == 14 || answerPick == 15) {
                tvNumD.setText("");
                tvNumD.setBackgroundResource(getDrawableError());
            } else {
                tvNumD.setText("D");
                tvNumD.setBackgroundResource(getDrawableNor());
            }
        } else if (answerTrue == 7) {//abc
            tvNumA.setText("");
            tvNumB.setText("");
            tvNumC.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            tvNumB.setBackgroundResource(getDrawableRight());
            tvNumC.setBackgroundResource(getDrawableRight());
            if (answerPick == 9 || answerPick == 10 || answerPick == 11 || answerPick == 12 ||

                    answerPick == 13 || answerPick == 14 || answerPick == 15) {
                tvNumD.setText("");
                tvNumD.setBackgroundResource(getDrawableError());
            } else {
                tvNumD.setText("D");
                tvNumD.setBackgroundResource(getDrawableNor());
            }
        } else if (answerTrue == 9) {//ad
            tvNumA.setText("");
            tvNumD.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            tvNumD.setBackgroundResource(getDrawableRight());
            if (answerPick == 3 || answerPick == 6 || answerPick == 7 || answerPick == 10 ||

                    answerPick == 11 || answerPick == 14 || answerPick == 15) {
                tvNumB.setText("");
                tvNumB.setBackgroundResource(getDrawableError());
            } else {
                tvNumB.setText("B");
                tvNumB.setBackgroundResource(getDrawableNor());
            }
            if (answerPick == 5 || answerPick == 6 || answerPick == 7 || answerPick == 12 ||

                    answerPick == 13 || answerPick == 14 || answerPick == 15) {
                tvNumC.setText("");
                tvNumC.setBackgroundResource(getDrawableError());
            } else {
                tvNumC.setText("C");
                tvNumC.setBackgroundResource(getDrawableNor());
            }
        } else if (answerTrue == 10) {//bd
            tvNumB.setText("");
            tvNumD.setText("");
            tvNumB.setBackgroundResource(getDrawableRight());
            tvNumD.setBackgroundResource(getDrawableRight());
            if (answerPick == 3 || answerPick == 5 || answerPick == 7 || answerPick == 9 ||

                    answerPick == 11 || answerPick == 13 || answerPick == 15) {
                tvNumA.setText("");
                tvNumA.setBackgroundResource(getDrawableError());
            } else {
                tvNumA.setText("A");
                tvNumA.setBackgroundResource(getDrawableNor());
            }
            if (answerPick == 5 || answerPick == 6 || answerPick == 7 || answerPick == 12 ||

                    answerPick == 13 || answerPick == 14 || answerPick == 15) {
                tvNumC.setText("");
                tvNumC.setBackgroundResource(getDrawableError());
            } else {
                tvNumC.setText("C");
                tvNumC.setBackgroundResource(getDrawableNor());
            }
        } else if (answerTrue == 11) {//abd
            tvNumA.setText("");
            tvNumB.setText("");
            tvNumD.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            tvNumB.setBackgroundResource(getDrawableRight());
            tvNumD.setBackgroundResource(getDrawableRight());
            if (answerPick == 5 || answerPick == 6 || answerPick == 7 || answerPick == 12 ||

                    answerPick == 13 || answerPick == 14 || answerPick == 15) {
                tvNumC.setText("");
                tvNumC.setBackgroundResource(getDrawableError());
            } else {
                tvNumC.setText("C");
                tvNumC.setBackgroundResource(getDrawableNor());
            }
        } else if (answerTrue == 12) {//cd
            tvNumC.setText("");
            tvNumD.setText("");
            tvNumC.setBackgroundResource(getDrawableRight());
            tvNumD.setBackgroundResource(getDrawableRight());
            if (answerPick == 3 || answerPick == 5 || answerPick == 7 || answerPick == 9 ||

                    answerPick == 11 || answerPick == 13 || answerPick == 15) {
                tvNumA.setText("");
                tvNumA.setBackgroundResource(getDrawableError());
            } else {
                tvNumA.setText("A");
                tvNumA.setBackgroundResource(getDrawableNor());
            }
            if (answerPick == 3 || answerPick == 6 || answerPick == 7 || answerPick == 10 ||

                    answerPick == 11 || answerPick == 14 || answerPick == 15) {
                tvNumB.setText("");
                tvNumB.setBackgroundResource(getDrawableError());
            } else {
                tvNumB.setText("B");
                tvNumB.setBackgroundResource(getDrawableNor());
            }
        } else if (answerTrue == 13) {//acd
            tvNumA.setText("");
            tvNumC.setText("");
            tvNumD.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            tvNumC.setBackgroundResource(getDrawableRight());
            tvNumD.setBackgroundResource(getDrawableRight());
            if (answerPick == 3 || answerPick == 6 || answerPick == 7 || answerPick == 10 ||

                    answerPick == 11 || answerPick == 14 || answerPick == 15) {
                tvNumB.setText("");
                tvNumB.setBackgroundResource(getDrawableError());
            } else {
                tvNumB.setText("B");
                tvNumB.setBackgroundResource(getDrawableNor());
            }
        } else if (answerTrue == 14) {//bcd
            tvNumB.setText("");
            tvNumC.setText("");
            tvNumD.setText("");
            tvNumB.setBackgroundResource(getDrawableRight());
            tvNumC.setBackgroundResource(getDrawableRight());
            tvNumD.setBackgroundResource(getDrawableRight());
            if (answerPick == 3 || answerPick == 5 || answerPick == 7 || answerPick == 9 ||

                    answerPick == 11 || answerPick == 13 || answerPick == 15) {
                tvNumA.setText("");
                tvNumA.setBackgroundResource(getDrawableError());
            } else {
                tvNumA.setText("A");
                tvNumA.setBackgroundResource(getDrawableNor());
            }
        } else if (answerTrue == 15) {//abcd
            tvNumA.setText("");
            tvNumB.setText("");
            tvNumC.setText("");
            tvNumD.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            tvNumB.setBackgroundResource(getDrawableRight());
            tvNumC.setBackgroundResource(getDrawableRight());
            tvNumD.setBackgroundResource(getDrawableRight());
        }
    }

    /**
     * Paints the result of a single-choice answer. Both masks are expected to be a single bit: 1,
     * 2, 4 or 8.
     */
    private void setSingleAnswer(int answerTrue, int answerPick, boolean isOverState) {
        if (answerTrue <= 0) {
            return;
        }
        // In show-answer state with no pick, the pick becomes the correct bit, so the branch below
        // takes the match path and shows only the right badge.
        if (answerPick == 0 && isOverState) {
            answerPick = answerTrue;
        }
        // A positive pick with more than one bit, or a value outside 1, 2, 4 and 8, draws nothing.
        // A pick of 0 outside show-answer state passes.
        if (answerPick > 0 && (answerPick != 1 && answerPick != 2 && answerPick != 4
                && answerPick != 8)) {
            return;
        }
        // A correct value that is not a single bit draws nothing.
        if (!(answerTrue == 1 || answerTrue == 2 || answerTrue == 4 || answerTrue == 8)) {
            return;
        }
        // The correct option always gets the right badge. Example: true 1 and pick 4 mark A right
        // and C wrong, while B and D keep setData's defaults. A pick of 0 matches none of the
        // inner cases, so only A changes. On a correct pick the other three options are reset
        // explicitly.
        if (answerTrue == 1) {//a
            tvNumA.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            if (answerTrue != answerPick) {
                if (answerPick == 2) {
                    tvNumB.setBackgroundResource(getDrawableError());
                    tvNumB.setText("");
                } else if (answerPick == 4) {
                    tvNumC.setBackgroundResource(getDrawableError());
                    tvNumC.setText("");
                } else if (answerPick == 8) {
                    tvNumD.setBackgroundResource(getDrawableError());
                    tvNumD.setText("");
                }
            } else {
                tvNumB.setText("B");
                tvNumC.setText("C");
                tvNumD.setText("D");
                tvNumB.setBackgroundResource(getDrawableNor());
                tvNumC.setBackgroundResource(getDrawableNor());
                tvNumD.setBackgroundResource(getDrawableNor());
            }
        } else if (answerTrue == 2) {//b
            tvNumB.setText("");
            tvNumB.setBackgroundResource(getDrawableRight());
            if (answerTrue != answerPick) {
                if (answerPick == 1) {
                    tvNumA.setBackgroundResource(getDrawableError());
                    tvNumA.setText("");
                } else if (answerPick == 4) {
                    tvNumC.setBackgroundResource(getDrawableError());
                    tvNumC.setText("");
                } else if (answerPick == 8) {
                    tvNumD.setBackgroundResource(getDrawableError());
                    tvNumD.setText("");
                }
            } else {
                tvNumA.setText("A");
                tvNumC.setText("C");
                tvNumD.setText("D");
                tvNumA.setBackgroundResource(getDrawableNor());
                tvNumC.setBackgroundResource(getDrawableNor());
                tvNumD.setBackgroundResource(getDrawableNor());
            }
        } else if (answerTrue == 4) {//c
            tvNumC.setText("");
            tvNumC.setBackgroundResource(getDrawableRight());
            if (answerTrue != answerPick) {
                if (answerPick == 1) {
                    tvNumA.setBackgroundResource(getDrawableError());
                    tvNumA.setText("");
                } else if (answerPick == 2) {
                    tvNumB.setBackgroundResource(getDrawableError());
                    tvNumB.setText("");
                } else if (answerPick == 8) {
                    tvNumD.setBackgroundResource(getDrawableError());
                    tvNumD.setText("");
                }
            } else {
                tvNumA.setText("A");
                tvNumB.setText("B");
                tvNumD.setText("D");
                tvNumA.setBackgroundResource(getDrawableNor());
                tvNumB.setBackgroundResource(getDrawableNor());
                tvNumD.setBackgroundResource(getDrawableNor());
            }
        } else if (answerTrue == 8) {//d
            tvNumD.setText("");
            tvNumD.setBackgroundResource(getDrawableRight());
            if (answerTrue != answerPick) {
                if (answerPick == 1) {
                    tvNumA.setBackgroundResource(getDrawableError());
                    tvNumA.setText("");
                } else if (answerPick == 2) {
                    tvNumB.setBackgroundResource(getDrawableError());
                    tvNumB.setText("");
                } else if (answerPick == 4) {
                    tvNumC.setBackgroundResource(getDrawableError());
                    tvNumC.setText("");
                }
            } else {
                tvNumA.setText("A");
                tvNumB.setText("B");
                tvNumC.setText("C");
                tvNumA.setBackgroundResource(getDrawableNor());
                tvNumB.setBackgroundResource(getDrawableNor());
                tvNumC.setBackgroundResource(getDrawableNor());
            }
        }
    }

    /**
     * Normal badge. Only the night theme (2) has its own resource; the eye theme shares the
     * default.
     */
    private int getDrawableNor() {
        int res = R.mipmap.icon_check_bg;
        if (theme == 2) {
            res = R.mipmap.learn_choose_nor_night;
        }
        return res;
    }

    /**
     * Wrong badge used by the answer painters, with a night variant for theme 2.
     */
    private int getDrawableError() {
        int res = R.mipmap.skill_choose_wrong;
        if (theme == 2) {
            res = R.mipmap.skill_choose_wrong_night;
        }
        return res;
    }

    /**
     * Right badge for correct options in painted results, with a night variant for theme 2.
     */
    private int getDrawableRight() {
        int res = R.mipmap.skill_choose_right;
        if (theme == 2) {
            res = R.mipmap.skill_choose_right_night;
        }
        return res;
    }

    /**
     * Badge for a checked option while a multi-choice answer is being built, with a night variant
     * for theme 2.
     */
    private int getDrawableMultRight() {
        int res = R.mipmap.skill_choose_mult_right;
        if (theme == 2) {
            res = R.mipmap.skill_choose_mult_right_night;
        }
        return res;
    }

    /**
     * Multi-choice error badge, with a night variant for theme 2.
     */
    private int getDrawableMultErr() {
        int res = R.mipmap.learn_choose_mult_err;
        if (theme == 2) {
            res = R.mipmap.learn_choose_mult_err_night;
        }
        return res;
    }

    /**
     * Replaces any earlier listener. Null is accepted, because every send checks for it.
     */
    public void setOnAnswerClickListener(OnAnswerClickListener listener) {
        mOnAnswerClickListener = listener;
    }

    /**
     * item is an answer mask: one bit for a single-choice tap, or the sum of the checked bits from
     * the submit button. y is the clicked view's View.getY(), its position within its parent
     * including translation.
     */
    public interface OnAnswerClickListener {
        void onClick(int item, float y);
    }

}
