/*
 * Applies one fixed set of top, bottom, left and right offsets, taken from the four int fields, to
 * every item of a RecyclerView.
 */
package com.jx885.lrjk.cg.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ReportItemDecoration extends RecyclerView.ItemDecoration{
    private int bottom;
    private int top;
    private int left;
    private int right;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        super.getItemOffsets(outRect, view, parent, state);

        // These are set after the super call, so they replace whatever the base class wrote into
        // outRect.
        outRect.top=top;
        outRect.bottom = bottom;
        outRect.left = left;
        outRect.right = right;
    }
}
