/*
 * Read-only holder of four strings (advertUrl, title, titleBack, weixin) plus an int isOpen.
 * Nothing here interprets isOpen, and an unfilled string reads as null.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class AdRefundDto implements Serializable {
    private String advertUrl;
    private int isOpen;
    private String title;
    private String titleBack;
    private String weixin;

    public String getAdvertUrl() {
        return advertUrl;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleBack() {
        return titleBack;
    }

    public String getWeixin() {
        return weixin;
    }
}
