/*
 * Row holder for an ad entry in a RecyclerView. It looks up the outer container, a text view and
 * the native ad view once, when the row is created, and exposes them as public fields for the
 * adapter to fill.
 */
package com.jx885.lrjk.cg.learn.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.anythink.nativead.api.ATNativeView;
import com.jx885.lrjk.R;

public class LearnAdViewHolder extends RecyclerView.ViewHolder {

    public ViewGroup layoutAll;
    public TextView textView;
    public ATNativeView nativeAdView;

    public LearnAdViewHolder(View itemView) {
        super(itemView);
        layoutAll = itemView.findViewById(R.id.layout_all);
        textView = itemView.findViewById(R.id.tv_text);
        nativeAdView = itemView.findViewById(R.id.native_ad_view);
    }
}
