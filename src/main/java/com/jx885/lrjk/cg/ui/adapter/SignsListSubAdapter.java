/*
 * Binds each sign cell from its pipe-split line: field 1 becomes the title, and field 2 names the
 * webp image that Glide loads from the app's assets. A tap on the layout is passed on as a child
 * click. assetName is fixed per adapter and picks the folder the images are read from.
 */
package com.jx885.lrjk.cg.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.vo.BeanSigns;

import java.util.List;

/**
 * Grid cells of one sign group; each asset line is "code|title|image[|info]", the image lying in
 * signs/[signs_jtbz/]assetName/image.webp, as the detail page reads it.
 */
public class SignsListSubAdapter extends BaseQuickAdapter<BeanSigns, BaseViewHolder> {

    private final String assetName;

    public SignsListSubAdapter(List<BeanSigns> data, String assetName) {
        super(R.layout.list_signs_sub, data);
        this.assetName = assetName;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, BeanSigns item) {
        // split takes a regex, so the pipe is escaped. Every line needs at least three fields,
        // because line[1] and line[2] are read without a check.
        String[] line = item.getLine().split("\\|");
        holder.setText(R.id.tv_title, line[1]);
        boolean jtbz = !TextUtils.isEmpty(assetName) && assetName.startsWith("signs_jtbz_");
        ImageView icon = holder.getView(R.id.iv_icon);
        Glide.with(icon.getContext())
                .load("file:///android_asset/signs/" + (jtbz ? "signs_jtbz/" : "") + assetName + "/" + line[2] + ".webp")
                .into(icon);
        holder.addOnClickListener(R.id.layout);
    }
}
