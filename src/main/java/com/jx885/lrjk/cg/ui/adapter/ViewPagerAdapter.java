/*
 * Backs a pager of VideoListDto items, one page per list entry. Each page is inflated from
 * layout_viewpager2_item into a RecyclerItemNormalHolder. On bind the holder first receives this
 * adapter and then the position and the item.
 */
package com.jx885.lrjk.cg.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.VideoListDto;
import com.jx885.lrjk.cg.ui.adapter.holder.RecyclerItemNormalHolder;

import java.util.List;

public class ViewPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Kept by reference from the constructor, so it must not be null, and later changes to it need
     * notify calls before the pager sees them.
     */
    private List<VideoListDto> items;

    public ViewPagerAdapter(Context context, List<VideoListDto> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same view type, so one holder kind serves all pages and the
        // cast in onBindViewHolder always matches what onCreateViewHolder built.
        return 1;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecyclerItemNormalHolder recyclerViewHolder = (RecyclerItemNormalHolder) holder;
        recyclerViewHolder.setAdapter(this);
        recyclerViewHolder.bindVideo(position, items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the view the parent's layout params
        // without attaching it; RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_viewpager2_item, parent, false);
        return new RecyclerItemNormalHolder(context,view);
    }
}
