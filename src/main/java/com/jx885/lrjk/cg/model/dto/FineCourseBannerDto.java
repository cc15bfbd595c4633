/*
 * Pairs a bannerUrl with one course record, reusing FineCourseDto.RecordsBean so the banner's
 * course has the same fields as a listed one.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class FineCourseBannerDto implements Serializable {
    private String bannerUrl;
    private FineCourseDto.RecordsBean proCourse;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public FineCourseDto.RecordsBean getProCourse() {
        return proCourse;
    }
}
