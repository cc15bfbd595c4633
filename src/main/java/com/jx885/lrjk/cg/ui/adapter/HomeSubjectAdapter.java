/*
 * Binds two kinds of home-page video rows, chosen by item type. Type 1 rows show a video's cover,
 * title and mm:ss duration. Type 2 rows show a subject video's cover, free-times text and title,
 * plus a VIP status icon that depends on the user's VIP levels from VipLoginHelper and on the
 * row's position. Both kinds pass clicks on item_layout to the adapter's child click listener.
 */
package com.jx885.lrjk.cg.ui.adapter;

import app.helper.AgreementUrls;
import app.helper.VipLoginHelper;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.HomeSubjectDto;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.common.GlideImageLoader;

public class HomeSubjectAdapter extends BaseMultiItemQuickAdapter<HomeSubjectDto, BaseViewHolder> {

    public HomeSubjectAdapter() {
        super(null);
        // Each DTO's item type must be 1 or 2, because these are the only layouts registered.
        addItemType(1, R.layout.item_home_video);
        addItemType(2, R.layout.item_k2k3_video);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomeSubjectDto item) {

        switch (helper.getItemViewType()) {
            case 1:
                helper.addOnClickListener(R.id.item_layout);
                ImageView imageView = helper.getView(R.id.iv_live_video);
                // The cover path is always joined to the image base URL, with no check for an
                // absolute URL.
                GlideImageLoader.getInstance().loadImageFromView(AgreementUrls.imageBaseUrl + item.getVideoListDto().getCover(), imageView);

                helper.setText(R.id.tv_info, item.getVideoListDto().getTitle());

                int duration = item.getVideoListDto().getDuration();
                // The duration is in seconds and is formatted as a Date showing only minutes and
                // seconds, so 125 gives 02:05 and hours are dropped (3725 also gives 02:05). A
                // zero or negative duration leaves the text as it was.
                if (duration > 0) {
                    SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                    Date date = new Date();
                    date.setTime(duration * 1000);
                    helper.setText(R.id.tv_duration, formatter.format(date));
                }


                break;
            case 2:

                helper.addOnClickListener(R.id.item_layout);

                final int subject = item.getSubject();

                ImageView iv_info = helper.getView(R.id.iv_info);
                Glide.with(iv_info.getContext()).load(item.getSubjectVideosDto().getVideoCover()).apply(new RequestOptions().error(R.mipmap.default_loadimage)).into(iv_info);


                helper.setText(R.id.tv_info, item.getSubjectVideosDto().getFreeTimes());


                helper.setText(R.id.tv_title, item.getSubjectVideosDto().getVideoTitle());


                final ImageView imgVipStatus = helper.getView(R.id.iv_status);

                // Having the VIP level for the row's own subject, or level 1 or 7, gives the click
                // icon to every row.
                if (VipLoginHelper.hasVipLevel(subject) || VipLoginHelper.hasVipLevel(1) || VipLoginHelper.hasVipLevel(7)) {
                    imgVipStatus.setImageResource(R.mipmap.icon_video_vip_click);
                } else {

                    // Without those levels, rows up to adapter position 3 for subject 2, or up to
                    // 6 for any other subject, get icon_video_vip_un. For example, subject 2 at
                    // position 4 gets icon_video_vip.
                    int pos;
                    if (subject == 2) {
                        pos = 3;
                    } else {
                        pos = 6;
                    }
                    if (helper.getAdapterPosition() <= pos) {
                        imgVipStatus.setImageResource(R.mipmap.icon_video_vip_un);
                    } else {
                        imgVipStatus.setImageResource(R.mipmap.icon_video_vip);
                    }
                }
                break;
        }
    }
}
