/*
 * A multi-type adapter whose convert reads each row's type but binds nothing to the row.
 */
package com.jx885.lrjk.cg.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.cg.model.HomeEntity;

public class HomeAdapter extends BaseMultiItemQuickAdapter<HomeEntity, BaseViewHolder> {
    /**
     * Protected, so only subclasses or classes in this package can create it; it starts with no
     * data.
     */
    protected HomeAdapter() {
        super(null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomeEntity item) {
        int itemType = item.getItemType();


    }
}
