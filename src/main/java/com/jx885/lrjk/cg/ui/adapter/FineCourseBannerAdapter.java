/*
 * Supplies banner pages that each show one full-size, center-cropped image from a banner DTO's
 * URL. onCreateHolder builds the image view in code with no layout file. onBindView resolves a
 * relative URL against the image base URL before loading it into that view.
 */
package com.jx885.lrjk.cg.ui.adapter;

import app.helper.AgreementUrls;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.FineCourseBannerDto;
import com.youth.banner.adapter.BannerAdapter;

import app.storage.ImageLoader;

public class FineCourseBannerAdapter extends BannerAdapter<FineCourseBannerDto, FineCourseBannerAdapter.BannerImageHolder2> {


    public FineCourseBannerAdapter() {
        // Starts with no data list.
        super(null);
    }

    @Override
    public void onBindView(BannerImageHolder2 holder, FineCourseBannerDto data, int position, int size) {
        String imageUrl = data.getBannerUrl();
        // A relative path gets the base URL in front; an absolute http(s) URL or null is used as
        // it is.
        if (imageUrl != null && !imageUrl.startsWith("http")) {
            imageUrl = AgreementUrls.imageBaseUrl + imageUrl;
        }
        ImageLoader.loadImageWithSize(holder.imageView, imageUrl, R.mipmap.default_loadimage, R.mipmap.default_loadimage);


    }

    @Override
    public BannerImageHolder2 onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerImageHolder2(imageView);
    }

    /**
     * Holds the ImageView created in onCreateHolder, so onBindView can load into it without a
     * lookup.
     */
    class BannerImageHolder2 extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerImageHolder2(ImageView view) {
            super(view);
            this.imageView = view;
        }
    }
}
