package com.jx885.lrjk.cg.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it (the video list path answers with the subject videos' names). */
public class VideoListDto implements Serializable {
    /**
     * Gson reads either "title" or "videoTitle" into this field and writes "title". If both keys
     * appear, the one read last wins.
     */
    @SerializedName(value = "title", alternate = {"videoTitle"})
    private String title;
    @SerializedName(value = "url", alternate = {"videoUrlOss"})
    private String url;
    @SerializedName(value = "cover", alternate = {"videoCover"})
    private String cover;
    /**
     * No alternate name, so a response without a "duration" key leaves it 0.
     */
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
