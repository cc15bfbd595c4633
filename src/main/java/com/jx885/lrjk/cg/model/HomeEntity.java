package com.jx885.lrjk.cg.model;

import java.util.List;

/** Server data as the callers read it. @generated-net */
public class HomeEntity {
    private int itemType;

    public int getItemType() {
        return itemType;
    }
}
