package com.pengl.PLRecyclerView;

import android.view.View;

/** Replacement for PLRecyclerView's empty-view configurer (obfuscated name): a(view) sets up the empty view. */
public interface b_2 {
    void a(View emptyView);
}
