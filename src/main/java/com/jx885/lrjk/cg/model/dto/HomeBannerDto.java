/*
 * Holds one banner: imgUrl, h5Url, title, videoId and the int toInnerPage, each read through a
 * getter only.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class HomeBannerDto implements Serializable {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    private String h5Url;
    private String title;
    /**
     * toInnerPage is an int flag rather than a boolean, and it reads 0 when never filled.
     */
    private int toInnerPage;
    private String videoId;

    public String getH5Url() {
        return h5Url;
    }

    public String getTitle() {
        return title;
    }

    public int getToInnerPage() {
        return toInnerPage;
    }

    public String getVideoId() {
        return videoId;
    }
}
