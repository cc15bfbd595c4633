package com.jx885.lrjk.cg.model.dto;

import java.util.List;

/** Server data as the callers read it. @generated-net */
public class AdInfoDto {
    private double advertFirst;
    private int isOpenAdvert;

    public double getAdvertFirst() {
        return advertFirst;
    }

    public int getIsOpenAdvert() {
        return isOpenAdvert;
    }
}
