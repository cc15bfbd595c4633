/*
 * Holds a three-level video tree: a list of CourseVideoListDTO courses, each with an id, title,
 * isProbation flag and a list of DetailsDTO videos that hold duration, id, subTitle, total and
 * url.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class KCVideoList implements Serializable {
    private List<CourseVideoListDTO> courseVideoList;

    /**
     * Each list, here and in getDetails, is returned as stored and is null when never filled, so a
     * walk over the tree must check both levels.
     */
    public List<CourseVideoListDTO> getCourseVideoList() {
        return courseVideoList;
    }

    public static class CourseVideoListDTO implements Serializable {
        private List<DetailsDTO> details;
        private String id;
        private int isProbation;
        private String title;

        public List<DetailsDTO> getDetails() {
            return details;
        }

        public String getId() {
            return id;
        }

        public int getIsProbation() {
            return isProbation;
        }

        public String getTitle() {
            return title;
        }

        public static class DetailsDTO implements Serializable {
            /**
             * duration is a String here, while total is an int.
             */
            private String duration;
            private int id;
            private String subTitle;
            private int total;
            private String url;

            public String getDuration() {
                return duration;
            }

            public int getId() {
                return id;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public int getTotal() {
                return total;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
