package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class VideoVipDto implements Serializable {
    private String cover;
    private int duration;
    private String id;
    private String title;
    private String url;

    public String getCover() {
        return cover;
    }

    public int getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
