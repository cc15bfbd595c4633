/*
 * Binds a list of numbered question cells: each cell shows its position plus one, is styled as
 * current, wrong, right or unanswered, and on tap hands its position to the ICallBack. Callers
 * supply the questions, an optional key list, two answer maps, the current position and the
 * callback through setters. None of the setters redraws, so notifyDataSetChanged must follow them,
 * whereas refreshTheme rereads the theme from LearnPreferences and redraws by itself. For each
 * position, the key looked up in the answer maps comes from the key list when that list is
 * non-empty and from the question id otherwise.
 */
package com.jx885.lrjk.cg.learn.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.library.BaseApp;
import com.jx885.library.util.ICallBack;
import com.jx885.lrjk.R;
import com.jx885.module.learn.db.BeanLearn;
import com.jx885.module.learn.storage.LearnPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 题号列表适配器
 *
 */
public class LearnSerialAdapterV2 extends BaseAdapter {
    private final LayoutInflater mInflater;
    private ArrayList<BeanLearn> DATAS = new ArrayList<>();
    /**
     * When non-empty, entry i replaces question i's id as the answer-map key, so this list must be
     * at least as long as DATAS; a position past its end throws inside getView's try, and that
     * cell then gets no style, number or listener from the call.
     */
    private List<Integer> DATAS2 = new ArrayList<>();
    /**
     * Only presence counts: a key whose get returns non-null marks the question answered, the
     * stored values are never read, and a key mapped to null reads as unanswered.
     */
    private SparseArray<Integer> dataAnswerRight = new SparseArray<>();
    private SparseArray<Integer> dataAnswerError = new SparseArray<>();
    /**
     * Starts at 0, so the first cell is highlighted until a position is set.
     */
    private int curPosition;//当前做题界面的topic position
    private ICallBack callback;
    /**
     * Values 1 and 2 pick the _eye and _night cell drawables in the helpers below; any other value
     * falls back to the plain set.
     */
    private int theme = LearnPreferences.getLearnTheme();

    public LearnSerialAdapterV2(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show on the next
     * redraw.
     */
    public void setDatas(ArrayList<BeanLearn> datas) {
        DATAS = new ArrayList<>();
        DATAS = datas;
    }

    public void setDatas2(List<Integer> datas2) {
        DATAS2 = new ArrayList<>();
        DATAS2 = datas2;
    }

    public void setDataAnswer(SparseArray<Integer> rightList, SparseArray<Integer> errorList) {
        dataAnswerRight = rightList;
        dataAnswerError = errorList;
    }

    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
    }

    public void setCallback(ICallBack callback) {
        this.callback = callback;
    }

    public void refreshTheme() {
        theme = LearnPreferences.getLearnTheme();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return DATAS == null ? 0 : DATAS.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are recycled: a new cell caches its TextView in a ViewHolder stored as the tag,
        // and a reused cell gets the holder back from that tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_learn_topic_num, parent, false);
            viewHolder.mTextView = (TextView) convertView.findViewById(R.id.num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            BeanLearn beanLearn = DATAS.get(position);
            /**
             * 是否答对
             */
            boolean isRight = false;
            /**
             * 是否答错
             */
            boolean isError = false;
            if (DATAS2.size() > 0) {
                isRight = dataAnswerRight.get(DATAS2.get(position)) != null;
                isError = dataAnswerError.get(DATAS2.get(position)) != null;
            } else {
                isRight = dataAnswerRight.get(beanLearn.getId()) != null;
                isError = dataAnswerError.get(beanLearn.getId()) != null;
            }


            // The order of checks sets priority: the current cell wins over any answer, and a
            // question present in both maps shows red. For example, position 3, not current, with
            // its key in both maps takes the error branch.
            if (position == this.curPosition) { // 突出显示当前题
                viewHolder.mTextView.setBackgroundResource(getDrawableCurrent());
                viewHolder.mTextView.setTextColor(BaseApp.getContext().getResources().getColor(R.color.text_secondary));
            } else if (isRight || isError) { // 有成绩的 还需要标出正误，显示绿色或者红色
                if (isError) {
                    viewHolder.mTextView.setBackgroundResource(getDrawableErr());
                    viewHolder.mTextView.setTextColor(BaseApp.getContext().getResources().getColor(R.color.colorRed));
                } else {
                    viewHolder.mTextView.setBackgroundResource(getDrawableRight());
                    viewHolder.mTextView.setTextColor(BaseApp.getContext().getResources().getColor(R.color.colorGreen));
                }
            } else { // 未作答的显示默认样式
                viewHolder.mTextView.setBackgroundResource(getDrawableNor());
                viewHolder.mTextView.setTextColor(BaseApp.getContext().getResources().getColor(R.color.text_third));
            }

            // The label depends only on position, so position 0 reads "1" whatever the question
            // id.
            viewHolder.mTextView.setText(String.valueOf(position + 1));
            // Setting a new listener on every bind keeps a recycled view reporting its present
            // position, not the one it was first bound to.
            viewHolder.mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    if (callback != null) {
                        callback.onCallBack(position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView mTextView;
    }

    /**
     * Every theme except 2 gets the same current-cell drawable.
     */
    private int getDrawableCurrent() {
        if (this.theme == 1) {
            return R.drawable.learn_topic_num_current;
        } else if (this.theme == 2) {
            return R.drawable.learn_topic_num_current_night;
        } else {
            return R.drawable.learn_topic_num_current;
        }
    }
    private int getDrawableNor() {
        if (this.theme == 1) {
            return R.drawable.learn_topic_num_nor_eye;
        } else if (this.theme == 2) {
            return R.drawable.learn_topic_num_nor_night;
        } else {
            return R.drawable.learn_topic_num_nor;
        }
    }
    /**
     * Wrong and right backgrounds ignore the theme.
     */
    private int getDrawableErr() {
        return R.drawable.learn_topic_num_err;
    }

    private int getDrawableRight() {
        return R.drawable.learn_topic_num_right;
    }

}
