/*
 * Wraps one list row for a multi-type adapter: a subject number plus either a SubjectVideosDto or
 * a VideoListDto, and all three can be set. getItemType picks the row kind from which payload is
 * present.
 */
package com.jx885.lrjk.cg.model.dto;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class HomeSubjectDto implements Serializable, MultiItemEntity {
    private int subject;
    private SubjectVideosDto subjectVideosDto;
    private VideoListDto videoListDto;

    /** The row kind HomeSubjectAdapter lays out: 1 a home video (subject 1/4), 2 a subject 2/3 video. */
    public int getItemType() {
        // subjectVideosDto takes precedence: if both payloads are set, the row is type 2.
        // videoListDto alone gives 1, and so does a row with neither payload.
        return subjectVideosDto != null ? 2 : 1;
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
