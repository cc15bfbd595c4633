package com.jx885.lrjk.cg.model.dto;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class HomeSubjectDto implements Serializable, MultiItemEntity {
    private int itemType;
    private int subject;
    private SubjectVideosDto subjectVideosDto;
    private VideoListDto videoListDto;

    public int getItemType() {
        return itemType;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public SubjectVideosDto getSubjectVideosDto() {
        return subjectVideosDto;
    }

    public void setSubjectVideosDto(SubjectVideosDto subjectVideosDto) {
        this.subjectVideosDto = subjectVideosDto;
    }

    public VideoListDto getVideoListDto() {
        return videoListDto;
    }

    public void setVideoListDto(VideoListDto videoListDto) {
        this.videoListDto = videoListDto;
    }
}
