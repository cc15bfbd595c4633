package com.pengl.PLRecyclerView;

import android.view.View;
import android.view.ViewGroup;

/** Replacement for PLRecyclerView's header/footer item, under its obfuscated names: b = create the view, a = bind it. */
public interface f_2 {
    void a();

    View b(ViewGroup parent);
}
