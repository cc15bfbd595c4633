/*
 * Holds the banner image, its container and the month label of an inflated home banner row,
 * looking each view up once by id so that an adapter can set them on each bind.
 */
package com.jx885.lrjk.cg.ui.adapter.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jx885.lrjk.R;

public class BannerHomeHolder extends RecyclerView.ViewHolder {
    public ImageView bannerImage;
    public FrameLayout container;
    public TextView monthText;

    public BannerHomeHolder(@NonNull View itemView) {
        super(itemView);
        bannerImage = itemView.findViewById(R.id.iv_banner);
        container = itemView.findViewById(R.id.container);
        monthText = itemView.findViewById(R.id.tv_month);
    }
}
