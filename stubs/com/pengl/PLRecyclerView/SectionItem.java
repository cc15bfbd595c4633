package com.pengl.PLRecyclerView;

import android.view.View;
import android.view.ViewGroup;

/** Replacement for PLRecyclerView's header/footer item: createView makes its view, onBind fills it. */
public interface SectionItem {
    void onBind();

    View createView(ViewGroup parent);
}
