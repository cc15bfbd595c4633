/*
 * Backs a list of numbered question cells whose background and text colour mark each question as
 * current, unanswered, answered wrongly or answered correctly. The row count comes from the
 * question bank id list when it is non-empty, and otherwise from the bean list. Each row's answer
 * lookup key comes from the first non-empty list among the item indexes, the bank ids and the
 * beans. A cell counts as answered when its key is present in one of the two SparseArrays given to
 * setAnswerStates. Only reloadTheme refreshes the view, and a tapped cell reports its position
 * through the Callback2.
 */
package learn;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.storage.Callback2;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.QuestionBankIdsDto;
import com.jx885.module.learn.db.BeanLearn;
import com.jx885.module.learn.storage.LearnPreferences;

import java.util.ArrayList;
import java.util.List;

public class TopicNumAdapter extends BaseAdapter {
    /**
     * Keys are question ids, and only whether a key is present matters: the stored Integer is
     * never read.
     */
    @SuppressLint("UseSparseArrays")
    private SparseArray<Integer> rightAnswers = new SparseArray<>();
    @SuppressLint("UseSparseArrays")
    private SparseArray<Integer> wrongAnswers = new SparseArray<>();
    private final LayoutInflater inflater;
    private int selectedPosition;
    private List<BeanLearn> beans = new ArrayList<>();
    /**
     * When non-empty, the entry at a row position is that row's answer lookup key, ahead of bank
     * ids and beans; setBeans resets it to empty.
     */
    private List<Integer> itemIndexes = new ArrayList<>();
    private List<QuestionBankIdsDto> questionBankIds = new ArrayList<>();
    /**
     * Read once here, so a later preference change applies only after reloadTheme.
     */
    private int theme = LearnPreferences.getLearnTheme();

    private Callback2 clickListener;

    public void reloadTheme() {
        theme = LearnPreferences.getLearnTheme();
        notifyDataSetChanged();
    }

    public void setClickListener(Callback2 clickListener) {
        this.clickListener = clickListener;
    }

    public TopicNumAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Bank ids win when present: with 100 bank ids and 80 beans the grid has 100 cells, and
        // with no bank ids it has 80.
        return questionBankIds.size() > 0 ? questionBankIds.size() : beans.size();
    }

    // theme 1 uses the eye-care drawables, theme 2 the night drawables
    private int normalBackground() {
        if (theme == 1) {
            return R.drawable.learn_topic_num_nor_eye;
        } else if (theme == 2) {
            return R.drawable.learn_topic_num_nor_night;
        }
        return R.drawable.learn_topic_num_nor;
    }

    private int rightBackground() {
        return R.drawable.learn_topic_num_right;
    }

    private int errBackground() {
        return R.drawable.learn_topic_num_err;
    }


    /**
     * Every theme except 2 shares one current drawable, and the right and error drawables never
     * depend on the theme.
     */
    private int currentBackground() {
        if (theme == 1) {
            return R.drawable.learn_topic_num_current;
        } else if (theme == 2) {
            return R.drawable.learn_topic_num_current_night;
        }
        return R.drawable.learn_topic_num_current;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A recycled view already carries its ViewHolder in its tag, so inflation and the lookups
        // by id happen only for new views.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.list_learn_topic_num, parent, false);
            mViewHolder.numText = (TextView) convertView.findViewById(R.id.num);
            mViewHolder.flagText = (TextView) convertView.findViewById(R.id.tv_xg);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        try {
            // 是否正确
            boolean isRight;
            boolean isWrong;

            if(itemIndexes.size() > 0){
                isRight = rightAnswers.get(itemIndexes.get(position)) != null;
                isWrong = wrongAnswers.get(itemIndexes.get(position)) != null;
            } else if(questionBankIds.size() > 0){
                isRight = rightAnswers.get(questionBankIds.get(position).getJkbdId()) != null;
                isWrong = wrongAnswers.get(questionBankIds.get(position).getJkbdId()) != null;
            } else {
                isRight = rightAnswers.get(beans.get(position).getId()) != null;
                isWrong = wrongAnswers.get(beans.get(position).getId()) != null;
            }


            // The checks run in order, so the selected cell shows as current even if answered, and
            // a key present in both maps shows as wrong because isWrong is tested before the right
            // branch.
            if (position == selectedPosition) {
                mViewHolder.numText.setBackgroundResource(currentBackground());
                mViewHolder.numText.setTextColor(BaseApp.getContext().getResources().getColor(com.selvivik.R.color.text_secondary));
            } else if (!isRight && !isWrong){

                mViewHolder.numText.setBackgroundResource(normalBackground());
                mViewHolder.numText.setTextColor(BaseApp.getContext().getResources().getColor(com.selvivik.R.color.text_third));
            } else if (isWrong) {
                mViewHolder.numText.setBackgroundResource(errBackground());
                mViewHolder.numText.setTextColor(BaseApp.getContext().getResources().getColor(com.selvivik.R.color.colorRed));
            } else {
                mViewHolder.numText.setBackgroundResource(rightBackground());
                mViewHolder.numText.setTextColor(BaseApp.getContext().getResources().getColor(com.selvivik.R.color.colorGreen));
            }

            // Labels are one-based: position 0 shows 1.
            mViewHolder.numText.setText((String.valueOf(position + 1)));

            // The listener is set on every bind, so a recycled view reports its new position
            // rather than the one it was first built for.
            mViewHolder.numText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    if (clickListener != null) {
                        clickListener.invoke(position);
                    }
                    GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                }
            });

           // Without bank ids the flag view keeps its visibility from the layout or from a
           // previous bind.
           if(questionBankIds != null && questionBankIds.size() > 0 ){
               if("Y".equals(questionBankIds.get(position).getNewRuleFlag())) {
                   mViewHolder.flagText.setVisibility(View.VISIBLE);
               }else {
                   mViewHolder.flagText.setVisibility(View.GONE);
               }
            }


        } catch (Exception e) {
            // Any failure while binding, such as a position outside the list used for keys, is
            // printed, and the view is still returned, possibly only partly updated.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Does not redraw; call notifyDataSetChanged afterwards to move the current highlight.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * The maps are kept by reference, so changes the caller later makes to them show on the next
     * bind.
     */
    public void setAnswerStates(SparseArray<Integer> rightAnswers, SparseArray<Integer> wrongAnswers) {
        this.rightAnswers = rightAnswers;
        this.wrongAnswers = wrongAnswers;
    }

    /**
     * Clearing the item indexes makes answer lookups fall back to bank ids or bean ids.
     */
    public void setBeans(List<BeanLearn> beans) {
        this.itemIndexes = new ArrayList<>();
        this.beans = beans;
    }

    public void setQuestionBankIds(List<QuestionBankIdsDto> questionBankIds) {
        this.questionBankIds = questionBankIds;
    }

    private class ViewHolder {
        private TextView numText;
        private TextView flagText;
    }
}
