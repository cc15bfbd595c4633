/*
 * Holds one video's cover, duration, id, title and url, all as Strings read through getters.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class VideoVipDto implements Serializable {
    private String cover;
    /**
     * duration is a String here, while VideoListDto keeps its duration as an int.
     */
    private String duration;
    private String id;
    private String title;
    private String url;

    public String getCover() {
        return cover;
    }

    public String getDuration() {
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
