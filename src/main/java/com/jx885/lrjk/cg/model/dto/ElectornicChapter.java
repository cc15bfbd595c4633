/*
 * Holds two chapter lists, subject1 and subject4, each made of ChapterBean entries that pair a
 * chapterId with a chapterName.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class ElectornicChapter implements Serializable {
    private List<ChapterBean> subject1;
    private List<ChapterBean> subject4;

    /**
     * Each list getter returns the stored reference, which is null when that list was never
     * filled, so one subject can be present while the other is null.
     */
    public List<ChapterBean> getSubject1() {
        return subject1;
    }

    public List<ChapterBean> getSubject4() {
        return subject4;
    }

    public static class ChapterBean implements Serializable {
        private String chapterId;
        private String chapterName;

        public String getChapterId() {
            return chapterId;
        }

        public String getChapterName() {
            return chapterName;
        }
    }
}
