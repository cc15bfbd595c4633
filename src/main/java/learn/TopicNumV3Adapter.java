/*
 * Drives a list of numbered question cells drawn with fixed v3 drawables, where each cell's look
 * marks it as current, unanswered (black text), wrong (red) or right (green). The cell count
 * follows the bank id list when it is non-empty, and otherwise the bean list. The answer lookup
 * key comes from the first non-empty list among the item indexes, the bank ids (jkbdId) and the
 * bean ids. A cell counts as answered when its key is present in the right or the wrong
 * SparseArray. Setters other than reloadTheme do not refresh, so callers must call
 * notifyDataSetChanged, and taps report the cell position to the Callback2.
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

public class TopicNumV3Adapter extends BaseAdapter {
    /**
     * The presence of a question id as a key marks the answer right; the stored values are
     * ignored.
     */
    @SuppressLint("UseSparseArrays")
    private SparseArray<Integer> rightAnswers = new SparseArray<>();
    @SuppressLint("UseSparseArrays")
    private SparseArray<Integer> wrongAnswers = new SparseArray<>();
    private final LayoutInflater inflater;
    private int selectedPosition;
    private List<BeanLearn> beans = new ArrayList<>();
    /**
     * A non-empty list supplies each row's lookup key by position and overrides bank and bean ids;
     * setBeans empties it.
     */
    private List<Integer> itemIndexes = new ArrayList<>();
    private List<QuestionBankIdsDto> questionBankIds = new ArrayList<>();
    private int theme = LearnPreferences.getLearnTheme();

    private Callback2 clickListener;

    public void reloadTheme() {
        theme = LearnPreferences.getLearnTheme();
        notifyDataSetChanged();
    }

    public void setClickListener(Callback2 clickListener) {
        this.clickListener = clickListener;
    }

    public TopicNumV3Adapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // With 30 bank ids the grid shows 30 cells whatever the bean count, and an empty bank list
        // falls back to beans.size().
        return questionBankIds.size() > 0 ? questionBankIds.size() : beans.size();
    }

    private int normalBackground() {

        return R.drawable.learn_topic_num_nor_v3;
    }

    private int rightBackground() {
        return R.drawable.learn_topic_num_right_v3;
    }

    private int errBackground() {
        return R.drawable.learn_topic_num_err_v3;
    }


    private int currentBackground() {

        return R.drawable.learn_topic_num_current_v3;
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
        // Inflation and view lookups happen only when no recycled view is passed; otherwise the
        // cached ViewHolder comes from the tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.list_learn_topic_numv3, parent, false);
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


            // Selection is checked first and wrong before right, so the current cell ignores its
            // answer state and an id present in both maps is drawn red.
            if (position == selectedPosition) {
                mViewHolder.numText.setBackgroundResource(currentBackground());
                mViewHolder.numText.setTextColor(BaseApp.getContext().getResources().getColor(com.selvivik.R.color.text_secondary));
            } else if (!isRight && !isWrong){

                mViewHolder.numText.setBackgroundResource(normalBackground());
                mViewHolder.numText.setTextColor(BaseApp.getContext().getResources().getColor(com.selvivik.R.color.black));
            } else if (isWrong) {
                mViewHolder.numText.setBackgroundResource(errBackground());
                mViewHolder.numText.setTextColor(BaseApp.getContext().getResources().getColor(com.selvivik.R.color.colorRed));
            } else {
                mViewHolder.numText.setBackgroundResource(rightBackground());
                mViewHolder.numText.setTextColor(BaseApp.getContext().getResources().getColor(com.selvivik.R.color.colorGreen));
            }

            // Cell labels count from 1, so position 4 shows 5.
            mViewHolder.numText.setText((String.valueOf(position + 1)));

            // Binding the listener each time keeps a recycled cell's callback tied to its current
            // position.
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

            // When no bank ids are set, the flag view keeps its earlier visibility.
            if(questionBankIds != null && questionBankIds.size() > 0 ){
                if("Y".equals(questionBankIds.get(position).getNewRuleFlag())) {
                    mViewHolder.flagText.setVisibility(View.VISIBLE);
                }else {
                    mViewHolder.flagText.setVisibility(View.GONE);
                }
            }


        } catch (Exception e) {
            // Exceptions during binding, such as a position beyond the keying list, are printed,
            // and the view is returned as far as it was updated.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * No redraw happens here; the caller refreshes the adapter to move the highlight.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * References are stored rather than copied, so edits the caller makes to the maps appear on
     * the next bind.
     */
    public void setAnswerStates(SparseArray<Integer> rightAnswers, SparseArray<Integer> wrongAnswers) {
        this.rightAnswers = rightAnswers;
        this.wrongAnswers = wrongAnswers;
    }

    public void setBeans(List<BeanLearn> beans) {
        this.itemIndexes = new ArrayList<>();
        this.beans = beans;
    }

    /**
     * A non-empty list switches both the cell count and the lookup key to bank ids.
     */
    public void setQuestionBankIds(List<QuestionBankIdsDto> questionBankIds) {
        this.questionBankIds = questionBankIds;
    }

    private class ViewHolder {
        private TextView numText;
        private TextView flagText;
    }
}
