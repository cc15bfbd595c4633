/*
 * Holds one video's article, freeTimes, cover, title and videoUrlOss, all as Strings.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class SubjectVideosDto implements Serializable {
    private String article;
    /**
     * freeTimes is a String, not a number, so it must be parsed before use as a count, and it can
     * be null when never filled.
     */
    private String freeTimes;
    private String videoCover;
    private String videoTitle;
    private String videoUrlOss;

    public String getArticle() {
        return article;
    }

    public String getFreeTimes() {
        return freeTimes;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoUrlOss() {
        return videoUrlOss;
    }
}
