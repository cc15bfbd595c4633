/*
 * Shows course cards, each with a cover image, a name and one of three badges (free, owned or
 * paid). The badge is chosen from flags on each course and from access state that the screen
 * pushes in through the setters. A course counts as owned through the VIP flag for subject "1",
 * the all-access flag, or its commodity id being in the id set. Only setCommodityIds triggers a
 * redraw.
 */
package com.jx885.lrjk.cg.ui.adapter;

import app.helper.AgreementUrls;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.FineCourseDto;

import java.util.HashSet;
import java.util.Set;

import app.storage.ImageLoader;

public class FineCourseAdapter extends BaseQuickAdapter<FineCourseDto.RecordsBean, BaseViewHolder> {


    /**
     * Commodity ids in string form. The field never holds null, because setCommodityIds swaps null
     * for an empty set.
     */
    private Set<String> commodityIds = new HashSet<>();
    private boolean allAccess;
    private boolean vipUser;


    public FineCourseAdapter() {
        super(R.layout.item_fine_course, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, FineCourseDto.RecordsBean item) {
        ImageView imageView = holder.getView(R.id.iv_content);
        String url = item.getCoverUrl();
        // A relative cover path gets the image base URL in front; an absolute http(s) URL or null
        // passes through unchanged.
        if (url != null && !url.startsWith("http")) {
            url = AgreementUrls.imageBaseUrl + item.getCoverUrl();
        }

        ImageLoader.loadImageWithSize(imageView, url, R.mipmap.default_loadimage, R.mipmap.default_loadimage);
        holder.setText(R.id.tv_title, item.getCourseName());

        // The checks run in order, so a free course shows the free badge even when the user owns
        // it or has full access.
        if (item.isFree()) {
            holder.setVisible(R.id.sl_mine, false);
            holder.setVisible(R.id.sl_free, item.isFree());
            holder.setVisible(R.id.sl_pay, !item.isFree());
        } else if (vipUser && "1".equals(item.getSubject())) {
            holder.setVisible(R.id.sl_mine, true);
            holder.setVisible(R.id.sl_free, false);
            holder.setVisible(R.id.sl_pay, false);
        } else if (allAccess || commodityIds.contains(item.getCommodityId() + "")) {
            holder.setVisible(R.id.sl_mine, true);
            holder.setVisible(R.id.sl_free, false);
            holder.setVisible(R.id.sl_pay, false);
        } else {
            holder.setVisible(R.id.sl_mine, false);
            holder.setVisible(R.id.sl_free, item.isFree());
            holder.setVisible(R.id.sl_pay, !item.isFree());
        }

    }

    /**
     * Stores the caller's set itself, not a copy, so later changes to that set show up on the next
     * bind; then redraws every row.
     */
    public void setCommodityIds(Set<String> commodityIds) {
        if (commodityIds == null) {
            this.commodityIds = new HashSet<>();
        } else {
            this.commodityIds = commodityIds;
        }
        notifyDataSetChanged();
    }


    /**
     * Neither this setter nor setVipUser redraws anything. Rows already shown keep their badges
     * until they are bound again, so set these before setCommodityIds or a data update.
     */
    public void setAllAccess(boolean allAccess) {
        this.allAccess = allAccess;
    }

    public void setVipUser(boolean vipUser) {
        this.vipUser = vipUser;
    }
}
