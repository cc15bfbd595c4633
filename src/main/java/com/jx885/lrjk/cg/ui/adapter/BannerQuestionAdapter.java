package com.jx885.lrjk.cg.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.vo.BannerQuestionVo;
import com.jx885.lrjk.cg.ui.adapter.holder.BannerQuestionHolder;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * The question carousel of the VIP page: one row (head, name, question, time) per entry, in the
 * views BannerQuestionHolder holds. An entry carries no text of its own, so a row keeps what the
 * row layout shows.
 */
public class BannerQuestionAdapter extends BannerAdapter<BannerQuestionVo, BannerQuestionHolder> {

    public BannerQuestionAdapter(List<BannerQuestionVo> datas) {
        super(datas);
    }

    @Override
    public BannerQuestionHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching keeps the layout's own sizes; the banner adds
        // the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_question, parent, false);
        return new BannerQuestionHolder(view);
    }

    /**
     * Nothing is set per entry, so every page shows the row layout as inflated, whatever the
     * position.
     */
    @Override
    public void onBindView(BannerQuestionHolder holder, BannerQuestionVo data, int position, int size) {
    }
}
