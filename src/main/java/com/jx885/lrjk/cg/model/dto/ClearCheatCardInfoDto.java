package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class ClearCheatCardInfoDto implements Serializable {
    /**
     * imgUrl is the only field. It reads null when unset, and nothing here checks its form.
     */
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

}
