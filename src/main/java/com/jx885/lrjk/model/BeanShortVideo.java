/*
 * Holds a short video's id, title and two separate addresses, url and fullUrl; only url, id and
 * title can be set here, while fullUrl is only ever read.
 */
package com.jx885.lrjk.model;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class BeanShortVideo implements Serializable {
    private String fullUrl;
    private int id;
    private String title;
    private String url;

    public BeanShortVideo() {
    }

    /**
     * Sets url alone, so title and fullUrl stay null and id stays 0.
     */
    public BeanShortVideo(String url) {
        this.url = url;
    }

    /**
     * Nothing shown derives fullUrl from url, so the two can differ or either be null.
     */
    public String getFullUrl() {
        return fullUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
