package com.pengl.PLRecyclerView;

import android.view.View;

/** Replacement for PLRecyclerView's error-view configurer: sets up the error view. */
public interface ConfigureError {
    void configureErrorView(View errorView);
}
