/*
 * Draws one multiple-choice question as four option rows, A to D, plus a submit button for
 * multi-answer questions. Each option is a bit: A is 1, B is 2, C is 4 and D is 8. The owner
 * reports a single-answer tap as that one bit, and a multi-answer submission as the sum of the
 * checked bits. setData loads a question and decides between three states: open for answering,
 * already answered, or study mode, where the correct answer is shown. The chosen theme, read in
 * refreshTheme, sets the text colours and picks which right and wrong drawables are used for the
 * marks.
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

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.library.BaseApp;
import com.jx885.module.learn.R;
import com.jx885.module.learn.db.BeanLearn;
import com.jx885.module.learn.storage.LearnPreferences;

public class ViewLearnChoose2 extends LinearLayout {

    /**
     * Kept from the constructor so that init can inflate the layout.
     */
    private final Context context;

    public ViewLearnChoose2(Context context) {
        super(context);
        this.context = context;
        // Each constructor passes on to init, so the view tree and click wiring are the same
        // whichever one the layout inflater calls.
        init(null);
    }

    public ViewLearnChoose2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public ViewLearnChoose2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    /**
     * These row containers get the click listener and their background is reset or highlighted.
     * The num views show the letter or a right or wrong mark, and the title views show the option
     * text.
     */
    private View itemA, itemB, itemC, itemD;
    private TextView tvNumA, tvNumB, tvNumC, tvNumD;
    private TextView tvTitleA, tvTitleB, tvTitleC, tvTitleD;
    private Button itemMultBtn;

    private BeanLearn mBeanLearn;
    /**
     * The four isCheck flags hold the checkboxes of a multi-answer question that has not been
     * submitted yet. setData clears them for each question.
     */
    private boolean isCheckA = false, isCheckB = false, isCheckC = false, isCheckD = false, isLearnMode = false;
    /**
     * answerPick is the bitmask already given for the current question, and 0 means none. theme is
     * refreshed from preferences and read by every drawable getter.
     */
    private int answerPick = 0, theme;
    private OnAnswerClickListener mOnAnswerClickListener;
    /**
     * A single listener serves all four rows and the submit button, and tells them apart by view
     * id. Every branch reads mBeanLearn, so setData must run before any click is handled.
     */
    private final OnClickListener onClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            Tracker.onClick(view);
            if (view.getId() == R.id.item_a) {
                if (mBeanLearn.isMultpick()) {
                    // Toggles are allowed only while the question is open. In study mode, or once
                    // an answer is recorded (answerPick > 0), taps on a multi-answer row are
                    // ignored.
                    if (!isLearnMode && answerPick <= 0) {
                        isCheckA = !isCheckA;
                        setMultItem();
                    }
                } else if (mOnAnswerClickListener != null) {
                    // A single-answer tap is reported at once as that option's bit, with the row's
                    // Y position inside its parent.
                    mOnAnswerClickListener.onClick(1, view.getY());
                }
            } else if (view.getId() == R.id.item_b) {
                if (mBeanLearn.isMultpick()) {
                    if (!isLearnMode && answerPick <= 0) {
                        isCheckB = !isCheckB;
                        setMultItem();
                    }
                } else if (mOnAnswerClickListener != null) {
                    mOnAnswerClickListener.onClick(2, view.getY());
                }
            } else if (view.getId() == R.id.item_c) {
                if (mBeanLearn.isMultpick()) {
                    if (!isLearnMode && answerPick <= 0) {
                        isCheckC = !isCheckC;
                        setMultItem();
                    }
                } else if (mOnAnswerClickListener != null) {
                    // C reports 4, not 3, because each option is its own bit, so the values can be
                    // summed for multi-answer questions.
                    mOnAnswerClickListener.onClick(4, view.getY());
                }
            } else if (view.getId() == R.id.item_d) {
                if (mBeanLearn.isMultpick()) {
                    if (!isLearnMode && answerPick <= 0) {
                        isCheckD = !isCheckD;
                        setMultItem();
                    }
                } else if (mOnAnswerClickListener != null) {
                    mOnAnswerClickListener.onClick(8, view.getY());
                }
            } else if (view.getId() == R.id.item_mult_btn) {
                if (mBeanLearn.isMultpick()) {
                    // The checked flags are summed into a bitmask. For example, A and C checked
                    // gives 1 + 4 = 5. The button is enabled only with two or more checks, so a
                    // submitted value always has at least two bits set.
                    int pick = (isCheckA ? 1 : 0) + (isCheckB ? 2 : 0) + (isCheckC ? 4 : 0) + (isCheckD ? 8 : 0);
                    if (mOnAnswerClickListener != null) {
                        mOnAnswerClickListener.onClick(pick, view.getY());
                    }
                }
            }
            // Both analytics helpers run for every click, whether or not it changed any state.
            GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
        }
    };

    /**
     * The layout must be inflated before findViewById can find anything, and the views must be
     * found before refreshTheme colours them.
     */
    private void init(AttributeSet attrs) {
        View.inflate(context, R.layout.view_learn_choose2, this);

        itemA = findViewById(R.id.item_a);
        itemB = findViewById(R.id.item_b);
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

        // Applies the stored theme once, so the view has the right colours before any data
        // arrives.
        refreshTheme();
    }

    /**
     * Reads the theme from preferences. Value 1 and value 2 each have their own colour set and
     * button drawable, and any other value keeps the normal set. Marks already drawn keep their
     * old drawable, because the getters read theme only when setData draws them.
     */
    public void refreshTheme() {
        this.theme = LearnPreferences.getLearnTheme();

        int colorPrimary = getResources().getColor(R.color.normal_text_primary);
        int colorSecondary = getResources().getColor(R.color.normal_text_secondary);
        int btnColor = R.drawable.btn_accent_r4;
        if (theme == 1) {
            colorPrimary = getResources().getColor(R.color.eye_text_primary);
            colorSecondary = getResources().getColor(R.color.eye_text_secondary);
            btnColor = R.drawable.btn_accent_eye_r4;
        } else if (theme == 2) {
            colorPrimary = getResources().getColor(R.color.night_text_primary);
            colorSecondary = getResources().getColor(R.color.night_text_secondary);
            btnColor = R.drawable.btn_accent_night_r4;
        }

        tvNumA.setTextColor(colorSecondary);
        tvNumB.setTextColor(colorSecondary);
        tvNumC.setTextColor(colorSecondary);
        tvNumD.setTextColor(colorSecondary);

        tvTitleA.setTextColor(colorPrimary);
        tvTitleB.setTextColor(colorPrimary);
        tvTitleC.setTextColor(colorPrimary);
        tvTitleD.setTextColor(colorPrimary);

        itemMultBtn.setBackgroundResource(btnColor);
    }

    /**
     * Resets every flag, label and background, then applies one of three cases. If answerPick > 0,
     * the recorded answer is shown against the correct one. If isLearn is set, the correct answer
     * is shown as if it had been picked. Otherwise the question is open, and the submit button
     * appears only for multi-answer questions.
     */
    public void setData(BeanLearn beanLearn, boolean isLearn, int answerPick) {
        mBeanLearn = beanLearn;
        this.isLearnMode = isLearn;
        this.answerPick = answerPick;

        isCheckA = false;
        isCheckB = false;
        isCheckC = false;
        isCheckD = false;
        // The submit button starts disabled and becomes enabled only through setMultItem, once at
        // least two options are checked.
        itemMultBtn.setEnabled(false);
        // A true/false question uses only rows A and B, with fixed labels, so A is bit 1 and B is
        // bit 2 here too.
        if (beanLearn.isTrueOrFalse()) {
            itemC.setVisibility(View.GONE);
            itemD.setVisibility(View.GONE);
            tvTitleA.setText("正确");
            tvTitleB.setText("错误");
            tvTitleC.setText("");
            tvTitleD.setText("");
        } else {
            // An option is hidden when its text is empty, so questions can show fewer than four
            // options.
            if (StringUtils.isEmpty(beanLearn.getItem3())) {
                itemC.setVisibility(View.GONE);
            } else {
                itemC.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isEmpty(beanLearn.getItem4())) {
                itemD.setVisibility(View.GONE);
            } else {
                itemD.setVisibility(View.VISIBLE);
            }

            // The keyword-styled text is shown only once the answer is revealed or given. An open
            // question shows the plain option text.
            if (isLearn || answerPick > 0) {
                tvTitleA.setText(beanLearn.getItem1ToSpannedAndKeyword());
                tvTitleB.setText(beanLearn.getItem2ToSpannedAndKeyword());
                tvTitleC.setText(beanLearn.getItem3ToSpannedAndKeyword());
                tvTitleD.setText(beanLearn.getItem4ToSpannedAndKeyword());
            } else {
                tvTitleA.setText(beanLearn.getItem1());
                tvTitleB.setText(beanLearn.getItem2());
                tvTitleC.setText(beanLearn.getItem3());
                tvTitleD.setText(beanLearn.getItem4());
            }
        }
        // Letters and backgrounds are restored on every call, because this view is reused and the
        // last question may have left right or wrong marks or a highlight.
        tvNumA.setText("A");
        tvNumB.setText("B");
        tvNumC.setText("C");
        tvNumD.setText("D");
        tvNumA.setBackground(null);
        tvNumB.setBackground(null);
        tvNumC.setBackground(null);
        tvNumD.setBackground(null);
        itemA.setBackgroundResource(R.color.color_F5F5F5);
        itemB.setBackgroundResource(R.color.color_F5F5F5);
        itemC.setBackgroundResource(R.color.color_F5F5F5);
        itemD.setBackgroundResource(R.color.color_F5F5F5);
        // A recorded answer takes precedence over study mode. With both set, the user's own pick
        // is shown rather than the bare solution.
        if (answerPick > 0) {
            if (beanLearn.isMultpick()) {
                //多选
                setMultAnswer(beanLearn.getItem_true(), answerPick, isLearn);
            } else {
                // Only single-answer questions get the picked row highlighted. Multi-answer
                // results show only in the marks.
                setAnswerPickBg(answerPick);
                setSingleAnswer(beanLearn.getItem_true(), answerPick, isLearn);
            }
            itemMultBtn.setVisibility(View.GONE);
        } else if (isLearn) {
            if (beanLearn.isMultpick()) {
                // Passing 0 with show-answer set makes setMultAnswer treat the correct set as the
                // pick, so only right marks appear.
                setMultAnswer(beanLearn.getItem_true(), 0, true);
            } else {
                setSingleAnswer(beanLearn.getItem_true(), 0, true);
            }
            itemMultBtn.setVisibility(View.GONE);
        } else {
            itemMultBtn.setVisibility(beanLearn.isMultpick() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Highlights the row whose bit equals the pick. Any value that is not exactly one bit, such as
     * 3, matches no case and leaves every row unhighlighted.
     */
    private void setAnswerPickBg(int answerPick) {
        switch (answerPick) {
            case 1:
                itemA.setBackgroundColor(ColorUtils.getColor(R.color.color_DEEEFF));
                break;
            case 2:
                itemB.setBackgroundColor(ColorUtils.getColor(R.color.color_DEEEFF));
                break;
            case 4:
                itemC.setBackgroundColor(ColorUtils.getColor(R.color.color_DEEEFF));
                break;
            case 8:
                itemD.setBackgroundColor(ColorUtils.getColor(R.color.color_DEEEFF));
                break;
        }
    }

    /**
     * Runs after each toggle. It redraws the check marks of all four rows from the flags and
     * counts the checked ones, and the submit button stays disabled below two. For example,
     * checking A and then D gives size 2 and enables it.
     */
    private void setMultItem() {
        setCheck(tvNumA, isCheckA);
        setCheck(tvNumB, isCheckB);
        setCheck(tvNumC, isCheckC);
        setCheck(tvNumD, isCheckD);
        int size = 0;
        size += isCheckA ? 1 : 0;
        size += isCheckB ? 1 : 0;
        size += isCheckC ? 1 : 0;
        size += isCheckD ? 1 : 0;
        itemMultBtn.setEnabled(size >= 2);
    }

    /**
     * An unchecked row has its background cleared, but its letter text is left as it is.
     */
    private void setCheck(TextView tv, boolean isCheck) {
        if (isCheck) {
            tv.setBackgroundResource(getDrawableMultRight());
        } else {
            tv.setBackground(null);
        }
    }

    /**
     * The correct option always gets the right mark and loses its letter. A different pick gets
     * the wrong mark. For example, trueItem 4 with pick 2 marks C right and B wrong. If trueItem
     * is not 1, 2, 4 or 8, the switch draws nothing.
     */
    private void setSingleAnswer(int trueItem, int answerPick, boolean isShowAnswer) {
        if (trueItem <= 0) return;
        // In show mode with no pick, the correct option stands in for the pick, so the mismatch
        // branch is skipped and no wrong mark appears.
        if (answerPick == 0 && isShowAnswer) {
            answerPick = trueItem;
        }
        // Rejects picks with more than one bit, such as 3, or with no valid bit. In that case no
        // marks are drawn at all, not even the correct one.
        if (answerPick > 0 && answerPick != 1 && answerPick != 2 && answerPick != 4 && answerPick != 8) return;
        switch (trueItem) {
            case 1:
                tvNumA.setText("");
                tvNumA.setBackgroundResource(getDrawableRight());
                // Only one wrong mark can be drawn, because a valid single pick has exactly one
                // bit.
                if (trueItem != answerPick){
                    if (answerPick == 2) {
                        tvNumB.setBackgroundResource(getDrawableError());
                        tvNumB.setText("");
                    }else if (answerPick == 4) {
                        tvNumC.setBackgroundResource(getDrawableError());
                        tvNumC.setText("");
                    }else if (answerPick == 8) {
                        tvNumD.setBackgroundResource(getDrawableError());
                        tvNumD.setText("");
                    }
                } else {
                    // Restores the other letters on a correct pick. setData has already reset
                    // them, so this only matters when the method is called on a view that still
                    // carries marks.
                    tvNumB.setText("B");
                    tvNumC.setText("C");
                    tvNumD.setText("D");
                }
                break;
            case 2:
                tvNumB.setText("");
                tvNumB.setBackgroundResource(getDrawableRight());
                if (trueItem != answerPick){
                    if (answerPick == 1) {
                        tvNumA.setBackgroundResource(getDrawableError());
                        tvNumA.setText("");
                    }else if (answerPick == 4) {
                        tvNumC.setBackgroundResource(getDrawableError());
                        tvNumC.setText("");
                    }else if (answerPick == 8) {
                        tvNumD.setBackgroundResource(getDrawableError());
                        tvNumD.setText("");
                    }
                } else {
                    tvNumA.setText("A");
                    tvNumC.setText("C");
                    tvNumD.setText("D");
                }
                break;
            case 4:
                tvNumC.setText("");
                tvNumC.setBackgroundResource(getDrawableRight());
                if (trueItem != answerPick){
                    if (answerPick == 1) {
                        tvNumA.setBackgroundResource(getDrawableError());
                        tvNumA.setText("");
                    }else if (answerPick == 2) {
                        tvNumB.setBackgroundResource(getDrawableError());
                        tvNumB.setText("");
                    }else if (answerPick == 8) {
                        tvNumD.setBackgroundResource(getDrawableError());
                        tvNumD.setText("");
                    }
                } else {
                    tvNumA.setText("A");
                    tvNumB.setText("B");
                    tvNumD.setText("D");
                }
                break;
            case 8:
                tvNumD.setText("");
                tvNumD.setBackgroundResource(getDrawableRight());
                if (trueItem != answerPick){
                    if (answerPick == 1) {
                        tvNumA.setBackgroundResource(getDrawableError());
                        tvNumA.setText("");
                    }else if (answerPick == 2) {
                        tvNumB.setBackgroundResource(getDrawableError());
                        tvNumB.setText("");
                    }else if (answerPick == 4) {
                        tvNumC.setBackgroundResource(getDrawableError());
                        tvNumC.setText("");
                    }
                } else {
                    tvNumA.setText("A");
                    tvNumB.setText("B");
                    tvNumC.setText("C");
                }
                break;
        }
    }

    /**
     * Every option in the correct set gets a right mark, whether picked or not, so a missed option
     * also shows as right. Every picked option outside the set gets a wrong mark. For example,
     * trueItem 5 (A, C) with pick 7 (A, B, C) marks A and C right and B wrong, and restores the
     * letter D. A trueItem of 1, 2, 4, 8 or any other value with fewer than two bits matches no
     * branch and draws nothing.
     */
    private void setMultAnswer(int trueItem, int answerPick, boolean isShowAnswer) {
        if (trueItem <= 0) return;
        // With no pick in show mode, the correct set is used as the pick, so no option lands in a
        // wrong-mark list.
        if (answerPick == 0 && isShowAnswer) {
            answerPick = trueItem;
        }
        // Passes 0 and the values from 3 to 15 except 4 and 8, which are exactly the masks with
        // two or more bits set. This matches the rule that the submit button needs at least two
        // checks.
        if (answerPick > 0 && (answerPick < 3 || answerPick > 15 || answerPick == 4 || answerPick == 8)) return;
        // Each branch handles one correct set. The options outside it are tested against a list of
        // every two-or-more-bit mask that contains their bit.
        if (trueItem == 3) {//AB
            tvNumA.setText("");
            tvNumB.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            tvNumB.setBackgroundResource(getDrawableRight());

            //C
            if (answerPick == 5 || answerPick == 6 || answerPick == 7 || answerPick == 12 || answerPick == 13 || answerPick == 14 || answerPick == 15) {
                //选中 C
                tvNumC.setText("");
                tvNumC.setBackgroundResource(getDrawableError());
            } else {
                tvNumC.setText("C");
                tvNumC.setBackground(null);
            }

            //D
            if (answerPick == 9 || answerPick == 10 || answerPick == 11 || answerPick == 12 || answerPick == 13 || answerPick == 14 || answerPick == 15) {
                //选中 D
                tvNumD.setText("");
                tvNumD.setBackgroundResource(getDrawableError());
            } else {
                tvNumD.setText("D");
                tvNumD.setBackground(null);
            }
        } else if (trueItem == 5) {//AC
            tvNumA.setText("");
            tvNumC.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            tvNumC.setBackgroundResource(getDrawableRight());

            //B
            if (answerPick == 3 || answerPick == 6 || answerPick == 7 || answerPick == 10 || answerPick == 11 || answerPick == 14 || answerPick == 15) {
                //选中 B
                tvNumB.setText("");
                tvNumB.setBackgroundResource(getDrawableError());
            } else {
                tvNumB.setText("B");
                tvNumB.setBackground(null);
            }

            //D
            if (answerPick == 9 || answerPick == 10 || answerPick == 11 || answerPick == 12 || answerPick == 13 || answerPick == 14 || answerPick == 15) {
                //选中 D
                tvNumD.setText("");
                tvNumD.setBackgroundResource(getDrawableError());
            } else {
                tvNumD.setText("D");
                tvNumD.setBackground(null);
            }
        } else if (trueItem == 6) {//BC
            tvNumB.setText("");
            tvNumC.setText("");
            tvNumB.setBackgroundResource(getDrawableRight());
            tvNumC.setBackgroundResource(getDrawableRight());

            //A
            if (answerPick == 3 || answerPick == 5 || answerPick == 7 || answerPick == 9 || answerPick == 11 || answerPick == 13 || answerPick == 15) {
                //选中 A
                tvNumA.setText("");
                tvNumA.setBackgroundResource(getDrawableError());
            } else {
                tvNumA.setText("A");
                tvNumA.setBackground(null);
            }

            //D
            if (answerPick == 9 || answerPick == 10 || answerPick == 11 || answerPick == 12 || answerPick == 13 || answerPick == 14 || answerPick == 15) {
                //选中 D
                tvNumD.setText("");
                tvNumD.setBackgroundResource(getDrawableError());
            } else {
                tvNumD.setText("D");
                tvNumD.setBackground(null);
            }
        } else if (trueItem == 7) {//ABC
            tvNumA.setText("");
            tvNumB.setText("");
            tvNumC.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            tvNumB.setBackgroundResource(getDrawableRight());
            tvNumC.setBackgroundResource(getDrawableRight());

            //D
            if (answerPick == 9 || answerPick == 10 || answerPick == 11 || answerPick == 12 || answerPick == 13 || answerPick == 14 || answerPick == 15) {
                //选中 D
                tvNumD.setText("");
                tvNumD.setBackgroundResource(getDrawableError());
            } else {
                tvNumD.setText("D");
                tvNumD.setBackground(null);
            }
        } else if (trueItem == 9) {//AD
            tvNumA.setText("");
            tvNumD.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            tvNumD.setBackgroundResource(getDrawableRight());

            //B
            if (answerPick == 3 || answerPick == 6 || answerPick == 7 || answerPick == 10 || answerPick == 11 || answerPick == 14 || answerPick == 15) {
                //选中 B
                tvNumB.setText("");
                tvNumB.setBackgroundResource(getDrawableError());
            } else {
                tvNumB.setText("B");
                tvNumB.setBackground(null);
            }

            //C
            if (answerPick == 5 || answerPick == 6 || answerPick == 7 || answerPick == 12 || answerPick == 13 || answerPick == 14 || answerPick == 15) {
                //选中 C
                tvNumC.setText("");
                tvNumC.setBackgroundResource(getDrawableError());
            } else {
                tvNumC.setText("C");
                tvNumC.setBackground(null);
            }
        } else if (trueItem == 10) {//BD
            tvNumB.setText("");
            tvNumD.setText("");
            tvNumB.setBackgroundResource(getDrawableRight());
            tvNumD.setBackgroundResource(getDrawableRight());

            //A
            if (answerPick == 3 || answerPick == 5 || answerPick == 7 || answerPick == 9 || answerPick == 11 || answerPick == 13 || answerPick == 15) {
                //选中 A
                tvNumA.setText("");
                tvNumA.setBackgroundResource(getDrawableError());
            } else {
                tvNumA.setText("A");
                tvNumA.setBackground(null);
            }

            //C
            if (answerPick == 5 || answerPick == 6 || answerPick == 7 || answerPick == 12 || answerPick == 13 || answerPick == 14 || answerPick == 15) {
                //选中 C
                tvNumC.setText("");
                tvNumC.setBackgroundResource(getDrawableError());
            } else {
                tvNumC.setText("C");
                tvNumC.setBackground(null);
            }
        } else if (trueItem == 11) {//ABD
            tvNumA.setText("");
            tvNumB.setText("");
            tvNumD.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            tvNumB.setBackgroundResource(getDrawableRight());
            tvNumD.setBackgroundResource(getDrawableRight());

            //C
            if (answerPick == 5 || answerPick == 6 || answerPick == 7 || answerPick == 12 || answerPick == 13 || answerPick == 14 || answerPick == 15) {
                //选中 C
                tvNumC.setText("");
                tvNumC.setBackgroundResource(getDrawableError());
            } else {
                tvNumC.setText("C");
                tvNumC.setBackground(null);
            }
        } else if (trueItem == 12) {//CD
            tvNumC.setText("");
            tvNumD.setText("");
            tvNumC.setBackgroundResource(getDrawableRight());
            tvNumD.setBackgroundResource(getDrawableRight());

            //A
            if (answerPick == 3 || answerPick == 5 || answerPick == 7 || answerPick == 9 || answerPick == 11 || answerPick == 13 || answerPick == 15) {
                //选中 A
                tvNumA.setText("");
                tvNumA.setBackgroundResource(getDrawableError());
            } else {
                tvNumA.setText("A");
                tvNumA.setBackground(null);
            }

            //B
            if (answerPick == 3 || answerPick == 6 || answerPick == 7 || answerPick == 10 || answerPick == 11 || answerPick == 14 || answerPick == 15) {
                //选中 B
                tvNumB.setText("");
                tvNumB.setBackgroundResource(getDrawableError());
            } else {
                tvNumB.setText("B");
                tvNumB.setBackground(null);
            }
        } else if (trueItem == 13) {//ACD
            tvNumA.setText("");
            tvNumC.setText("");
            tvNumD.setText("");
            tvNumA.setBackgroundResource(getDrawableRight());
            tvNumC.setBackgroundResource(getDrawableRight());
            tvNumD.setBackgroundResource(getDrawableRight());

            //B
            if (answerPick == 3 || answerPick == 6 || answerPick == 7 || answerPick == 10 || answerPick == 11 || answerPick == 14 || answerPick == 15) {
                //选中 B
                tvNumB.setText("");
                tvNumB.setBackgroundResource(getDrawableError());
            } else {
                tvNumB.setText("B");
                tvNumB.setBackground(null);
            }
        } else if (trueItem == 14) {//BCD
            tvNumB.setText("");
            tvNumC.setText("");
            tvNumD.setText("");
            tvNumB.setBackgroundResource(getDrawableRight());
            tvNumC.setBackgroundResource(getDrawableRight());
            tvNumD.setBackgroundResource(getDrawableRight());

            //A
            if (answerPick == 3 || answerPick == 5 || answerPick == 7 || answerPick == 9 || answerPick == 11 || answerPick == 13 || answerPick == 15) {
                //选中 A
                tvNumA.setText("");
                tvNumA.setBackgroundResource(getDrawableError());
            } else {
                tvNumA.setText("A");
                tvNumA.setBackground(null);
            }
        } else if (trueItem == 15) {//ABCD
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
     * Returns the night variant only for theme 2. Theme 1 shares the default images, even though
     * refreshTheme gives it its own colours.
     */
    private int getDrawableError() {
        if (theme == 2) return R.mipmap.learn_choose_err_night;
        return R.mipmap.learn_choose_err;
    }

    private int getDrawableRight() {
        if (theme == 2) return R.mipmap.learn_choose_right_night;
        return R.mipmap.learn_choose_right;
    }

    /**
     * Follows the same theme rule as the other getters and returns a multi-answer wrong image. The
     * marks in setMultAnswer use getDrawableError instead.
     */
    private int getDrawableMultErr() {
        if (theme == 2) return R.mipmap.learn_choose_mult_err_night;
        return R.mipmap.learn_choose_mult_err;
    }

    /**
     * Used for the check marks on open multi-answer rows, which are a different image from the
     * right mark shown after answering.
     */
    private int getDrawableMultRight() {
        if (theme == 2) return R.mipmap.learn_choose_mult_right_night;
        return R.mipmap.learn_choose_mult_right;
    }

    /**
     * Reads the base size from the application context's resources as pixels, then adds the
     * argument to it as a raw pixel offset. For example, a base of 54 px and an argument of 4 give
     * 58 px. The titles and the submit button are resized, but the letter views are not.
     */
    public void setFontSize(int textDpFontSize) {
        float px_size = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_18);
        tvTitleA.setTextSize(TypedValue.COMPLEX_UNIT_PX, px_size + textDpFontSize);
        tvTitleB.setTextSize(TypedValue.COMPLEX_UNIT_PX, px_size + textDpFontSize);
        tvTitleC.setTextSize(TypedValue.COMPLEX_UNIT_PX, px_size + textDpFontSize);
        tvTitleD.setTextSize(TypedValue.COMPLEX_UNIT_PX, px_size + textDpFontSize);

        itemMultBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, px_size + textDpFontSize);
    }

    /**
     * Only one listener is kept, and a later call replaces it. If none is set, taps still toggle
     * checks, but no answer is reported.
     */
    public void setOnAnswerClickListener(OnAnswerClickListener onItemClickListener) {
        this.mOnAnswerClickListener = onItemClickListener;
    }

    /**
     * answer is the bitmask of the chosen options, and touchY is the tapped view's getY(), its top
     * edge relative to its parent. It is not the touch point.
     */
    public interface OnAnswerClickListener {
        void onClick(int answer, float touchY);
    }
}
