package com.pengl.PLRecyclerView;

import android.view.View;

/** Replacement for PLRecyclerView's empty-view configurer: sets up the empty view. */
public interface ConfigureEmpty {
    void configureEmptyView(View emptyView);
}
