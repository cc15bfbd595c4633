package com.jx885.lrjk.cg.model.dto;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * One row of the VIP course chapter list: a chapter header (isHeader, header) or one of its
 * videos (t), with the video address and the durations the list shows.
 */
public class VideoVipDto2 extends SectionEntity<VipCourse.DirectoryListBean.DetailListBean> {
    private String videoUrl;
    /**
     * duration, childChapterDuration and subjectSort are set only by the setters below; until then
     * they are null, null and 0.
     */
    private String duration;
    private String childChapterDuration;
    private int subjectSort;

    public VideoVipDto2(boolean isHeader, String header, String videoUrl, VipCourse.DirectoryListBean.DetailListBean t) {
        super(isHeader, header);
        // The (isHeader, header) superclass constructor leaves t unset, so it is assigned here for
        // item rows to read.
        this.t = t;
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getChildChapterDuration() {
        return childChapterDuration;
    }

    public void setChildChapterDuration(String childChapterDuration) {
        this.childChapterDuration = childChapterDuration;
    }

    public int getSubjectSort() {
        return subjectSort;
    }

    public void setSubjectSort(int subjectSort) {
        this.subjectSort = subjectSort;
    }
}
