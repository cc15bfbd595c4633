package com.pengl.PLRecyclerView;

import android.view.View;

/** Replacement for PLRecyclerView's error-view configurer (obfuscated name): a(view) sets up the error view. */
public interface c_2 {
    void a(View errorView);
}
