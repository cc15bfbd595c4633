package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class VideoListDto implements Serializable {
    private String title;
    private String url;
    private String cover;
    private int duration;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getCover() {
        return cover;
    }

    public int getDuration() {
        return duration;
    }
}
