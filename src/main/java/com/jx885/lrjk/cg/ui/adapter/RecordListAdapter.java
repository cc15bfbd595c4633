/*
 * Shows exam history rows with score, time taken, date and a grade label, and reports taps on the
 * row's delete button as item child clicks. The score sets the label, the colour of score and
 * label, and whether the good badge shows, using the 90 and 75 thresholds in both places.
 */
package com.jx885.lrjk.cg.ui.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.module.learn.model.BeanExamRecord;

import java.util.List;

public class RecordListAdapter extends BaseQuickAdapter<BeanExamRecord, BaseViewHolder> {

    public RecordListAdapter(@Nullable List<BeanExamRecord> data) {
        super(R.layout.item_list_record, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, BeanExamRecord recordVo) {
        holder.addOnClickListener(R.id.btnDelete);
        holder.setText(R.id.tv_score, recordVo.getScore() + "分");
        // Expects the cost time as "minutes:seconds", e.g. "12:05" shows as 12分05秒; text without a
        // colon is shown as is, and with more than one colon only the first two fields are used.
        String[] srr = recordVo.getCostTime().split(":");
        if (srr.length > 1){
            holder.setText(R.id.tv_time, srr[0]+"分"+srr[1]+"秒");
        }else {
            holder.setText(R.id.tv_time, recordVo.getCostTime());
        }

        // Keeps the first ten characters of the creation time; a shorter string makes substring
        // throw StringIndexOutOfBoundsException.
        holder.setText(R.id.tv_data, recordVo.getCreateTime().substring(0, 10));

        // Thresholds are inclusive, e.g. 90 is the top tier, 89 and 75 are the middle tier, 74 is
        // the lowest.
        holder.setText(R.id.tv_type, recordVo.getScore() >= 90 ? "优秀学员" :
                recordVo.getScore() >= 75 ? "潜力学员" : "不及格");

        TextView tv_score = (TextView) holder.getView(R.id.tv_score);
        TextView tv_type = (TextView) holder.getView(R.id.tv_type);

        // The badge uses setVisible, which hides with INVISIBLE so the row layout keeps its space;
        // the middle tier shares the top tier's colour and differs only in the badge.
        if (recordVo.getScore() >= 90) {
            tv_score.setTextColor(tv_score.getContext().getResources().getColor(R.color.color_06A9F9));
            tv_type.setTextColor(tv_score.getContext().getResources().getColor(R.color.color_06A9F9));
            holder.setVisible(R.id.iv_good, true);
        } else if (recordVo.getScore() >= 75){
                tv_score.setTextColor(tv_score.getContext().getResources().getColor(R.color.color_06A9F9));
                tv_type.setTextColor(tv_score.getContext().getResources().getColor(R.color.color_06A9F9));
                holder.setVisible(R.id.iv_good, false);
            }
        else {
            tv_score.setTextColor(tv_score.getContext().getResources().getColor(R.color.ang_666666));
            tv_type.setTextColor(tv_score.getContext().getResources().getColor(R.color.ang_666666));
            holder.setVisible(R.id.iv_good, false);
        }
    }
}
