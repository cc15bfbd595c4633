/*
 * Wraps a list of CouponsDTO entries, each one coupon with an id, name, type, preferentialMoney
 * and time values.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class CouponsDto implements Serializable {
    private List<CouponsDTO> coupons;

    /**
     * The list is returned as stored; when nothing filled it, it is null rather than empty.
     */
    public List<CouponsDTO> getCoupons() {
        return coupons;
    }

    /**
     * Of its eight fields, only diffTime and onDate have setters, so those two can be written
     * after loading while the other six stay as read.
     */
    public static class CouponsDTO implements Serializable {
        /**
         * diffTime is a long, unlike the String-typed invalidHour, timehour and onDate.
         */
        private long diffTime;
        private int id;
        private String invalidHour;
        private String name;
        private int preferentialMoney;
        private String timehour;
        private int type;
        private String onDate;

        public long getDiffTime() {
            return diffTime;
        }

        public void setDiffTime(long diffTime) {
            this.diffTime = diffTime;
        }

        public int getId() {
            return id;
        }

        public String getInvalidHour() {
            return invalidHour;
        }

        public String getName() {
            return name;
        }

        public int getPreferentialMoney() {
            return preferentialMoney;
        }

        public String getTimehour() {
            return timehour;
        }

        public int getType() {
            return type;
        }

        public String getOnDate() {
            return onDate;
        }

        public void setOnDate(String onDate) {
            this.onDate = onDate;
        }
    }
}
