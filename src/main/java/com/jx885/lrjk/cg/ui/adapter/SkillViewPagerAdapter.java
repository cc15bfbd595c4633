/*
 * Adapts the list of skill videos to a RecyclerView-based pager. Every page inflates the same
 * layout into a SkillShortHolder, and binding hands that holder this adapter, the position, its
 * video and the shared callback. The item count is read from the list each time, so changes to the
 * list take effect only after the adapter is notified.
 */
package com.jx885.lrjk.cg.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.SkillVideosDto;
import com.jx885.lrjk.cg.ui.adapter.holder.SkillShortHolder;

import java.util.List;

import callback.AbCallback;

/**
 * Skill short videos, one per page; each page's holder gets this adapter and the callback it
 * reports to when the user goes on from a finished video.
 */
public class SkillViewPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<SkillVideosDto> items;
    private final AbCallback callback;

    public SkillViewPagerAdapter(Context context, List<SkillVideosDto> items, AbCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's, and without attaching,
        // because RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_viewpager2_item, parent, false);
        return new SkillShortHolder(context, view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only SkillShortHolder.
        SkillShortHolder skillHolder = (SkillShortHolder) holder;
        skillHolder.setAdapter(this);
        skillHolder.bindVideo(position, items.get(position), callback);
    }
}
