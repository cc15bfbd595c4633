/*
 * Shows the user's courses as cards with a cover image and the course name, using the same cover
 * URL rule as the course list but no badges.
 */
package com.jx885.lrjk.cg.ui.adapter;

import app.helper.AgreementUrls;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.FineCourseDto;

import app.storage.ImageLoader;

public class FineMyCourseAdapter extends BaseQuickAdapter<FineCourseDto.RecordsBean, BaseViewHolder> {


    public FineMyCourseAdapter() {
        super(R.layout.item_my_fine_course, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, FineCourseDto.RecordsBean item) {
        ImageView imageView = holder.getView(R.id.iv_content);
        String url = item.getCoverUrl();
        // A cover path that does not start with "http" is joined to the image base URL; a null
        // cover stays null.
        if (url != null && !url.startsWith("http")) {
            url = AgreementUrls.imageBaseUrl + item.getCoverUrl();
        }
        ImageLoader.loadImageWithSize(imageView, url, R.mipmap.default_loadimage, R.mipmap.default_loadimage);
        holder.setText(R.id.tv_title, item.getCourseName());
    }

}
