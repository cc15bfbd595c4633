package com.jx885.lrjk.model;

import java.util.List;

/** Server data as the callers read it. @generated-net */
public class BeanShortVideo {
    public String fullUrl;
    public String title;
    private int id;
    private String url;

    public BeanShortVideo() {
    }

    public BeanShortVideo(String url) {
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
