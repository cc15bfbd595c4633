/*
 * Feeds a carousel of clear-cheats banner images. onCreateHolder builds each page as a single
 * full-size, center-cropped ImageView with no layout inflation, and onBindView loads the entry's
 * image into it. A relative image path is first completed with AgreementUrls.imageBaseUrl, and
 * R.mipmap.default_loadimage is passed for both image resource arguments.
 */
package com.jx885.lrjk.cg.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.ClearCheatsBannerDto;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import app.helper.AgreementUrls;
import app.storage.ImageLoader;

public class BannerClearCheatsAdapter extends BannerAdapter<ClearCheatsBannerDto, BannerClearCheatsAdapter.BannerImageHolder2> {

    public BannerClearCheatsAdapter(List<ClearCheatsBannerDto> datas) {
        super(datas);
    }

    @Override
    public void onBindView(BannerImageHolder2 holder, ClearCheatsBannerDto data, int position, int size) {
        String imageUrl = data.getImgUrl();
        // Any URL not starting with "http" (this test also matches "https") is treated as a path
        // and prefixed; e.g. "a/b.png" becomes imageBaseUrl + "a/b.png". A null URL is passed on
        // unchanged.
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
     * Holds the page's ImageView directly, because the page view is the image itself.
     */
    static class BannerImageHolder2 extends RecyclerView.ViewHolder {
        ImageView imageView;

        BannerImageHolder2(ImageView view) {
            super(view);
            this.imageView = view;
        }
    }
}
