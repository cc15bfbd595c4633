package com.jx885.lrjk.cg.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class HomeEntity implements Serializable, MultiItemEntity {
    private int itemType;

    /**
     * The adapter picks a row layout by this value; it is 0 when unset.
     */
    public int getItemType() {
        return itemType;
    }
}
