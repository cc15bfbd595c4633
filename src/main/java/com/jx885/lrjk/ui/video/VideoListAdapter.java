/*
 * Shows the live-video list as tappable cells and highlights one selected cell. setVideos replaces
 * the whole list and refreshes it, and setSelectedPosition records the highlighted index and
 * rebinds every row, so each bind paints the title color and icon for either the selected or the
 * unselected state. A tap runs the tracking helpers and hands the index and the video to the
 * registered click listener.
 */
package com.jx885.lrjk.ui.video;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.model.BeanLiveVideo;

import java.util.ArrayList;
import java.util.List;

import app.storage.ImageLoader;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {
    private final List<BeanLiveVideo> videos = new ArrayList<>();
    private OnVideoClickListener clickListener;
    /**
     * Only a row whose bound position equals this value is painted as selected.
     */
    private int selectedPosition = 10000;
    private final Context context;

    public VideoListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is inflated with a null parent, so the root layout params declared in the
        // item layout are not applied.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, null);
        return new VideoViewHolder(inflate);
    }

    public void setOnVideoClickListener(OnVideoClickListener onclick) {
        clickListener = onclick;
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        if (videos != null && videos.size() > 0) {
            holder.titleView.setText(videos.get(position).getTitle());
            // Only the row at position 0 shows the freeLiveLayout section.
            holder.freeLiveLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            // The lambda captures the bind-time position. Any change to the list or the selection
            // calls notifyDataSetChanged, which rebinds the row and replaces the lambda.
            holder.liveLayout.setOnClickListener(v -> handleItemClick(position, v));
            if (selectedPosition == position) {
                holder.titleView.setTextColor(Color.parseColor("#CA0E0E"));
                // The selected row gets the highlight title color and the live icon loaded through
                // ImageLoader with a fallback resource. Other rows get the grey title and a static
                // icon through Glide.
                ImageLoader.loadResource(holder.liveImage, R.mipmap.live, R.mipmap.ic_live_point);
            } else {
                holder.titleView.setTextColor(Color.parseColor("#696C6D"));
                Glide.with(holder.itemView).load(R.mipmap.live_other).into(holder.liveImage);
            }
        }
    }

    private void handleItemClick(int position, View view) {
        Tracker.onClick(view);
        if (clickListener != null) {
            // The index and the item both come from the current list, so the listener receives the
            // video at the tapped position.
            clickListener.onVideoClick(position, videos.get(position));
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Both the old and the new selected rows need repainting, and a full refresh covers both.
        notifyDataSetChanged();
    }

    public void setVideos(List<BeanLiveVideo> videoList) {
        // A null or empty list is ignored and the current videos stay on screen; any other list
        // replaces the contents rather than adding to them.
        if (videoList != null && videoList.size() > 0) {
            videos.clear();
            videos.addAll(videoList);
            notifyDataSetChanged();
        }
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ConstraintLayout liveLayout;
        ConstraintLayout freeLiveLayout;
        ImageView liveImage;

        VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_video_list);
            liveLayout = itemView.findViewById(R.id.cons_live_video);
            freeLiveLayout = itemView.findViewById(R.id.cons_free_live);
            liveImage = itemView.findViewById(R.id.iv_live_video);
        }
    }

    public interface OnVideoClickListener {
        void onVideoClick(int position, BeanLiveVideo video);
    }
}
