package com.jx885.lrjk.cg.ui.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Base of the holders of a video list: one item view each. */
public class RecyclerItemBaseHolder extends RecyclerView.ViewHolder {

    /** The adapter that binds this holder. */
    protected RecyclerView.Adapter adapter;

    public RecyclerItemBaseHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }
}
