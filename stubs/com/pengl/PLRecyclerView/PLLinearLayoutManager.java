package com.pengl.PLRecyclerView;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** Replacement for PLRecyclerView's linear layout manager. */
public class PLLinearLayoutManager extends LinearLayoutManager {
    public PLLinearLayoutManager(Context context) {
        super(context);
    }
}
