/*
 * Binds refund-record rows: each row shows the record's creation time, user name and phone, one
 * status badge chosen by the numeric status, and three score images. The three images appear only
 * when the record carries exactly three URLs, and taps on them are reported as item child clicks
 * to whatever listener the owning screen registers on the adapter.
 */
package com.jx885.lrjk.cg.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.storage.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.RefundRecordRes;

import java.util.List;

public class MyRefundRecordAdapter extends BaseQuickAdapter<RefundRecordRes.RecordsDTO, BaseViewHolder> {

    /**
     * Passes null as the initial data, so the adapter starts with no rows.
     */
    public MyRefundRecordAdapter() {
        super(R.layout.item_my_refund_record, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RefundRecordRes.RecordsDTO recordsDTO) {
        holder.setText(R.id.tv_date, recordsDTO.getCreateTime())
                .setText(R.id.tv_title, recordsDTO.getUserName())
                .setText(R.id.tv_phone, recordsDTO.getPhone());
        //0-拒绝 1-待审核 2-已通过
        holder.setGone(R.id.sl_un_handle, recordsDTO.getStatus() == 1)
                .setGone(R.id.sl_handled, recordsDTO.getStatus() == 2)
                .setGone(R.id.sl_fail, recordsDTO.getStatus() == 0);

        ImageView iv1 = holder.getView(R.id.iv_pic1);
        ImageView iv2 = holder.getView(R.id.iv_pic2);
        ImageView iv3 = holder.getView(R.id.iv_pic3);
        List<String> scoreUrlList = recordsDTO.getScoreUrlList();
        boolean canShow = false;
        // All-or-nothing: a list of two or four URLs, e.g. size 2, leaves canShow false and hides
        // all three images rather than showing a partial set.
        if (scoreUrlList != null && scoreUrlList.size() == 3){
            canShow = true;
        }

        holder.setGone(R.id.iv_pic1, canShow)
                .setGone(R.id.iv_pic2, canShow)
                .setGone(R.id.iv_pic3, canShow);
        if (canShow){
            ImageLoader.loadImage(iv1, scoreUrlList.get(0), R.mipmap.default_loadimage);
            ImageLoader.loadImage(iv2, scoreUrlList.get(1), R.mipmap.default_loadimage);
            ImageLoader.loadImage(iv3, scoreUrlList.get(2), R.mipmap.default_loadimage);
        }
        // Registered on every bind even when the images are hidden, so clicks only arrive for the
        // images that are visible.
        holder.addOnClickListener(R.id.iv_pic1).addOnClickListener(R.id.iv_pic2).addOnClickListener(R.id.iv_pic3);
    }
}
