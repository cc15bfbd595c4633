/*
 * Holds an update notice: content, url, version and the int flags isForce and isTips.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class UpdateDto implements Serializable {
    private String content;
    /**
     * isForce and isTips are ints, not booleans, and each reads 0 when never filled.
     */
    private int isForce;
    private int isTips;
    private String url;
    /**
     * version is a String, and plain String order would put "10" before "9", so ordering versions
     * needs parsing.
     */
    private String version;

    public String getContent() {
        return content;
    }

    public int getIsForce() {
        return isForce;
    }

    public int getIsTips() {
        return isTips;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }
}
