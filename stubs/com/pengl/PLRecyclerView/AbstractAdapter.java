package com.pengl.PLRecyclerView;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Replacement for PLRecyclerView's adapter: header items come before the rows. */
public abstract class AbstractAdapter<T, VH extends AbstractViewHolder<T>> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER_BASE = -1000;
    private final List<T> data = new ArrayList<>();
    private final List<SectionItem> headers = new ArrayList<>();
    PLRecyclerView host;

    protected abstract VH onNewCreateViewHolder(ViewGroup parent, int viewType);

    protected abstract void onNewBindViewHolder(VH holder, int position);

    public T get(int position) {
        return data.get(position);
    }

    public void clear() {
        data.clear();
        headers.clear();
        notifyDataSetChanged();
    }

    public void addHeader(SectionItem header) {
        headers.add(header);
        notifyDataSetChanged();
        if (host != null) host.showContent();
    }

    public void addAll(List<T> items) {
        if (items != null) data.addAll(items);
        notifyDataSetChanged();
        if (host != null) host.showContent();
    }

    public void showEmpty(String message) {
        if (host != null) host.showEmpty(message);
    }

    @Override
    public int getItemCount() {
        return headers.size() + data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headers.size() ? TYPE_HEADER_BASE - position : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType <= TYPE_HEADER_BASE) {
            FrameLayout box = new FrameLayout(parent.getContext());
            box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(box) {
            };
        }
        return onNewCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < headers.size()) {
            FrameLayout box = (FrameLayout) holder.itemView;
            box.removeAllViews();
            SectionItem header = headers.get(position);
            box.addView(header.createView(box));
            header.onBind();
            return;
        }
        onNewBindViewHolder((VH) holder, position - headers.size());
    }
}
