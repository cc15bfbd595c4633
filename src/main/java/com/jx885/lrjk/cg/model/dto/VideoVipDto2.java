package com.jx885.lrjk.cg.model.dto;

import com.jx885.lrjk.cg.model.dto.VipCourse;
import java.util.List;

/** Server data as the callers read it. @generated-net */
public class VideoVipDto2 {
    public boolean isHeader;
    public String header;
    public VipCourse.DirectoryListBean.DetailListBean t;
    public String time;
    private int childChapterDuration;
    private int duration;
    private int subjectSort;
    private String videoUrl;

    public VideoVipDto2(boolean isHeader, String header, String videoUrl, VipCourse.DirectoryListBean.DetailListBean t) {
        this.isHeader = isHeader;
        this.header = header;
        this.videoUrl = videoUrl;
        this.t = t;
    }

    public int getChildChapterDuration() {
        return childChapterDuration;
    }

    public void setChildChapterDuration(int childChapterDuration) {
        this.childChapterDuration = childChapterDuration;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSubjectSort() {
        return subjectSort;
    }

    public void setSubjectSort(int subjectSort) {
        this.subjectSort = subjectSort;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
