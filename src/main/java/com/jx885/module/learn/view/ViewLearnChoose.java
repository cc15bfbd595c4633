/*
 * Renders a learning question's answer options A to D as a compound LinearLayout and turns taps
 * into answer codes for a listener. Options are bit flags (A 1, B 2, C 4, D 8), so a single answer
 * is one flag and a multi-pick answer is the sum of its flags. setData resets the selection state
 * and badges, then picks one of three states: an answered question (answer > 0) gets right and
 * wrong marks, learn mode shows the correct options, and otherwise the view stays interactive.
 * Single-pick taps are sent at once, while multi-pick taps toggle local checks until the confirm
 * button sends the summed code. The theme cached by refreshTheme sets the text colors and chooses
 * which badge drawables setData and the marking methods use.
 */
package com.jx885.module.learn.view;

import android.content.Context;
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
 * Every constructor stores the context and then calls init, so all inflation paths get the same
 * child lookups, listeners and theme.
 */
public class ViewLearnChoose extends LinearLayout {

    /**
     * Assigned before init in every constructor because init inflates the layout with it.
     */
    private final Context context;
    /**
     * Cached result of LearnPreferences.getLearnTheme(): 1 selects the eye colors, 2 the night
     * colors and night drawables, and any other value the normal set. Only refreshTheme updates
     * it.
     */
    private int theme;
    /**
     * May be null. While it is, single-pick taps and confirm taps are dropped, but multi-pick
     * toggles still work.
     */
    private OnAnswerClickListener mOnAnswerClickListener;

    /**
     * Kept as fields because setData hides these rows for true/false questions or when the option
     * text is empty.
     */
    private View itemC, itemD;

    /**
     * Letter badges. Their text and background show the normal, checked, right or error state of
     * each option.
     */
    private TextView tvNumA, tvNumB, tvNumC, tvNumD;
    private TextView tvTitleA, tvTitleB, tvTitleC, tvTitleD;
    /**
     * Confirm button for multi-pick questions. setMultItem enables it only when two or more
     * options are checked.
     */
    private Button itemMultBtn;

    /**
     * Question from the last setData call. It is null before the first call, and then every tap on
     * A to D is sent as a single pick and the confirm button does nothing.
     */
    private BeanLearn mBeanLearn;
    /**
     * Multi-pick selections. setData clears them, taps toggle them and the confirm button sums
     * them into a code.
     */
    private boolean isCheckA = false, isCheckB = false, isCheckC = false, isCheckD = false;
    /**
     * Together with answerPick this locks multi-pick toggling: taps are ignored in learn mode or
     * once the question has been answered.
     */
    private boolean isLearnMode = false;
    /**
     * The user's answer code passed to setData. 0 means unanswered, and any value above 0 freezes
     * the checks.
     */
    private int answerPick = 0;

    public ViewLearnChoose(Context context) {
        super(context);
        this.context = context;
        // init never reads attrs, so passing null here changes nothing.
        init(null);
    }

    public ViewLearnChoose(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public ViewLearnChoose(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Inflates into this view itself, so it must run before the findViewById lookups below.
        inflate(context, R.layout.view_learn_choose, this);

        itemC = findViewById(R.id.item_c);
        itemD = findViewById(R.id.item_d);

        tvNumA = (TextView) findViewById(R.id.item_a_num);
        tvNumB = (TextView) findViewById(R.id.item_b_num);
        tvNumC = (TextView) findViewById(R.id.item_c_num);
        tvNumD = (TextView) findViewById(R.id.item_d_num);
        tvTitleA = (TextView) findViewById(R.id.item_a_title);
        tvTitleB = (TextView) findViewById(R.id.item_b_title);
        tvTitleC = (TextView) findViewById(R.id.item_c_title);
        tvTitleD = (TextView) findViewById(R.id.item_d_title);
        itemMultBtn = (Button) findViewById(R.id.item_mult_btn);

        // A and B are never hidden, so they are not kept as fields. All five clickable views share
        // one listener that dispatches on the view id.
        findViewById(R.id.item_a).setOnClickListener(onClick);
        findViewById(R.id.item_b).setOnClickListener(onClick);
        itemC.setOnClickListener(onClick);
        itemD.setOnClickListener(onClick);
        itemMultBtn.setOnClickListener(onClick);

        // Runs last so the theme is loaded before any setData call uses the drawable getters, and
        // the title colors are set from the start.
        refreshTheme();
    }

    // Answers are bit flags: A = 1, B = 2, C = 4, D = 8
    private final View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The click is reported to a tracking helper here and to another at the end, for every
            // id, including taps that change nothing.
            Tracker.onClick(view);
            if (view.getId() == R.id.item_a) {
                // For a multi-pick question a tap only toggles the check and repaints. It reports
                // nothing, and it is ignored in learn mode or after an answer.
                if (mBeanLearn != null && mBeanLearn.isMultpick()) {
                    if (!isLearnMode && answerPick <= 0) {
                        isCheckA = !isCheckA;
                        setMultItem();
                    }
                } else if (mOnAnswerClickListener != null) {
                    // Single pick, or no question set yet: sends flag 1 and the item's y within
                    // its parent. This path ignores learn mode and answerPick. The view draws no
                    // marks here; marks appear only when the caller passes the pick back through
                    // setData.
                    mOnAnswerClickListener.onClick(1, view.getY());
                }
            } else if (view.getId() == R.id.item_b) {
                if (mBeanLearn != null && mBeanLearn.isMultpick()) {
                    if (!isLearnMode && answerPick <= 0) {
                        isCheckB = !isCheckB;
                        setMultItem();
                    }
                } else if (mOnAnswerClickListener != null) {
                    mOnAnswerClickListener.onClick(2, view.getY());
                }
            } else if (view.getId() == R.id.item_c) {
                if (mBeanLearn != null && mBeanLearn.isMultpick()) {
                    if (!isLearnMode && answerPick <= 0) {
                        isCheckC = !isCheckC;
                        setMultItem();
                    }
                } else if (mOnAnswerClickListener != null) {
                    mOnAnswerClickListener.onClick(4, view.getY());
                }
            } else if (view.getId() == R.id.item_d) {
                if (mBeanLearn != null && mBeanLearn.isMultpick()) {
                    if (!isLearnMode && answerPick <= 0) {
                        isCheckD = !isCheckD;
                        setMultItem();
                    }
                } else if (mOnAnswerClickListener != null) {
                    // D's flag 8 is the highest single code. The confirm branch below is the only
                    // path that sends a sum.
                    mOnAnswerClickListener.onClick(8, view.getY());
                }
            } else if (view.getId() == R.id.item_mult_btn) {
                if (mBeanLearn != null && mBeanLearn.isMultpick()) {
                    // Because the button is enabled only with two or more checks, the sum is
                    // between 3 and 15 with at least two bits set. For example, A and C give 1 + 4
                    // = 5, a value setMultAnswer accepts.
                    int answer = (isCheckA ? 1 : 0)
                            + (isCheckB ? 2 : 0)
                            + (isCheckC ? 4 : 0)
                            + (isCheckD ? 8 : 0);
                    if (mOnAnswerClickListener != null) {
                        mOnAnswerClickListener.onClick(answer, view.getY());
                    }
                }
            }
            GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
        }
    };

    /**
     * Re-reads the theme and recolors titles, letters and the confirm button. Badge backgrounds
     * are left as they are, so call setData or setData2 afterwards if the badges should use the
     * new theme's drawables.
     */
    public void refreshTheme() {
        theme = LearnPreferences.getLearnTheme();
        int color1 = getResources().getColor(R.color.normal_text_primary);
        int color2 = getResources().getColor(R.color.normal_text_secondary);
        int accent = R.drawable.btn_accent_r4;
        // Themes 1 and 2 replace all three defaults. Any other value keeps the normal colors and
        // accent.
        if (theme == 1) {
            color1 = getResources().getColor(R.color.eye_text_primary);
            color2 = getResources().getColor(R.color.eye_text_secondary);
            accent = R.drawable.btn_accent_eye_r4;
        } else if (theme == 2) {
            color1 = getResources().getColor(R.color.night_text_primary);
            color2 = getResources().getColor(R.color.night_text_secondary);
            accent = R.drawable.btn_accent_night_r4;
        }
        tvNumA.setTextColor(color2);
        tvNumB.setTextColor(color2);
        tvNumC.setTextColor(color2);
        tvNumD.setTextColor(color2);
        tvTitleA.setTextColor(color1);
        tvTitleB.setTextColor(color1);
        tvTitleC.setTextColor(color1);
        tvTitleD.setTextColor(color1);
        itemMultBtn.setBackgroundResource(accent);
    }

    /**
     * bean must not be null, since its methods are called at once. answer is the user's code, or 0
     * if the question is unanswered.
     */
    public void setData(BeanLearn bean, boolean isLearnMode, int answer) {
        mBeanLearn = bean;
        this.isLearnMode = isLearnMode;
        this.answerPick = answer;
        // Clearing the checks and disabling the button keeps a previous question's multi-pick
        // selection from carrying over.
        isCheckA = false;
        isCheckB = false;
        isCheckC = false;
        isCheckD = false;
        itemMultBtn.setEnabled(false);

        // True/false questions show only rows A and B, titled "correct" and "wrong". C and D
        // titles are cleared so the hidden rows hold no text from the previous question.
        if (bean.isTrueOrFalse()) {
            itemC.setVisibility(GONE);
            itemD.setVisibility(GONE);
            tvTitleA.setText("正确");
            tvTitleB.setText("错误");
            tvTitleC.setText("");
            tvTitleD.setText("");
        } else {
            // StringUtils.isEmpty treats null and "" alike, so an option with no text hides its
            // row.
            if (StringUtils.isEmpty(bean.getItem3())) {
                itemC.setVisibility(GONE);
            } else {
                itemC.setVisibility(VISIBLE);
            }
            if (StringUtils.isEmpty(bean.getItem4())) {
                itemD.setVisibility(GONE);
            } else {
                itemD.setVisibility(VISIBLE);
            }
            // Once the question is answered or in learn mode the titles use the bean's spanned
            // variants. Otherwise they show plain text.
            if (isLearnMode || answer > 0) {
                tvTitleA.setText(bean.getItem1ToSpannedAndKeyword());
                tvTitleB.setText(bean.getItem2ToSpannedAndKeyword());
                tvTitleC.setText(bean.getItem3ToSpannedAndKeyword());
                tvTitleD.setText(bean.getItem4ToSpannedAndKeyword());
            } else {
                tvTitleA.setText(bean.getItem1());
                tvTitleB.setText(bean.getItem2());
                tvTitleC.setText(bean.getItem3());
                tvTitleD.setText(bean.getItem4());
            }
        }

        // Every badge is reset to its letter and the normal drawable before marking. The marking
        // methods rely on this and change only the badges that need a mark.
        tvNumA.setText("A");
        tvNumB.setText("B");
        tvNumC.setText("C");
        tvNumD.setText("D");
        tvNumA.setBackgroundResource(getDrawableNor());
        tvNumB.setBackgroundResource(getDrawableNor());
        tvNumC.setBackgroundResource(getDrawableNor());
        tvNumD.setBackgroundResource(getDrawableNor());

        // Answered question: marks right and wrong for the given pick and hides the confirm
        // button, since toggling is locked.
        if (answer > 0) {
            if (bean.isMultpick()) {
                setMultAnswer(bean.getItem_true(), answer, isLearnMode);
            } else {
                setSingleAnswer(bean.getItem_true(), answer, isLearnMode);
            }
            itemMultBtn.setVisibility(GONE);
        } else if (isLearnMode) {
            if (bean.isMultpick()) {
                setMultAnswer(bean.getItem_true(), 0, true);
            } else {
                setSingleAnswer(bean.getItem_true(), 0, true);
            }
            itemMultBtn.setVisibility(GONE);
        } else {
            // Interactive state: only multi-pick questions need the confirm button, because
            // single-pick answers are sent on tap.
            itemMultBtn.setVisibility(bean.isMultpick() ? VISIBLE : GONE);
        }
    }
    /**
     * Shows the same option rows as setData, always uses plain titles and always reveals the
     * correct answer. It does not update mBeanLearn, isLearnMode, answerPick, the checks or the
     * button's enabled state, so taps keep following the last setData call.
     */
    public void setData2(BeanLearn bean) {
        if (bean.isTrueOrFalse()) {
            itemC.setVisibility(GONE);
            itemD.setVisibility(GONE);
            tvTitleA.setText("正确");
            tvTitleB.setText("错误");
            tvTitleC.setText("");
            tvTitleD.setText("");
        } else {
            if (StringUtils.isEmpty(bean.getItem3())) {
                itemC.setVisibility(GONE);
            } else {
                itemC.setVisibility(VISIBLE);
            }
            if (StringUtils.isEmpty(bean.getItem4())) {
                itemD.setVisibility(GONE);
            } else {
                itemD.setVisibility(VISIBLE);
            }
            tvTitleA.setText(bean.getItem1());
            tvTitleB.setText(bean.getItem2());
            tvTitleC.setText(bean.getItem3());
            tvTitleD.setText(bean.getItem4());
        }

        tvNumA.setText("A");
        tvNumB.setText("B");
        tvNumC.setText("C");
        tvNumD.setText("D");
        tvNumA.setBackgroundResource(getDrawableNor());
        tvNumB.setBackgroundResource(getDrawableNor());
        tvNumC.setBackgroundResource(getDrawableNor());
        tvNumD.setBackgroundResource(getDrawableNor());

        if (bean.isMultpick()) {
            setMultAnswer(bean.getItem_true(), 0, true);
        } else {
            setSingleAnswer(bean.getItem_true(), 0, true);
        }
        itemMultBtn.setVisibility(GONE);
    }

    /**
     * Marks the correct option right and, if the pick differs, the picked option as an error. The
     * other badges keep what setData left. Example: true 2 and pick 8 give B right and D error,
     * while A and C keep their letters.
     */
    private void setSingleAnswer(int answerTrue, int answerPick, boolean isLearnMode) {
        // A true code of 0 or less leaves every badge as it is.
        if (answerTrue <= 0) {
            return;
        }
        // Learn mode with no pick counts as picking the correct option, so only the right mark
        // shows.
        if (answerPick == 0 && isLearnMode) {
            answerPick = answerTrue;
        }
        // A nonzero pick that is not a single flag (for example 5) is not a single answer, so
        // nothing is marked. A pick of 0 passes and gives a right mark only.
        if (answerPick > 0 && answerPick != 1 && answerPick != 2
                && answerPick != 4 && answerPick != 8) {
            return;
        }
        // A true code that is a sum of flags matches no branch, so nothing is marked.
        if (answerTrue == 1 || answerTrue == 2
                || answerTrue == 4 || answerTrue == 8) {
            // 正确答案为单选
            if (answerTrue == 1) {
                // 正确答案是选项A
                tvNumA.setText("");
                tvNumA.setBackgroundResource(getDrawableRight());
                // If the pick is correct, the other three badges are reset to their letters and
                // the normal drawable.
                if (answerTrue == answerPick) {
                    tvNumB.setText("B");
                    tvNumC.setText("C");
                    tvNumD.setText("D");
                    tvNumB.setBackgroundResource(getDrawableNor());
                    tvNumC.setBackgroundResource(getDrawableNor());
                    tvNumD.setBackgroundResource(getDrawableNor());
                } else {
                    // A pick of 1 cannot reach here, because it equals answerTrue. Only the other
                    // three flags can be an error.
                    if (answerPick == 2) {
                        // 答案选择选项B
                        tvNumB.setBackgroundResource(getDrawableError());
                        tvNumB.setText("");
                    } else if (answerPick == 4) {
                        // 答案选择选项C
                        tvNumC.setBackgroundResource(getDrawableError());
                        tvNumC.setText("");
                    } else if (answerPick == 8) {
                        // 答案选择选项D
                        tvNumD.setBackgroundResource(getDrawableError());
                        tvNumD.setText("");
                    }
                }
            } else if (answerTrue == 2) {
                // 正确答案是选项B
                tvNumB.setText("");
                tvNumB.setBackgroundResource(getDrawableRight());
                if (answerTrue == answerPick) {
                    tvNumA.setText("A");
                    tvNumC.setText("C");
                    tvNumD.setText("D");
                    tvNumA.setBackgroundResource(getDrawableNor());
                    tvNumC.setBackgroundResource(getDrawableNor());
                    tvNumD.setBackgroundResource(getDrawableNor());
                } else {
                    if (answerPick == 1) {
                        // 答案选择选项A
                        tvNumA.setBackgroundResource(getDrawableError());
                        tvNumA.setText("");
                    } else if (answerPick == 4) {
                        // 答案选择选项C
                        tvNumC.setBackgroundResource(getDrawableError());
                        tvNumC.setText("");
                    } else if (answerPick == 8) {
                        // 答案选择选项D
                        tvNumD.setBackgroundResource(getDrawableError());
                        tvNumD.setText("");
                    }
                }
            } else if (answerTrue == 4) {
                // 正确答案是选项C
                tvNumC.setText("");
                tvNumC.setBackgroundResource(getDrawableRight());
                if (answerTrue == answerPick) {
                    tvNumA.setText("A");
                    tvNumB.setText("B");
                    tvNumD.setText("D");
                    tvNumA.setBackgroundResource(getDrawableNor());
                    tvNumB.setBackgroundResource(getDrawableNor());
                    tvNumD.setBackgroundResource(getDrawableNor());
                } else {
                    if (answerPick == 1) {
                        // 答案选择选项A
                        tvNumA.setBackgroundResource(getDrawableError());
                        tvNumA.setText("");
                    } else if (answerPick == 2) {
                        // 答案选择选项B
                        tvNumB.setBackgroundResource(getDrawableError());
                        tvNumB.setText("");
                    } else if (answerPick == 8) {
                        // 答案选择选项D
                        tvNumD.setBackgroundResource(getDrawableError());
                        tvNumD.setText("");
                    }
                }
            } else if (answerTrue == 8) {
                // 正确答案是选项D
                tvNumD.setText("");
                tvNumD.setBackgroundResource(getDrawableRight());
                if (answerTrue == answerPick) {
                    tvNumA.setText("A");
                    tvNumB.setText("B");
                    tvNumC.setText("C");
                    tvNumA.setBackgroundResource(getDrawableNor());
                    tvNumB.setBackgroundResource(getDrawableNor());
                    tvNumC.setBackgroundResource(getDrawableNor());
                } else {
                    if (answerPick == 1) {
                        // 答案选择选项A
                        tvNumA.setBackgroundResource(getDrawableError());
                        tvNumA.setText("");
                    } else if (answerPick == 2) {
                        // 答案选择选项B
                        tvNumB.setBackgroundResource(getDrawableError());
                        tvNumB.setText("");
                    } else if (answerPick == 4) {
                        // 答案选择选项C
                        tvNumC.setBackgroundResource(getDrawableError());
                        tvNumC.setText("");
                    }
                }
            }
        }
    }

    // answerTrue/answerPick are sums of the option flags (A = 1, B = 2, C = 4, D = 8)
    private void setMultAnswer(int answerTrue, int answerPick, boolean isLearnMode) {
        // Correct options are always marked right, whether picked or not. An option gets an error
        // mark only if it was picked but is not correct, and unpicked wrong options stay normal.
        if (answerTrue <= 0) {
            return;
        }
        // Learn mode with no pick uses the true code as the pick, so no option can get an error
        // mark.
        if (answerPick == 0 && isLearnMode) {
            answerPick = answerTrue;
        }
        // Rejects a nonzero pick that is a single flag (1, 2, 4, 8) or lies outside 3 to 15. In
        // learn mode a single-flag true code is copied into the pick and also returns here, so
        // nothing is marked.
        if (answerPick > 0 && (answerPick < 3 || answerPick > 15
            || answerPick == 4 || answerPick == 8)) {
            return;
        }
        // In every branch each value list holds the accepted picks that contain one wrong option's
        // bit. Here C's bit 4 gives 5, 6, 7 and 12 to 15, and D's bit 8 gives 9 to 15.
        if (answerTrue == 3) {
            tvNumA.setText("");
            tvNumB.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            tvNumB.setBackgroundResource(getDrawableRight());
            if (answerPick != 5 && answerPick != 6 && answerPick != 7 && answerPick != 12
                    && answerPick != 13 && answerPick != 14 && answerPick != 15) {
                tvNumC.setText("C");
                tvNumC.setBackgroundResource(getDrawableNor());
            } else {
                tvNumC.setText("");
                tvNumC.setBackgroundResource(getDrawableError());
            }
            if (answerPick != 9 && answerPick != 10 && answerPick != 11 && answerPick != 12
                    && answerPick != 13 && answerPick != 14 && answerPick != 15) {
                tvNumD.setText("D");
                tvNumD.setBackgroundResource(getDrawableNor());
            } else {
                tvNumD.setText("");
                tvNumD.setBackgroundResource(getDrawableError());
            }
        } else if (answerTrue == 5) {
            tvNumA.setText("");
            tvNumC.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            tvNumC.setBackgroundResource(getDrawableRight());
            if (answerPick != 3 && answerPick != 6 && answerPick != 7 && answerPick != 10
                    && answerPick != 11 && answerPick != 14 && answerPick != 15) {
                tvNumB.setText("B");
                tvNumB.setBackgroundResource(getDrawableNor());
            } else {
                tvNumB.setText("");
                tvNumB.setBackgroundResource(getDrawableError());
            }
            if (answerPick != 9 && answerPick != 10 && answerPick != 11 && answerPick != 12
                    && answerPick != 13 && answerPick != 14 && answerPick != 15) {
                tvNumD.setText("D");
                tvNumD.setBackgroundResource(getDrawableNor());
            } else {
                tvNumD.setText("");
                tvNumD.setBackgroundResource(getDrawableError());
            }
        } else if (answerTrue == 6) {
            tvNumB.setText("");
            tvNumC.setText("");
            tvNumB.setBackgroundResource(getDrawableRight());
            tvNumC.setBackgroundResource(getDrawableRight());
            // The odd values in this list are the picks that include A's bit 1.
            if (answerPick != 3 && answerPick != 5 && answerPick != 7 && answerPick != 9
                    && answerPick != 11 && answerPick != 13 && answerPick != 15) {
                tvNumA.setText("A");
                tvNumA.setBackgroundResource(getDrawableNor());
            } else {
                tvNumA.setText("");
                tvNumA.setBackgroundResource(getDrawableError());
            }
            if (answerPick != 9 && answerPick != 10 && answerPick != 11 && answerPick != 12
                    && answerPick != 13 && answerPick != 14 && answerPick != 15) {
                tvNumD.setText("D");
                tvNumD.setBackgroundResource(getDrawableNor());
            } else {
                tvNumD.setText("");
                tvNumD.setBackgroundResource(getDrawableError());
            }
        } else if (answerTrue == 7) {
            tvNumA.setText("");
            tvNumB.setText("");
            tvNumC.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            tvNumB.setBackgroundResource(getDrawableRight());
            tvNumC.setBackgroundResource(getDrawableRight());
            if (answerPick != 9 && answerPick != 10 && answerPick != 11 && answerPick != 12
                    && answerPick != 13 && answerPick != 14 && answerPick != 15) {
                tvNumD.setText("D");
                tvNumD.setBackgroundResource(getDrawableNor());
            } else {
                tvNumD.setText("");
                tvNumD.setBackgroundResource(getDrawableError());
            }
        } else if (answerTrue == 9) {
            tvNumA.setText("");
            tvNumD.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            tvNumD.setBackgroundResource(getDrawableRight());
            if (answerPick != 3 && answerPick != 6 && answerPick != 7 && answerPick != 10
                    && answerPick != 11 && answerPick != 14 && answerPick != 15) {
                tvNumB.setText("B");
                tvNumB.setBackgroundResource(getDrawableNor());
            } else {
                tvNumB.setText("");
                tvNumB.setBackgroundResource(getDrawableError());
            }
            if (answerPick != 5 && answerPick != 6 && answerPick != 7 && answerPick != 12
                    && answerPick != 13 && answerPick != 14 && answerPick != 15) {
                tvNumC.setText("C");
                tvNumC.setBackgroundResource(getDrawableNor());
            } else {
                tvNumC.setText("");
                tvNumC.setBackgroundResource(getDrawableError());
            }
        } else if (answerTrue == 10) {
            tvNumB.setText("");
            tvNumD.setText("");
            tvNumB.setBackgroundResource(getDrawableRight());
            tvNumD.setBackgroundResource(getDrawableRight());
            if (answerPick != 3 && answerPick != 5 && answerPick != 7 && answerPick != 9
                    && answerPick != 11 && answerPick != 13 && answerPick != 15) {
                tvNumA.setText("A");
                tvNumA.setBackgroundResource(getDrawableNor());
            } else {
                tvNumA.setText("");
                tvNumA.setBackgroundResource(getDrawableError());
            }
            if (answerPick != 5 && answerPick != 6 && answerPick != 7 && answerPick != 12
                    && answerPick != 13 && answerPick != 14 && answerPick != 15) {
                tvNumC.setText("C");
                tvNumC.setBackgroundResource(getDrawableNor());
            } else {
                tvNumC.setText("");
                tvNumC.setBackgroundResource(getDrawableError());
            }
        } else if (answerTrue == 11) {
            tvNumA.setText("");
            tvNumB.setText("");
            tvNumD.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            tvNumB.setBackgroundResource(getDrawableRight());
            tvNumD.setBackgroundResource(getDrawableRight());
            if (answerPick != 5 && answerPick != 6 && answerPick != 7 && answerPick != 12
                    && answerPick != 13 && answerPick != 14 && answerPick != 15) {
                tvNumC.setText("C");
                tvNumC.setBackgroundResource(getDrawableNor());
            } else {
                tvNumC.setText("");
                tvNumC.setBackgroundResource(getDrawableError());
            }
        } else if (answerTrue == 12) {
            tvNumC.setText("");
            tvNumD.setText("");
            tvNumC.setBackgroundResource(getDrawableRight());
            tvNumD.setBackgroundResource(getDrawableRight());
            if (answerPick != 3 && answerPick != 5 && answerPick != 7 && answerPick != 9
                    && answerPick != 11 && answerPick != 13 && answerPick != 15) {
                tvNumA.setText("A");
                tvNumA.setBackgroundResource(getDrawableNor());
            } else {
                tvNumA.setText("");
                tvNumA.setBackgroundResource(getDrawableError());
            }
            if (answerPick != 3 && answerPick != 6 && answerPick != 7 && answerPick != 10
                    && answerPick != 11 && answerPick != 14 && answerPick != 15) {
                tvNumB.setText("B");
                tvNumB.setBackgroundResource(getDrawableNor());
            } else {
                tvNumB.setText("");
                tvNumB.setBackgroundResource(getDrawableError());
            }
        } else if (answerTrue == 13) {
            tvNumA.setText("");
            tvNumC.setText("");
            tvNumD.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            tvNumC.setBackgroundResource(getDrawableRight());
            tvNumD.setBackgroundResource(getDrawableRight());
            if (answerPick != 3 && answerPick != 6 && answerPick != 7 && answerPick != 10
                    && answerPick != 11 && answerPick != 14 && answerPick != 15) {
                tvNumB.setText("B");
                tvNumB.setBackgroundResource(getDrawableNor());
            } else {
                tvNumB.setText("");
                tvNumB.setBackgroundResource(getDrawableError());
            }
        } else if (answerTrue == 14) {
            tvNumB.setText("");
            tvNumC.setText("");
            tvNumD.setText("");
            tvNumB.setBackgroundResource(getDrawableRight());
            tvNumC.setBackgroundResource(getDrawableRight());
            tvNumD.setBackgroundResource(getDrawableRight());
            if (answerPick != 3 && answerPick != 5 && answerPick != 7 && answerPick != 9
                    && answerPick != 11 && answerPick != 13 && answerPick != 15) {
                tvNumA.setText("A");
                tvNumA.setBackgroundResource(getDrawableNor());
            } else {
                tvNumA.setText("");
                tvNumA.setBackgroundResource(getDrawableError());
            }
        } else if (answerTrue == 15) {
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
     * Repaints all four badges from the checks, using the checked drawable, then counts them. For
     * example, A alone gives a count of 1 and keeps confirm disabled, while A and D give 2 and
     * enable it.
     */
    private void setMultItem() {
        tvNumA.setBackgroundResource(isCheckA ? getDrawableMultRight() : getDrawableNor());
        tvNumB.setBackgroundResource(isCheckB ? getDrawableMultRight() : getDrawableNor());
        tvNumC.setBackgroundResource(isCheckC ? getDrawableMultRight() : getDrawableNor());
        tvNumD.setBackgroundResource(isCheckD ? getDrawableMultRight() : getDrawableNor());
        int num = 0;
        if (isCheckA) {
            num++;
        }
        if (isCheckB) {
            num++;
        }
        if (isCheckC) {
            num++;
        }
        if (isCheckD) {
            num++;
        }
        itemMultBtn.setEnabled(num >= 2);
    }

    public void setFontSize(int fontOffset) {
        // The base size is a dimension in pixels from the application context's resources, and
        // fontOffset is added in pixels. The letter badges keep their own size.
        float size = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_18) + fontOffset;
        tvTitleA.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        tvTitleB.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        tvTitleC.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        tvTitleD.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        itemMultBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Only theme 2 has separate badge drawables. Theme 1 uses this normal set even though its text
     * colors differ.
     */
    private int getDrawableNor() {
        if (theme == 2) {
            return R.mipmap.learn_choose_nor_night;
        }
        return R.mipmap.learn_choose_nor;
    }

    private int getDrawableError() {
        if (theme == 2) {
            return R.mipmap.learn_choose_err_night;
        }
        return R.mipmap.learn_choose_err;
    }

    private int getDrawableRight() {
        if (theme == 2) {
            return R.mipmap.learn_choose_right_night;
        }
        return R.mipmap.learn_choose_right;
    }

    private int getDrawableMultRight() {
        if (theme == 2) {
            return R.mipmap.learn_choose_mult_right_night;
        }
        return R.mipmap.learn_choose_mult_right;
    }

    private int getDrawableMultErr() {
        if (theme == 2) {
            return R.mipmap.learn_choose_mult_err_night;
        }
        return R.mipmap.learn_choose_mult_err;
    }

    /**
     * Passing null stops all answer callbacks. Multi-pick toggling still works locally.
     */
    public void setOnAnswerClickListener(OnAnswerClickListener l) {
        this.mOnAnswerClickListener = l;
    }

    /**
     * action is a single flag (1, 2, 4 or 8) from an option tap, or a sum from 3 to 15 from the
     * confirm button. y is the tapped view's getY, so for a multi-pick answer it is the button's
     * position.
     */
    public interface OnAnswerClickListener {
        void onClick(int action, float y);
    }
}
