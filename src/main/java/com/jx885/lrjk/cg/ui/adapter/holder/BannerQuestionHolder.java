/*
 * Caches the round avatar, name, info and time views of one question banner row, looking each one
 * up by id when the holder is built so that the adapter reads public fields instead of repeating
 * lookups.
 */
package com.jx885.lrjk.cg.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvivik.widget.CircleImageView;
import com.jx885.lrjk.R;

public class BannerQuestionHolder extends RecyclerView.ViewHolder {
    public CircleImageView headImage;
    public TextView nameText;
    public TextView infoText;
    public TextView timeText;

    public BannerQuestionHolder(@NonNull View itemView) {
        super(itemView);
        headImage = itemView.findViewById(R.id.iv_head);
        nameText = itemView.findViewById(R.id.tv_name);
        infoText = itemView.findViewById(R.id.tv_info);
        timeText = itemView.findViewById(R.id.tv_time);
    }
}
