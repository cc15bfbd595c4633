/*
 * Holds one sub-course: title, subTitle, videoUrl and the int values freeTime and tempFree, with
 * no setters.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class FineSubCourseDto implements Serializable {
    private int freeTime;
    private String subTitle;
    /**
     * tempFree is an int, not a boolean, and reads 0 when it was never filled.
     */
    private int tempFree;
    private String title;
    private String videoUrl;

    public int getFreeTime() {
        return freeTime;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getTempFree() {
        return tempFree;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
