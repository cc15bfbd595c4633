/*
 * Single-choice list of correction reasons. setData fills the rows, and each bound row shows its
 * title with a check mark that is selected only at selectedPosition. Tapping an unselected row
 * moves the selection and rebinds the whole list. The listener receives the chosen error type each
 * time the selected row is bound, so it fires for the first row as soon as data appears and again
 * after each change.
 */
package com.jx885.lrjk.cg.learn.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.module.learn.storage.CorrectionBean;

import java.util.ArrayList;
import java.util.List;

public class CorrectionAdapter extends RecyclerView.Adapter<CorrectionAdapter.CorrectionHolder> {

    private final List<CorrectionBean> items = new ArrayList<>(); //数据
    /**
     * Starts at 0, so the first row is selected by default.
     */
    private int selectedPosition = 0; //选中的下标
    private ErrorTypeListener listener;

    public static class CorrectionHolder extends RecyclerView.ViewHolder {
        ImageView checkView;
        TextView titleView;
        LinearLayout itemLayout;

        public CorrectionHolder(@NonNull View itemView) {
            super(itemView);
            checkView = itemView.findViewById(R.id.check_correction_item);
            titleView = itemView.findViewById(R.id.tv_correction_item);
            itemLayout = itemView.findViewById(R.id.ll_correction_item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CorrectionHolder holder, int position) {
        if(items==null||items.size()==0){
            return;
        }
        CorrectionBean correctionBean = items.get(position);
        if (correctionBean==null){
            return;
        }
        View itemView = holder.itemLayout;
        TextView titleView = itemView.findViewById(R.id.tv_correction_item);
        ImageView correctionItem = itemView.findViewById(R.id.check_correction_item);
        titleView.setText(correctionBean.getTitle());
        // A tap on the row that is already selected does nothing. Any other tap stores this row's
        // position and calls notifyDataSetChanged, so every visible row rebinds and the check mark
        // moves.
        itemView.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (!correctionItem.isSelected() ) {
                selectedPosition = position;
                notifyDataSetChanged();
            }
            GravityEngineAutoTrackHelper.trackViewOnClick(v);
        });
        // Runs on every bind of the selected row, so the listener can receive the same error type
        // several times in a row.
        if (position == selectedPosition) {
            correctionItem.setSelected(true);
            if(listener!=null){
                listener.onErrorTypeSelected(correctionBean.getErrorType());
            }
        }else{
            correctionItem.setSelected(false);
        }
    }

    @NonNull
    @Override
    public CorrectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_correction, parent, false);
        return new CorrectionHolder(itemView);
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }


    public void setListener(ErrorTypeListener listener) {
        this.listener = listener;
    }

    /**
     * A null or empty list is ignored and the previous rows stay. Otherwise the old rows are
     * replaced rather than appended to.
     */
    public void setData(List<CorrectionBean> itemList){
        if(itemList!=null&&itemList.size()>0){
            items.clear();
            items.addAll(itemList);
            notifyDataSetChanged();
        }
    }

    public interface ErrorTypeListener{
        void onErrorTypeSelected(int errorType);
    }
}
