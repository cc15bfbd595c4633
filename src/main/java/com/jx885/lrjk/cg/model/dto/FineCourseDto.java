/*
 * Holds one page of course records with the page number current and the page count pages. Each
 * RecordsBean is one course with ids, titles, covers, price, subject, video fields and a free
 * flag. All fields are read through getters only.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class FineCourseDto implements Serializable {
    /**
     * With current and pages a caller can tell whether more pages follow; for example, current 2
     * of pages 3 leaves one more page. The class itself does no such check.
     */
    private int current;
    private int pages;
    private List<RecordsBean> records;

    public int getCurrent() {
        return current;
    }

    public int getPages() {
        return pages;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean implements Serializable {
        private int commodityId;
        private String courseName;
        private String coverTitle;
        private String coverUrl;
        private int freeTime;
        private int hasSubList;
        private int id;
        /**
         * money is a String, not a number, so it must be parsed before any arithmetic.
         */
        private String money;
        private String subject;
        private String videoCover;
        private String videoUrl;
        /**
         * free is a boolean read through isFree, unlike the int-typed hasSubList and freeTime.
         */
        private boolean free;

        public int getCommodityId() {
            return commodityId;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getCoverTitle() {
            return coverTitle;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public int getFreeTime() {
            return freeTime;
        }

        public int getHasSubList() {
            return hasSubList;
        }

        public int getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public String getSubject() {
            return subject;
        }

        public String getVideoCover() {
            return videoCover;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public boolean isFree() {
            return free;
        }
    }
}
