package com.pengl.PLRecyclerView;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for PLRecyclerView's adapter, under the obfuscated member names the app uses:
 * m = create a row holder, l = bind a row, h = item at a position, e = add a header item,
 * d = add items, s = show the empty view with a message; header items come before the rows.
 */
public abstract class AbstractAdapter<T, VH extends AbstractViewHolder<T>> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER_BASE = -1000;
    private final List<T> data = new ArrayList<>();
    private final List<f_2> headers = new ArrayList<>();
    PLRecyclerView host;

    protected abstract VH m(ViewGroup parent, int layoutId);

    protected abstract void l(VH holder, int position);

    public T h(int position) {
        return data.get(position);
    }

    public void clear() {
        data.clear();
        headers.clear();
        notifyDataSetChanged();
    }

    public void e(f_2 header) {
        headers.add(header);
        notifyDataSetChanged();
        if (host != null) host.showContent();
    }

    public void d(List<T> items) {
        if (items != null) data.addAll(items);
        notifyDataSetChanged();
        if (host != null) host.showContent();
    }

    public void s(String message) {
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
        return m(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < headers.size()) {
            FrameLayout box = (FrameLayout) holder.itemView;
            box.removeAllViews();
            f_2 header = headers.get(position);
            box.addView(header.b(box));
            header.a();
            return;
        }
        l((VH) holder, position - headers.size());
    }
}
