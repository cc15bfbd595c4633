/*
 * A custom LinearLayout that shows up to four answer rows, A to D, for a quiz question. It lets
 * the user pick a row or, for multi-answer questions, toggle rows and confirm, and it draws right
 * and wrong marks once an answer is known. Options are coded as bits, A=1, B=2, C=4, D=8, so a
 * multi-answer such as A+C is 5, and the listener receives this same code. The host calls setData
 * for each question, which resets checks, marks and backgrounds and then, when a pick is given or
 * learn mode is on, hands off to setSingleAnswer or setMultAnswer. One shared click listener
 * debounces each row on its own, toggles checks through setMultItem or reports the pick, and
 * passes every click to the two tracking helpers, while refreshTheme and setFontSize restyle the
 * rows from values stored in LearnPreferences.
 */
package com.jx885.module.learn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.library.BaseApp;
import com.jx885.module.learn.R;
import com.jx885.module.learn.db.BeanLearn;
import com.jx885.module.learn.storage.LearnPreferences;

/**
 * Children are looked up by id in view_learn_choose3 during init, and the fields are then used
 * without null checks, so the layout must supply every id looked up there or setup throws a
 * NullPointerException.
 */
public class ViewLearnChoose3 extends LinearLayout {
    /**
     * Kept from the constructor because init inflates the layout with it before any other setup.
     */
    private final Context context;

    /**
     * Row containers; each one is a click target and the view whose background is reset or set
     * when marks are drawn.
     */
    private View itemA, itemB, itemC, itemD;
    /**
     * Check flags for building a multi-answer; onClick only toggles them while no pick is recorded
     * and learn mode is off, and setData clears them for each question.
     */
    private boolean isCheckA = false;
    private boolean isCheckB = false;
    private boolean isCheckC = false;
    private boolean isCheckD = false;

    /**
     * Per row: the letter label, the mark image that shows a tick or cross, and the option text.
     */
    private TextView tvNumA, tvNumB, tvNumC, tvNumD;
    private ImageView ivA, ivB, ivC, ivD;
    private TextView tvTitleA, tvTitleB, tvTitleC, tvTitleD;
    /**
     * Current question, null until the first setData; onClick treats null like a single-answer
     * question and forwards row clicks to the listener.
     */
    private BeanLearn mBeanLearn;
    /**
     * When true, setData shows the correct answer without any user pick, and rows can no longer be
     * toggled.
     */
    private boolean isLearnMode = false;
    /**
     * Bit code of the answer already given for this question, 0 when none; a positive value locks
     * the checks and hides the confirm button.
     */
    private int answerPick = 0;

    /**
     * Confirm button for multi-answer questions; setMultItem enables it only when two or more rows
     * are checked.
     */
    private Button itemMultBtn;
    private OnAnswerClickListener mOnAnswerClickListener;

    /**
     * Theme value cached by refreshTheme; 2 selects the night resources in the getters below.
     */
    private int theme;

    /**
     * Time of the last accepted click for each row and for the confirm button; starting at 0 lets
     * the first click through.
     */
    private long lastTimeA = 0, lastTimeB = 0, lastTimeC = 0, lastTimeD = 0, lastTimeConfirm = 0;
    /**
     * Debounce window in milliseconds. Each row is timed separately, so tapping A and then B
     * quickly both count, but a second tap on A within 500 ms is dropped.
     */
    private long diff = 500;

    /**
     * Every constructor stores the context before calling init, because init inflates the layout
     * with it.
     */
    public ViewLearnChoose3(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public ViewLearnChoose3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public ViewLearnChoose3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    /**
     * Inflates the layout into this view, binds the children, sends all five clicks to the shared
     * onClick, then applies the theme. refreshTheme must come after the lookups because it styles
     * those fields.
     */
    private void init(AttributeSet attrs) {
        inflate(context, R.layout.view_learn_choose3, this);
        itemA = findViewById(R.id.item_a);
        itemB = findViewById(R.id.item_b);
        itemC = findViewById(R.id.item_c);
        itemD = findViewById(R.id.item_d);
        tvNumA = findViewById(R.id.item_a_num);
        tvNumB = findViewById(R.id.item_b_num);
        tvNumC = findViewById(R.id.item_c_num);
        tvNumD = findViewById(R.id.item_d_num);
        ivA = findViewById(R.id.item_a_err);
        ivB = findViewById(R.id.item_b_err);
        ivC = findViewById(R.id.item_c_err);
        ivD = findViewById(R.id.item_d_err);
        tvTitleA = findViewById(R.id.item_a_title);
        tvTitleB = findViewById(R.id.item_b_title);
        tvTitleC = findViewById(R.id.item_c_title);
        tvTitleD = findViewById(R.id.item_d_title);
        itemMultBtn = findViewById(R.id.item_mult_btn);

        itemA.setOnClickListener(onClick);
        itemB.setOnClickListener(onClick);
        itemC.setOnClickListener(onClick);
        itemD.setOnClickListener(onClick);
        itemMultBtn.setOnClickListener(onClick);

        refreshTheme();
    }

    /**
     * Draws the result of a multi-answer question. Every option in true_ans gets the right mark,
     * and each other option gets the wrong mark when its bit is set in true_pick. Example: answer
     * 5 (A+C) with pick 7 (A+B+C) marks A and C right and B wrong; D's bit is not set in 7, so D
     * stays blank.
     */
    private void setMultAnswer(int true_ans, int true_pick, boolean isLearnMode) {
        // A non-positive answer code means there is nothing to show.
        if (true_ans <= 0) {
            return;
        }
        // Learn mode with no pick treats the answer as the pick, so only right marks appear and
        // the range check below passes.
        if (true_pick == 0 && isLearnMode) {
            true_pick = true_ans;
        }
        // Positive picks with fewer than two bits (1, 2, 4, 8) or above 15 return before drawing.
        // A pick of 0 outside learn mode is not checked, so every answer option gets a right mark
        // and no wrong marks.
        if (true_pick > 0) {
            //单选
            if (true_pick < 3 || true_pick > 15 || (true_pick == 4) || (true_pick == 8)) {
                return;
            }
        }

        // There is one branch for each code with two or more bits; codes 1, 2, 4, 8 or codes above
        // 15 match none and draw nothing.
        if (true_ans == 3) {
            //正确
            ivA.setVisibility(VISIBLE);
            ivB.setVisibility(VISIBLE);

            ivA.setImageResource(getDrawableRight());
            ivB.setImageResource(getDrawableRight());
            itemA.setBackgroundResource(getBackgroundRight());
            itemB.setBackgroundResource(getBackgroundRight());

            // The listed picks are exactly the valid codes whose C bit (4) is set. The other lists
            // follow the same pattern for A (odd codes), B (bit 2) and D (9 to 15).
            if (true_pick == 5 || true_pick == 6 || true_pick == 7 || true_pick == 12 || true_pick == 13 || true_pick == 14 || true_pick == 15) {
                ivC.setVisibility(VISIBLE);
                ivC.setImageResource(getDrawableError());
                itemC.setBackgroundResource(getBackgroundError());
            } else {
                // Only the image is cleared here; visibility and background stay as setData left
                // them.
                ivC.setImageDrawable(null);
            }
            if (true_pick == 9 || true_pick == 10 || true_pick == 11 || true_pick == 12 || true_pick == 13 || true_pick == 14 || true_pick == 15) {
                ivD.setVisibility(VISIBLE);
                ivD.setImageResource(getDrawableError());
                itemD.setBackgroundResource(getBackgroundError());
            } else {
                ivD.setImageDrawable(null);
            }
        } else if (true_ans == 5) {
            //正确
            ivA.setVisibility(VISIBLE);
            ivC.setVisibility(VISIBLE);

            ivA.setImageResource(getDrawableRight());
            ivC.setImageResource(getDrawableRight());
            itemA.setBackgroundResource(getBackgroundRight());
            itemC.setBackgroundResource(getBackgroundRight());

            if (true_pick == 3 || true_pick == 6 || true_pick == 7 || true_pick == 10 || true_pick == 11 || true_pick == 14 || true_pick == 15) {
                ivB.setVisibility(VISIBLE);
                ivB.setImageResource(getDrawableError());
                itemB.setBackgroundResource(getBackgroundError());
            } else {
                ivB.setImageDrawable(null);
            }
            if (true_pick == 9 || true_pick == 10 || true_pick == 11 || true_pick == 12 || true_pick == 13 || true_pick == 14 || true_pick == 15) {
                ivD.setVisibility(VISIBLE);
                ivD.setImageResource(getDrawableError());
                itemD.setBackgroundResource(getBackgroundError());
            } else {
                ivD.setImageDrawable(null);
            }
        } else if (true_ans == 6) {
            //正确
            ivB.setVisibility(VISIBLE);
            ivC.setVisibility(VISIBLE);

            ivB.setImageResource(getDrawableRight());
            ivC.setImageResource(getDrawableRight());
            itemB.setBackgroundResource(getBackgroundRight());
            itemC.setBackgroundResource(getBackgroundRight());

            if (true_pick == 3 || true_pick == 5 || true_pick == 7 || true_pick == 9 || true_pick == 11 || true_pick == 13 || true_pick == 15) {
                ivA.setVisibility(VISIBLE);
                ivA.setImageResource(getDrawableError());
                itemA.setBackgroundResource(getBackgroundError());
            } else {
                ivA.setImageDrawable(null);
            }
            if (true_pick == 9 || true_pick == 10 || true_pick == 11 || true_pick == 12 || true_pick == 13 || true_pick == 14 || true_pick == 15) {
                ivD.setVisibility(VISIBLE);
                ivD.setImageResource(getDrawableError());
            } else {
                ivD.setImageDrawable(null);
            }
        } else if (true_ans == 7) {
            //正确
            ivA.setVisibility(VISIBLE);
            ivB.setVisibility(VISIBLE);
            ivC.setVisibility(VISIBLE);

            ivA.setImageResource(getDrawableRight());
            ivB.setImageResource(getDrawableRight());
            ivC.setImageResource(getDrawableRight());
            itemA.setBackgroundResource(getBackgroundRight());
            itemB.setBackgroundResource(getBackgroundRight());
            itemC.setBackgroundResource(getBackgroundRight());

            // Example: answer 7 (A+B+C) with pick 15 marks A, B and C right and D wrong, and pick
            // 7 marks only the three right ones.
            if (true_pick == 9 || true_pick == 10 || true_pick == 11 || true_pick == 12 || true_pick == 13 || true_pick == 14 || true_pick == 15) {
                ivD.setVisibility(VISIBLE);
                ivD.setImageResource(getDrawableError());
                itemD.setBackgroundResource(getBackgroundError());
            } else {
                ivD.setImageDrawable(null);
            }
        } else if (true_ans == 9) {
            //正确
            ivA.setVisibility(VISIBLE);
            ivD.setVisibility(VISIBLE);

            ivA.setImageResource(getDrawableRight());
            ivD.setImageResource(getDrawableRight());
            itemA.setBackgroundResource(getBackgroundRight());
            itemD.setBackgroundResource(getBackgroundRight());

            if (true_pick == 3 || true_pick == 6 || true_pick == 7 || true_pick == 10 || true_pick == 11 || true_pick == 14 || true_pick == 15) {
                ivB.setVisibility(VISIBLE);
                ivB.setImageResource(getDrawableError());
                itemB.setBackgroundResource(getBackgroundError());
            } else {
                ivB.setImageDrawable(null);
            }
            if (true_pick == 5 || true_pick == 6 || true_pick == 7 || true_pick == 12 || true_pick == 13 || true_pick == 14 || true_pick == 15) {
                ivC.setVisibility(VISIBLE);
                ivC.setImageResource(getDrawableError());
                itemC.setBackgroundResource(getBackgroundError());
            } else {
                ivC.setImageDrawable(null);
            }
        } else if (true_ans == 10) {
            //正确
            ivB.setVisibility(VISIBLE);
            ivD.setVisibility(VISIBLE);

            ivB.setImageResource(getDrawableRight());
            ivD.setImageResource(getDrawableRight());
            itemB.setBackgroundResource(getBackgroundRight());
            itemD.setBackgroundResource(getBackgroundRight());

            if (true_pick == 3 || true_pick == 5 || true_pick == 7 || true_pick == 9 || true_pick == 11 || true_pick == 13 || true_pick == 15) {
                ivA.setVisibility(VISIBLE);
                ivA.setImageResource(getDrawableError());
                itemA.setBackgroundResource(getBackgroundError());
            } else {
                ivA.setImageDrawable(null);
            }
            if (true_pick == 5 || true_pick == 6 || true_pick == 7 || true_pick == 12 || true_pick == 13 || true_pick == 14 || true_pick == 15) {
                ivC.setVisibility(VISIBLE);
                ivC.setImageResource(getDrawableError());
                itemC.setBackgroundResource(getBackgroundError());
            } else {
                ivC.setImageDrawable(null);
            }
        } else if (true_ans == 11) {
            //正确
            ivA.setVisibility(VISIBLE);
            ivB.setVisibility(VISIBLE);
            ivD.setVisibility(VISIBLE);

            ivA.setImageResource(getDrawableRight());
            ivB.setImageResource(getDrawableRight());
            ivD.setImageResource(getDrawableRight());
            itemA.setBackgroundResource(getBackgroundRight());
            itemB.setBackgroundResource(getBackgroundRight());
            itemD.setBackgroundResource(getBackgroundRight());

            if (true_pick == 5 || true_pick == 6 || true_pick == 7 || true_pick == 12 || true_pick == 13 || true_pick == 14 || true_pick == 15) {
                ivC.setVisibility(VISIBLE);
                ivC.setImageResource(getDrawableError());
                itemC.setBackgroundResource(getBackgroundError());
            } else {
                ivC.setImageDrawable(null);
            }
        } else if (true_ans == 12) {
            //正确
            ivC.setVisibility(VISIBLE);
            ivD.setVisibility(VISIBLE);

            ivC.setImageResource(getDrawableRight());
            ivD.setImageResource(getDrawableRight());
            itemC.setBackgroundResource(getBackgroundRight());
            itemD.setBackgroundResource(getBackgroundRight());

            if (true_pick == 3 || true_pick == 5 || true_pick == 7 || true_pick == 9 || true_pick == 11 || true_pick == 13 || true_pick == 15) {
                ivA.setVisibility(VISIBLE);
                ivA.setImageResource(getDrawableError());
                itemA.setBackgroundResource(getBackgroundError());
            } else {
                ivA.setImageDrawable(null);
            }
            if (true_pick == 3 || true_pick == 6 || true_pick == 7 || true_pick == 10 || true_pick == 11 || true_pick == 14 || true_pick == 15) {
                ivB.setVisibility(VISIBLE);
                ivB.setImageResource(getDrawableError());
                itemB.setBackgroundResource(getBackgroundError());
            } else {
                ivB.setImageDrawable(null);
            }
        } else if (true_ans == 13) {
            //正确
            ivA.setVisibility(VISIBLE);
            ivC.setVisibility(VISIBLE);
            ivD.setVisibility(VISIBLE);

            ivA.setImageResource(getDrawableRight());
            ivC.setImageResource(getDrawableRight());
            ivD.setImageResource(getDrawableRight());
            itemA.setBackgroundResource(getBackgroundRight());
            itemC.setBackgroundResource(getBackgroundRight());
            itemD.setBackgroundResource(getBackgroundRight());

            if (true_pick == 3 || true_pick == 6 || true_pick == 7 || true_pick == 10 || true_pick == 11 || true_pick == 14 || true_pick == 15) {
                ivB.setVisibility(VISIBLE);
                ivB.setImageResource(getDrawableError());
                itemB.setBackgroundResource(getBackgroundError());
            } else {
                ivB.setImageDrawable(null);
            }
        } else if (true_ans == 14) {
            //正确
            ivB.setVisibility(VISIBLE);
            ivC.setVisibility(VISIBLE);
            ivD.setVisibility(VISIBLE);

            ivB.setImageResource(getDrawableRight());
            ivC.setImageResource(getDrawableRight());
            ivD.setImageResource(getDrawableRight());
            itemB.setBackgroundResource(getBackgroundRight());
            itemC.setBackgroundResource(getBackgroundRight());
            itemD.setBackgroundResource(getBackgroundRight());

            if (true_pick == 3 || true_pick == 5 || true_pick == 7 || true_pick == 9 || true_pick == 11 || true_pick == 13 || true_pick == 15) {
                ivA.setVisibility(VISIBLE);
                ivA.setImageResource(getDrawableError());
                itemA.setBackgroundResource(getBackgroundError());
            } else {
                ivA.setImageDrawable(null);
            }
        } else if (true_ans == 15) {
            //正确
            ivA.setVisibility(VISIBLE);
            ivB.setVisibility(VISIBLE);
            ivC.setVisibility(VISIBLE);
            ivD.setVisibility(VISIBLE);

            ivA.setImageResource(getDrawableRight());
            ivB.setImageResource(getDrawableRight());
            ivC.setImageResource(getDrawableRight());
            ivD.setImageResource(getDrawableRight());
            itemA.setBackgroundResource(getBackgroundRight());
            itemB.setBackgroundResource(getBackgroundRight());
            itemC.setBackgroundResource(getBackgroundRight());
            itemD.setBackgroundResource(getBackgroundRight());
        }
    }

    /**
     * Shows the current checks while the user builds a multi-answer. A checked row shows the right
     * mark as its tick, and an unchecked row hides and clears its mark. Then it counts the checks
     * and enables confirm only for two or more; for example, A and C checked gives a count of 2
     * and enables the button.
     */
    private void setMultItem() {
        if (isCheckA) {
            ivA.setVisibility(VISIBLE);
            ivA.setImageResource(getDrawableRight());
        } else {
            ivA.setVisibility(GONE);
            ivA.setImageDrawable(null);
        }
        if (isCheckB) {
            ivB.setVisibility(VISIBLE);
            ivB.setImageResource(getDrawableRight());
        } else {
            ivB.setVisibility(GONE);
            ivB.setImageDrawable(null);
        }
        if (isCheckC) {
            ivC.setVisibility(VISIBLE);
            ivC.setImageResource(getDrawableRight());
        } else {
            ivC.setVisibility(GONE);
            ivC.setImageDrawable(null);
        }
        if (isCheckD) {
            ivD.setVisibility(VISIBLE);
            ivD.setImageResource(getDrawableRight());
        } else {
            ivD.setVisibility(GONE);
            ivD.setImageDrawable(null);
        }

        int count = 0;
        if (isCheckA) count++;
        if (isCheckB) count++;
        if (isCheckC) count++;
        if (isCheckD) count++;
        itemMultBtn.setEnabled(count >= 2);
    }

    /**
     * Night (theme 2) or day variant of the multi-answer right mark, chosen from the theme read by
     * the last refreshTheme.
     */
    private int getDrawableMultRight() {
        if (theme == 2) {
            return R.mipmap.learn_choose_mult_right_night;
        } else {
            return R.mipmap.learn_choose_mult_right;
        }
    }

    /**
     * Night or day variant of the multi-answer wrong mark, chosen the same way.
     */
    private int getDrawableMultErr() {
        if (theme == 2) {
            return R.mipmap.learn_choose_mult_err_night;
        } else {
            return R.mipmap.learn_choose_mult_err;
        }
    }

    /**
     * Draws the result of a single-answer question. The answer row gets the right mark, and if the
     * pick names a different row, that row gets the wrong mark. Example: answer 2 (B) with pick 8
     * (D) marks B right and D wrong; pick 0 in learn mode becomes 2 and marks only B.
     */
    private void setSingleAnswer(int true_ans, int true_pick, boolean isLearnMode) {
        if (true_ans <= 0) {
            return;
        }
        if (true_pick == 0 && isLearnMode) {
            true_pick = true_ans;
        }
        // A pick of 0 outside learn mode passes this check, so only the right mark is drawn.
        if (true_pick > 0) {
            //单选
            if (true_pick != 1 && true_pick != 2 && true_pick != 4 && true_pick != 8) {
                return;
            }
        }
        // Multi-bit answer codes stop here, since only single-bit answers have a branch below.
        if (true_ans != 1 && true_ans != 2 && true_ans != 4 && true_ans != 8) {
            return;
        }

        if (true_ans == 1) {
            //正确
            ivA.setVisibility(VISIBLE);
            ivA.setImageResource(getDrawableRight());
            itemA.setBackgroundResource(getBackgroundRight());

            // Equal codes mean the user picked the answer, so no wrong mark is drawn.
            if (true_ans != true_pick) {
                if (true_pick == 2) {
                    ivB.setVisibility(VISIBLE);
                    ivB.setImageResource(getDrawableError());
                    itemB.setBackgroundResource(getBackgroundError());
                } else if (true_pick == 4) {
                    ivC.setVisibility(VISIBLE);
                    ivC.setImageResource(getDrawableError());
                    itemC.setBackgroundResource(getBackgroundError());
                } else if (true_pick == 8) {
                    ivD.setVisibility(VISIBLE);
                    ivD.setImageResource(getDrawableError());
                    itemD.setBackgroundResource(getBackgroundError());
                }
            }
        } else if (true_ans == 2) {
            ivB.setVisibility(VISIBLE);
            ivB.setImageResource(getDrawableRight());
            itemB.setBackgroundResource(getBackgroundRight());

            if (true_ans != true_pick) {
                if (true_pick == 1) {
                    ivA.setVisibility(VISIBLE);
                    ivA.setImageResource(getDrawableError());
                    itemA.setBackgroundResource(getBackgroundError());
                } else if (true_pick == 4) {
                    ivC.setVisibility(VISIBLE);
                    ivC.setImageResource(getDrawableError());
                    itemC.setBackgroundResource(getBackgroundError());
                } else if (true_pick == 8) {
                    ivD.setVisibility(VISIBLE);
                    ivD.setImageResource(getDrawableError());
                    itemD.setBackgroundResource(getBackgroundError());
                }
            }
        } else if (true_ans == 4) {
            ivC.setVisibility(VISIBLE);
            ivC.setImageResource(getDrawableRight());
            itemC.setBackgroundResource(getBackgroundRight());

            if (true_ans != true_pick) {
                if (true_pick == 1) {
                    ivA.setVisibility(VISIBLE);
                    ivA.setImageResource(getDrawableError());
                    itemA.setBackgroundResource(getBackgroundError());
                } else if (true_pick == 2) {
                    ivB.setVisibility(VISIBLE);
                    ivB.setImageResource(getDrawableError());
                    itemB.setBackgroundResource(getBackgroundError());
                } else if (true_pick == 8) {
                    ivD.setVisibility(VISIBLE);
                    ivD.setImageResource(getDrawableError());
                    itemD.setBackgroundResource(getBackgroundError());
                }
            }
        } else if (true_ans == 8) {
            ivD.setVisibility(VISIBLE);
            ivD.setImageResource(getDrawableRight());
            itemD.setBackgroundResource(getBackgroundRight());

            if (true_ans != true_pick) {
                if (true_pick == 1) {
                    ivA.setVisibility(VISIBLE);
                    ivA.setImageResource(getDrawableError());
                    itemA.setBackgroundResource(getBackgroundError());
                } else if (true_pick == 2) {
                    ivB.setVisibility(VISIBLE);
                    ivB.setImageResource(getDrawableError());
                    itemB.setBackgroundResource(getBackgroundError());
                } else if (true_pick == 4) {
                    ivC.setVisibility(VISIBLE);
                    ivC.setImageResource(getDrawableError());
                    itemC.setBackgroundResource(getBackgroundError());
                }
            }
        }
    }

    /**
     * The tick and cross images are the same drawables in every theme.
     */
    private int getDrawableRight() {
        return R.mipmap.ic_learn_right;
    }

    private int getDrawableError() {
        return R.mipmap.ic_learn_wrong;
    }


    /**
     * All background getters resolve to 0, and setBackgroundResource(0) removes the background, so
     * right, wrong and normal rows share one plain look and only the mark images tell them apart.
     */
    private int getBackgroundRight() {
        return getBackgroundNormal();
    }

    private int getBackgroundError() {
        return getBackgroundNormal();
    }

    /**
     * setData uses this to reset every row before any marks are drawn.
     */
    private int getBackgroundNormal() {
        return 0;
    }

    /**
     * Reads the stored theme into the theme field, recolors the letter and option text, and resets
     * the confirm button's drawable. Theme 2 selects the night gray, while theme 1 and any other
     * value keep black. setData does not call this, so the host must call it again when the stored
     * theme changes.
     */
    public void refreshTheme() {
        theme = LearnPreferences.getLearnTheme();
        int color_1 = getResources().getColor(R.color.black);
        int color_2 = getResources().getColor(R.color.black);
        int drawable_btn;

        // The button drawable is the same green in every theme; only the text colors vary.
        drawable_btn = R.drawable.btn_green_r4;
        if (theme == 1) {
            color_1 = getResources().getColor(R.color.black);
            color_2 = getResources().getColor(R.color.black);
        } else if (theme == 2) {
            color_1 = getResources().getColor(R.color.night_text_999999);
            color_2 = getResources().getColor(R.color.night_text_999999);
        }
        tvNumA.setTextColor(color_2);
        tvNumB.setTextColor(color_2);
        tvNumC.setTextColor(color_2);
        tvNumD.setTextColor(color_2);
        tvTitleA.setTextColor(color_1);
        tvTitleB.setTextColor(color_1);
        tvTitleC.setTextColor(color_1);
        tvTitleD.setTextColor(color_1);
        itemMultBtn.setBackgroundResource(drawable_btn);
    }

    /**
     * One listener serves the four rows and the confirm button, told apart by id. Tracker.onClick
     * runs first for every click, and each path ends with exactly one GravityEngineAutoTrackHelper
     * call, including the debounced early returns.
     */
    private final OnClickListener onClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            if (v.getId() == R.id.item_a) {
                // A click less than diff ms after the last accepted A click is only tracked. The
                // timestamp moves only on accepted clicks, so steady rapid tapping still gets
                // through about once every 500 ms.
                if (System.currentTimeMillis() - lastTimeA < diff) {
                    GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    return;
                }
                lastTimeA = System.currentTimeMillis();

                // Multi-answer questions toggle the check only while unanswered and outside learn
                // mode; otherwise the click does nothing beyond tracking. Single-answer questions,
                // or no question yet, report A's code 1 and the row's Y position within its
                // parent.
                if (mBeanLearn != null && mBeanLearn.isMultpick()) {
                    if (!isLearnMode && answerPick <= 0) {
                        isCheckA = !isCheckA;
                        setMultItem();
                    }
                } else {
                    if (mOnAnswerClickListener != null) {
                        mOnAnswerClickListener.onClick(1, v.getY());
                    }
                }

            } else if (v.getId() == R.id.item_b) {
                if (System.currentTimeMillis() - lastTimeB < diff) {
                    GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    return;
                }
                lastTimeB = System.currentTimeMillis();

                if (mBeanLearn != null && mBeanLearn.isMultpick()) {
                    if (!isLearnMode && answerPick <= 0) {
                        isCheckB = !isCheckB;
                        setMultItem();
                    }
                } else {
                    if (mOnAnswerClickListener != null) {
                        // B reports 2; C and D below report 4 and 8, the single-bit codes that
                        // setSingleAnswer accepts.
                        mOnAnswerClickListener.onClick(2, v.getY());
                    }
                }
            } else if (v.getId() == R.id.item_c) {
                if (System.currentTimeMillis() - lastTimeC < diff) {
                    GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    return;
                }
                lastTimeC = System.currentTimeMillis();

                if (mBeanLearn != null && mBeanLearn.isMultpick()) {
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
                if (System.currentTimeMillis() - lastTimeD < diff) {
                    GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    return;
                }
                lastTimeD = System.currentTimeMillis();

                if (mBeanLearn != null && mBeanLearn.isMultpick()) {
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
                if (System.currentTimeMillis() - lastTimeConfirm < diff) {
                    GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    return;
                }
                lastTimeConfirm = System.currentTimeMillis();

                // Sums the checked bits into one code; for example, A and D checked gives 1 + 8 =
                // 9. The count is not checked here, because setMultItem keeps the button disabled
                // below two checks.
                if (mBeanLearn != null && mBeanLearn.isMultpick()) {
                    int result = 0;
                    if (isCheckA) result += 1;
                    if (isCheckB) result += 2;
                    if (isCheckC) result += 4;
                    if (isCheckD) result += 8;

                    if (mOnAnswerClickListener != null) {
                        mOnAnswerClickListener.onClick(result, v.getY());
                    }
                }
            }
            GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
        }
    };

    /**
     * Binds a question and its state and must run before the rows show real content; beanLearn is
     * dereferenced directly, so it must not be null. The steps run in order: clear checks, fill
     * rows, wipe marks and backgrounds, then draw the answer, so each question starts blank
     * whatever the previous one showed.
     */
    public void setData(BeanLearn beanLearn, boolean isLearnMode, int answerPick) {
        mBeanLearn = beanLearn;
        this.isLearnMode = isLearnMode;
        this.answerPick = answerPick;

        // Check state from the previous question must not carry over; the button stays disabled
        // until setMultItem sees two checks.
        isCheckA = false;
        isCheckB = false;
        isCheckC = false;
        isCheckD = false;
        itemMultBtn.setEnabled(false);

        // True/false questions use only rows A and B with fixed labels; C and D are hidden and
        // their texts blanked.
        if (beanLearn.isTrueOrFalse()) {
            itemC.setVisibility(GONE);
            itemD.setVisibility(GONE);
            tvTitleA.setText("正确");
            tvTitleB.setText("错误");
            tvTitleC.setText("");
            tvTitleD.setText("");
        } else {
            // A row is hidden when its option text is null or has no characters, so questions with
            // two or three options show only those rows.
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

            // Once the answer is shown, in learn mode or with a recorded pick, the
            // keyword-highlighted spanned text is used; while answering, the plain text is used.
            if (isLearnMode || answerPick > 0) {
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
        tvNumA.setText("A");
        tvNumB.setText("B");
        tvNumC.setText("C");
        tvNumD.setText("D");
        // Marks are cleared and hidden before the answer is drawn, because the drawing methods
        // only add marks and in places clear an image without hiding it.
        ivA.setImageDrawable(null);
        ivB.setImageDrawable(null);
        ivC.setImageDrawable(null);
        ivD.setImageDrawable(null);
        ivA.setVisibility(GONE);
        ivB.setVisibility(GONE);
        ivC.setVisibility(GONE);
        ivD.setVisibility(GONE);
        itemA.setBackgroundResource(getBackgroundNormal());
        itemB.setBackgroundResource(getBackgroundNormal());
        itemC.setBackgroundResource(getBackgroundNormal());
        itemD.setBackgroundResource(getBackgroundNormal());

        // A recorded pick takes precedence over learn mode: it draws right and wrong marks and
        // hides the confirm button.
        if (answerPick > 0) {
            if (beanLearn.isMultpick()) {
                setMultAnswer(beanLearn.getItem_true(), answerPick, isLearnMode);
            } else {
                setSingleAnswer(beanLearn.getItem_true(), answerPick, isLearnMode);
            }
            itemMultBtn.setVisibility(GONE);
        } else {
            // Learn mode without a pick passes 0, which the drawing methods replace with the
            // answer itself, so only right marks appear.
            if (isLearnMode) {
                if (beanLearn.isMultpick()) {
                    setMultAnswer(beanLearn.getItem_true(), 0, true);
                } else {
                    setSingleAnswer(beanLearn.getItem_true(), 0, true);
                }
                itemMultBtn.setVisibility(GONE);
            } else {
                // While answering, the confirm button is needed only for multi-answer questions.
                itemMultBtn.setVisibility(beanLearn.isMultpick() ? VISIBLE : GONE);
            }
        }
    }

    /**
     * A null listener is allowed; row clicks then only update checks and tracking.
     */
    public void setOnAnswerClickListener(OnAnswerClickListener onAnswerClickListener) {
        mOnAnswerClickListener = onAnswerClickListener;
    }

    /**
     * itemNum is a bit code, 1, 2, 4 or 8 for a row or a sum from the confirm button, and y is the
     * clicked view's Y within its parent.
     */
    public interface OnAnswerClickListener {
        void onClick(int itemNum, float y);
    }

    /**
     * Resizes letters, option texts, mark boxes and padding for the font grade stored in
     * LearnPreferences: -1 gives the smallest sizes, 1 and 2 larger ones, and any other value the
     * default. The fontGrade argument affects only the confirm button.
     */
    public void setFontSize(int fontGrade) {
        int fontGrade1 = LearnPreferences.getFontSize();

        float numSize;
        float titleSize;
        float fontMulti;
        float learnMulti;
        float multiMinHeight;

        // These starting values are replaced in every switch branch, default included, so they
        // never reach the views; the default branch sets titles to text_size_16.
        numSize = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_18);
        titleSize = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_18);
        fontMulti = ConvertUtils.dp2px(12);
        learnMulti = ConvertUtils.dp2px(9);
        multiMinHeight = ConvertUtils.dp2px(22);

        // Example: grade -1 shrinks text to text_size_12 and the mark box to dp2px(16), while
        // grade 2 grows letters to text_size_26, titles to text_size_23 and the box to dp2px(32).
        switch (fontGrade1) {
            case -1:
                numSize = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_12);
                titleSize = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_12);
                fontMulti = ConvertUtils.dp2px(9.5f);
                learnMulti = ConvertUtils.dp2px(6.5f);
                multiMinHeight = ConvertUtils.dp2px(16);
                break;
            case 1:
                numSize = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_22);
                titleSize = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_19);
                fontMulti = ConvertUtils.dp2px(14);
                learnMulti = ConvertUtils.dp2px(11);
                multiMinHeight = ConvertUtils.dp2px(26);
                break;
            case 2:
                numSize = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_26);
                titleSize = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_23);
                fontMulti = ConvertUtils.dp2px(16);
                learnMulti = ConvertUtils.dp2px(13);
                multiMinHeight = ConvertUtils.dp2px(32);
                break;
            default:
                numSize = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_18);
                titleSize = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_16);
                fontMulti = ConvertUtils.dp2px(12);
                learnMulti = ConvertUtils.dp2px(9);
                multiMinHeight = ConvertUtils.dp2px(22);
                break;
        }
        // One square LayoutParams object, multiMinHeight on each side, is shared by all four
        // marks. For example, grade 2 makes each mark ConvertUtils.dp2px(32) wide and high.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) multiMinHeight, (int) multiMinHeight);
        ivA.setLayoutParams(layoutParams);
        ivB.setLayoutParams(layoutParams);
        ivC.setLayoutParams(layoutParams);
        ivD.setLayoutParams(layoutParams);
        // Title padding is fontMulti on the left and right and learnMulti on the top and bottom,
        // so grade 1 gives dp2px(14) by dp2px(11). The int casts truncate any fractional pixels.
        tvTitleA.setPadding((int) fontMulti, (int) learnMulti, (int) fontMulti, (int) learnMulti);
        tvTitleB.setPadding((int) fontMulti, (int) learnMulti, (int) fontMulti, (int) learnMulti);
        tvTitleC.setPadding((int) fontMulti, (int) learnMulti, (int) fontMulti, (int) learnMulti);
        tvTitleD.setPadding((int) fontMulti, (int) learnMulti, (int) fontMulti, (int) learnMulti);

        // getDimension returns pixels, so fontGrade is added as raw pixels; with fontGrade 2 the
        // button text is two pixels larger than text_size_18.
        float btnSize = BaseApp.getContext().getResources().getDimension(R.dimen.text_size_18) + fontGrade;

        // COMPLEX_UNIT_PX is required because the sizes are already in pixels; the default unit,
        // sp, would scale them a second time.
        tvNumA.setTextSize(TypedValue.COMPLEX_UNIT_PX, numSize);
        tvNumB.setTextSize(TypedValue.COMPLEX_UNIT_PX, numSize);
        tvNumC.setTextSize(TypedValue.COMPLEX_UNIT_PX, numSize);
        tvNumD.setTextSize(TypedValue.COMPLEX_UNIT_PX, numSize);
        tvTitleA.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        tvTitleB.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        tvTitleC.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        tvTitleD.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        itemMultBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnSize);
    }

}
